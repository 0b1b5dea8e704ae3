/*
 * Resets a forgotten password by SMS and then signs in. The user requests a code for the phone
 * number. next validates the form, the code is verified, and the forget endpoint is called with
 * phone, new password, "2" and the code. On success the new credentials are used to log in. Each
 * step starts only from the previous step's onNext, so a failure anywhere stops the chain. A
 * successful login shows the returned name, posts "refresh", sets "isLogin", stores account and
 * password, and closes the screen.
 */
package melmelin.com.shop.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.utils.PreferenceUtils;

/**
 * 类描述：找回密码
 */
public class ForgetPwdActivity extends BaseActionBarActivity {

    @Bind(R.id.edit_phone_number)
    ClearEditText phoneEdit;
    @Bind(R.id.edit_verification_code)
    ClearEditText codeEdit;
    @Bind(R.id.edit_password)
    ClearEditText passwordEdit;
    @Bind(R.id.edit_password2)
    ClearEditText confirmEdit;
    @Bind(R.id.tv_get_verification_code)
    TextView verifyButton;

    private TimeCount timer;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        setTitle("忘记密码");
        prefsEditor =  MyApplication.getPreferences().edit();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks after destruction; TimeCount's callbacks use verifyButton
        // without null checks.
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();
    }

    /**
     * 登录账号
     * @param account
     * @param pwd
     */
    private void loginAccount(final String account,final String pwd){
        // account and pwd are final so the success callback can store them after the request
        // returns.
        HttpMethods.getInstance().login(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseModel>() {
            @Override
            public void onNext(BaseModel model) {
                showToast(model.name);

                EventBus.getDefault().post("refresh");

                // commit writes synchronously, and the same editor is reused.
                prefsEditor.putBoolean("isLogin", true);
                prefsEditor.commit();

                PreferenceUtils.saveString(getApplicationContext(), "account", account);
                PreferenceUtils.saveString(getApplicationContext(), "password", pwd);

                finish();
            }
       }, this), account,pwd, JPushInterface.getRegistrationID(this));
    }

    private void resetPassword(){
        HttpMethods.getInstance().forget(new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String subjects) {
                // The phone and password are read from the fields again at callback time.
                loginAccount(phoneEdit.getText()+"",passwordEdit.getText()+"");
            }
       }, this), phoneEdit.getText()+"",passwordEdit.getText()+"","2",codeEdit.getText()+"");
    }

    /**
     * The code comes from the argument, while the phone is read from its field; "2" matches the
     * value used when sending the code.
     */
    private void verifySmsCode(String code){
        HttpMethods.getInstance().smsVerifycode(new NormalSubscriber<String>(this) {
            @Override
            public void onNext(String subjects) {
                resetPassword();
            }
        }, code+"",phoneEdit.getText()+"","2");
    }

    private void sendVerificationCode(){
        HttpMethods.getInstance().verifycodesend(new NormalSubscriber<String>(this) {
            @Override
            public void onNext(String subjects) {
                // The countdown starts and the button is disabled only after the send succeeds; a
                // failed send leaves the button clickable.
                timer = new TimeCount(60000, 1000);
                timer.start();
                verifyButton.setEnabled(false);
            }
        }, phoneEdit.getText()+"","2");
    }

    @OnClick(R.id.tv_get_verification_code)
    void getVerificationCode(){
        if (TextUtils.isEmpty(phoneEdit.getText())){
            showToast("请输入手机号码");
        }else {
            sendVerificationCode();
        }
    }

    @OnClick(R.id.btn_next_step)
    void next(){
        // The checks run in order, and the first empty field decides the toast; only a fully valid
        // form starts SMS verification.
        if (TextUtils.isEmpty(phoneEdit.getText())){
            showToast("请输入手机号码");
        }else if (TextUtils.isEmpty(codeEdit.getText())){
            showToast("请输入验证码");
        }else if (TextUtils.isEmpty(passwordEdit.getText())){
            showToast("请输入密码");
        }else if (TextUtils.isEmpty(confirmEdit.getText())){
            showToast("请再次确认密码");
        }else if (!(passwordEdit.getText()+"").equals(confirmEdit.getText()+"")){
            showToast("两次输入的密码不一致");
        }else {
            verifySmsCode(codeEdit.getText()+"");
        }
    }

    /**
     * 实现actionbar点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.base_action_bar_back) {
            // Only when the left icon is action_back does the back icon open LoginActivity and
            // then go back, which finishes this screen.
            if( leftIcon == R.mipmap.action_back ) {
                startActivity(new Intent(this, LoginActivity.class));

                onBackPressed();
            }
        }
    }

    /**
     * This inner timer updates verifyButton directly; onDestroy cancels it so it does not keep
     * running after the screen is gone.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            verifyButton.setText("重新验证");
            verifyButton.setBackgroundResource(R.mipmap.wait);
            verifyButton.setTextColor(getResources().getColor(R.color.main_red));
            verifyButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            verifyButton.setBackgroundResource(R.drawable.bg_verification_red);
            verifyButton.setTextColor(getResources().getColor(R.color.action_bar_color));
            // Integer division truncates, so 1500 ms left shows as "1秒".
            verifyButton.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
