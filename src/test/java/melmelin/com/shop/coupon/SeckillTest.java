/*
 * Drives the flash-sale session screen under Robolectric against the local test server. It waits
 * for the session pager, checks both tabs and the running session's product row with its
 * click-through to product detail, then switches to the upcoming session. Finally it advances the
 * main looper by hours so the countdown ends, and expects a pull-to-refresh to replace the pager's
 * adapter. Both helpers read views through the seckill field, so it must be assigned before they
 * are called.
 */
package melmelin.com.shop.coupon;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.coupon.SeckillActivity;

@RunWith(RobolectricTestRunner.class)
public class SeckillTest {
    private SeckillActivity seckill;

    /**
     * Returns the root view of the fragment at that pager position. The cast holds only while the
     * pager is backed by a FragmentPagerItemAdapter.
     */
    private View page(int position) {
        ViewPager pager = seckill.findViewById(R.id.viewpager);
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
    }

    /**
     * Joins title, state label and text size, truncated to whole pixels, into one string such as
     * "10:00 抢购中 16". One regex can then check the session time, its state and whether the tab is
     * drawn at the selected size (16) or the unselected one (14).
     */
    private String tab(int position) {
        View tab = ((SmartTabLayout) seckill.findViewById(R.id.smarttablayout)).getTabAt(position);
        TextView title = tab.findViewById(R.id.tv_smt_title);
        return title.getText() + " " + textOf(tab, R.id.tv_smt_type) + " " + (int) title.getTextSize();
    }

    @Test
    public void sessionsCountDownAndOpenTheirGoods() {
        TestServer.start();
        seckill = Robolectric.buildActivity(SeckillActivity.class).setup().get();
        // Sessions reach the pager only after the server replies, so the tab and page checks below
        // need the adapter to exist first.
        waitFor(() -> ((ViewPager) seckill.findViewById(R.id.viewpager)).getAdapter() != null);
        assertNotNull(text(seckill.getWindow().getDecorView(), "星河秒杀"));
        assertTrue(tab(0), tab(0).matches("\\d\\d:\\d\\d 抢购中 16"));
        assertTrue(tab(1), tab(1).matches("\\d\\d:\\d\\d 即将开始 14"));

        View running = page(0);
        TextView goods = waitText(running, "麻辣牛肉干");
        assertNotNull(text(running, "抢购中，先下单先得哦"));
        assertNotNull(text(running, "距结束"));
        // The product name's grandparent is taken as the list row, so its price, old price, sold
        // share and hint are read from the same product.
        View row = (View) goods.getParent().getParent();
        assertEquals("￥19.90 ￥29.90 已售40% 去抢购", textOf(row, R.id.tv_price_now) + " " + textOf(row, R.id.tv_price_old)
                + " " + textOf(row, R.id.tv_selled_num) + " " + textOf(row, R.id.tv_hint));
        assertNotNull(text(running, "已抢完"));
        row.performClick();
        assertEquals("1", next(seckill, ProductDetailActivity.class).getStringExtra("id"));

        ((ViewPager) seckill.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        assertTrue(tab(0), tab(0).endsWith(" 14"));
        assertTrue(tab(1), tab(1).endsWith(" 16"));
        View upcoming = page(1);
        waitText(upcoming, "沱茶");
        assertNotNull(text(upcoming, "距开始"));
        assertNotNull(text(upcoming, "即将开始"));

        // Eleven hours of main-looper time let the running session's countdown reach zero and show
        // its finished label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(11));
        assertNotNull(text(running, "倒计时结束"));
        // The old adapter is kept so the wait below can only pass once the refresh has installed a
        // new one.
        PagerAdapter before = ((ViewPager) seckill.findViewById(R.id.viewpager)).getAdapter();
        ((PullLoadMoreRecyclerView) running.findViewById(R.id.recyclerview)).refresh();
        waitFor(() -> ((ViewPager) seckill.findViewById(R.id.viewpager)).getAdapter() != before);
    }
}
