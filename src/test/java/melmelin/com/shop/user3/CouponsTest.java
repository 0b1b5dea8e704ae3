/*
 * Checks CouponActivity's two pages, unused and used coupons, against coupons created through the
 * server: the signed-in user claims two, and a dev endpoint marks one used. The first test opens
 * the screen from the user tab's row 1 and checks each page's rows, the "(1)" count on both tabs
 * and the detail link. The second builds the screen directly, then detaches and attaches each
 * fragment to check that the rebuilt list views fill again.
 */
package melmelin.com.shop.user3;

import static melmelin.com.shop.Screens.*;
import static melmelin.com.shop.TestServer.*;
import static melmelin.com.shop.user3.Me.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer.User;
import melmelin.com.shop.ui.user.AlreadyUsedFragment;
import melmelin.com.shop.ui.user.CouponActivity;
import melmelin.com.shop.ui.user.NotUsedFragment;
import melmelin.com.shop.ui.user.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CouponsTest {

    /**
     * Finds the fragment of the given class among those the activity holds and returns its list;
     * get() throws if that fragment is not added yet.
     */
    private static RecyclerView page(CouponActivity a, Class<?> type) {
        return list(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get()
                .getView().findViewById(R.id.recyclerview));
    }

    @Test
    public void bothListsShowAndTheCountsReachTheirTabs() {
        User me = signedIn();
        // Each claim returns the new coupon's id. The used coupon's id goes to dev/usecard, and
        // the unused one's builds the detail URL.
        int unused = call(me, "second/localshop/pull?id=901").getAsJsonObject().get("id").getAsInt();
        int used = call(me, "second/localshop/pull?id=902").getAsJsonObject().get("id").getAsInt();
        // The dev call is made without a user.
        call(null, "dev/usecard?id=" + used);
        RecyclerView user = userTab();
        // Only the unused coupon counts in the user tab's summary.
        waitText(user, "1张未使用");
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, tap(user, 1)).setup().get();
        RecyclerView notUsed = page(a, NotUsedFragment.class), alreadyUsed = page(a, AlreadyUsedFragment.class);
        waitText(notUsed, "示例小馆");
        waitText(alreadyUsed, "街角咖啡");
        // The used coupon must not appear on the unused page.
        assertNull(text(notUsed, "街角咖啡"));
        SmartTabLayout tabs = a.findViewById(R.id.smarttablayout);
        for (int tab = 0; tab < 2; tab++) {
            TextView count = tabs.getTabAt(tab).findViewById(R.id.tv_number);
            assertEquals(View.VISIBLE, count.getVisibility());
            assertEquals("(1)", count.getText().toString());
        }

        notUsed.getChildAt(0).performClick();
        Intent detail = next(a);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL is this path plus the coupon id; for example, id 17 gives
        // "/uc/coupon/desc/id/17".
        assertEquals("/uc/coupon/desc/id/" + unused, detail.getStringExtra("url"));
    }

    /** The pager may detach a tab and attach it again: the new list views show the coupons again. */
    @Test
    public void reattachedTabsShowTheirCoupons() {
        User me = signedIn();
        call(me, "second/localshop/pull?id=901");
        call(null, "dev/usecard?id=" + call(me, "second/localshop/pull?id=902").getAsJsonObject().get("id").getAsInt());
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        android.support.v4.app.FragmentManager fm = a.getSupportFragmentManager();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            RecyclerView old = list(f.getView().findViewById(R.id.recyclerview));
            // Each page holds one coupon before it is detached.
            waitFor(() -> old.getAdapter() != null && old.getAdapter().getItemCount() == 1);
            // commitNow runs each transaction at once, so after attach getView() returns the new
            // view and the old RecyclerView is no longer shown.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            RecyclerView now = list(f.getView().findViewById(R.id.recyclerview));
            // The new list gets its adapter after its view is created, so the test waits for it
            // before counting.
            waitFor(() -> now.getAdapter() != null);
            assertEquals(f.getClass().getSimpleName(), 1, now.getAdapter().getItemCount());
        }
    }
}
