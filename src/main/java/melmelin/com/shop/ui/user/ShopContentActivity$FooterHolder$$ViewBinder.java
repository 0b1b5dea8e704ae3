/*
 * Binds FooterHolder's remark box and six text views from the footer view passed in by the
 * holder's constructor. That constructor runs each time the order adapter creates a footer holder.
 * There is no base binder to call, so bind and unbind touch only these seven fields.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class ShopContentActivity$FooterHolder$$ViewBinder<T extends ShopContentActivity.FooterHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Every lookup is required: a missing id fails with the quoted field description instead
        // of leaving the field null.
        view = finder.findRequiredView(source, R.id.edit_remark, "field 'editRemark'");
        target.editRemark = finder.castView(view, R.id.edit_remark, "field 'editRemark'");
        view = finder.findRequiredView(source, R.id.tv_goods_total, "field 'tvGoodsTotal'");
        target.tvGoodsTotal = finder.castView(view, R.id.tv_goods_total, "field 'tvGoodsTotal'");
        view = finder.findRequiredView(source, R.id.tv_goods_total_price, "field 'tvTotalPrice'");
        target.tvTotalPrice = finder.castView(view, R.id.tv_goods_total_price, "field 'tvTotalPrice'");
        view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
        target.tvCouponPrice = finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
        // Here the field names do not follow the ids: tvOrderTotalPrice takes the view with id
        // tv_send_price, which bindFooter fills with order_amount. Likewise, tvCouponPrice (id
        // tv_coupon_price) is filled with the freight.
        view = finder.findRequiredView(source, R.id.tv_send_price, "field 'tvOrderTotalPrice'");
        target.tvOrderTotalPrice = finder.castView(view, R.id.tv_send_price, "field 'tvOrderTotalPrice'");
        view = finder.findRequiredView(source, R.id.tv_coupon_price_mark, "field 'tvCouponPriceMark'");
        target.tvCouponPriceMark = finder.castView(view, R.id.tv_coupon_price_mark, "field 'tvCouponPriceMark'");
        view = finder.findRequiredView(source, R.id.tv_send_price_mark, "field 'tvSendPriceMark'");
        target.tvSendPriceMark = finder.castView(view, R.id.tv_send_price_mark, "field 'tvSendPriceMark'");
    }

    /**
     * unbind clears every field bind set and nothing else, leaving the holder's itemView in place.
     */
    @Override public void unbind(T target) {
        target.editRemark = null;
        target.tvGoodsTotal = null;
        target.tvTotalPrice = null;
        target.tvCouponPrice = null;
        target.tvOrderTotalPrice = null;
        target.tvCouponPriceMark = null;
        target.tvSendPriceMark = null;
    }
}
