/*
 * Binds the forgot-password screen's views to a ForgetPwdActivity. After the base binder runs, it
 * looks up each required view by id, casts it and stores it in the target's fields. It then
 * attaches debounced click listeners that forward the code-request and next-step actions to the
 * activity. unbind nulls every field it set.
 */
package melmelin.com.shop.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

/**
 * 忘记密码
 */
public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the inherited action-bar fields are bound before this
        // screen's own views.
        super.bind(finder, target, source);

        View view;
        // A missing id makes findRequiredView fail; the quoted text only labels the field in that
        // message.
        view = finder.findRequiredView(source, R.id.edit_phone_number, "field 'editPhone'");
        target.phoneEdit = finder.castView(view, R.id.edit_phone_number, "field 'editPhone'");
        view = finder.findRequiredView(source, R.id.edit_verification_code, "field 'editVerifycation'");
        target.codeEdit = finder.castView(view, R.id.edit_verification_code, "field 'editVerifycation'");
        view = finder.findRequiredView(source, R.id.edit_password, "field 'editPwd'");
        target.passwordEdit = finder.castView(view, R.id.edit_password, "field 'editPwd'");
        view = finder.findRequiredView(source, R.id.edit_password2, "field 'editPwd2'");
        target.confirmEdit = finder.castView(view, R.id.edit_password2, "field 'editPwd2'");
        // The code text view is both a stored field and a clickable button that routes to
        // getVerificationCode.
        view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvVerification' and method 'getVerifycation'");
        target.verifyButton = finder.castView(view, R.id.tv_get_verification_code, "field 'tvVerification'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.getVerificationCode();
                }
            });
        // The next-step button keeps no field; only its listener is installed, and it calls next.
        view = finder.findRequiredView(source, R.id.btn_next_step, "method 'confirm'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.next();
                }
            });
    }

    @Override
    public void unbind(T target) {
        // Only the fields set in bind are cleared; listeners remain on their views.
        super.unbind(target);

        target.phoneEdit = null;
        target.codeEdit = null;
        target.passwordEdit = null;
        target.confirmEdit = null;
        target.verifyButton = null;
    }
}
