// Stand-in for the Baidu location SDK (not served by any registry): start() reports Android's last known
// location once to each listener, as locType 61, or locType 62 without coordinates when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** The options change nothing here: start() always reports the last known location. */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        Location last = lastKnownLocation();
        BDLocation location = last == null
                ? new BDLocation(62, 0, 0)
                : new BDLocation(61, last.getLatitude(), last.getLongitude());
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** Nothing keeps running after start(), so there is nothing to stop. */
    public void stop() {
    }

    /** The freshest last known location of all providers, or null when there is none or it is not allowed. */
    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
