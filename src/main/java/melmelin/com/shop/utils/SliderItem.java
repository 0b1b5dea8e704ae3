/*
 * Builds one fragment page for each class in parallel title and class arrays and shows them in a
 * ViewPager tied to a SmartTabLayout. Each fragment receives its title under "fragmentTitle" and
 * can also receive one string under argsKey.
 */
package melmelin.com.shop.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class SliderItem {
    public static void setupPager(Context context, String[] fragmentTitles, Class[] classes, FragmentManager manger, SmartTabLayout tabLayout, ViewPager viewPager) {
        // Passes null args, so the empty argsKey is never used.
        setupPagerWithArgs(context, fragmentTitles, classes, null, manger, tabLayout, viewPager, "");
    }

    public static void setupPagerWithArgs(Context context, String[] fragmentTitles, Class[] fragmentClazzes, String[] args, FragmentManager manger, SmartTabLayout tabLayout, ViewPager viewPager, String argsKey) {
        FragmentPagerItems pages = new FragmentPagerItems(context);
        // The loop runs over the class array, so the titles array, and args when it is given, must
        // be at least as long, or an index exception is thrown.
        for (int i = 0; i < fragmentClazzes.length; i++) {
            if (args != null) {
                pages.add(FragmentPagerItem.of(fragmentTitles[i], fragmentClazzes[i], new Bundler().putString(argsKey, args[i]).putString("fragmentTitle", fragmentTitles[i]).get()));
            } else {
                pages.add(FragmentPagerItem.of(fragmentTitles[i], fragmentClazzes[i], new Bundler().putString("fragmentTitle", fragmentTitles[i]).get()));
            }
        }
        viewPager.setAdapter(new FragmentPagerItemAdapter(manger, pages));
        // Called after setAdapter so the tab layout can read the pages.
        tabLayout.setViewPager(viewPager);
    }

}
