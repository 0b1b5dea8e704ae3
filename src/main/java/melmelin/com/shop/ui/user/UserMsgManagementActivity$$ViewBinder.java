/*
 * Wires the user-info screen's views and click handlers after the base action-bar binder has run.
 * It looks up the head image, nickname and sex views by id and stores them in the activity's
 * fields. It then attaches debouncing click listeners that forward taps on the account-security,
 * username, sex, head-image and logout views to the matching activity methods. bind needs the
 * layout to be set first, because findRequiredView raises an error when an id is missing. unbind
 * clears only the three view fields.
 */
package melmelin.com.shop.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class UserMsgManagementActivity$$ViewBinder<T extends UserMsgManagementActivity> extends BaseActionBarActivity$$ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Lets the base binder bind its own views before this subclass adds its fields and
		// listeners.
		super.bind(finder, target, source);

		View view;
		// The string passed with each id names the field or method in the error raised when the
		// view is absent or has the wrong type.
		view = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
		target.headView = (ImageView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
		target.nicknameView = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'"), R.id.tv_sex, "field 'tvSex'");
		target.sexView = (TextView) view;

        ((View) finder.findRequiredView(source, R.id.tv_account_security, "method 'accountSecurity'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open
                // the same screen twice.
                target.accountSecurity();
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_username, "method 'updateUsername'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateUsername();
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_sex, "method 'updateSex'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateSex();
            }
        });
        ((View) finder.findRequiredView(source, R.id.rl_head_img, "method 'updateImage'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateImage();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_loginout, "method 'loginout'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Logout is wired like the other actions; its network call and screen change are
                // in the activity.
                target.loginout();
            }
        });
    }

	@Override
	public void unbind(T target) {
		super.unbind(target);
		// Only these three fields are cleared; the click listeners stay attached to their views.
		target.headView = null;
		target.nicknameView = null;
		target.sexView = null;

	}
}
