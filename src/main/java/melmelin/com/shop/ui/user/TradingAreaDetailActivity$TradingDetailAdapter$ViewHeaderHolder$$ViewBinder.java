/*
 * Fills the six view fields of the coupon list's header holder from its item view, and clears them
 * again. Each step asks the finder for a required view by id, which fails with an error naming the
 * quoted field if the layout lacks that view, then casts it to the field's declared type. The
 * quoted names only appear in those error messages and differ from the fields they fill. unbind
 * nulls the same six fields so the holder stops referencing the views. The holder's constructor
 * triggers bind through ButterKnife.bind(this, itemView).
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class TradingAreaDetailActivity$TradingDetailAdapter$ViewHeaderHolder$$ViewBinder<T extends melmelin.com.shop.ui.user.TradingAreaDetailActivity.TradingDetailAdapter.ViewHeaderHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind (ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view with this id must be a SliderLayout, or the cast fails when the header is
        // created.
        view = finder.findRequiredView(source, R.id.slider_tading_detail, "field 'sliderTadingDetail'");
        target.slider = finder.castView(view, R.id.slider_tading_detail, "field 'sliderTadingDetail'");

        view = finder.findRequiredView(source, R.id.tv_tading_place, "field 'tvTadingPlace'");
        target.tvPlace = finder.castView(view, R.id.tv_tading_place, "field 'tvTadingPlace'");

        view = finder.findRequiredView(source, R.id.tv_tading_time, "field 'tvTadingTime'");
        target.tvTime = finder.castView(view, R.id.tv_tading_time, "field 'tvTadingTime'");

        view = finder.findRequiredView(source, R.id.rl_trading_keywords, "field 'rlTradingKeywords'");
        target.rlKeywords = finder.castView(view, R.id.rl_trading_keywords, "field 'rlTradingKeywords'");

        view = finder.findRequiredView(source, R.id.tv_trading_intro, "field 'tvTradingIntro'");
        target.tvIntro = finder.castView(view, R.id.tv_trading_intro, "field 'tvTradingIntro'");

        view = finder.findRequiredView(source, R.id.tv_trading_info, "field 'tvTradingInfo'");
        target.tvInfo = finder.castView(view, R.id.tv_trading_info, "field 'tvTradingInfo'");
    }

    @Override
    public void unbind (T target) {
        target.slider = null;
        target.tvPlace = null;
        target.tvTime = null;
        target.rlKeywords = null;
        target.tvIntro = null;
        target.tvInfo = null;
    }
}
