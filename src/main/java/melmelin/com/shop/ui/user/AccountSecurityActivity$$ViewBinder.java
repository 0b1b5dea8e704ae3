/*
 * Binds AccountSecurityActivity's phone number label and makes the two settings rows clickable,
 * each through a debounced listener: the phone row calls updateTelephone and the login password
 * row calls updatePassword. It extends the base action-bar binder and calls it first in both bind
 * and unbind. The rows are not stored, so unbind only clears the label.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class AccountSecurityActivity$$ViewBinder<T extends AccountSecurityActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_phone_number, "field 'tvTelephone'");
    view = finder.findRequiredView(source, R.id.rl_phone_number, "method 'updateTelephone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.updateTelephone();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_login_password, "method 'updatePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.updatePassword();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.tvTelephone = null;
  }
}
