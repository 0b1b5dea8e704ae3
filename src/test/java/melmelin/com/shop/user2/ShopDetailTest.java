/*
 * Tests of TradingAreaDetailActivity, opened with the extras trading_id and trading_name. The
 * header shows pictures and keywords, and the rows below show the shop's details and its coupon. A
 * coupon is claimed through a dialog, a claimed coupon opens its page, and the address opens the
 * map. Rebinding the header must not add anything twice. The 1000dp screen lets every row lay out,
 * and rows is the RecyclerView inside PullLoadMoreRecyclerView.
 */
package melmelin.com.shop.user2;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import melmelin.com.shop.R;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.ui.user.MapShopActivity;
import melmelin.com.shop.ui.user.TradingAreaDetailActivity;
import melmelin.com.shop.ui.user.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShopDetailTest {
    /**
     * The id is passed as a string extra, as the map screen passes it.
     */
    private TradingAreaDetailActivity open(int id, String name) {
        return Robolectric.buildActivity(TradingAreaDetailActivity.class, new Intent()
                .putExtra("trading_id", "" + id).putExtra("trading_name", name)).setup().get();
    }

    @Test
    public void showsTheShopClaimsItsCouponAndOpensItOnTheMap() {
        // Signed in, because claiming the coupon needs a user.
        signedIn();
        TradingAreaDetailActivity detail = open(1, "示例小馆");
        RecyclerView rows = ((PullLoadMoreRecyclerView) detail.findViewById(R.id.rcv_trading_detail)).getRecyclerView();
        // The rows fill after the server replies; the coupon text shows they have loaded.
        waitText(rows, startingWith("满100减20"));
        assertNotNull(text(detail.getWindow().getDecorView(), startingWith("示例小馆")));
        assertNotNull(text(rows, startingWith("营业时间：10:00-22:00")));
        assertNotNull(text(rows, startingWith("老字号川菜馆。")));
        // Row 0 is the header and row 1 the coupon, which still reads "抢红包" before it is claimed.
        View coupon = rows.getChildAt(1);
        assertEquals("抢红包", text(coupon, startingWith("抢红包")).getText().toString());

        coupon.performClick();
        View dialog = dialog();
        assertNotNull(text(dialog, startingWith("￥20优惠")));
        // Moving the main looper on by 2 seconds runs delayed work. Afterwards row 1 must read
        // "已领取", with still only 2 rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows.getChildCount() == 2 && text(rows.getChildAt(1), startingWith("已领取")) != null);
        // iv_click in the dialog closes it.
        dialog.findViewById(R.id.iv_click).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        rows.getChildAt(1).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // A claimed coupon opens its description page, whose id is one or more digits.
        assertTrue(page.getStringExtra("url").matches("/uc/coupon/desc/id/\\d+"));

        text(rows, startingWith("重庆市渝中区民族路1号")).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapShopActivity.class.getName(), map.getComponent().getClassName());
        // The latitude is compared as an exact float, with delta 0.
        assertEquals(29.557f, map.getFloatExtra("lat", 0), 0);
        // The map receives a model whose first shop is this one.
        assertEquals("示例小馆", ((TradingAreaModel) map.getSerializableExtra("data")).data.get(0).name);
    }

    @Test
    public void aHeaderBoundAgainShowsEachPictureAndKeywordOnce() {
        // The server is started without a sign-in; viewing the shop does not need a login.
        start();
        TradingAreaDetailActivity detail = open(1, "示例小馆");
        RecyclerView rows = ((PullLoadMoreRecyclerView) detail.findViewById(R.id.rcv_trading_detail)).getRecyclerView();
        waitText(rows, startingWith("满100减20"));
        // notifyDataSetChanged binds the header again. laidOut and idle let that new binding be
        // laid out before it is checked.
        rows.getAdapter().notifyDataSetChanged();
        laidOut(rows);
        idle();
        View header = rows.getChildAt(0);
        ViewPagerEx slider = header.findViewById(R.id.daimajia_slider_viewpager);
        // getRealCount counts the slider's pictures without the infinite adapter's wrapping. Both
        // it and the keyword count must stay at 2 after the second bind.
        assertEquals(2, ((InfinitePagerAdapter) slider.getAdapter()).getRealCount());
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.rl_trading_keywords)).getChildCount());
    }
}
