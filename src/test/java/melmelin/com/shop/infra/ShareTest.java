/*
 * Drives sharing from ProductDetailActivity opened with id "1". The first test waits for the
 * product to load, taps the share icon and checks the popup's five targets. It then taps the first
 * target and expects the success toast with the popup closed. The second test calls
 * ShareUtil.shareProduct twice on one instance and reads its private targetUrl by reflection.
 */
package melmelin.com.shop.infra;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.utils.ShareUtil;
import url.ShopConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share job: the product screen's share icon opens the popup of five targets; sharing to one
 * goes through the Umeng stand-in and the result is toasted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void productIsSharedToWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("id", "1")).setup().get();
        // The private field "productDetail" is read by name, so renaming it breaks this wait.
        // Sharing before the product loads is not exercised.
        TestServer.waitFor(() -> ReflectionHelpers.getField(activity, "productDetail") != null);

        activity.findViewById(R.id.base_action_bar_next).performClick();
        TestServer.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView targets = popup.getContentView().findViewById(R.id.rcv_product_share);
        // The popup's RecyclerView lays out its rows after showing, and getChildAt(0) is null
        // until then.
        TestServer.waitFor(() -> targets.getChildCount() > 0);
        assertEquals(5, targets.getAdapter().getItemCount());
        assertEquals("微信好友", ((TextView) targets.getChildAt(0).findViewById(R.id.tv_share_way)).getText().toString());

        targets.getChildAt(0).performClick();

        // The toast and the dismissal are checked right after the click with no wait, so the share
        // result must arrive synchronously.
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aSecondShareOfTheSameHelperKeepsTheProductLink() {
        Application app = RuntimeEnvironment.getApplication();
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("id", "1")).setup().get();
        ShareUtil share = ShareUtil.newInstance();
        share.shareProduct(activity, "/p/1", "", "鞋", 0);
        shadowOf(app).getLatestPopupWindow().dismiss();
        share.shareProduct(activity, "/p/1", "", "鞋", 0);
        // The expected value has the base URL exactly once, so a second call on the same helper
        // must not build on the URL stored by the first.
        assertEquals(ShopConfig.webBaseUrl + "/p/1", ReflectionHelpers.getField(share, "targetUrl"));
    }
}
