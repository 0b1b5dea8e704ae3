/*
 * Connects CouponFragment's fields to the views of an inflated layout and sends three action-bar
 * clicks to its onActionBarClick handler. bind looks up each view by id, casts it to the field's
 * type and stores it on the target. unbind clears the same six fields, so the fragment no longer
 * holds those views.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

/**
 * T may be CouponFragment or any subclass; each field is written directly, so those fields must
 * stay visible to this package.
 */
public class CouponFragment$$ViewBinder<T extends melmelin.com.shop.ui.coupon.CouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted description in its message, when the id is absent
    // from source, so each of these ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.rcv_coupon, "field 'rcvCouponRcv'");
    target.couponRecycler = finder.castView(view, R.id.rcv_coupon, "field 'rcvCouponRcv'");
    view = finder.findRequiredView(source, R.id.coupon_action_bar, "field 'couponActionBar'");
    target.couponActionBar = finder.castView(view, R.id.coupon_action_bar, "field 'couponActionBar'");
    view = finder.findRequiredView(source, R.id.base_action_bar_back, "field 'tvActionBack' and method 'actionClick'");
    target.scanButton = finder.castView(view, R.id.base_action_bar_back, "field 'tvActionBack'");
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps run
    // the handler once; all three buttons share onActionBarClick, which tells them apart by view
    // id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onActionBarClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_action_bar_search, "field 'etSearch' and method 'actionClick'");
    target.searchEdit = finder.castView(view, R.id.base_action_bar_search, "field 'etSearch'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onActionBarClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.base_action_bar_next, "field 'tvActionRight' and method 'actionClick'");
    target.cartButton = finder.castView(view, R.id.base_action_bar_next, "field 'tvActionRight'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
          android.view.View v
      ) {
        target.onActionBarClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shopping_cart_num, "field 'tvShoppingCartNum'");
    target.cartCountView = finder.castView(view, R.id.tv_shopping_cart_num, "field 'tvShoppingCartNum'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views
    // themselves.
    target.couponRecycler = null;
    target.couponActionBar = null;
    target.scanButton = null;
    target.searchEdit = null;
    target.cartButton = null;
    target.cartCountView = null;
  }
}
