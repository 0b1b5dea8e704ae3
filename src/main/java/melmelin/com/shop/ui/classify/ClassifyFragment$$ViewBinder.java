/*
 * Binds ClassifyFragment's views by id. It wires the more button to onMoreClick through a
 * debouncing listener, and unbind clears the same four fields. findRequiredView throws when a view
 * is missing from the layout, and the message names the affected field.
 */
package melmelin.com.shop.ui.classify;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;

public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.smarttablayout_classify, "field 'mSmartTabLayout'"), R.id.smarttablayout_classify, "field 'mSmartTabLayout'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager_classify, "field 'mViewPager'"), R.id.viewpager_classify, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onMoreClick'");
    target.moreButton = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // open several popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    target.transparentMask = finder.findRequiredView(source, R.id.v_trans, "field 'vTrans'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views from the old layout.
    target.tabLayout = null;
    target.viewPager = null;
    target.moreButton = null;
    target.transparentMask = null;
  }
}
