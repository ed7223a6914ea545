// Stand-in for the Baidu location SDK's client: reports the city a setting names.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() delivers one BDLocation on the main thread. The city and province come from the system
 * properties baby.location.city / baby.location.province (named as in the region list, e.g.
 * "深圳市"); with no city set the fix is TypeNetWorkException. stop() cancels a pending delivery.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            String city = System.getProperty("baby.location.city");
            BDLocation location = city == null || city.isEmpty()
                    ? new BDLocation(BDLocation.TypeNetWorkException, null, null)
                    : new BDLocation(BDLocation.TypeNetWorkLocation, city,
                            System.getProperty("baby.location.province"));
            for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }
}
