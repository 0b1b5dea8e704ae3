/*
 * Drives ProductListActivity with intents carrying either product_list_id or search_key plus
 * is_shop. It checks the row titles, their order, the source filter, likes and navigation. open
 * builds the activity and waits until the DropDownMenu's fixed tab indicator holds three tabs and
 * the RecyclerView has an adapter. row lays the list out and returns the item view at a position.
 * titles collects every row's tv_product_name, and waitTitles waits until that list equals the
 * expected titles in order. Indicator tab 0 toggles the order on each click, tab 1 restores the
 * other order, and tab 2 opens a ListView of sources.
 */
package melmelin.com.shop.home;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baiiu.filter.DropDownMenu;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.classify.ProductListActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.login.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    private ProductListActivity a;
    private DropDownMenu filters;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private void open(Intent intent) {
        a = Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
        filters = a.findViewById(R.id.dropDownMenu);
        // Both conditions matter. Until the adapter is set, titles() would throw on
        // rows().getAdapter().
        waitFor(() -> filters.fixedTabIndicator.getChildCount() == 3 && rows().getAdapter() != null);
    }

    private RecyclerView rows() {
        return list(a.findViewById(R.id.recyclerview));
    }

    private View row(int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // is why laidOut is applied first. Without it, .itemView would throw.
        return laidOut(rows()).findViewHolderForAdapterPosition(i).itemView;
    }

    private List<String> titles() {
        List<String> t = new ArrayList<>();
        // The adapter's item count bounds the loop, and rows() is looked up again on each pass.
        for (int i = 0; i < rows().getAdapter().getItemCount(); i++)
            t.add(((TextView) row(i).findViewById(R.id.tv_product_name)).getText().toString());
        return t;
    }

    private void waitTitles(String... expected) {
        // List.of keeps order, so waitTitles checks the sequence as well as the set of names.
        waitFor(() -> titles().equals(List.of(expected)));
    }

    @Test
    public void aCategoryListsItsGoodsAndATapOpensTheDetailWithTheId() {
        open(new Intent().putExtra("product_list_id", "221"));
        waitTitles("麻辣牛肉干", "怪味胡豆");
        assertEquals("29.90", ((TextView) row(0).findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals("9.90", ((TextView) row(1).findViewById(R.id.tv_product_price)).getText().toString());
        row(0).performClick();
        // The first row's click passes id "1" to ProductDetailActivity.
        assertEquals("1", next(ProductDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void priceAndSalesSortTheListAndOtherBusEventsLeaveItAlone() {
        open(new Intent().putExtra("product_list_id", "221"));
        // The first click on tab 0 reverses the default order. Each further click flips it again,
        // as the following steps show.
        filters.fixedTabIndicator.getChildAtCurPos(0).performClick();
        waitTitles("怪味胡豆", "麻辣牛肉干");
        // A "refresh" string posted on the default EventBus must leave the sorted order as it was
        // after the 500 ms idle.
        EventBus.getDefault().post("refresh");
        idle(500);
        assertEquals(List.of("怪味胡豆", "麻辣牛肉干"), titles());
        filters.fixedTabIndicator.getChildAtCurPos(0).performClick();
        waitTitles("麻辣牛肉干", "怪味胡豆");
        filters.fixedTabIndicator.getChildAtCurPos(0).performClick();
        waitTitles("怪味胡豆", "麻辣牛肉干");
        filters.fixedTabIndicator.getChildAtCurPos(1).performClick();
        waitTitles("麻辣牛肉干", "怪味胡豆");
    }

    @Test
    public void theSourceDropdownFiltersTheCategory() {
        open(new Intent().putExtra("product_list_id", "223"));
        waitTitles("棉布围裙", "紫砂壶", "条纹T恤");
        filters.fixedTabIndicator.getChildAtCurPos(2).performClick();
        // The source ListView is reached by a fixed index path: menu child 1, its child 2, that
        // child's child 2. A change in the menu's view layout breaks this lookup.
        ViewGroup body = (ViewGroup) filters.getChildAt(1);
        ListView sources = (ListView) ((ViewGroup) body.getChildAt(2)).getChildAt(2);
        assertEquals(View.VISIBLE, sources.getVisibility());
        // The row view comes from the adapter's getView, so the click listener receives a real row
        // at position 1. Only one title remains afterwards.
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        waitTitles("紫砂壶");
    }

    @Test
    public void aSearchListsMatchingGoodsOrAShopsGoods() {
        open(new Intent().putExtra("search_key", "牛肉干").putExtra("is_shop", false));
        waitTitles("麻辣牛肉干");
        // Calling open again replaces a and filters. From here on, the helpers read the shop
        // search screen.
        open(new Intent().putExtra("search_key", "bob").putExtra("is_shop", true));
        waitFor(() -> titles().size() > 1 && titles().get(0).equals("麻辣牛肉干"));
    }

    @Test
    public void aLikeNeedsLoginAndThenCounts() {
        open(new Intent().putExtra("product_list_id", "221"));
        waitTitles("麻辣牛肉干", "怪味胡豆");
        // A logged-out tap on the thumb opens LoginActivity. After signedIn, the same tap must
        // toast and raise the count by exactly one.
        row(1).findViewById(R.id.rl_thumb).performClick();
        next(LoginActivity.class);
        signedIn();
        TextView count = row(1).findViewById(R.id.tv_thumb);
        // The count is read after sign-in, so before + 1 is compared with the signed-in screen's
        // own value.
        int before = Integer.parseInt(count.getText().toString());
        row(1).findViewById(R.id.rl_thumb).performClick();
        idle(600);
        waitFor(() -> ShadowToast.showedToast("点赞成功"));
        waitFor(() -> ((TextView) row(1).findViewById(R.id.tv_thumb)).getText().toString().equals("" + (before + 1)));
    }

    @Test
    public void aNewSearchStartsAtItsFirstPageAndASortDropsTheSourceFilter() {
        ActivityController<ProductListActivity> c = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("search_key", "牛肉干")).setup();
        a = c.get();
        waitTitles("麻辣牛肉干");
        // onLoadMore runs before newIntent. The expected titles are exactly the new key's two
        // results, so the new search must start from its first page instead of appending.
        a.onLoadMore();
        settle();
        c.newIntent(new Intent().putExtra("search_key", "茶"));
        waitTitles("沱茶", "花茶礼盒");

        open(new Intent().putExtra("search_key", "bob").putExtra("is_shop", true));
        filters.fixedTabIndicator.getChildAtCurPos(2).performClick();
        ListView sources = (ListView) ((ViewGroup) ((ViewGroup) filters.getChildAt(1)).getChildAt(2)).getChildAt(2);
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        waitTitles("紫砂壶");
        // The source filter narrowed the list to one row, and sorting then yields seven, so the
        // sort drops that filter. onRefresh must keep the sorted order.
        filters.fixedTabIndicator.getChildAtCurPos(0).performClick();
        waitFor(() -> titles().size() == 7);
        List<String> sorted = titles();
        a.onRefresh();
        settle();
        assertEquals(sorted, titles());
    }
}
