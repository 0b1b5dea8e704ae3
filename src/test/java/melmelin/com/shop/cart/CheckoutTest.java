/*
 * Drives ConfirmOrderActivity and PayWayActivity for buyers made through Buyer, checking what the
 * confirm screen shows and what order the server then holds. confirm fetches the confirm data
 * through HttpMethods and opens the screen with it. pay creates an order on the server directly,
 * walks the cashier into WXPayEntryActivity, and hands that screen's result back by hand. The
 * static WXPayEntryActivity.nextChargePaid is set before pay to have the next charge answered as
 * paid.
 */
package melmelin.com.shop.cart;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.models.ConfirmOrderModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.ui.cart.ConfirmOrderActivity;
import melmelin.com.shop.ui.cart.PayWayActivity;
import melmelin.com.shop.ui.cart.PlaceListActivity;
import melmelin.com.shop.ui.user.PayOkActivity;
import melmelin.com.shop.wxapi.WXPayEntryActivity;
import rx.Subscriber;

/** Confirm order (address, remark, totals, create) and payment through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    @After
    public void settle() {
        closeAll();
    }

    /** The confirm screen for the buyer's cart rows of these products, as the cart's checkout opens it. */
    private static ConfirmOrderActivity confirm(String idsJson) {
        // A one-slot array lets the anonymous subscriber hand the model out, since it cannot
        // assign a local variable.
        ConfirmOrderModel[] info = new ConfirmOrderModel[1];
        HttpMethods.getInstance().getOrderInfo(new Subscriber<ConfirmOrderModel>() {
            public void onCompleted() {}
            // Any error fails the test instead of leaving the wait to time out.
            public void onError(Throwable e) { throw new AssertionError(e); }
            public void onNext(ConfirmOrderModel m) { info[0] = m; }
        }, idsJson);
        waitFor(() -> info[0] != null);
        return open(ConfirmOrderActivity.class, new Intent().putExtra("confirm_info", info[0]));
    }

    @Test
    public void theDefaultAddressRemarkAndTotalsGoIntoTheOrderAndPaymentOpens() {
        Buyer b = Buyer.signedIn().add(1, 2);
        b.address("张三", true);
        ConfirmOrderActivity a = confirm("[\"1\"]");
        RecyclerView list = a.findViewById(R.id.rcv_confirm_order);
        waitText(list, trimmed("张三"));
        assertNotNull(text(list, trimmed("默认")));
        assertNotNull(text(list, trimmed("2件商品，总商品金额")));
        assertNotNull(text(list, trimmed("x2")));
        // Two units at 29.90 give ￥59.80.
        assertEquals("￥59.80", textOf(a, R.id.tv_shopping_cart_all_price));
        ((EditText) a.findViewById(R.id.edit_remark)).setText("请尽快发货");
        a.findViewById(R.id.btn_shopping_cart_billing).performClick();
        Intent pay = next(a, PayWayActivity.class);
        JsonObject order = b.order("0");
        // Submitting creates the order, and the payment screen gets its id in the no extra; status
        // 0 lists unpaid orders.
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("no"));
        assertEquals("请尽快发货", order.get("user_remark").getAsString());
        // Ordering removes the product from the cart.
        assertEquals(0, b.qty(1));
    }

    @Test
    public void aHeldPostageCouponOfTheSellerTakesTheFreightOffOnceTheGoodsReachItsMinimum() {
        Buyer b = Buyer.signedIn().add(4, 1);
        b.address("张三", true);
        // Takes coupon 961 before the confirm screen opens, so it is among the buyer's coupons.
        b.call("uc/coupon/pullcoupon", "id", "961");
        ConfirmOrderActivity a = confirm("[\"4\"]");
        waitText(a.findViewById(R.id.rcv_confirm_order), trimmed("张三"));
        // One unit stays below the coupon's minimum, so nothing comes off and the total is ￥98.00.
        assertEquals("0 ￥98.00", textOf(a, R.id.tv_coupon_price) + " " + textOf(a, R.id.tv_shopping_cart_all_price));
        b.add(4, 1);
        ConfirmOrderActivity two = confirm("[\"4\"]");
        waitText(two.findViewById(R.id.rcv_confirm_order), trimmed("张三"));
        // A second unit reaches the minimum and 10 comes off. 98.00 for one unit and 176.00 for
        // two with 10 off fit a unit price of 88 and a freight of 10.
        assertEquals("10 ￥176.00", textOf(two, R.id.tv_coupon_price) + " " + textOf(two, R.id.tv_shopping_cart_all_price));
        two.findViewById(R.id.btn_shopping_cart_billing).performClick();
        next(two, PayWayActivity.class);
        // The order keeps the reduced amount.
        assertEquals("176.00", b.order("0").get("order_amount").getAsString());
    }

    @Test
    public void withoutAnAddressNoOrderIsMade() {
        Buyer b = Buyer.signedIn().add(3, 1);
        ConfirmOrderActivity a = confirm("[\"3\"]");
        waitFor(() -> a.findViewById(R.id.tv_empty_address) != null && a.findViewById(R.id.tv_empty_address).isShown());
        a.findViewById(R.id.btn_shopping_cart_billing).performClick();
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        // Submitting is refused with a toast, and the cart keeps its unit, so no order was made.
        assertEquals(1, b.qty(3));
    }

    @Test
    public void anotherAddressPickedFromTheListIsUsed() {
        Buyer b = Buyer.signedIn().add(1, 1);
        b.address("家", true);
        b.address("公司", false);
        ConfirmOrderActivity a = confirm("[\"1\"]");
        RecyclerView list = a.findViewById(R.id.rcv_confirm_order);
        waitText(list, trimmed("家"));
        ((View) a.findViewById(R.id.rl_shop_content).getParent()).performClick();
        PlaceListActivity places = open(PlaceListActivity.class, next(a, PlaceListActivity.class));
        View row = (View) waitText(places.findViewById(R.id.rcv_place), trimmed("公司")).getParent().getParent();
        row.performClick();
        assertTrue(places.isFinishing());
        // Picking a row finishes the list, and the confirm screen then shows the picked address.
        waitText(list, trimmed("公司"));
        a.findViewById(R.id.btn_shopping_cart_billing).performClick();
        next(a, PayWayActivity.class);
        assertEquals("公司", b.order("0").get("accept_name").getAsString());
    }

    /** Opens the cashier for a new order of product 1, pays with the chosen way and hands the stand-in's answer back. */
    private static Intent pay(Buyer b, int way, String payment) {
        b.address("王五", true);
        b.add(1, 1);
        // Creates the order on the server directly, with the new address's id and one unit of
        // product 1, so the cashier opens on a known order.
        String id = b.call("uc/cart/createorder", "address", "" + b.addressOf("王五").get("id").getAsInt(), "user_remark", "",
                "isapp", "1", "goodslist", "[{\"product_id\":1,\"qty\":1}]").getAsJsonObject().get("order_id").getAsString();
        PayWayActivity p = open(PayWayActivity.class, new Intent().putExtra("no", id));
        waitFor(() -> "￥29.90".equals(textOf(p, R.id.tv_shopping_cart_all_price)));
        RecyclerView ways = p.findViewById(R.id.rcv_pay_way);
        // The cashier has loaded once it shows ￥29.90 and two payment ways; way picks one by
        // position.
        waitFor(() -> ways.getChildCount() == 2);
        ways.getChildAt(way).performClick();
        p.findViewById(R.id.btn_shopping_cart_billing).performClick();
        Intent charge = next(p, WXPayEntryActivity.class);
        WXPayEntryActivity billing = open(WXPayEntryActivity.class, charge);
        waitFor(billing::isFinishing);
        assertFalse(p.isFinishing());
        // WXPayEntryActivity finishes itself with a result while the cashier stays open, and
        // receiveResult hands that result back for the cashier to handle.
        shadowOf(p).receiveResult(charge, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        Intent result = next(p, PayOkActivity.class);
        // The cashier then starts PayOkActivity, whose payment extra must match the way chosen: 11
        // for the first way and 12 for the second in the tests below.
        assertEquals(payment, result.getStringExtra("payment"));
        return result;
    }

    @Test
    public void theBillingStandInAnswersUnpaidAndTheFailureShows() {
        Buyer b = Buyer.signedIn();
        Intent result = pay(b, 0, "11");
        // This test leaves nextChargePaid unset, so the charge comes back unpaid: pay_type is
        // false, the failure text shows, and the order stays at pay_status 0.
        assertFalse(result.getBooleanExtra("pay_type", true));
        PayOkActivity ok = open(PayOkActivity.class, result);
        assertEquals(ok.getString(R.string.pay_failure), textOf(ok, R.id.tv_pay_type));
        assertEquals(0, b.order("0").get("pay_status").getAsInt());
    }

    @Test
    public void aPaidChargeShowsSuccessAndTheOrderIsPaid() {
        Buyer b = Buyer.signedIn();
        // Set before pay so the charge it opens is answered as paid.
        WXPayEntryActivity.nextChargePaid = true;
        Intent result = pay(b, 1, "12");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(result.getBooleanExtra("pay_type", false));
        PayOkActivity ok = open(PayOkActivity.class, result);
        assertEquals(ok.getString(R.string.pay_ok), textOf(ok, R.id.tv_pay_type));
        // The paid order appears under status 1 with pay_status 1.
        assertEquals(1, b.order("1").get("pay_status").getAsInt());
    }
}
