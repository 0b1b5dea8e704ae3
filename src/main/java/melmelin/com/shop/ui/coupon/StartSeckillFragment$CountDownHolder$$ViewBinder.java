/*
 * Fills the countdown header holder's two label fields and its timer container from the header row
 * view by id, and nulls all three on unbind.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class StartSeckillFragment$CountDownHolder$$ViewBinder<T extends melmelin.com.shop.ui.coupon.StartSeckillFragment.CountDownHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent, so the header layout must contain all three
    // views.
    view = finder.findRequiredView(source, R.id.tv_desc_seckill_start, "field 'tvDescStart'");
    target.tvDescStart = finder.castView(view, R.id.tv_desc_seckill_start, "field 'tvDescStart'");
    view = finder.findRequiredView(source, R.id.tv_start_for, "field 'tvStartFor'");
    target.tvStartFor = finder.castView(view, R.id.tv_start_for, "field 'tvStartFor'");
    view = finder.findRequiredView(source, R.id.ly_count_down, "field 'lyCountDown'");
    target.lyCountDown = finder.castView(view, R.id.ly_count_down, "field 'lyCountDown'");
  }

  /**
   * Run when the holder is unbound, so the holder no longer keeps references to its row's views.
   */
  @Override public void unbind(T target) {
    target.tvDescStart = null;
    target.tvStartFor = null;
    target.lyCountDown = null;
  }
}
