/*
 * Wires the bind-account screen's views into a BindAcountActivity instance. After the base binder
 * runs, each required view is looked up by id in the source, cast, and stored in the matching
 * target field. Three views also get debounced click listeners that forward to the activity.
 * unbind clears those same fields after the base unbind, so the activity keeps no references to
 * these views once unbound.
 */
package melmelin.com.shop.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

/**
 * 类描述：绑定账号
 */
public class BindAcountActivity$$ViewBinder<T extends BindAcountActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so the base action-bar fields are set before this screen's
        // own views are bound.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails instead of returning null when the id is missing from the layout;
        // the quoted text only names the field in that failure message.
        view = finder.findRequiredView(source, R.id.iv_bind_head, "field 'ivBindHead'");
        target.headImage = finder.castView(view, R.id.iv_bind_head, "field 'ivBindHead'");
        view = finder.findRequiredView(source, R.id.tv_bind_name, "field 'tvBindName'");
        target.nameText = finder.castView(view, R.id.tv_bind_name, "field 'tvBindName'");
        view = finder.findRequiredView(source, R.id.edit_account, "field 'editAccount'");
        target.accountEdit = finder.castView(view, R.id.edit_account, "field 'editAccount'");
        view = finder.findRequiredView(source, R.id.edit_password, "field 'editPassword'");
        target.passwordEdit = finder.castView(view, R.id.edit_password, "field 'editPassword'");
        // The visibility icon is stored in seeImage and is also clickable; its clicks go to
        // onViewClick, which tells the icon and the bind button apart by view id.
        view = finder.findRequiredView(source, R.id.iv_see, "field 'ivSee' and method 'onLandClick'");
        target.seeImage = finder.castView(view, R.id.iv_see, "field 'ivSee'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.edit_password_confirm, "field 'editPasswordConfirm'");
        target.passwordConfirmEdit = finder.castView(view, R.id.edit_password_confirm, "field 'editPasswordConfirm'");
        view = finder.findRequiredView(source, R.id.edit_verification_code, "field 'editVerification'");
        target.verificationEdit = finder.castView(view, R.id.edit_verification_code, "field 'editVerification'");
        // The verification-code text view also acts as a button; each debounced click calls
        // getVerificationCode, which checks the phone field before requesting a code.
        view = finder.findRequiredView(source, R.id.tv_get_verification_code, "field 'tvVerification' and method 'getVerificationCode'");
        target.verificationButton = finder.castView(view, R.id.tv_get_verification_code, "field 'tvVerification'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.getVerificationCode();
                }
            });
        // The bind button gets no field, only a listener, and it shares onViewClick with the
        // visibility icon.
        view = finder.findRequiredView(source, R.id.btn_bind, "method 'onLandClick'");
        ((View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClick(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {
        // Only the fields assigned in bind are nulled; the click listeners stay attached to their
        // views.
        super.unbind(target);

        target.headImage = null;
        target.nameText = null;
        target.accountEdit = null;
        target.passwordEdit = null;
        target.seeImage = null;
        target.passwordConfirmEdit = null;
        target.verificationEdit = null;
        target.verificationButton = null;
    }
}
