package melmelin.com.shop;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server stand-in (stubs/server) once per JVM on a free loopback port and points the app at it
 * through the system property "shop.url", which url.ShopConfig reads when it is first loaded.
 */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized void start() {
        // Robolectric loads this class once per sandbox; the property keeps it to one server per JVM.
        if (System.getProperty("shop.server.port") != null) return;
        try {
            int port = server.Server.start(0);
            System.setProperty("shop.server.port", String.valueOf(port));
            System.setProperty("shop.url", "http://127.0.0.1:" + port + "/");
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in did not start", e);
        }
    }

    /** Runs the main looper's tasks (Rx results arrive there from the io thread) until done holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
