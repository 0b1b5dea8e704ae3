/*
 * Feedback screen with two tabs, one to submit an opinion and one listing past opinions, built by
 * SliderItem.setupPager from titles and fragment classes paired by position.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.utils.SliderItem;

public class OpinionActivity extends BaseActionBarActivity {
    /**
     * Public, unlike the pager, so code outside this package can reach the tab strip.
     */
    @Bind(R.id.smarttablayout)
    public SmartTabLayout tabLayout;

    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion);
        setTitle("意见反馈");
        // Runs after setContentView and passes the bound tabLayout and viewPager, so it must not
        // move ahead of the layout being set.
        SliderItem.setupPager(this,
                new String[]{"提交意见", "我的意见"}
                , new Class[]{FeedbackOpinionFragment.class, OpinionListFragment.class},
                getSupportFragmentManager(), tabLayout, viewPager);
    }
}
