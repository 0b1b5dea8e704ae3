/*
 * Looks up the confirm-order footer's five views inside the holder's item view and stores them on
 * the holder's fields, failing if any id is missing from the layout; unbind only nulls those
 * fields.
 */
package melmelin.com.shop.ui.cart;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class ConfirmOrderActivity$FooterConfirmHolder$$ViewBinder<T extends ConfirmOrderActivity.FooterConfirmHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        // The source here is the item view that the holder's constructor passes to
        // ButterKnife.bind.
        target.remarkEdit = finder.castView(finder.findRequiredView(source, R.id.edit_remark, "field 'editRemark'"), R.id.edit_remark, "field 'editRemark'");
        target.goodsTotalView = finder.castView(finder.findRequiredView(source, R.id.tv_goods_total, "field 'tvGoodsTotal'"), R.id.tv_goods_total, "field 'tvGoodsTotal'");
        target.totalPriceView = finder.castView(finder.findRequiredView(source, R.id.tv_goods_total_price, "field 'tvTotalPrice'"), R.id.tv_goods_total_price, "field 'tvTotalPrice'");
        target.couponPriceView = finder.castView(finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'"), R.id.tv_coupon_price, "field 'tvCouponPrice'");
        target.sendPriceView = finder.castView(finder.findRequiredView(source, R.id.tv_send_price, "field 'tvSendPrice'"), R.id.tv_send_price, "field 'tvSendPrice'");
    }

    @Override
    public void unbind(T target) {

        // Only the holder's references are cleared; the views themselves are untouched.
        target.remarkEdit = null;
        target.goodsTotalView = null;
        target.totalPriceView = null;
        target.couponPriceView = null;
        target.sendPriceView = null;
    }
}
