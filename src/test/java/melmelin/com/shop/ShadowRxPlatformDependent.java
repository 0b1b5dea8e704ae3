/*
 * Robolectric puts this method in place of one static method of an RxJava class, so the library
 * gets its API level from the sandbox.
 */
package melmelin.com.shop;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 asks the system class loader for android.os.Build$VERSION; under Maven that is the raw android-all jar,
 * whose static init dies on a native call. Answer from inside the sandbox (registered in robolectric.properties).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        // Read inside the sandbox, so it matches the SDK level the test runs.
        return Build.VERSION.SDK_INT;
    }
}
