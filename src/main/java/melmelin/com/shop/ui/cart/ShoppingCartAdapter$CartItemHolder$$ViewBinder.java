/*
 * Connects the cart row holder's view fields to the views in its row layout and lets them go
 * again. bind looks up each required view by id in the source view and casts it to the type of the
 * field it fills. unbind sets every one of those fields back to null, so bind must run before the
 * fields are used.
 */
package melmelin.com.shop.ui.cart;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class ShoppingCartAdapter$CartItemHolder$$ViewBinder<T extends melmelin.com.shop.ui.cart.ShoppingCartAdapter.CartItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The text given with each id names the field in the message reported when that view can't be
   * found in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.checkBox = finder.castView(finder.findRequiredView(source, R.id.cb_shopping_cart, "field 'cbCartSelect'"), R.id.cb_shopping_cart, "field 'cbCartSelect'");
    target.picView = finder.castView(finder.findRequiredView(source, R.id.iv_goods, "field 'ivCartPic'"), R.id.iv_goods, "field 'ivCartPic'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.tv_describe, "field 'tvCartDescribe'"), R.id.tv_describe, "field 'tvCartDescribe'");
    target.priceView = finder.castView(finder.findRequiredView(source, R.id.tv_price_now, "field 'tvCartNowPrice'"), R.id.tv_price_now, "field 'tvCartNowPrice'");
    target.colorView = finder.castView(finder.findRequiredView(source, R.id.tv_color_hint, "field 'tvCartColor'"), R.id.tv_color_hint, "field 'tvCartColor'");
    target.addButton = finder.castView(finder.findRequiredView(source, R.id.ib_cart_add, "field 'ibCartAdd'"), R.id.ib_cart_add, "field 'ibCartAdd'");
    target.subButton = finder.castView(finder.findRequiredView(source, R.id.ib_cart_sub, "field 'ibCartSub'"), R.id.ib_cart_sub, "field 'ibCartSub'");
    target.numEdit = finder.castView(finder.findRequiredView(source, R.id.et_cart_num, "field 'editCartNum'"), R.id.et_cart_num, "field 'editCartNum'");
  }

  /**
   * Clearing the fields means the holder no longer refers to its row views once they are no longer
   * needed.
   */
  @Override public void unbind(T target) {
    target.checkBox = null;
    target.picView = null;
    target.titleView = null;
    target.priceView = null;
    target.colorView = null;
    target.addButton = null;
    target.subButton = null;
    target.numEdit = null;
  }
}
