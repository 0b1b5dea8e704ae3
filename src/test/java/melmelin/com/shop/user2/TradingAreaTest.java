/*
 * Drives the third page of the main screen's pager under Robolectric: a shop list with a four-part
 * drop-down filter. It checks row order and distance labels, the area, type and distance filters,
 * claiming a coupon, opening the map, the picture viewer, and refresh and load-more. open() builds
 * MainActivity and caches its controller, the activity and the inner RecyclerView, which shops(),
 * tab(), menu() and pick() all read, so each test calls open() before any of them. Sign-in and
 * location are set before open() so they are in place when the activity is built. close() takes
 * the activity down after every test.
 */
package melmelin.com.shop.user2;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static melmelin.com.shop.user2.Area.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import melmelin.com.shop.R;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.user.MapShopActivity;
import melmelin.com.shop.ui.user.ViewLargerActivity;

@RunWith(RobolectricTestRunner.class)
public class TradingAreaTest {
    /**
     * Set by open(); close() drives the activity's lifecycle down through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView rows;

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The RecyclerView wrapped by the pull-to-load view; this reference stays the same while
        // its adapter may be swapped, which the refresh test relies on.
        rows = ((PullLoadMoreRecyclerView) main.findViewById(R.id.mFilterContentView)).getRecyclerView();
    }

    /** Unregisters the fragment from EventBus, so later tests' events reach only their own screen. */
    @After
    public void close() {
        // JUnit makes a new instance for each test, so controller is null when a test never
        // reached open().
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Shop names of the rows, in order. */
    private List<String> shops() {
        // Only attached child views are read, so rows that are not laid out are missed. Children
        // without tv_goods_name are skipped, and any child that has one must also have
        // tv_distance. Each entry joins name and distance with a space, such as "街角咖啡 0.00km".
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_goods_name);
            if (name != null) names.add(name.getText() + " " + ((TextView) rows.getChildAt(i).findViewById(R.id.tv_distance)).getText());
        }
        return names;
    }

    private View tab(String title) {
        // Finds the view in the drop-down bar whose text starts with title.
        return text(main.findViewById(R.id.dropdownmenu), startingWith(title));
    }

    /** The filter view of a tab (0 area, 1 type, 2 sort, 3 distance). */
    private View menu(int position) {
        // Walks a fixed child path: the bar's second child, then its third child, then position. A
        // change in the drop-down's view nesting breaks every menu() call.
        return ((ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.dropdownmenu)).getChildAt(1)).getChildAt(2)).getChildAt(position);
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and passes position as both position and id, so the
        // ListView's item-click listener runs without the list being laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void shopsByDistanceFilteredClaimedAndOnTheMap() {
        signedIn();
        locate(29.541, 106.457);
        open();
        // The first load lists 示例小馆 before 街角咖啡, even though it is the farther one from the
        // located point.
        waitFor(() -> shops().equals(List.of("示例小馆 11.77km", "街角咖啡 0.00km")));
        text(rows, startingWith("街角咖啡开业  新")).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("onwer_id"));

        tab("附近").performClick();
        idle();
        // After the "附近" tab, the nearer shop comes first.
        assertEquals(List.of("街角咖啡 0.00km", "示例小馆 11.77km"), shops());
        // Distance option 0 keeps only the 0.00km shop. The test only idles the main looper before
        // checking, with no waitFor, so the result must be in place as soon as posted work drains.
        pick((ListView) menu(3), 0);
        idle();
        assertEquals(List.of("街角咖啡 0.00km"), shops());
        // Tapping the tab now found by "距离" must bring both shops back, which the test waits for.
        tab("距离").performClick();
        waitFor(() -> shops().size() == 2);

        tab("全部区域").performClick();
        // The area menu holds two lists. Picking entry 1 of the first fills the second with three
        // entries, and picking entry 1 of those narrows the shops to 示例小馆.
        ViewGroup area = (ViewGroup) menu(0);
        pick((ListView) area.getChildAt(0), 1);
        assertEquals(3, ((ListView) area.getChildAt(1)).getCount());
        pick((ListView) area.getChildAt(1), 1);
        waitFor(() -> shops().equals(List.of("示例小馆 11.77km")));

        tab("全部分类").performClick();
        // Type entry 2 leaves only 街角咖啡.
        pick((ListView) menu(1), 2);
        waitFor(() -> shops().equals(List.of("街角咖啡 0.00km")));

        // With one shop listed, child 1 holds its btn_receive, so child 0 is a view without a shop
        // name, which shops() skips.
        rows.getChildAt(1).findViewById(R.id.btn_receive).performClick();
        View dialog = dialog();
        waitFor(() -> text(dialog, startingWith("抢取成功")) != null);
        dialog.findViewById(R.id.iv_click).performClick();
        // iv_click closes the claim dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.base_action_bar_next).performClick();
        idle();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapShopActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the list as currently filtered: one shop.
        assertEquals(1, ((TradingAreaModel) map.getSerializableExtra("data")).data.size());
    }

    @Test
    public void aSecondClaimShowsTheRefusalAndLoggedOutOpensLogin() {
        signedIn();
        open();
        waitFor(() -> shops().size() == 2);
        View receive = rows.getChildAt(1).findViewById(R.id.btn_receive);
        receive.performClick();
        View dialog = dialog();
        waitFor(() -> text(dialog, startingWith("抢取成功")) != null);
        dialog.findViewById(R.id.iv_click).performClick();
        // The second tap reuses the captured dialog view: the refusal text must appear in it, and
        // the dialog stays showing.
        receive.performClick();
        waitFor(() -> text(dialog, startingWith("您已领取过该优惠券")) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // commit() writes the flag synchronously, so the row tap right after sees the user as
        // logged out.
        melmelin.com.shop.app.MyApplication.getPreferences().edit().putBoolean("isLogin", false).commit();
        rows.getChildAt(1).performClick();
        assertEquals(melmelin.com.shop.ui.login.LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShopsPictureZoomsIntoAPagerThatATapCloses() {
        // No sign-in here; the picture viewer is reached without it.
        melmelin.com.shop.TestServer.start();
        open();
        waitFor(() -> shops().size() == 2);
        rows.getChildAt(1).findViewById(R.id.iv_goods).performClick();
        // The viewer is built from the intent the picture tap started, since Robolectric does not
        // launch it.
        ViewLargerActivity viewer = Robolectric.buildActivity(ViewLargerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.gallery_viewpager);
        waitFor(() -> pager.getVisibility() == View.VISIBLE);
        ViewGroup screen = viewer.findViewById(R.id.mainview);
        // Once the pager shows, the last child of the viewer's root is gone.
        assertEquals(View.GONE, screen.getChildAt(screen.getChildCount() - 1).getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idle();
        // The test takes the pager's last child as page 1's ImageView.
        ImageView photo = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
        waitFor(() -> photo.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a single tap. The 400 ms of looper time that follows
        // lets a delayed single-tap callback, one that waits out a double-tap window, run and
        // finish the viewer.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theNearbyOrderHoldsOnRefreshAndAKmFilterOnLoadingMore() {
        melmelin.com.shop.TestServer.start();
        locate(29.541, 106.457);
        open();
        waitFor(() -> shops().equals(List.of("示例小馆 11.77km", "街角咖啡 0.00km")));
        tab("附近").performClick();
        idle();
        PullLoadMoreRecyclerView pull = main.findViewById(R.id.mFilterContentView);
        // Refresh installs a new adapter, so a changed adapter reference marks when the refreshed
        // rows are in.
        RecyclerView.Adapter<?> before = rows.getAdapter();
        pull.refresh();
        waitFor(() -> rows.getAdapter() != before);
        idle();
        assertEquals(List.of("街角咖啡 0.00km", "示例小馆 11.77km"), shops());

        pick((ListView) menu(3), 0);
        idle();
        assertEquals(List.of("街角咖啡 0.00km"), shops());
        // The private listener field is read by reflection to fire load-more without scrolling to
        // the end; the page it adds must still respect the km filter.
        ReflectionHelpers.<PullLoadMoreRecyclerView.PullLoadMoreListener>getField(pull, "listener").onLoadMore();
        settle();
        assertEquals(List.of("街角咖啡 0.00km"), shops());
    }
}
