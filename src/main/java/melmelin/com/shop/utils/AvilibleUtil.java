/*
 * Checks whether another app is installed by asking the package manager for its package info.
 */
package melmelin.com.shop.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AvilibleUtil {

    /**
     * Whether the app with this package name is installed on the device.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // This throws NameNotFoundException for a package that isn't installed, which becomes
            // false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
