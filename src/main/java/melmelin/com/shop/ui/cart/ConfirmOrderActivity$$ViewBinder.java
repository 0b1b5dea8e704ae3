/*
 * Binds the confirm-order screen's list, billing button and total-price text to the activity's
 * fields, after the base action-bar binder has bound its own views. The billing button is wired to
 * onConfirmClick through ButterKnife's debouncing listener, which drops rapid repeat clicks.
 * unbind nulls the same three fields after the base unbind runs.
 */
package melmelin.com.shop.ui.cart;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so the inherited action-bar fields are set before this
        // class's fields.
        super.bind(finder, target, source);

        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.rcv_confirm_order, "field 'rcvConfirmOrder'"), R.id.rcv_confirm_order, "field 'rcvConfirmOrder'");
        // One lookup serves both the field and the click listener; the lookup fails if the id is
        // missing from the layout.
        View view = finder.findRequiredView(source, R.id.btn_shopping_cart_billing, "field 'btnShoppingCartBilling' and method 'onConfirmClick'");
        target.billingButton = finder.castView(view, R.id.btn_shopping_cart_billing, "field 'btnShoppingCartBilling'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick();
            }
        });
        target.totalPriceView = finder.castView(finder.findRequiredView(source, R.id.tv_shopping_cart_all_price, "field 'tvShoppingCartAllPrice'"), R.id.tv_shopping_cart_all_price, "field 'tvShoppingCartAllPrice'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields stops the activity from holding views once it is unbound.
        target.recyclerView = null;
        target.billingButton = null;
        target.totalPriceView = null;
    }
}
