/*
 * Grants the camera permission in setUp before CaptureActivity is built. The test then feeds the
 * screen a QR code of ShopConfig.webBaseUrl + "/p/3" and checks that ProductDetailActivity is
 * started with id "3". The id comes from the link's last path segment.
 */
package melmelin.com.shop.infra;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.zxing.CaptureActivity;
import url.ShopConfig;

import static melmelin.com.shop.Screens.showQrCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR scan job: a camera frame holding a product link's QR code is decoded by the app's own
 * decode thread and opened through JumpUtil on the product's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Granted before the activity is built, so the permission is already held when setup()
        // runs.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void scannedProductLinkOpensTheProduct() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        showQrCode(activity, ShopConfig.webBaseUrl + "/p/3");

        // The started activity is awaited instead of read at once, because decoding finishes
        // asynchronously.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("id"));
    }
}
