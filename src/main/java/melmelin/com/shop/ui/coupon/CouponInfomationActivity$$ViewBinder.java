/*
 * Wires CouponInfomationActivity's two view fields after the base class binder has run: each view
 * is looked up by ID in the source, cast, and stored on the activity, and unbind reverses this by
 * clearing both fields.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class CouponInfomationActivity$$ViewBinder<T extends CouponInfomationActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The base binder runs first so inherited fields are set before these two.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rcv_coupon_info, "field 'rcvCouponInfo'");
        target.couponList = finder.castView(view, R.id.rcv_coupon_info, "field 'rcvCouponInfo'");
        view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
        target.emptyView = finder.castView(view, R.id.emptyview, "field 'emptyview'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.couponList = null;
        target.emptyView = null;
    }
}
