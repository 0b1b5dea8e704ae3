/*
 * Binds PayWayActivity's views after the base activity's bindings: the pay-way list, the
 * total-price text and the bottom layout. It also puts a click handler on the billing button that
 * calls the activity's bindClickListeners. unbind undoes this by clearing the same three fields
 * after the base unbind.
 */
package melmelin.com.shop.ui.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

/**
 * 支付界面的视图绑定
 */

public class PayWayActivity$$ViewBinder<T extends PayWayActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are set before this class's own.
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted field description if the id is missing, so each
        // of these ids must exist in activity_pay_way.
        target.payWayList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rcv_pay_way, "field 'rcvPayWay'"), R.id.rcv_pay_way, "field 'rcvPayWay'");
        target.totalPriceText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shopping_cart_all_price, "field 'tvShoppingCartAllPrice'"), R.id.tv_shopping_cart_all_price, "field 'tvShoppingCartAllPrice'");
        target.bottomLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ry_pay_way_buttom, "field 'ryPayWayButtom'"), R.id.ry_pay_way_buttom, "field 'ryPayWayButtom'");
        ((View) finder.findRequiredView(source, R.id.btn_shopping_cart_billing, "method 'billing'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bindClickListeners();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.payWayList = null;
        target.totalPriceText = null;
        target.bottomLayout = null;
    }
}
