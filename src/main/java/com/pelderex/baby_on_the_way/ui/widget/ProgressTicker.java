/*
 * Steps the drawn percentage up by one per run toward the loaded progress, and hides the view at
 * 100.
 */
package com.pelderex.baby_on_the_way.ui.widget;

import android.view.View;

class ProgressTicker implements Runnable
{

    final WebProgressView view;

    ProgressTicker(WebProgressView view)
    {
        this.view = view;
    }

    public void run()
    {
        if (view.scrollPercent < view.progress)
        {
            view.scrollPercent++;
            // Going from 40 toward 43, it reposts itself three times, then stops until posted
            // again.
            view.post(this);
        }
        else if (view.scrollPercent == 100)
        {
            view.setVisibility(View.GONE);
        }
        view.invalidate();
    }
}
