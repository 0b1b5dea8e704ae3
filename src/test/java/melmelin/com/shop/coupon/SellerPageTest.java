/*
 * Opens the storefront for owner id "2" as a signed-in user. It checks the header text and the
 * action-bar button, then claims the shop's coupon in the app and confirms on the server that a
 * second claim is refused. The coupon row and a product cell must then open the web view and
 * product detail. A second test only starts the shop introduction screen and reads its title.
 */
package melmelin.com.shop.coupon;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.coupon.BusinessActivity;
import melmelin.com.shop.ui.coupon.BusinessIntroductionActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.user.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SellerPageTest {

    @Test
    public void sellerPageShowsHeaderCouponAndProducts() {
        Kit me = Kit.signedIn();
        BusinessActivity shop = Robolectric.buildActivity(BusinessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusinessActivity.class).putExtra("onwer_id", "2")).setup().get();
        RecyclerView grid = list(shop.findViewById(R.id.rcv_business_info));
        // The header is located through the seller's name in the grid, but getRootView widens
        // later lookups to the whole window.
        View header = waitText(grid, "bob").getRootView();
        assertNotNull(text(header, "本店主营零食茶饮"));
        assertNotNull(text(header, "满99包邮"));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.base_action_bar_next).getVisibility());

        text(header, "抢红包").performClick();
        // Once the claim succeeds, the claim button is gone from the grid. The direct server call
        // for coupon 961 must then report it as already claimed, which proves the in-app claim
        // reached the server.
        waitFor(() -> text(grid, "抢红包") == null);
        assertEquals("您已领取过该优惠券", me.reply("uc/coupon/pullcoupon", "id", "961").get("errmsg").getAsString());
        shop.findViewById(R.id.rl_rob_a_gift).performClick();
        // The coupon opens in the web view with a site-relative path, not a full URL.
        assertEquals("/uc/coupon/coupon/id/961", next(shop, WebViewActivity.class).getStringExtra("url"));

        assertNotNull(text(grid, "¥29.90"));
        ((View) text(grid, "沱茶").getParent()).performClick();
        assertEquals("3", next(shop, ProductDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void shopIntroductionOpens() {
        TestServer.start();
        BusinessIntroductionActivity intro = Robolectric.buildActivity(BusinessIntroductionActivity.class).setup().get();
        assertEquals("店铺简介", textOf(intro.getWindow().getDecorView(), R.id.base_action_bar_title));
    }
}
