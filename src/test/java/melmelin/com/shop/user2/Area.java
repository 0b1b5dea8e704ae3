/*
 * Gives the map tests a device location through Robolectric shadows. locate grants fine location,
 * enables the GPS provider and sets its last known fix, so a screen started afterwards can read
 * that fix. Tests call it before building the activity.
 */
package melmelin.com.shop.user2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

/** Test side of the trading area, map and web pages: the device's location. */
public final class Area {
    private Area() {
    }

    /** The device's last known GPS fix, which the location stand-in reports. */
    public static void locate(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the fix is set, since the app reads the fix only with
        // fine location allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }
}
