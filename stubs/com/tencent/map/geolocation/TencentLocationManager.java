// Stand-in for the Tencent location manager: reports, once per request and on the main thread, the device's last
// known location from android.location.LocationManager, or ERROR_UNKNOWN when there is none.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class TencentLocationManager {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TencentLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call builds a new manager, so removeUpdates drops only a report posted by the same
     * instance, unlike Tencent's getInstance, which hands back one shared manager.
     */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context.getApplicationContext());
    }

    public void requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        handler.postAtTime(() -> {
            Location last = lastKnownLocation();
            if (last == null)
                listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no last known location");
            else
                listener.onLocationChanged(new TencentLocation(last.getLatitude(), last.getLongitude()), TencentLocation.ERROR_OK, "OK");
        }, listener, SystemClock.uptimeMillis());
    }

    public void removeUpdates(TencentLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }

    private Location lastKnownLocation() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) return location;
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return null;
    }
}
