/*
 * Signs in and adds products 1, 3 and 4 to the user's collection through the server API, then
 * checks MyCollectionActivity. All three must be listed, loading more must add nothing, tapping a
 * row's tv_goods_number must remove the item on screen and on the server, and tapping a row must
 * open ProductDetailActivity with the product id.
 */
package melmelin.com.shop.user3;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static melmelin.com.shop.user3.Me.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer.User;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.user.MyCollectionActivity;

/**
 * A tall screen keeps every row attached, since text() and row() only search laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CollectionsTest {

    @Test
    public void collectionsAreListedRemovedAndOpened() {
        User me = signedIn();
        for (String id : new String[]{"1", "3", "4"}) call(me, "uc/cart/collectionyu", "product_id", id, "type", "");
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = list(a.findViewById(R.id.recyclerview));
        waitText(list, "麻辣牛肉干");
        assertEquals(3, list.getAdapter().getItemCount());
        // All three items come on the first page, so load-more must leave the count at 3 with the
        // rows still shown.
        a.onLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() == 3 && text(list, "花茶礼盒") != null);

        row(list, "沱茶").findViewById(R.id.tv_goods_number).performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertNull(text(list, "沱茶"));
        // The server's first page now holds two collections.
        assertEquals(2, call(me, "uc/cart/colllist?page=1").getAsJsonObject().getAsJsonArray("data").size());

        // Of the two rows left, adapter position 1 is product "4".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent product = next(a);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("4", product.getStringExtra("id"));
    }
}
