// Stand-in for the Baidu location SDK (com.baidu.location): only the members the app calls. It gives the
// location named by the setting "location" ("lat,lng") of the app properties, since this host has no device.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.frame.config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Locating client. Once started it reports one fix to its listeners on the main thread, and
 * one more for each requestLocation. The fix is the setting "location" ("lat,lng"); a missing or
 * bad setting reports null.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        // The option is only stored, so a scanSpan never makes this stub send repeated fixes,
        // unlike the Baidu client, which reports again every scanSpan milliseconds when that is
        // 1000 or more.
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            deliver();
        }
    }

    public void stop() {
        started = false;
    }

    /** Asks for a fix: 0 when one will be reported, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readLocation();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation readLocation() {
        String value = AppConfig.getInstance().getProperties().getProperty("location");
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            return new BDLocation(lat, lng, time);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
