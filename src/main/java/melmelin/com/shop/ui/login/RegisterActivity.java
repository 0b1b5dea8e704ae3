/*
 * Collects and checks a password pair for a new account, then sends it with the mobile number and
 * verification code handed in by the previous screen. The button handler submit validates the
 * inputs and only then calls register. Register's success callback moves to the login screen and
 * closes this one. A link opens the registration terms in a web page, and the action bar back
 * button also routes to login.
 */
package melmelin.com.shop.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.ui.user.WebViewActivity;

/**
 * @Description: 用户注册
 */
public class RegisterActivity extends BaseActionBarActivity {

    @Bind(R.id.edit_password)
    ClearEditText editPassword;//登录密码
    @Bind(R.id.edit_password2)
    ClearEditText editPassword2;//确认密码
    @Bind(R.id.tv_clause)
    TextView tvClause;//注册条例

    /**
     * Both start empty but are overwritten in onCreate by the intent extras; getStringExtra
     * returns null when an extra is absent, so either may end up null.
     */
    private String verifyCode = "";//验证码
    private String mobile = "";//手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("立即注册");
        if (getIntent() != null){
            verifyCode = getIntent().getStringExtra("verifycode");
            mobile = getIntent().getStringExtra("mobile");
        }
    }

    /**
     * 查看注册条例
     */
    @OnClick(R.id.tv_clause)
    void openClause(){
        startActivity(new Intent(RegisterActivity.this, WebViewActivity.class)
                .putExtra("title","用户注册条例")
                .putExtra("url","/uc/about/declaraction")
                .putExtra("isGone",true));
    }


    @OnClick(R.id.btn_register)
    void submit(){
        // Checks run in order: first field empty, second field empty, then mismatch; only the
        // first failing check shows its message.
        if (TextUtils.isEmpty(editPassword.getText())){
            showToast("请输入密码");
        }else{
            if (TextUtils.isEmpty(editPassword2.getText())){
                showToast("请再次输入密码");
            }else{
                // Appending an empty string turns the field's Editable into a plain String, so
                // equals compares the typed text.
                String password = (editPassword.getText() + "");
                String password2 = (editPassword2.getText() + "");
                if (!password.equals(password2)){
                    showToast("两次输入的密码不一致");
                    // A mismatch clears both fields so the user retypes the pair from scratch.
                    editPassword.setText("");
                    editPassword2.setText("");
                }else{
                    register(verifyCode,mobile);
                }

            }
        }

    }

    /**
     * 注册接口
     * @param verifyCode
     * @param phone
     */
    private void register(String verifyCode, String phone){
        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseModel>() {

            @Override
            public void onNext(BaseModel baseModel) {
                showToast("注册成功");
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            }
        };
        // The request carries the phone, the verification code, the first password field and the
        // device's push registration ID; only onNext is handled here, so nothing in this class
        // reacts to a failed request.
        HttpMethods.getInstance().smsRegister(new ProgressSubscriber(listener, this),
                phone, "1", verifyCode,
                 editPassword.getText() + "", "on", JPushInterface.getRegistrationID(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.base_action_bar_back){
            if (leftIcon == R.mipmap.action_back){
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                RegisterActivity.this.onBackPressed();
            }
        }
    }



}
