/*
 * Checks the news list screen CouponInfomationActivity against the test server. open starts the
 * screen with an info_id extra. Listing 514 shows articles whose rows open a WebViewActivity, and
 * listing 401 has an empty first page.
 */
package melmelin.com.shop.coupon;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.coupon.CouponInfomationActivity;
import melmelin.com.shop.ui.user.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Starts the test server before each test, so the screen has somewhere to load its list from.
     */
    @Before
    public void server() {
        TestServer.start();
    }

    /**
     * Runs the screen through its full setup with the given info_id and returns the activity.
     */
    private CouponInfomationActivity open(String infoId) {
        return Robolectric.buildActivity(CouponInfomationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponInfomationActivity.class).putExtra("info_id", infoId)).setup().get();
    }

    @Test
    public void newsListOpensAnArticlePage() {
        CouponInfomationActivity news = open("514");
        RecyclerView rows = list(news.findViewById(R.id.rcv_coupon_info));
        waitText(rows, "新店开业公告");
        assertNotNull(text(news.getWindow().getDecorView(), "资讯"));
        assertNotNull(text(rows, "如何挑选好茶"));
        View first = rows.getChildAt(0);
        // The displayed time text doubles as the assertion message, so a failure shows what the
        // row held.
        assertTrue(textOf(first, R.id.tv_info_time), textOf(first, R.id.tv_info_time).startsWith(" 2024-"));
        assertEquals("浏览:0", textOf(first, R.id.tv_coupon_info_thumb));

        // Tapping the row starts WebViewActivity with the article's relative url and its title as
        // extras.
        first.performClick();
        Intent page = next(news, WebViewActivity.class);
        assertEquals("/p/7.html", page.getStringExtra("url"));
        assertEquals("新店开业公告", page.getStringExtra("urlTitle"));
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyView() {
        // Listing 401 has no articles, so the empty view must become visible.
        CouponInfomationActivity news = open("401");
        waitFor(() -> news.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
    }
}
