/*
 * Connects GetVerificationActivity to its layout. bind first lets the parent binder attach its own
 * views. It then finds the phone input, the code input and the code-request label by id and stores
 * them in the activity's fields. Clicks on the label go to getVerificationCode, and clicks on the
 * next-step button go to next. unbind clears the same three fields after the parent's unbind.
 */
package melmelin.com.shop.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class GetVerificationActivity$$ViewBinder<T extends GetVerificationActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, quoting the description, when the id is absent from the inflated
    // layout, so every id used here must exist there.
    view = finder.findRequiredView(source, R.id.edit_phone_number, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone_number, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.edit_verification_code, "field 'editVerification'");
    target.editVerification = finder.castView(view, R.id.edit_verification_code, "field 'editVerification'");
    view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvVerification' and method 'getVerificationCode'");
    target.tvVerification = finder.castView(view, R.id.tv_get_verification_code, "field 'tvVerification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getVerificationCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.editPhone = null;
    target.editVerification = null;
    target.tvVerification = null;
  }
}
