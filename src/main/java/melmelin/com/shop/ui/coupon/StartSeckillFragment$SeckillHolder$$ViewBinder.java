/*
 * Fills the seven view fields of one goods row holder from that row's view by id: the image,
 * title, action hint, current and old price, sold-percentage text and progress bar. unbind sets
 * the same seven fields back to null.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class StartSeckillFragment$SeckillHolder$$ViewBinder<T extends melmelin.com.shop.ui.coupon.StartSeckillFragment.SeckillHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a row layout missing any of these ids fails at bind time
   * rather than leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'ivGoods'");
    target.ivGoods = finder.castView(view, R.id.iv_goods, "field 'ivGoods'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.tv_price_now, "field 'tvPriceNow'");
    target.tvPriceNow = finder.castView(view, R.id.tv_price_now, "field 'tvPriceNow'");
    view = finder.findRequiredView(source, R.id.tv_price_old, "field 'tvPriceOld'");
    target.tvPriceOld = finder.castView(view, R.id.tv_price_old, "field 'tvPriceOld'");
    view = finder.findRequiredView(source, R.id.tv_selled_num, "field 'tvSelledNum'");
    target.tvSelledNum = finder.castView(view, R.id.tv_selled_num, "field 'tvSelledNum'");
    view = finder.findRequiredView(source, R.id.progress_sekill, "field 'proSekill'");
    // The field name and the id spelling differ, so the two cannot be matched by name alone.
    target.proSekill = finder.castView(view, R.id.progress_sekill, "field 'proSekill'");
  }

  /**
   * Clears exactly the fields filled in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.ivGoods = null;
    target.tvTitle = null;
    target.tvHint = null;
    target.tvPriceNow = null;
    target.tvPriceOld = null;
    target.tvSelledNum = null;
    target.proSekill = null;
  }
}
