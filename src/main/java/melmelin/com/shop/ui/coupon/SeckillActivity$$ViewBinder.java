/*
 * Looks up the seckill screen's tab strip, pager and empty-state text by id in the given source,
 * stores them in the activity's fields after the base action-bar binder has bound its own, and
 * clears them again on unbind.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class SeckillActivity$$ViewBinder<T extends melmelin.com.shop.ui.coupon.SeckillActivity> extends melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the base class's views before these; findRequiredView throws if
    // any of the three ids is missing from the layout.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.smarttablayout, "field 'smartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.smarttablayout, "field 'smartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    // The base class clears its fields first, then these three, so no view reference is left on
    // the activity.
    super.unbind(target);

    target.smartTabLayout = null;
    target.viewPager = null;
    target.tvEmpty = null;
  }
}
