/*
 * Starts the main screen against the test server before each test and destroys it afterwards. It
 * checks the classify tab: group headers and sub-categories in one grid, a sub-category opening
 * its product list, and the "more" dialog with its dimming overlay opening and closing. It also
 * follows the choice screen link to a product, rebuilds the main screen for a group with no
 * categories, and turns marketplace links without a scheme into http browser intents.
 */
package melmelin.com.shop.home;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.models.ProductClassifyModel;
import melmelin.com.shop.ui.classify.ClassifyNewActivity;
import melmelin.com.shop.ui.classify.ProductListActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.utils.JumpUtil;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {
    /**
     * Replaced inside one test, so tearDown always destroys the controller that is current when
     * the test ends.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        main.destroy();
    }

    @Test
    public void theClassifyTabShowsTheSubCategoriesByGroupAndOpensTheirGoods() {
        MainActivity a = main.get();
        ((SmartTabLayout) a.findViewById(R.id.smarttablayout)).getTabAt(1).performClick();
        SmartTabLayout tabs = a.findViewById(R.id.smarttablayout_classify);
        // The tab strip and the category grid load separately, so the wait covers both, including
        // the grid's adapter.
        waitFor(() -> tabs.getTabAt(0) != null && a.findViewById(R.id.rcv_classify_more) != null
                && list(a.findViewById(R.id.rcv_classify_more)).getAdapter() != null);
        assertEquals("精选", ((TextView) tabs.getTabAt(0)).getText().toString());
        // Laying out the grid first lets view holders exist for the positions read below.
        RecyclerView grid = laidOut(list(a.findViewById(R.id.rcv_classify_more)));
        // Five items mix group headers and sub-categories: positions 0 and 3 carry group names,
        // and position 1 is a sub-category of the first group.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertNotNull(text(grid.findViewHolderForAdapterPosition(0).itemView, "食品"));
        View snacks = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("零食", ((TextView) snacks.findViewById(R.id.tv_classify_small_type_name)).getText().toString());
        assertNotNull(text(grid.findViewHolderForAdapterPosition(3).itemView, "家居"));
        snacks.performClick();
        // The sub-category opens the product list, passing its id in the product_list_id extra.
        assertEquals("221", next(ProductListActivity.class).getStringExtra("product_list_id"));

        click(a.findViewById(R.id.iv_more));
        idle(100);
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        // While the dialog shows, the v_trans overlay is visible. Choosing a title closes the
        // dialog and hides the overlay again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.v_trans).getVisibility());
        RecyclerView titles = laidOut((RecyclerView) more.findViewById(R.id.rcv_classify_pop));
        View first = titles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("精选", ((TextView) first).getText().toString());
        first.performClick();
        idle(100);
        assertFalse(more.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.v_trans).getVisibility());
    }

    @Test
    public void theChoiceScreenOpensFromItsLinkAndItsRowsLeadOn() {
        ProductClassifyModel link = new ProductClassifyModel();
        link.name = "yumall_choose";
        // started() is read first so the intents checked later are only those the jump starts.
        started();
        JumpUtil.jumpByModel(main.get(), link.name, link);
        ClassifyNewActivity c = Robolectric.buildActivity(ClassifyNewActivity.class, next(ClassifyNewActivity.class)).setup().get();
        assertEquals("精选分类", ((TextView) c.findViewById(R.id.base_action_bar_title)).getText().toString());
        RecyclerView rows = list(c.findViewById(R.id.rcv_coupon));
        // The choice list must hold exactly one row, so its empty view stays hidden.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, c.findViewById(R.id.choose_emptyview).getVisibility());
        // Only the row's img_right view is clicked, and it opens product 5.
        laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_right).performClick();
        assertEquals("5", next(ProductDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void aGroupWithoutCategoriesGivesAnEmptyClassifyTab() {
        // The group id 111 saved by the first load is awaited before being overwritten with 999, a
        // group the server has no categories for. The rebuilt main screen must then give the
        // classify pager an adapter with zero pages.
        waitFor(() -> "111".equals(MyApplication.getPreferences().getString("appgroup", "")));
        main.destroy();
        MyApplication.getPreferences().edit().putString("appgroup", "999").commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pages = main.get().findViewById(R.id.viewpager_classify);
        waitFor(() -> pages.getAdapter() != null);
        assertEquals(0, pages.getAdapter().getCount());
    }

    @Test
    public void aTaobaoLinkWithoutSchemeOpensInTheBrowserAsHttp() {
        ProductClassifyModel link = new ProductClassifyModel();
        link.name = "//item.taobao.com/item.htm?id=1";
        // started() is drained so the three intents below are read in the order the jumps start
        // them.
        started();
        JumpUtil.jumpByModel(main.get(), link.name, link);
        JumpUtil.jumpToUrl(main.get(), "//item.taobao.com/item.htm?id=2", "", "", "");
        JumpUtil.jumpToUrl(main.get(), "detail.tmall.com/item.htm?id=3", "", "", "");
        List<Intent> opened = started();
        assertEquals("http://item.taobao.com/item.htm?id=1", opened.get(0).getDataString());
        assertEquals("http://item.taobao.com/item.htm?id=2", opened.get(1).getDataString());
        assertEquals("http://detail.tmall.com/item.htm?id=3", opened.get(2).getDataString());
    }
}
