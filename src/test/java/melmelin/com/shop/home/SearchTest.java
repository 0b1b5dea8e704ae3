/*
 * Exercises SearchActivity, built fresh in setUp after TestServer.start, with the action bar's
 * right button and search box cached in fields. Tests pick a hot term, switch the search type
 * through a popup, and clear the stored history through a confirm dialog. They check the extras
 * sent to ProductListActivity and the contents of MyApplication.searchHistory.
 */
package melmelin.com.shop.home;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.ui.classify.ProductListActivity;
import melmelin.com.shop.ui.home.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchActivity a;
    private TextView right;
    private EditText box;

    @Before
    public void setUp() {
        TestServer.start();
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        right = a.findViewById(R.id.base_action_bar_next);
        box = a.findViewById(R.id.base_action_bar_search);
    }

    @Test
    public void aHotTermSearchesGoodsAndIsKeptInTheHistory() {
        RecyclerView hot = a.findViewById(R.id.rcv_hot_search);
        // The hot list's adapter arrives asynchronously. With no history yet, the empty view
        // shows, and the right button keeps its cancel label until the box has text.
        waitFor(() -> hot.getAdapter() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyview).getVisibility());
        assertEquals("取消", right.getText().toString());
        TextView term = laidOut(hot).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_search_hot);
        assertEquals("牛肉干", term.getText().toString());
        // Clicking a hot term copies it into the box and switches the right button to its search
        // label. That button then launches the list.
        term.performClick();
        assertEquals("牛肉干", box.getText().toString());
        assertEquals("搜索", right.getText().toString());
        right.performClick();
        Intent list = next(ProductListActivity.class);
        assertEquals("牛肉干", list.getStringExtra("search_key"));
        // The default of true makes this assertion prove that is_shop was actually sent as false.
        assertFalse(list.getBooleanExtra("is_shop", true));
        // The history must hold only this term, so the keyword store has to be empty when the test
        // starts.
        assertEquals(List.of("牛肉干"), MyApplication.searchHistory.getKeywords());
    }

    @Test
    public void theShopChoiceSearchesShops() {
        click(a.findViewById(R.id.base_action_bar_back));
        // The type chooser is the application's latest PopupWindow. Item 1 switches the left label
        // to the shop choice.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        types.performItemClick(null, 1, 1);
        assertEquals("店铺", ((TextView) a.findViewById(R.id.base_action_bar_back)).getText().toString());
        box.setText("bob");
        // The IME search action submits like the button does, and it carries is_shop true.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(next(ProductListActivity.class).getBooleanExtra("is_shop", false));
    }

    @Test
    public void clearingTheHistoryAsksFirst() {
        // The keyword is saved before a second activity is built, since the empty view state
        // checked below is that of the new activity.
        MyApplication.searchHistory.saveKeyword("茶");
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.emptyview).getVisibility());
        a.findViewById(R.id.tv_clear_search).performClick();
        View dialog = dialog();
        assertNotNull(text(dialog, "是否删除历史记录"));
        // Confirming must clear both the store and the screen: the empty view shows and the clear
        // control hides.
        text(dialog, "确定").performClick();
        assertTrue(MyApplication.searchHistory.getKeywords().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_clear_search).getVisibility());
    }
}
