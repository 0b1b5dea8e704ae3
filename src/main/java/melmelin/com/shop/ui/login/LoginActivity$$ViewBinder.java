/*
 * Connects LoginActivity to its layout. After the parent binder runs, it finds the account and
 * password inputs and the two icons by id and stores them in the activity's fields. Debouncing
 * click listeners call the matching activity methods for the eye icon, the account-list icon, the
 * register link, the login button, the WeChat and QQ icons and the forgotten-password link. unbind
 * nulls only the four stored fields, because the plain buttons are reached solely through their
 * listeners.
 */
package melmelin.com.shop.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  /**
   * target is final because each anonymous listener below captures it and calls back into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_account, "field 'editAccount'");
    target.editAccount = finder.castView(view, R.id.edit_account, "field 'editAccount'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'editPwd'");
    target.editPwd = finder.castView(view, R.id.edit_password, "field 'editPwd'");
    // One lookup serves both the field and the click handler, so the description names both;
    // castView checks the view against the field's type.
    view = finder.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'seeOnClick'");
    target.ivSee = finder.castView(view, R.id.iv_see, "field 'ivSee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seeOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more_account, "field 'ivMoreAccount' and method 'showMoreAccount'");
    target.ivMoreAccount = finder.castView(view, R.id.iv_more_account, "field 'ivMoreAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMoreAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'loginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_wx_login, "method 'wxLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wxLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_qq_login, "method 'qqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pasword, "method 'forget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forget();
      }
    });
  }

  /**
   * The parent's unbind runs first; clearing these fields leaves the activity holding no
   * references to views after unbinding.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.editAccount = null;
    target.editPwd = null;
    target.ivSee = null;
    target.ivMoreAccount = null;
  }
}
