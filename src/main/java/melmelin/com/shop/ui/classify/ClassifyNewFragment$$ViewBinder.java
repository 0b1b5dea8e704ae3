/*
 * ButterKnife binder for the fragment: bind finds the required rcv_coupon view in the source,
 * casts it and assigns it to couponRecyclerView, and unbind sets that field back to null.
 */
package melmelin.com.shop.ui.classify;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class ClassifyNewFragment$$ViewBinder<T extends ClassifyNewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.couponRecyclerView = finder.castView(finder.findRequiredView(source, R.id.rcv_coupon, "field 'rcvCouponRcv'"), R.id.rcv_coupon, "field 'rcvCouponRcv'");
    }

    @Override
    public void unbind(T target) {
        target.couponRecyclerView = null;
    }
}
