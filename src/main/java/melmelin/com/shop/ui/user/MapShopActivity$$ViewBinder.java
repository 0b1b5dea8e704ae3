/*
 * Binds the views of a MapShopActivity by resource id into its fields, after the parent binder has
 * bound the shared action bar views. It also routes clicks on the see-around text to seeAround.
 * unbind clears the same six fields.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class MapShopActivity$$ViewBinder<T extends MapShopActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binds first, so the base activity's fields are ready before this class fills
        // its own.
        super.bind(finder, target, source);
        // Each lookup is required, so a layout without one of these ids fails here with the quoted
        // field description. castView casts the view to the field's declared type.
        target.mapView = finder.castView(finder.findRequiredView(source, R.id.mapview, "field 'mapView'"), R.id.mapview, "field 'mapView'");
        target.tvShopName = finder.castView(finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
        target.tvSize = finder.castView(finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'"), R.id.tv_size, "field 'tvSize'");
        target.tvPlace = finder.castView(finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
        target.rlShop = finder.castView(finder.findRequiredView(source, R.id.rl_shop, "field 'rlShop'"), R.id.rl_shop, "field 'rlShop'");
        target.llPlan = finder.castView(finder.findRequiredView(source, R.id.ll_plan_btns, "field 'llPlan'"), R.id.ll_plan_btns, "field 'llPlan'");
        ((View) finder.findRequiredView(source, R.id.tv_see_around, "method 'seeAround'")).setOnClickListener(new DebouncingOnClickListener() {
            // The debouncing listener drops rapid repeat clicks before calling seeAround.
            @Override
            public void doClick(View view) {
                target.seeAround();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling these lets the activity drop its views. Code that runs later, such as the tvSize
        // check in onLocationChanged, must allow for null.
        target.mapView = null;
        target.tvShopName = null;
        target.tvSize = null;
        target.tvPlace = null;
        target.rlShop = null;
        target.llPlan = null;
    }
}
