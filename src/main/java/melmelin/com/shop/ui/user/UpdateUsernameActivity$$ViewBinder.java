/*
 * Binds UpdateUsernameActivity's name input after the base action bar views and releases it on
 * unbind. findRequiredView throws at bind time if edit_username is missing from the layout.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;
import melmelin.com.shop.ui.customView.ClearEditText;

public class UpdateUsernameActivity$$ViewBinder<T extends UpdateUsernameActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_username, "field 'editUsername'");
    target.usernameInput = finder.<ClearEditText>castView(view, R.id.edit_username, "field 'editUsername'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.usernameInput = null;
  }
}
