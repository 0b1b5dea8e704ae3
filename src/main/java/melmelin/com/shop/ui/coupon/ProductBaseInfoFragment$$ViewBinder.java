/*
 * Binds ProductBaseInfoFragment's thirteen view fields from the source by ID and routes clicks on
 * three of them to its handleClick method. Each findRequiredView call fails with the quoted
 * description if the layout lacks that ID, and castView converts the found view to the field's
 * type. The choose-type layout and the two stepper buttons each get a DebouncingOnClickListener
 * whose doClick passes the clicked view to handleClick, which tells them apart by ID. Unbind sets
 * every bound field back to null; the click listeners stay on the views.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;

import melmelin.com.shop.R;

public class ProductBaseInfoFragment$$ViewBinder<T extends ProductBaseInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_product_info_name, "field 'tvProductInfoName'");
        target.nameView = finder.castView(view, R.id.tv_product_info_name, "field 'tvProductInfoName'");
        view = finder.findRequiredView(source, R.id.tv_product_now_price, "field 'tvProductNowPrice'");
        target.nowPriceView = finder.castView(view, R.id.tv_product_now_price, "field 'tvProductNowPrice'");
        view = finder.findRequiredView(source, R.id.tv_product_discount_price, "field 'tvProductDiscountPrice'");
        target.discountPriceView = finder.castView(view, R.id.tv_product_discount_price, "field 'tvProductDiscountPrice'");
        view = finder.findRequiredView(source, R.id.product_detail_type, "field 'productDetailType'");
        target.typeView = finder.castView(view, R.id.product_detail_type, "field 'productDetailType'");
        // The description strings only label error messages; the view is stored in the field
        // assigned on the next line.
        view = finder.findRequiredView(source, R.id.rl_choose_type, "field 'rlChooseType' and method 'chooseClick'");
        target.chooseTypeLayout = finder.castView(view, R.id.rl_choose_type, "field 'rlChooseType'");
        // Debouncing drops a click that arrives before the previous one has been handled on the
        // main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_trunk_price, "field 'tvTrunkPrice'");
        target.freightView = finder.castView(view, R.id.tv_trunk_price, "field 'tvTrunkPrice'");
        view = finder.findRequiredView(source, R.id.tv_selled_num, "field 'tvSelledNum'");
        target.soldNumView = finder.castView(view, R.id.tv_selled_num, "field 'tvSelledNum'");
        view = finder.findRequiredView(source, R.id.slider_product_pic, "field 'sliderProductPic'");
        target.sliderLayout = finder.castView(view, R.id.slider_product_pic, "field 'sliderProductPic'");
        view = finder.findRequiredView(source, R.id.indicator_coupon_ad, "field 'indicatorCouponAd'");
        target.pagerIndicator = finder.castView(view, R.id.indicator_coupon_ad, "field 'indicatorCouponAd'");
        // The minus button shares handleClick with the choose-type layout and the plus button.
        view = finder.findRequiredView(source, R.id.ib_cart_sub, "field 'ibCartSub' and method 'chooseClick'");
        target.subButton = finder.castView(view, R.id.ib_cart_sub, "field 'ibCartSub'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleClick(clickedView);
            }
        });
        // numEdit gets no listener here; handleClick and the fragment's quantity listener read and
        // write its text.
        view = finder.findRequiredView(source, R.id.et_cart_num, "field 'etCartNum'");
        target.numEdit = finder.castView(view, R.id.et_cart_num, "field 'etCartNum'");
        view = finder.findRequiredView(source, R.id.ib_cart_add, "field 'ibCartAdd' and method 'chooseClick'");
        target.addButton = finder.castView(view, R.id.ib_cart_add, "field 'ibCartAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_add_num, "field 'rlAddNum'");
        target.addNumLayout = finder.castView(view, R.id.rl_add_num, "field 'rlAddNum'");
    }

    @Override
    public void unbind(T target) {
        // There is no superclass binder to call, so only these thirteen fields are cleared.
        target.nameView = null;
        target.nowPriceView = null;
        target.discountPriceView = null;
        target.typeView = null;
        target.chooseTypeLayout = null;
        target.freightView = null;
        target.soldNumView = null;
        target.sliderLayout = null;
        target.pagerIndicator = null;
        target.subButton = null;
        target.numEdit = null;
        target.addButton = null;
        target.addNumLayout = null;
    }
}
