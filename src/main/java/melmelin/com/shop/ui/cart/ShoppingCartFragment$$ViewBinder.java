/*
 * Connects the cart fragment's layout views to its fields and sends clicks on four of those views
 * to its onCartClick method. bind looks up each view by id inside source through the finder, casts
 * it to the field's type and stores it on target. The billing, add-collect, select-all and buy
 * views also get a click listener that forwards the clicked view to onCartClick. unbind nulls the
 * nine stored fields, so bind has to run before the fragment touches any of them.
 */
package melmelin.com.shop.ui.cart;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;

public class ShoppingCartFragment$$ViewBinder<T extends ShoppingCartFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener captures target, not view, so
        // reassigning view does not change the earlier listeners.
        View view;
        // findRequiredView fails with an exception quoting the description string when the id is
        // absent from source, so every id looked up here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.rcv_shopping_cart, "field 'rcvShoppingCart'");
        target.cartRecyclerView = finder.castView(view, R.id.rcv_shopping_cart, "field 'rcvShoppingCart'");
        view = finder.findRequiredView(source, R.id.cb_cart_select_all, "field 'cbCartSelectAll'");
        target.selectAllCheckBox = finder.castView(view, R.id.cb_cart_select_all, "field 'cbCartSelectAll'");
        view = finder.findRequiredView(source, R.id.btn_shopping_cart_billing, "field 'btnShoppingCartBilling' and method 'onCartClick'");
        target.billingButton = finder.castView(view, R.id.btn_shopping_cart_billing, "field 'btnShoppingCartBilling'");
        // DebouncingOnClickListener ignores clicks on any debounced view until the main thread has
        // finished with the first one, so a quick double tap reaches onCartClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCartClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_shopping_cart_add_collect, "field 'btnShoppingCartAddCollect' and method 'onCartClick'");
        target.addCollectButton = finder.castView(view, R.id.btn_shopping_cart_add_collect, "field 'btnShoppingCartAddCollect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCartClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_shopping_cart_all_price, "field 'tvShoppingCartAllPrice'");
        target.totalPriceView = finder.castView(view, R.id.tv_shopping_cart_all_price, "field 'tvShoppingCartAllPrice'");
        view = finder.findRequiredView(source, R.id.tv_all_price, "field 'tvAllprice'");
        target.allPriceLabel = finder.castView(view, R.id.tv_all_price, "field 'tvAllprice'");
        view = finder.findRequiredView(source, R.id.ry_shopping_cart_deal, "field 'ryShoppingCartDeal'");
        target.dealLayout = finder.castView(view, R.id.ry_shopping_cart_deal, "field 'ryShoppingCartDeal'");
        view = finder.findRequiredView(source, R.id.ry_empty_cart, "field 'emptyView'");
        target.emptyLayout = finder.castView(view, R.id.ry_empty_cart, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onCartClick'");
        target.selectAllView = finder.castView(view, R.id.tv_select_all, "field 'tvSelectAll'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCartClick(clickedView);
            }
        });
        // The buy view gets a click listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_buy, "method 'onCartClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCartClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.cartRecyclerView = null;
        target.selectAllCheckBox = null;
        target.billingButton = null;
        target.addCollectButton = null;
        target.totalPriceView = null;
        target.allPriceLabel = null;
        target.dealLayout = null;
        target.emptyLayout = null;
        target.selectAllView = null;
    }
}
