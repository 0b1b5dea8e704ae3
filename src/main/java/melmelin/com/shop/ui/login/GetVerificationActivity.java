/*
 * Collects a phone number and an SMS code before registration. Tapping the code label checks the
 * phone field and asks the server to send a code; on success a 60-second TimeCount disables the
 * label and shows the remaining seconds until it re-enables it. Tapping next checks both fields
 * and asks the server to verify the code. On success it opens RegisterActivity with the code and
 * number as extras and closes this screen. The timer is cancelled in onDestroy so its callbacks
 * stop touching the views.
 */
package melmelin.com.shop.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.ui.customView.ClearEditText;

/**
 * 获取验证码页
 */
public class GetVerificationActivity extends BaseActionBarActivity {
    @Bind(R.id.edit_phone_number)
    ClearEditText editPhone;
    @Bind(R.id.edit_verification_code)
    ClearEditText editVerification;
    @Bind(R.id.tv_get_verification_code)
    TextView tvVerification;
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_verification);
        setTitle("立即注册");
    }

    //发送验证码
    private void sendVerificationCode(){
        NormalSubscriber<String> subscriber = new NormalSubscriber<String>(this){
            @Override
            public void onNext(String s){
                // The countdown starts only after the server accepts the request: 60000 ms in
                // total with a tick every 1000 ms, so the label stays disabled for about a minute.
                timeCount = new TimeCount(60000, 1000);
                timeCount.start();
                tvVerification.setEnabled(false);
            }
        };
        // getText()+"" turns the editable text into a String; the trailing "1" is passed unchanged
        // both here and in the check in verifySmsCode.
        HttpMethods.getInstance().verifycodesend(subscriber, editPhone.getText()+"", "1");
    }

    //短信后台校验
    private void verifySmsCode(){
        NormalSubscriber<String> subscriber = new NormalSubscriber<String>(this) {
            @Override
            public void onNext(String s){
                startActivity(new Intent(GetVerificationActivity.this, RegisterActivity.class)
                        .putExtra("verifycode", editVerification.getText()+"")
                        .putExtra("mobile", editPhone.getText()+""));
                finish();
            }
        };
        HttpMethods.getInstance().smsVerifycode(subscriber,editVerification.getText()+"", editPhone.getText()+"", "1");
    }

    /**
     *校验验证码
     */
    @OnClick(R.id.btn_next_step)
    void next(){
        if(TextUtils.isEmpty(editPhone.getText())){
            showToast("手机号码不能为空");
            return;
        }
        if(TextUtils.isEmpty(editVerification.getText())){
            showToast("验证码不能为空");
            return;
        }
        verifySmsCode();
    }

    /**
     *发送验证码至后台
     */
    @OnClick(R.id.tv_get_verification_code)
    void getVerificationCode(){
        if(TextUtils.isEmpty(editPhone.getText())){
            showToast("手机号码不能为空");
        }else{
            sendVerificationCode();
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvVerification.setText("重新验证");
            tvVerification.setBackgroundResource(R.mipmap.wait);
            tvVerification.setTextColor(getResources().getColor(R.color.main_red));
            tvVerification.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvVerification.setBackgroundResource(R.drawable.bg_verification_red);
            tvVerification.setTextColor(getResources().getColor(R.color.action_bar_color));
            // Integer division truncates, so 59400 ms left shows as 59秒.
            tvVerification.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.base_action_bar_back){
            // Only when the left icon is the back arrow does pressing it reopen LoginActivity
            // before leaving this screen.
            if(leftIcon==R.mipmap.action_back) {
                startActivity(new Intent(this, LoginActivity.class));
                onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // timeCount stays null until a send succeeds, hence the check.
        if(timeCount != null){
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
