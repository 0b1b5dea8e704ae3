package melmelin.com.shop.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.tencentmap.mapsdk.map.MapView;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class MapShopActivity$$ViewBinder<T extends MapShopActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so its own fields are ready before these are set.
        super.bind(finder, target, source);
        ((MapShopActivity)target).mapView = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.mapview, "field 'mapView'"), R.id.mapview, "field 'mapView'");
        ((MapShopActivity)target).tvShopName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
        ((MapShopActivity)target).tvSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'"), R.id.tv_size, "field 'tvSize'");
        ((MapShopActivity)target).tvPlace = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
        ((MapShopActivity)target).rlShop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_shop, "field 'rlShop'"), R.id.rl_shop, "field 'rlShop'");
        ((MapShopActivity)target).llPlan = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_plan_btns, "field 'llPlan'"), R.id.ll_plan_btns, "field 'llPlan'");
        ((View) finder.findRequiredView(source, R.id.tv_see_around, "method 'seeAround'")).setOnClickListener(new DebouncingOnClickListener() {
            // The debouncing listener drops rapid repeat clicks before calling bindClickListeners.
            @Override
            public void doClick(View view) {
                target.bindClickListeners();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the activity drop its views. Later uses, such as in
        // onLocationChanged, must check for null.
        super.unbind(target);
        ((MapShopActivity)target).mapView = null;
        ((MapShopActivity)target).tvShopName = null;
        ((MapShopActivity)target).tvSize = null;
        ((MapShopActivity)target).tvPlace = null;
        ((MapShopActivity)target).rlShop = null;
        ((MapShopActivity)target).llPlan = null;
    }
}
