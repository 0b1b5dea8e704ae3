/*
 * Changes the password on one screen. The action bar's right button checks the three inputs, then
 * sends the old and new password through HttpMethods.updatepwd. If that succeeds, it logs out
 * through HttpMethods.loginOut and opens LoginActivity. Each step runs only after the one before
 * it succeeds, and a failed update clears all the inputs instead. Both outcomes of the logout call
 * reset the same shared state: prefsEditor, which onCreate creates, the cache field and an
 * EventBus "refresh" post.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.utils.cache.ACache;

public class UpdatePasswordActivity extends BaseActionBarActivity {

    @Bind(R.id.edit_old_password)
    ClearEditText oldPasswordInput;

    @Bind(R.id.edit_password)
    ClearEditText newPasswordInput;

    @Bind(R.id.edit_password2)
    ClearEditText confirmPasswordInput;
    /**
     * Taken from the application context when the activity is built, so it does not depend on this
     * activity instance.
     */
    private ACache cache = ACache.getInstance(MyApplication.getAppContext());
    /**
     * Stays null until onCreate runs. Only the logout callbacks use it, and they can run only
     * after a click, which is after onCreate.
     */
    private SharedPreferences.Editor prefsEditor;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the action bar's right button submits; any other view gets just the base class
        // handling above.
        if (view.getId() == R.id.base_action_bar_next) {
            submitPassword();
        }
    }

    /**
     * The checks run in order and only the first failure is shown. For example, an empty old
     * password together with mismatched new passwords reports only the missing old password.
     */
    private void submitPassword() {
        if (TextUtils.isEmpty(oldPasswordInput.getText())) {
            showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newPasswordInput.getText())) {
            showToast("请输入新密码");
        } else if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
            showToast("请再次输入密码");
        } else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            showToast("两次输入的密码不符，请从输");
            // A mismatch wipes all three fields, the old password included, so the user re-enters
            // everything.
            oldPasswordInput.setText(null);
            newPasswordInput.setText(null);
            confirmPasswordInput.setText(null);
        } else {
            Map<String, String> params = new HashMap<>();
            // Appending "" turns the Editable into a String. The confirmation is not sent because
            // it was already checked to equal the new password.
            params.put("oldpassword", oldPasswordInput.getText() + "");
            params.put("password", newPasswordInput.getText() + "");
            HttpMethods.getInstance().updatepwd(new NormalSubscriber(this) {

                public void handleSuccess(BaseModel result) {
                    showToast("修改成功");
                    // Logout follows a successful update whether the logout call succeeds or
                    // fails, because onNext and onError below run the same reset.
                    HttpMethods.getInstance().loginOut(new Subscriber() {

                        public void handleLogout(String result) {
                            prefsEditor.putBoolean("isLogin", false);
                            prefsEditor.commit();
                            EventBus.getDefault().post("refresh");
                            // Overwrites the cached cookie with an empty value; the third argument
                            // works out to 1*60*60*24 = 86400.
                            cache.put("Set-Cookie", "", 1 * 60 * 60 * 24);
                            // finish is called before startActivity, so LoginActivity opens while
                            // this screen is closed.
                            finish();
                            Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                        // Left empty because onNext or onError has already done all the work.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            prefsEditor.putBoolean("isLogin", false);
                            prefsEditor.commit();
                            EventBus.getDefault().post("refresh");
                            cache.put("Set-Cookie", "", 1 * 60 * 60 * 24);
                            finish();
                            Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onNext(Object result) {
                            handleLogout((String) result);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // The inherited error handling runs first, then all three inputs are cleared
                    // so a retry starts from empty fields.
                    super.onError(e);
                    oldPasswordInput.setText(null);
                    confirmPasswordInput.setText(null);
                    newPasswordInput.setText(null);
                }

                @Override
                public void onNext(Object result) {
                    handleSuccess((BaseModel) result);
                }
            }, params);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        prefsEditor = MyApplication.getPreferences().edit();
        setTitleWithRightText("修改密码", "确定");
    }
}
