/*
 * Binds the order screen's tab strip and pager onto the activity's fields after the base binder
 * has bound its own views, and nulls the same two fields on unbind.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class MyOrderActivity$$ViewBinder<T extends MyOrderActivity> extends BaseActionBarActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description when the layout lacks this id,
        // so a missing view shows up at bind time.
        view = finder.findRequiredView(source, R.id.smarttablayout, "field 'smartTabLayout'");
        target.tabLayout = finder.castView(view, R.id.smarttablayout, "field 'smartTabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // The base unbind runs first, then these fields drop their references to the torn-down
        // layout's views.
        target.tabLayout = null;
        target.viewPager = null;
    }
}
