/*
 * Wires RegisterActivity's views after the base action-bar binder has done its own binding. It
 * looks up the two password fields and the clause text, then attaches debounced click handlers:
 * the clause text opens the clause page and the register button submits the form. unbind clears
 * only the three fields it set, after the base class clears its own.
 */
package melmelin.com.shop.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
    target.editPassword = finder.castView(view, R.id.edit_password, "field 'editPassword'");
    view = finder.findRequiredView(source, R.id.edit_password2, "field 'editPassword2'");
    target.editPassword2 = finder.castView(view, R.id.edit_password2, "field 'editPassword2'");
    view = finder.findRequiredView(source, R.id.tv_clause, "field 'tvClause' and method 'clause'");
    target.tvClause = finder.castView(view, R.id.tv_clause, "field 'tvClause'");
    // The debounced listener drops rapid repeat clicks, so a double tap does not open the clause
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openClause();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.editPassword = null;
    target.editPassword2 = null;
    target.tvClause = null;
  }
}
