/*
 * Shows the account's mobile number in masked form and links to screens for changing it or the
 * login password. onResume fetches the account info each time the screen becomes visible, so a
 * number changed on the next screen is shown on return. The fetched number is also kept in mobile
 * and passed to the change-phone screen.
 */
package melmelin.com.shop.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.UserMsgModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;

/**
 * @Description: 账户安全
 */
public class AccountSecurityActivity extends BaseActionBarActivity {

    @Bind(R.id.tv_phone_number)
    TextView tvTelephone;//手机号
    private String mobile = "";//手机号

    /**
     * Hides the middle four digits of numbers of 11 or more characters, e.g. 12345678901 becomes
     * 123****8901; shorter values come back unchanged, and null or empty gives an empty string.
     */
    private String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() >= 11) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        setTitle("账号安全");
    }


    /**
     * 我的主页信息
     */
    private void loadAccountInfo() {
        HttpMethods.getInstance().index(new NormalSubscriber<UserMsgModel>(this) {
            @Override
            public void onNext(UserMsgModel user) {
                // A missing info block or number is stored as empty, so maskPhone shows a blank
                // label.
                if (user.info != null){
                    mobile = (user.info.mobile == null ? "" : user.info.mobile);
                }else{
                    mobile = "";
                }
                tvTelephone.setText(maskPhone(mobile));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadAccountInfo();
    }

    /**
     * 修改手机号
     */
    @OnClick(R.id.rl_phone_number)
    void updateTelephone() {
        startActivity(new Intent(this,UpdateTelePhoneActivity.class).putExtra("mobile",mobile));
    }

    /**
     * 修改登录密码
     */
    @OnClick(R.id.rl_login_password)
    void updatePassword() {
        startActivity(new Intent(this,UpdatePasswordActivity.class));
    }

}
