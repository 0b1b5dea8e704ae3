package melmelin.com.shop.ui.classify;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import melmelin.com.shop.R;

/**
 * Binds ClassifyFragment's views by id. The quoted field descriptions are passed with each lookup
 * and do not match the current field names.
 */
public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tabLayout = (SmartTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.smarttablayout_classify, "field 'mSmartTabLayout'"), R.id.smarttablayout_classify, "field 'mSmartTabLayout'");
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager_classify, "field 'mViewPager'"), R.id.viewpager_classify, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onMoreClick'");
    target.moreButton = (ImageView) finder.castView(view, R.id.iv_more, "field 'ivMore'");
    // The debouncing listener collapses rapid repeated taps on the more button into one
    // onMoreClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    target.transparentMask = (View) finder.findRequiredView(source, R.id.v_trans, "field 'vTrans'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.moreButton = null;
    target.transparentMask = null;
  }
}
