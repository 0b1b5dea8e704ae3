/*
 * Binds ProductDetailActivity's views for ButterKnife. bind looks up each required view in the
 * source by resource id, casts it into the matching activity field, and gives six of those views a
 * debouncing click listener that forwards to the activity's onActionClick. The parent binder runs
 * first in both bind and unbind, so the base action-bar views are handled before these. unbind
 * clears exactly the eleven fields that bind assigns.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base-class views are bound first, from the same source.
        super.bind(finder, target, source);

        // A single local is reused for every lookup. findRequiredView fails with the quoted
        // description when the layout lacks the id, so a layout change that drops one of these ids
        // breaks binding as soon as the screen opens.
        View view;
        view = finder.findRequiredView(source, R.id.smarttablayout_product_detail, "field 'smarttablayoutProductDetail'");
        target.tabLayout = finder.castView(view, R.id.smarttablayout_product_detail, "field 'smarttablayoutProductDetail'");
        view = finder.findRequiredView(source, R.id.viewpager_product_detail, "field 'viewpagerProductDetail'");
        target.viewPager = finder.castView(view, R.id.viewpager_product_detail, "field 'viewpagerProductDetail'");
        view = finder.findRequiredView(source, R.id.product_detail_server, "field 'productDetailServer' and method 'clickBuy'");
        target.serverLayout = finder.castView(view, R.id.product_detail_server, "field 'productDetailServer'");
        // ButterKnife's debouncing listener ignores a second tap that arrives before the first has
        // been handled, so a quick double tap runs onActionClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same handler, and the activity tells the clicked
                // views apart by id.
                target.onActionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.product_detail_shop, "field 'productDetailShop' and method 'clickBuy'");
        target.shopLayout = finder.castView(view, R.id.product_detail_shop, "field 'productDetailShop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_detail_cart, "field 'ivDetailCart'");
        target.cartIcon = finder.castView(view, R.id.iv_detail_cart, "field 'ivDetailCart'");
        view = finder.findRequiredView(source, R.id.product_detail_cart, "field 'productDetailCart' and method 'clickBuy'");
        target.cartLayout = finder.castView(view, R.id.product_detail_cart, "field 'productDetailCart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.product_detail_add_cart, "field 'productDetailAddCart' and method 'clickBuy'");
        target.addCartButton = finder.castView(view, R.id.product_detail_add_cart, "field 'productDetailAddCart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.product_detail_buy_now, "field 'productDetailBuyNow' and method 'clickBuy'");
        target.buyNowButton = finder.castView(view, R.id.product_detail_buy_now, "field 'productDetailBuyNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ly_product_detail_deal, "field 'lyProductDetailDeal'");
        target.dealLayout = finder.castView(view, R.id.ly_product_detail_deal, "field 'lyProductDetailDeal'");
        view = finder.findRequiredView(source, R.id.tv_cart_num, "field 'tvCartNum'");
        target.cartNumText = finder.castView(view, R.id.tv_cart_num, "field 'tvCartNum'");
        view = finder.findRequiredView(source, R.id.iv_add_cart_num, "field 'ivAddNum'");
        target.addNumIcon = finder.castView(view, R.id.iv_add_cart_num, "field 'ivAddNum'");
        // This view comes from the base action-bar layout. Only a listener is attached here and no
        // field is assigned, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.base_action_bar_left_to_right, "method 'clickBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The nulling below matches the bind assignments one for one. A field added to bind needs
        // a matching line here.
        super.unbind(target);

        target.tabLayout = null;
        target.viewPager = null;
        target.serverLayout = null;
        target.shopLayout = null;
        target.cartIcon = null;
        target.cartLayout = null;
        target.addCartButton = null;
        target.buyNowButton = null;
        target.dealLayout = null;
        target.cartNumText = null;
        target.addNumIcon = null;
    }
}
