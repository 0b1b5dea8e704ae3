/*
 * Looks up the smart tab layout and the view pager by id in the given source and assigns them to
 * the matching fragment fields. unbind clears both references.
 */
package melmelin.com.shop.ui.community;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the inflated layout must contain both views.
    view = finder.findRequiredView(source, R.id.smarttablayout_community, "field 'mSmartTabLayout'");
    target.smartTabLayout = finder.castView(view, R.id.smarttablayout_community, "field 'mSmartTabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager_community, "field 'mViewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager_community, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.smartTabLayout = null;
    target.viewPager = null;
  }
}
