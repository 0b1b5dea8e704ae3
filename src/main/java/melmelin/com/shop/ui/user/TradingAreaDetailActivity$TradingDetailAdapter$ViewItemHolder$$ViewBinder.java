/*
 * Fills and clears the five view fields of one coupon row holder. Each required view is looked up
 * by id in the row's view, which fails with the quoted field name if the view is absent, and is
 * then cast to the field's type.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class TradingAreaDetailActivity$TradingDetailAdapter$ViewItemHolder$$ViewBinder<T extends melmelin.com.shop.ui.user.TradingAreaDetailActivity.TradingDetailAdapter.ViewItemHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind (ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        // divider is declared as a plain View, so the found view is stored without a cast.
        target.divider = view;

        view = finder.findRequiredView(source, R.id.iv_icon_trading, "field 'ivIconTrading'");
        target.ivIcon = finder.castView(view, R.id.iv_icon_trading, "field 'ivIconTrading'");

        view = finder.findRequiredView(source, R.id.tv_trading_coupon, "field 'tvTradingCoupon'");
        target.tvCoupon = finder.castView(view, R.id.tv_trading_coupon, "field 'tvTradingCoupon'");

        view = finder.findRequiredView(source, R.id.tv_trading_leave, "field 'tvTradingLeave'");
        target.tvLeave = finder.castView(view, R.id.tv_trading_leave, "field 'tvTradingLeave'");

        view = finder.findRequiredView(source, R.id.btn_receive, "field 'btnReceive'");
        target.btnReceive = finder.castView(view, R.id.btn_receive, "field 'btnReceive'");
    }

    @Override
    public void unbind (T target) {
        target.divider = null;
        target.ivIcon = null;
        target.tvCoupon = null;
        target.tvLeave = null;
        target.btnReceive = null;
    }
}
