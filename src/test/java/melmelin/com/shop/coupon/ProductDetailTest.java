/*
 * Drives ProductDetailActivity against the test server, opened for one product id and considered
 * loaded once the product name shows. Helpers read the view tree and the SKU popup: row lists one
 * type's tags with the chosen tag bracketed, and stock joins price, availability and count. The
 * tests cover collecting, chat, shop and cart links, the quantity stepper, SKU choice with its
 * stock caps, and two screens in the back stack. They also cover an empty quantity, taps made
 * before the detail arrives, and fragments whose views are rebuilt. Carts and collections are
 * checked afterwards through Kit's server calls.
 */
package melmelin.com.shop.coupon;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import melmelin.com.shop.R;
import melmelin.com.shop.Screens;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.models.ConfirmOrderModel;
import melmelin.com.shop.ui.cart.ConfirmOrderActivity;
import melmelin.com.shop.ui.cart.ShoppingCartActivity;
import melmelin.com.shop.ui.chat.SingleChatActivity;
import melmelin.com.shop.ui.coupon.BusinessActivity;
import melmelin.com.shop.ui.coupon.ProductBaseInfoFragment;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.coupon.ProductParameterFragment;
import melmelin.com.shop.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private ProductDetailActivity detail;

    /**
     * Starts the server on every open. The wait on the name field is what marks the detail as
     * loaded, and the field is looked up in the whole window, where the fragments' views live.
     */
    private ActivityController<ProductDetailActivity> open(int id, String title) {
        TestServer.start();
        ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "" + id)).setup();
        detail = c.get();
        waitFor(() -> title.equals(textOf(detail.getWindow().getDecorView(), R.id.tv_product_info_name)));
        return c;
    }

    /**
     * The window's decor view; price, name and counter fields are found through it rather than
     * through the activity's content view alone.
     */
    private View bar() {
        return detail.getWindow().getDecorView();
    }

    /**
     * idle after the click lets posted work, such as toasts and started intents, run before the
     * test checks them.
     */
    private void click(int id) {
        detail.findViewById(id).performClick();
        idle();
    }

    /**
     * The SKU popup is taken as the latest PopupWindow, and it must be showing when a test reads
     * it.
     */
    private View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** The tag labels of popup row n (one row per SKU type), the selected one in brackets. */
    private String row(int n) {
        // Tag rows are the odd children of ly_tag_group, so row n is child 2n+1; for n = 1 that is
        // child 3. A selected tag reads as "[M]", giving for example "[M] L".
        ViewGroup tags = (ViewGroup) ((ViewGroup) popup().findViewById(R.id.ly_tag_group)).getChildAt(2 * n + 1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView t = tags.getChildAt(i).findViewById(R.id.tv_tag);
            b.append(i == 0 ? "" : " ").append(t.isSelected() ? "[" + t.getText() + "]" : t.getText());
        }
        return b.toString();
    }

    private void choose(String tag) {
        text(popup().findViewById(R.id.ly_tag_group), tag).performClick();
        idle();
    }

    private String stock() {
        // For example "￥25.00 有货 5": price, availability text and stock count, separated by single
        // spaces.
        return textOf(popup(), R.id.tv_detail_price) + " " + textOf(popup(), R.id.tv_detail_has_goods) + " " + textOf(popup(), R.id.tv_goods_nums);
    }

    @Test
    public void showsTheProductAndItsActions() {
        open(2, "怪味胡豆");
        assertEquals("￥9.90", textOf(bar(), R.id.tv_product_now_price));
        assertEquals("原价：￥19.90", textOf(bar(), R.id.tv_product_discount_price));
        assertEquals("40", textOf(bar(), R.id.tv_selled_num));
        assertEquals("免邮费", textOf(bar(), R.id.tv_trunk_price));
        SliderLayout pics = detail.findViewById(R.id.slider_product_pic);
        assertTrue(pics.getCurrentSlider().getUrl().endsWith("p2.png"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_add_num).getVisibility());
        assertNotNull(text(bar(), "商品详情"));
        WebView page = detail.findViewById(R.id.webview);
        // The web view must have loaded the product page path with the appdata=1 suffix; the URL
        // itself is the failure message.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/p/2&appdata=1"));

        assertTrue(detail.findViewById(R.id.base_action_bar_left_to_right).isShown());
        click(R.id.base_action_bar_left_to_right);
        // Collecting while logged out shows the sign-in toast and starts LoginActivity.
        toast("您还未登陆，请登录");
        next(detail, LoginActivity.class);

        Kit me = Kit.signedIn();
        // After signing in, the same button toggles: the first tap collects, the second removes,
        // each checked against the server's collection list.
        click(R.id.base_action_bar_left_to_right);
        toast("收藏成功");
        assertTrue(me.reply("uc/cart/colllist").toString().contains("怪味胡豆"));
        click(R.id.base_action_bar_left_to_right);
        toast("取消收藏成功");
        assertFalse(me.reply("uc/cart/colllist").toString().contains("怪味胡豆"));

        click(R.id.product_detail_server);
        assertEquals("2", next(detail, SingleChatActivity.class).getStringExtra("userId"));
        click(R.id.product_detail_shop);
        assertEquals("2", next(detail, BusinessActivity.class).getStringExtra("onwer_id"));
        click(R.id.product_detail_cart);
        next(detail, ShoppingCartActivity.class);
    }

    @Test
    public void addsToCartFromTheStepperAndBuysNow() {
        Kit me = Kit.signedIn();
        open(1, "麻辣牛肉干");
        assertEquals("0", textOf(bar(), R.id.tv_cart_num));
        click(R.id.ib_cart_add);
        click(R.id.ib_cart_add);
        click(R.id.ib_cart_sub);
        // Two adds and one subtract leave the quantity at 2, which is what goes to the cart.
        assertEquals("2", textOf(bar(), R.id.et_cart_num));

        click(R.id.product_detail_add_cart);
        View marker = detail.findViewById(R.id.iv_add_cart_num);
        Set<Float> flight = new HashSet<>();
        // Records every Y position of the marker while it is shown; more than two distinct values
        // mean it moved across frames rather than appearing in one place.
        marker.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (marker.isShown()) flight.add(marker.getY());
            return true;
        });
        toast("加入购物车成功");
        waitFor(() -> "2".equals(textOf(bar(), R.id.tv_cart_num)));
        // Product 1 with an empty type and quantity 2.
        assertEquals("1  2", me.cart());
        waitFor(() -> marker.getVisibility() == View.GONE);
        assertTrue("the marker flew: " + flight, flight.size() > 2);

        click(R.id.product_detail_buy_now);
        ConfirmOrderModel order = (ConfirmOrderModel) next(detail, ConfirmOrderActivity.class).getSerializableExtra("confirm_info");
        assertEquals(1, order.check_goods.size());
    }

    @Test
    public void skuPopupFollowsTheChoiceAndCapsAtStock() {
        Kit me = Kit.signedIn();
        open(5, "棉布围裙");
        assertEquals("颜色,尺码", textOf(bar(), R.id.product_detail_type));
        click(R.id.rl_choose_type);
        assertEquals("加入购物车", textOf(popup(), R.id.btn_pop_buy));
        // The popup opens with the first tag of each type selected.
        assertEquals("[红] 蓝", row(0));
        assertEquals("[M] L", row(1));
        assertEquals("￥25.00 有货 5", stock());

        choose("蓝");
        choose("L");
        assertEquals("红 [蓝]", row(0));
        assertEquals("M [L]", row(1));
        // Blue in size L has no stock, so adding it must be refused with 库存不足.
        assertEquals("￥27.00 无货 0", stock());
        popup().findViewById(R.id.btn_pop_buy).performClick();
        toast("库存不足");

        choose("M");
        // Blue in M has 4 in stock. Four presses on add stop at 4 and show the stock-cap toast.
        assertEquals("￥25.00 有货 4", stock());
        for (int i = 0; i < 4; i++) popup().findViewById(R.id.ib_cart_add).performClick();
        assertEquals("4", textOf(popup(), R.id.et_cart_num));
        toast("已达最大库存量");
        popup().findViewById(R.id.btn_pop_buy).performClick();
        toast("加入购物车成功");
        // The cart row carries the chosen tags joined by commas as its type.
        assertEquals("5 蓝,M 4", me.cart());

        click(R.id.product_detail_buy_now);
        // Opened from buy-now, the same popup's button reads 立即购买, and it leads to
        // ConfirmOrderActivity with one product.
        assertEquals("立即购买", textOf(popup(), R.id.btn_pop_buy));
        popup().findViewById(R.id.btn_pop_buy).performClick();
        ConfirmOrderModel order = (ConfirmOrderModel) next(detail, ConfirmOrderActivity.class).getSerializableExtra("confirm_info");
        assertEquals(1, order.check_goods.size());
    }

    @Test
    public void everySkuTypeGetsItsOwnRow() {
        Kit me = Kit.signedIn();
        open(9, "条纹T恤");
        click(R.id.product_detail_add_cart);
        assertEquals("[白] 黑", row(0));
        assertEquals("[M] L", row(1));
        // Three SKU types give three separate tag rows.
        assertEquals("[短袖] 长袖", row(2));
        assertEquals("￥59.00 有货 6", stock());
        choose("长袖");
        // Choosing 长袖 switches to that combination's price and stock.
        assertEquals("￥69.00 有货 2", stock());
        popup().findViewById(R.id.btn_pop_buy).performClick();
        toast("加入购物车成功");
        assertEquals("9 白,M,长袖 1", me.cart());
    }

    @Test
    public void aScreenLeftInTheBackStackKeepsItsOwnProduct() {
        Kit.signedIn();
        ActivityController<ProductDetailActivity> first = open(1, "麻辣牛肉干");
        // The first screen is stopped as if another screen had been opened on top of it.
        first.pause().stop();
        ProductDetailActivity earlier = detail;
        open(3, "沱茶");
        // After the second screen opened product 3, the first is brought back. Its chat intent
        // must still describe product 1.
        first.restart().resume();
        detail = earlier;
        click(R.id.product_detail_server);
        String product = next(detail, SingleChatActivity.class).getStringExtra("product_info");
        assertTrue(product, product.contains("麻辣牛肉干"));
    }

    @Test
    public void anEmptyQuantityCountsAsOne() {
        Kit me = Kit.signedIn();
        open(1, "麻辣牛肉干");
        ((EditText) detail.findViewById(R.id.et_cart_num)).setText("");
        click(R.id.product_detail_add_cart);
        toast("加入购物车成功");
        assertEquals("1  1", me.cart());
    }

    @Test
    public void shopAndCollectWaitForTheDetail() {
        Kit me = Kit.signedIn();
        // No product 999 is sold, so its detail never comes.
        detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", "999")).setup().get();
        settle();
        // Qualified because the class's own click(int) hides the statically imported Screens.click
        // by name.
        Screens.click(detail.findViewById(R.id.product_detail_shop));
        Screens.click(detail.findViewById(R.id.base_action_bar_left_to_right));
        settle();
        // Before the detail arrives, neither tap may start a screen or add the product to the
        // collection list.
        assertNull(next(detail));
        assertEquals("[]", me.reply("uc/cart/colllist").getAsJsonObject("data").get("data").toString());
    }

    @Test
    public void pagesWhoseViewsAreMadeAgainLoadTheSameProduct() {
        open(2, "怪味胡豆");
        FragmentManager fm = detail.getSupportFragmentManager();
        for (Fragment f : fm.getFragments())
            if (f instanceof ProductBaseInfoFragment || f instanceof ProductParameterFragment) {
                // Detaching and attaching each page with commitNow rebuilds its view on the spot.
                // The web view must then load the same product URL, and the name must come back.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        WebView page = detail.findViewById(R.id.webview);
        assertEquals(url.ShopConfig.shopBaseUrl + "/p/2&appdata=1", shadowOf(page).getLastLoadedUrl());
        waitFor(() -> "怪味胡豆".equals(textOf(bar(), R.id.tv_product_info_name)));
    }
}
