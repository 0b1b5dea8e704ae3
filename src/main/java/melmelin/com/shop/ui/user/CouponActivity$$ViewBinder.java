/*
 * Finds the tab strip (id smarttablayout) and the pager (id viewpager) after the parent binder
 * runs, storing them in tabLayout and viewPager. unbind clears the parent's fields, then nulls
 * both.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CouponActivity$$ViewBinder<T extends melmelin.com.shop.ui.user.CouponActivity> extends melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id or a view of another type fails here with the 'smartTabLayout' label.
    view = finder.castView(finder.findRequiredView(source, R.id.smarttablayout, "field 'smartTabLayout'"), R.id.smarttablayout, "field 'smartTabLayout'");
    target.tabLayout = (com.ogaclejapan.smarttablayout.SmartTabLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
    target.viewPager = (android.support.v4.view.ViewPager) view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.viewPager = null;
  }
}
