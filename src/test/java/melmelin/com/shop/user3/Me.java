/*
 * Helpers shared by the user3 tests. userTab() starts the test server, builds MainActivity into
 * the static field main and switches to the user tab. tap() reads the next started intent from
 * that same main, so it must follow a userTab() call in the same test.
 */
package melmelin.com.shop.user3;

import static melmelin.com.shop.Screens.idle;
import static melmelin.com.shop.Screens.next;
import static melmelin.com.shop.Screens.text;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.robolectric.Robolectric;

import melmelin.com.shop.R;
import melmelin.com.shop.TestServer;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.user.UserFragment;

/** Test side of the user tab (我的) and the screens it leads to. */
final class Me {
    private Me() {
    }

    /**
     * Static, so each userTab() call replaces it, and tap() reads from the latest one.
     */
    static MainActivity main;

    /** Starts the app's main screen and taps its fourth tab, 我的; returns the tab's list. */
    static RecyclerView userTab() {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SmartTabLayout) main.findViewById(R.id.smarttablayout)).getTabAt(3).performClick();
        idle();
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UserFragment)
                .findFirst().get().getView().findViewById(R.id.recyclerview);
    }

    /** Taps a row (0 = 我的收藏) of the user tab; returns the intent it started. */
    static Intent tap(RecyclerView list, int row) {
        // The adapter position is row + 1, so row 0 is position 1 and position 0 is never tapped
        // here.
        list.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        return next(main);
    }

    /** The row of the list that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, and the first match wins; the AssertionError names
        // the missing text, so the test fails clearly.
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }
}
