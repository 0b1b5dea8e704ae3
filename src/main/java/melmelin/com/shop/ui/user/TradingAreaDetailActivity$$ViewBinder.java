/*
 * Binds and releases the activity's view fields. bind first lets the base class's binder fill its
 * own fields, then finds the required recycler view by id in source and casts it into
 * rcvTradingDetail. unbind clears the base fields and then nulls that one.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class TradingAreaDetailActivity$$ViewBinder<T extends melmelin.com.shop.ui.user.TradingAreaDetailActivity>
        extends BaseActionBarActivity$$ViewBinder<T>
{
    @Override
    public void bind (ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rcv_trading_detail, "field 'rcvTradingDetail'");
        target.rcvTradingDetail = finder.castView(view, R.id.rcv_trading_detail, "field 'rcvTradingDetail'");
    }

    @Override
    public void unbind (T target) {
        super.unbind(target);

        target.rcvTradingDetail = null;
    }
}
