/*
 * Binds the header row's avatar, name and sign views by id into a
 * BusinessActivity.HeaderViewHolder, and unbind sets the same three fields back to null.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class BusinessActivity$HeaderViewHolder$$ViewBinder<T extends BusinessActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The quoted text only labels the field in the error raised when a required id is absent from
    // the header layout.
    view = finder.findRequiredView(source, R.id.iv_business_avatar, "field 'ivBusinessAvatar'");
    target.avatar = finder.castView(view, R.id.iv_business_avatar, "field 'ivBusinessAvatar'");
    view = finder.findRequiredView(source, R.id.tv_business_name, "field 'tvBusinessName'");
    target.name = finder.castView(view, R.id.tv_business_name, "field 'tvBusinessName'");
    view = finder.findRequiredView(source, R.id.tv_business_sign, "field 'tvBusinessSign'");
    target.sign = finder.castView(view, R.id.tv_business_sign, "field 'tvBusinessSign'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.sign = null;
  }
}
