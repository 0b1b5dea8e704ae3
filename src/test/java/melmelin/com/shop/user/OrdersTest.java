/*
 * Robolectric tests of the order screens: the tabbed order list, the order detail, the payment
 * result and the way into a review. Before each test, setUp starts TestServer and signs in a new
 * Shop user. Each test builds its orders through that user's server calls, builds the screen with
 * Robolectric and drives it through the Screens and TestServer helpers. It then checks the result
 * against the server's lists from user.orders. As the tests use them, tab 0 lists status "" and
 * tab n lists status n−1: an unpaid order is on tab 1, a shipped one on tab 3 and a received one
 * on tab 4.
 */
package melmelin.com.shop.user;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.cart.PayWayActivity;
import melmelin.com.shop.ui.user.AllOrderFragment;
import melmelin.com.shop.ui.user.CommentListActivity;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.user.MyOrderActivity;
import melmelin.com.shop.ui.user.PayOkActivity;
import melmelin.com.shop.ui.user.PublishCommentActivity;
import melmelin.com.shop.ui.user.ShopContentActivity;
import melmelin.com.shop.ui.user.WebViewActivity;

/** A tall screen, so that a tab's list lays out every order of a test. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Shop user;

    /**
     * Runs before every test, so each test starts with an account of its own whose order lists
     * hold only what that test creates.
     */
    @Before
    public void setUp() {
        TestServer.start();
        user = Shop.signedIn();
    }

    /**
     * The "index" extra picks the tab that is shown first; the first test proves this through the
     * pager's current item.
     */
    private MyOrderActivity open(int tab) {
        MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("index", tab)).setup().get();
        idle();
        return a;
    }

    /** The visible page's order list. */
    private RecyclerView page(MyOrderActivity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Only the page the pager is showing has a true user-visible hint, so the first fragment
        // that has both that hint and a view is the current tab; if none matches, get() throws
        // NoSuchElementException.
        View page = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint() && f.getView() != null).findFirst().get().getView();
        return list(page.findViewById(R.id.recyclerview));
    }

    @Test
    public void fiveTabsOpenOnTheAskedTabAndListTheOrders() {
        int order = user.newOrder();
        MyOrderActivity a = open(1);
        SmartTabLayout tabs = a.findViewById(R.id.smarttablayout);
        // Titles in tab order; tab i of the layout is read as a TextView and must match entry i.
        String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价"};
        for (int i = 0; i < 5; i++) assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView list = page(a);
        // The rows fill only after the server replies, so the test waits for the row text before
        // it checks the count line.
        waitText(list, "等待买家付款");
        assertNotNull(text(list, "共1件商品"));
        assertEquals(order, user.orders("0").get(0).get("id").getAsInt());
    }

    @Test
    public void aCancelInOneTabReachesTheOtherTabs() {
        int order = user.newOrder();
        MyOrderActivity a = open(1);
        // The all-orders tab is fetched from the fragment manager rather than from the pager's
        // visible page, because tab 1 is the one on screen.
        android.support.v4.app.Fragment all = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllOrderFragment).findFirst().get();
        View allView = all.getView().findViewById(R.id.recyclerview);
        RecyclerView allList = list(allView);
        // One order gives 3 adapter items in this list. The scroll test's 12 items are likewise 4
        // orders × 3. Waiting for 3 means the all tab has loaded before the cancel happens in tab
        // 1.
        waitFor(() -> allList.getAdapter() != null && allList.getAdapter().getItemCount() == 3);
        waitText(page(a), "取消订单").performClick();
        clickInDialog("确定");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The all tab's list view going GONE shows that the cancel made in tab 1 also emptied tab
        // 0, not only the tab where it was made.
        waitFor(() -> allView.getVisibility() == View.GONE);
        // Status "" covers every status, so the order is gone from all of them, not just from the
        // unpaid list.
        assertTrue(user.orders("").stream().noneMatch(o -> o.get("id").getAsInt() == order));
    }

    /** The default (short) screen: scrolling down reuses the rows of paid orders for an unpaid one. */
    @Test
    @Config(qualifiers = "h470dp")
    public void scrolledRowsShowTheirOwnOrdersButtons() {
        // The unpaid order is created first. The server lists the newest first, so it ends up as
        // the last of the four orders in the all tab.
        int unpaid = user.newOrder();
        for (int i = 0; i < 3; i++) user.pay(user.newOrder());
        MyOrderActivity a = open(0);
        RecyclerView list = page(a);
        // 4 orders × 3 items = 12; waiting for the full count keeps the scroll from starting on a
        // partly filled list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12);
        // 20 steps of 150 px scroll 3000 px on a 470dp screen. Rows that showed paid orders at the
        // top are reused for the unpaid order at the bottom, and the test checks that they are
        // rebound.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 150);
            idle();
        }
        TextView pay = waitText(list, "付款");
        assertEquals(View.VISIBLE, pay.getVisibility());
        // The cancel button is found through the pay button's parent, so both must belong to the
        // same reused row.
        assertEquals("取消订单", ((TextView) ((View) pay.getParent()).findViewById(R.id.tv_cancel_order)).getText().toString());
        assertEquals(unpaid, user.orders("0").get(0).get("id").getAsInt());
    }

    @Test
    public void payOpensThePaymentScreenWithTheOrder() {
        int order = user.newOrder();
        MyOrderActivity a = open(0);
        waitText(page(a), "付款").performClick();
        Intent pay = next(a);
        assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
        // The "no" extra carries the order id as a string, not the order_no field.
        assertEquals("" + order, pay.getStringExtra("no"));
    }

    @Test
    public void confirmReceiptOfAShippedOrder() {
        int order = user.newOrder();
        // ship() pays the order first, so the order is shipped and appears on tab 3.
        user.ship(order);
        MyOrderActivity a = open(3);
        waitText(page(a), "确认收货").performClick();
        clickInDialog("确定");
        waitFor(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the confirm, the order has moved to status "3", the list shown on tab 4.
        assertEquals(order, user.orders("3").get(0).get("id").getAsInt());
    }

    @Test
    public void aCompletedOrderLeadsToItsReview() {
        int order = user.newOrder();
        user.receive(order);
        MyOrderActivity a = open(4);
        waitText(page(a), "评价").performClick();
        Intent review = next(a);
        assertEquals(CommentListActivity.class.getName(), review.getComponent().getClassName());
        // CommentListActivity is built from the very intent the order list started, so it receives
        // the same extras.
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, review).setup().get();
        idle();
        RecyclerView goods = list.findViewById(R.id.rcv_comment_goods);
        goods.getChildAt(0).performClick();
        Intent publish = next(list);
        assertEquals(PublishCommentActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("" + order, publish.getStringExtra("order_id"));
        assertNotNull(publish.getStringExtra("order_goods_id"));
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() {
        int order = user.newOrder();
        // The order_no is read from the server first, so that the detail screen can be waited on
        // until it shows it.
        String no = user.orders("0").get(0).get("order_no").getAsString();
        ShopContentActivity a = Robolectric.buildActivity(ShopContentActivity.class,
                new Intent().putExtra("orderId", "" + order)).setup().get();
        View root = a.getWindow().getDecorView();
        waitText(root, no);
        assertNotNull(text(root, "待付款"));
        // On an unpaid order, tv_cancel_order cancels it; after the confirm dialog the screen
        // finishes and status "0" is empty.
        a.findViewById(R.id.tv_cancel_order).performClick();
        clickInDialog("确定");
        waitFor(a::isFinishing);
        assertTrue(user.orders("0").isEmpty());
    }

    @Test
    public void completedOrderDetailDeletesIt() {
        int order = user.newOrder();
        user.receive(order);
        ShopContentActivity a = Robolectric.buildActivity(ShopContentActivity.class,
                new Intent().putExtra("orderId", "" + order)).setup().get();
        waitText(a.getWindow().getDecorView(), "交易成功");
        // On a completed order, the same tv_cancel_order button reads "删除订单" and deletes the
        // order. Afterwards no status lists it at all.
        assertEquals("删除订单", ((TextView) a.findViewById(R.id.tv_cancel_order)).getText().toString());
        a.findViewById(R.id.tv_cancel_order).performClick();
        clickInDialog("确定");
        waitFor(a::isFinishing);
        assertTrue(user.orders("").isEmpty());
    }

    @Test
    public void payResultShowsTheFailureAndLeadsToTheUserTab() {
        // Built only from extras, with no server call. pay_type false selects the failure text,
        // and payment "12" is shown as the label checked below.
        PayOkActivity a = Robolectric.buildActivity(PayOkActivity.class, new Intent().putExtra("payment", "12")
                .putExtra("order_no", "YM1").putExtra("money", "￥29.90").putExtra("pay_type", false)).setup().get();
        assertEquals("支付失败", ((TextView) a.findViewById(R.id.tv_pay_type)).getText().toString());
        assertEquals("订单号：YM1", ((TextView) a.findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("支付方式：微信手机支付", ((TextView) a.findViewById(R.id.tv_pay_mode)).getText().toString());
        a.findViewById(R.id.btn_user_center).performClick();
        Intent home = next(a);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The user-center button opens MainActivity with index 3 and finishes the result screen.
        assertEquals(3, home.getIntExtra("index", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shippedOrderDetailShowsLogisticsAndConfirmsReceipt() {
        int order = user.newOrder();
        user.ship(order);
        ShopContentActivity a = Robolectric.buildActivity(ShopContentActivity.class,
                new Intent().putExtra("orderId", "" + order)).setup().get();
        waitText(a.getWindow().getDecorView(), "已发货");
        // On a shipped order, tv_cancel_order opens the logistics page rather than cancelling. The
        // page's URL ends with the express_no from the order's "voin" object, read from status
        // "2".
        a.findViewById(R.id.tv_cancel_order).performClick();
        Intent logistics = next(a);
        assertEquals(WebViewActivity.class.getName(), logistics.getComponent().getClassName());
        assertEquals("/uc/about/logistics/no/" + user.orders("2").get(0).getAsJsonObject("voin").get("express_no").getAsString(),
                logistics.getStringExtra("url"));
        a.findViewById(R.id.tv_confirm_receipt).performClick();
        clickInDialog("确定");
        waitFor(a::isFinishing);
        assertEquals(order, user.orders("3").get(0).get("id").getAsInt());
    }

    /** The pager may detach a tab and attach it again: each new list view shows its tab's orders. */
    @Test
    public void reattachedTabsShowTheirOrders() {
        user.newOrder();
        user.pay(user.newOrder());
        user.ship(user.newOrder());
        user.receive(user.newOrder());
        MyOrderActivity a = open(0);
        android.support.v4.app.FragmentManager fm = a.getSupportFragmentManager();
        // Four orders, one per status, give every tab at least one row to compare. The assert
        // message names the fragment class, so a failure shows which tab lost its rows.
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            RecyclerView old = list(f.getView().findViewById(R.id.recyclerview));
            waitFor(() -> old.getAdapter() != null && old.getAdapter().getItemCount() > 0);
            // Detaching and attaching with commitNow runs at once. The fragment's view is
            // destroyed and built again, so the list fetched afterwards is a new view whose count
            // must equal the old one.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            RecyclerView now = list(f.getView().findViewById(R.id.recyclerview));
            waitFor(() -> now.getAdapter() != null);
            assertEquals(f.getClass().getSimpleName(), old.getAdapter().getItemCount(), now.getAdapter().getItemCount());
        }
    }
}
