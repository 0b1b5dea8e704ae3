/*
 * Shows the user's coupons in two tabs, "未使用" and "已使用", backed by NotUsedFragment and
 * AlreadyUsedFragment through SliderItem.setupPager. When the screen is destroyed it posts
 * "refresh" on EventBus.
 */
package melmelin.com.shop.ui.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import de.greenrobot.event.EventBus;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.utils.SliderItem;

public class CouponActivity extends BaseActionBarActivity {
    @Bind(R.id.smarttablayout)
    public SmartTabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setTitle("我的优惠券");
        // Titles and fragment classes are matched by array index, so the two arrays must stay the
        // same length and order.
        SliderItem.setupPager(CouponActivity.this, new String[]{"未使用", "已使用"}
                , new Class[]{NotUsedFragment.class, AlreadyUsedFragment.class}, getSupportFragmentManager(),
                tabLayout, viewPager);
    }

    @Override
    protected void onDestroy() {
        //通知其他页面刷新
        EventBus.getDefault().post("refresh");
        super.onDestroy();
    }
}
