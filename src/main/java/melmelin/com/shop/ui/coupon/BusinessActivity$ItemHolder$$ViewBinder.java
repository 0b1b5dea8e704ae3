/*
 * ButterKnife binder for a product card holder: bind finds four required views in the item layout
 * by id and casts each into the holder's image, describe, price and collectNum fields, and unbind
 * sets those fields back to null.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class BusinessActivity$ItemHolder$$ViewBinder<T extends BusinessActivity.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_business_image, "field 'ivBusinessImage'");
    target.image = finder.castView(view, R.id.iv_business_image, "field 'ivBusinessImage'");
    view = finder.findRequiredView(source, R.id.tv_business_describe, "field 'tvBusinessDescribe'");
    target.describe = finder.castView(view, R.id.tv_business_describe, "field 'tvBusinessDescribe'");
    view = finder.findRequiredView(source, R.id.tv_business_price, "field 'tvBusinessPrice'");
    target.price = finder.castView(view, R.id.tv_business_price, "field 'tvBusinessPrice'");
    // castView casts to the declared field type, so a layout whose view at this id has another
    // type fails during binding rather than later.
    view = finder.findRequiredView(source, R.id.tv_business_collect_num, "field 'tvBusinessCollectNum'");
    target.collectNum = finder.castView(view, R.id.tv_business_collect_num, "field 'tvBusinessCollectNum'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.describe = null;
    target.price = null;
    target.collectNum = null;
  }
}
