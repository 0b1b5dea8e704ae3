/*
 * Wires the three password inputs of UpdatePasswordActivity to their layout views and clears them
 * again on unbind. It works on top of the base binder, which handles the action bar views.
 * findRequiredView throws an exception naming the quoted field if an id is missing from the
 * layout, so a renamed id fails at bind time and not on first use.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;
import melmelin.com.shop.ui.customView.ClearEditText;

public class UpdatePasswordActivity$$ViewBinder<T extends UpdatePasswordActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_old_password, "field 'editOldPwd'");
    target.oldPasswordInput = finder.<ClearEditText>castView(view, R.id.edit_old_password, "field 'editOldPwd'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editNewPwd'");
    target.newPasswordInput = finder.<ClearEditText>castView(view, R.id.edit_password, "field 'editNewPwd'");
    view = finder.findRequiredView(source, R.id.edit_password2, "field 'editNewPwd2'");
    target.confirmPasswordInput = finder.<ClearEditText>castView(view, R.id.edit_password2, "field 'editNewPwd2'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null drops this binder's references to the inflated views once the
    // activity is unbound.
    super.unbind(target);

    target.oldPasswordInput = null;
    target.newPasswordInput = null;
    target.confirmPasswordInput = null;
  }
}
