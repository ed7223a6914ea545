// Small replacement of LitePal's LitePalApplication, written for this app's calls (getContext()).
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        // Set here, so getContext() works as soon as the application exists (the same object once onCreate runs).
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
