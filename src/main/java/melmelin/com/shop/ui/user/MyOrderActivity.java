/*
 * Shows the user's orders as five swipeable tabs, each backed by its own fragment class, opening
 * on the tab given by the launching intent's "index" extra. onCreate reads that extra before
 * setupTabs uses it, and closing the screen posts a "refresh" event.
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

public class MyOrderActivity extends BaseActionBarActivity {

    @Bind(R.id.smarttablayout)
    SmartTabLayout tabLayout;

    @Bind(R.id.viewpager)
    ViewPager viewPager;
    private int initialIndex = 0;

    private void setupTabs() {
        // Tab titles and fragment classes are paired by position, so both arrays must stay the
        // same length and order.
        SliderItem.setupPager(this,
                new String[]{"全部","待付款", "待发货", "待收货", "待评价"},
                new Class[]{
                        AllOrderFragment.class,
                        PendingPaymentFragment.class,
                        WaitingDeliverGoodsFragment.class,
                        ReceiptOfGoodsFragment.class,
                        WaitingCommentFragment.class,

                }, getSupportFragmentManager(), tabLayout,
                viewPager);
        // initialIndex comes from onCreate, so an "index" of 2 opens the third tab, and an absent
        // extra opens the first.
        viewPager.setCurrentItem(initialIndex);
        // A limit of 5 keeps all of the other four pages alive off screen, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(5);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        if (getIntent() != null)
            initialIndex = getIntent().getIntExtra("index", 0);
        setTitle("我的订单");
        setupTabs();
    }

    @Override
    protected void onDestroy () {
        // The String "refresh" goes out on the default EventBus before the base teardown, reaching
        // any subscriber that takes String events.
        EventBus.getDefault().post("refresh");
        super.onDestroy();
    }
}
