/*
 * Drives the home tab of MainActivity, the CouponFragment, against the test server. open builds
 * the activity, waits for the fragment's view and for its row list to hold six items, and keeps
 * the activity, the home view and the list in fields. The first test taps banner slides, marquee
 * items, menu tiles, a row and bar buttons, checking for each the intent the activity started and
 * its extra. The other two tests cover the cart badge after a resume and the bar background fading
 * in as the rows scroll.
 */
package melmelin.com.shop.coupon;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.sunfusheng.marqueeview.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.classify.ClassifyNewActivity;
import melmelin.com.shop.ui.classify.ProductListActivity;
import melmelin.com.shop.ui.community.CommunityActivity;
import melmelin.com.shop.ui.coupon.BusinessActivity;
import melmelin.com.shop.ui.coupon.CouponFragment;
import melmelin.com.shop.ui.coupon.CouponInfomationActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.coupon.SeckillActivity;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.home.SearchActivity;
import melmelin.com.shop.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private MainActivity main;
    private View home;
    private RecyclerView rows;

    /**
     * Returns the controller so a test can drive lifecycle calls such as pause and resume. The
     * six-item wait and the idle make sure the rows are laid out before any test reads them.
     */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        waitFor(() -> fragment() != null && fragment().getView() != null);
        home = fragment().getView();
        rows = list(home.findViewById(R.id.rcv_coupon));
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        idle();
        return screen;
    }

    /**
     * Scans the activity's fragments for the CouponFragment and returns null until it has been
     * added; open waits until this returns a fragment.
     */
    private Fragment fragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CouponFragment) return f;
        return null;
    }

    @Test
    public void homeTabShowsAdsMenuAndRowsAndJumps() {
        TestServer.start();
        open();
        SliderLayout banner = home.findViewById(R.id.slider_coupon_ad);
        // Auto-cycling is stopped and the position reset, so each slide click below targets a
        // known slide: slide 0 leads to product 1, the next slide to product list 221.
        banner.stopAutoCycle();
        banner.setCurrentPosition(0);
        assertTrue(banner.getCurrentSlider().getUrl().endsWith("banner1.png"));
        MarqueeView marquee = home.findViewById(R.id.marqueeView);
        assertEquals(2, marquee.getChildCount());
        // The marquee item text includes two spaces before 热 and is matched exactly.
        assertNotNull(text(marquee, "新人专享  热"));
        assertNotNull(home.findViewById(R.id.ly_coupon_new));
        assertNotNull(laidOut(rows).findViewById(R.id.img_right_down));

        banner.getCurrentSlider().getView().performClick();
        assertEquals("1", next(main, ProductDetailActivity.class).getStringExtra("id"));
        banner.moveNextPosition(false);
        banner.getCurrentSlider().getView().performClick();
        assertEquals("221", next(main, ProductListActivity.class).getStringExtra("product_list_id"));
        marquee.getChildAt(0).performClick();
        assertEquals("2", next(main, ProductDetailActivity.class).getStringExtra("id"));
        home.findViewById(R.id.ly_coupon_new).performClick();
        assertEquals("511", next(main, ProductListActivity.class).getStringExtra("product_list_id"));
        home.findViewById(R.id.ly_coupon_game).performClick();
        next(main, SeckillActivity.class);
        home.findViewById(R.id.ly_coupon_info).performClick();
        assertEquals("514", next(main, CouponInfomationActivity.class).getStringExtra("info_id"));
        laidOut(rows).findViewById(R.id.img_right_down).performClick();
        assertEquals("2", next(main, BusinessActivity.class).getStringExtra("onwer_id"));
        home.findViewById(R.id.img_left).performClick();
        next(main, ClassifyNewActivity.class);
        home.findViewById(R.id.img_right).performClick();
        next(main, CommunityActivity.class);
        home.findViewById(R.id.base_action_bar_search).performClick();
        next(main, SearchActivity.class);

        // While logged out, the bar's next button shows the sign-in toast and starts
        // LoginActivity.
        home.findViewById(R.id.base_action_bar_next).performClick();
        toast("您还未登陆，请登录");
        next(main, LoginActivity.class);
    }

    @Test
    public void cartBadgeShowsTheCartCount() {
        Kit me = Kit.signedIn();
        ActivityController<MainActivity> screen = open();
        // The item is added on the server after the home tab has loaded. Pausing and resuming is
        // expected to make the tab fetch the cart again, so the badge reads 3.
        me.reply("uc/cart/addcart", "product_id", "1", "qty", "3", "type", "");
        screen.pause().resume();
        waitFor(() -> home.findViewById(R.id.tv_shopping_cart_num).getVisibility() == View.VISIBLE);
        assertEquals("3", textOf(home, R.id.tv_shopping_cart_num));
    }

    @Test
    public void scrollingFadesTheBarIn() {
        TestServer.start();
        open();
        View bar = home.findViewById(R.id.coupon_action_bar);
        // A 30-pixel scroll must give a partly transparent bar, and a long scroll the full
        // main_red color.
        rows.scrollBy(0, 30);
        idle();
        int alpha = ((ColorDrawable) bar.getBackground()).getAlpha();
        assertTrue("alpha " + alpha, alpha > 0 && alpha < 255);
        rows.scrollBy(0, 1000);
        idle();
        assertEquals(main.getResources().getColor(R.color.main_red), ((ColorDrawable) bar.getBackground()).getColor());
    }
}
