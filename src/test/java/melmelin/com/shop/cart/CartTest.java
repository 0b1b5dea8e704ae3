/*
 * Drives ShoppingCartActivity against carts filled through Buyer, checking row steps, selection
 * totals, edit mode, the empty cart and checkout. openCart sets the cart and rows fields that row
 * and total read, so it runs first in every test. total joins the price text and the billing
 * button text with one space. The counts the tests wait on are laid-out children, while the
 * adapter count also covers rows off screen.
 */
package melmelin.com.shop.cart;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.models.ConfirmOrderModel;
import melmelin.com.shop.ui.cart.ConfirmOrderActivity;
import melmelin.com.shop.ui.cart.ShoppingCartActivity;
import melmelin.com.shop.ui.home.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private ShoppingCartActivity cart;
    private RecyclerView rows;

    private void openCart(int count) {
        cart = open(ShoppingCartActivity.class, new Intent());
        rows = list(cart.findViewById(R.id.rcv_shopping_cart));
        // A negative count skips the wait, for carts with more rows than the screen lays out.
        if (count >= 0) waitFor(() -> rows.getChildCount() == count);
    }

    @After
    public void settle() {
        closeAll();
    }

    /** The row showing this product title. */
    private View row(String title) {
        // Unlike waitText, this does not wait, so the row must already be laid out; it climbs two
        // parents from the title to the row.
        return (View) text(rows, trimmed(title)).getParent().getParent();
    }

    private String total() {
        return textOf(cart, R.id.tv_shopping_cart_all_price) + " " + textOf(cart, R.id.btn_shopping_cart_billing);
    }

    @Test
    public void stepRowsSelectThemAndCheckOut() {
        Buyer b = Buyer.signedIn().add(1, 1).add(3, 2);
        openCart(2);
        row("麻辣牛肉干").findViewById(R.id.ib_cart_add).performClick();
        waitFor(() -> "2".equals(((TextView) row("麻辣牛肉干").findViewById(R.id.et_cart_num)).getText().toString()));
        // The plus button raises both the shown quantity and the server's quantity from 1 to 2.
        assertEquals(2, b.qty(1));
        row("沱茶").findViewById(R.id.ib_cart_sub).performClick();
        waitFor(() -> b.qty(3) == 1);

        row("麻辣牛肉干").findViewById(R.id.cb_shopping_cart).performClick();
        // One row of 2 units at 29.90 gives ￥59.80 and a count of 2, since the count is units, not
        // rows.
        assertEquals("￥59.80 结算（2）", total());
        cart.findViewById(R.id.tv_select_all).performClick();
        idle();
        // Select all adds the 沱茶 row, now 1 unit: 104.80 − 59.80 leaves 45.00 for it, and the
        // count becomes 3.
        assertEquals("￥104.80 结算（3）", total());

        cart.findViewById(R.id.btn_shopping_cart_billing).performClick();
        Intent confirm = next(cart, ConfirmOrderActivity.class);
        // Both selected rows go to the confirm screen in the confirm_info extra.
        assertEquals(2, ((ConfirmOrderModel) confirm.getSerializableExtra("confirm_info")).check_goods.size());
    }

    @Test
    public void editModeDeletesAndMovesToCollection() {
        Buyer b = Buyer.signedIn().add(1, 1).add(3, 1);
        openCart(2);
        TextView edit = cart.findViewById(R.id.base_action_bar_next);
        edit.performClick();
        idle();
        assertEquals("完成", edit.getText().toString());
        // Edit mode turns the action bar label to 完成 and makes the billing button a delete button
        // with nothing selected.
        assertEquals("删除（0）", textOf(cart, R.id.btn_shopping_cart_billing));

        row("沱茶").findViewById(R.id.cb_shopping_cart).performClick();
        cart.findViewById(R.id.btn_shopping_cart_billing).performClick();
        clickInDialog(trimmed("确定"));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, b.qty(3));
        // The row is removed on the server first, then from the list.
        waitFor(() -> rows.getChildCount() == 1);

        row("麻辣牛肉干").findViewById(R.id.cb_shopping_cart).performClick();
        cart.findViewById(R.id.btn_shopping_cart_add_collect).performClick();
        clickInDialog(trimmed("确定"));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, b.call("uc/cart/colllist?page=1").getAsJsonObject().getAsJsonArray("data").size());
        // Moving to the collection also takes the product out of the cart: one collected product
        // and quantity 0.
        assertEquals(0, b.qty(1));

        edit.performClick();
        idle();
        assertEquals("编辑", edit.getText().toString());
        // Leaving edit mode restores 编辑 and a checkout button with nothing selected.
        assertEquals("结算（0）", textOf(cart, R.id.btn_shopping_cart_billing));
    }

    @Test
    public void anEmptyCartLeadsToTheHomeTab() {
        Buyer.signedIn();
        openCart(0);
        waitFor(() -> cart.findViewById(R.id.ry_empty_cart).isShown());
        cart.findViewById(R.id.tv_buy).performClick();
        Intent home = next(cart);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The empty cart's buy button starts MainActivity with index 0.
        assertEquals(0, home.getIntExtra("index", -1));
    }

    @Test
    public void selectAllCountsRowsOffScreenToo() {
        Buyer b = Buyer.signedIn().add(1, 2).add(2, 1).add(3, 1).add(4, 1);
        // Each type is a separate row of product 5, giving 7 rows from 5 products.
        for (String type : new String[]{"红,M", "红,L", "蓝,M"})
            b.call("uc/cart/addcart", "product_id", "5", "qty", "1", "type", type);
        openCart(-1);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7);
        // Fewer than 7 rows are laid out, so select all must work from the data, not only from the
        // visible rows.
        assertTrue(rows.getChildCount() < 7);
        CheckBox all = cart.findViewById(R.id.cb_cart_select_all);
        all.performClick();
        idle();
        double sum = b.call("uc/cart/index").getAsJsonObject().get("total").getAsDouble();
        // The price is the server's cart total, and the count is all units: 2 + 1 + 1 + 1 + 3 × 1
        // = 8.
        assertEquals(String.format("￥%.2f 结算（8）", sum), total());
        rows.scrollToPosition(6);
        idle();
        all.performClick();
        idle();
        // Unselecting after scrolling to the last row clears every row, laid out or not.
        assertEquals("￥0.00 结算（0）", total());
    }

    @Test
    public void aReloadDropsTheOldSelection() {
        Buyer.signedIn().add(1, 1);
        openCart(1);
        row("麻辣牛肉干").findViewById(R.id.cb_shopping_cart).performClick();
        assertEquals("￥29.90 结算（1）", total());
        ((PullLoadMoreRecyclerView) cart.findViewById(R.id.rcv_shopping_cart)).refresh();
        waitFor(() -> rows.getChildCount() == 1 && !((CheckBox) rows.getChildAt(0).findViewById(R.id.cb_shopping_cart)).isChecked());
        // The refresh reloads the row unchecked and resets the total to 0.
        assertEquals("￥0.00 结算（0）", total());
        cart.findViewById(R.id.btn_shopping_cart_billing).performClick();
        // Checkout with nothing selected is refused with a toast.
        assertEquals("请选择至少一件商品", ShadowToast.getTextOfLatestToast());
    }
}
