/*
 * Lets a user who arrived with third-party login data attach a phone number and password to it.
 * The intent extras supply the profile, shown in the header, and the login route. The phone is
 * confirmed with an SMS code. The profile, updated with phone, password and push registration id,
 * is then posted to the bind endpoint. On success the screen marks the user logged in, posts
 * "refresh" on EventBus, requests a chat-service account and logs into it, then closes. Every
 * preference write goes through the one editor created in onCreate.
 */
package melmelin.com.shop.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import de.greenrobot.event.EventBus;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.ChatModel;
import melmelin.com.shop.models.LandUserInfo;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.PreferenceUtils;

/**
 * 类描述：绑定账号activity
 */
public class BindAcountActivity extends BaseActionBarActivity {

    @Bind(R.id.iv_bind_head)
    ImageView headImage;
    @Bind(R.id.tv_bind_name)
    TextView nameText;
    @Bind(R.id.edit_account)
    ClearEditText accountEdit;
    @Bind(R.id.edit_password)
    ClearEditText passwordEdit;
    @Bind(R.id.iv_see)
    ImageView seeImage;
    @Bind(R.id.edit_password_confirm)
    ClearEditText passwordConfirmEdit;
    @Bind(R.id.edit_verification_code)
    ClearEditText verificationEdit;
    @Bind(R.id.tv_get_verification_code)
    TextView verificationButton;

    /**
     * A new timer is created each time a code send succeeds; it drives the 60-second countdown on
     * the code button.
     */
    private TimeCount timer;
    /**
     * Stays null unless the intent carried a landUserInfo extra; while it is null, pressing the
     * bind button does nothing.
     */
    private LandUserInfo userInfo;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Starts empty; until the land_ways extra replaces it, pressing the bind button does nothing.
     */
    private String landWays = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);

        setTitle("绑定账号");
        // Every callback shares this one editor, so each put is followed by its own commit.
        prefsEditor =  MyApplication.getPreferences().edit();

        // Runs after the layout is set, because it writes into headImage and nameText.
        readExtras();
    }

    /**
     * 绑定账号信息
     */
    private void bindAccount(LandUserInfo info) {
        // onNext only runs when the bind request succeeds; landWays and the updated info are the
        // request arguments.
        HttpMethods.getInstance().bindAccount(new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String subjects) {

                // commit writes synchronously, so the login flag is stored before the refresh
                // event is posted.
                prefsEditor.putBoolean("isLogin", true);
                prefsEditor.commit();

                EventBus.getDefault().post("refresh");

//                获取环信账号并登录
                fetchChatAccount();

                // The screen finishes right after starting the chat-account request and does not
                // wait for it; that request's callbacks still write through prefsEditor.
                finish();
            }
       }, this),landWays,info);
    }

    /**
     * 初始化传值
     */
    private void readExtras(){
        // hasExtra alone would accept an extra that is present but null, so both checks are needed
        // before the cast.
        if (getIntent().hasExtra("landUserInfo") && getIntent().getSerializableExtra("landUserInfo")!=null){
            userInfo = (LandUserInfo) getIntent().getSerializableExtra("landUserInfo");

            ImageLoadHelper.loadImage(this,userInfo.user_head,headImage, R.mipmap.head_default);
            // username must be non-null here; an empty name shows the fixed fallback name instead.
            if (!userInfo.username.isEmpty()) {
                nameText.setText(userInfo.username);
            } else {
                nameText.setText("渝猫");
            }
        }

        // Without this extra, landWays stays empty and onViewClick ignores the bind button.
        if (getIntent().hasExtra("land_ways") && getIntent().getSerializableExtra("land_ways")!=null) {
            landWays = getIntent().getStringExtra("land_ways");

        }
    }

    /**
     * 登录环信账号
     */
    private void loginEasemob(String emAccount, String emPassword){
        // Success and error only record "isEmLogin" as true or false; onProgress is ignored.
        EMClient.getInstance().login(emAccount,emPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
//                记录登录环信账号状态
                prefsEditor.putBoolean("isEmLogin", true);
                prefsEditor.commit();
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

                prefsEditor.putBoolean("isEmLogin", false);
                prefsEditor.commit();
            }
        });
   }

    /**
     * 发送验证码
     */
    private void sendVerificationCode(){
        // "3" is the same type argument that verifyCodeAndBind passes to smsVerifycode on this
        // screen.
        HttpMethods.getInstance().verifycodesend(new NormalSubscriber<String>(this) {
            @Override
            public void onNext(String subjects) {
                // The countdown starts and the button is disabled only after the send succeeds, so
                // a failed request leaves the button usable.
                timer = new TimeCount(60000, 1000);
                timer.start();
                verificationButton.setEnabled(false);
            }
        }, accountEdit.getText()+"","3");
    }

    /**
     * 校验短信验证码后绑定账号
     */
    private void verifyCodeAndBind(){
        HttpMethods.getInstance().smsVerifycode(new NormalSubscriber<String>(this) {
            @Override
            public void onNext(String subjects) {
                // This log includes the typed phone and the incoming profile fields.
                PLOG.getPrimaryLogger().info("----------->-----" + accountEdit.getText().toString()+"-----"+
                        userInfo.openid+"-----"+ userInfo.user_head+"-----"+
                        userInfo.username+"-----"+ userInfo.sex);

                // userInfo is changed in place. The typed phone, the confirm password (equal to
                // the password after validation) and the push id replace what the extras held
                // before bindAccount sends it.
                userInfo.mobile=accountEdit.getText().toString();
                userInfo.passsword=passwordConfirmEdit.getText().toString();
                userInfo.registrationid = JPushInterface.getRegistrationID(BindAcountActivity.this);

                bindAccount(userInfo);
            }
       }, verificationEdit.getText()+"",accountEdit.getText()+"","3");
    }

    /**
     * 获取环信账号并登录
     */
    private void fetchChatAccount(){
        HttpMethods.getInstance().chat(new NormalSubscriber<ChatModel>(this) {
            @Override
            public void onNext(ChatModel chatModel) {
                // The account is saved and used for login only when both username and password are
                // non-empty; otherwise nothing happens.
                if (chatModel != null && !TextUtils.isEmpty(chatModel.username)
                        && !TextUtils.isEmpty(chatModel.password)) {
                    PreferenceUtils.saveString(getApplicationContext(), "emAccount", chatModel.username);
                    PreferenceUtils.saveString(getApplicationContext(), "emPassword", chatModel.password);
//                    环信登录
                    loginEasemob(chatModel.username,chatModel.password);
                }
            }
        }, "/uc/user/easeuser");
    }

    @OnClick(R.id.tv_get_verification_code)
    void getVerificationCode(){
        // An empty phone field only shows a toast; no request is sent.
        if (TextUtils.isEmpty(accountEdit.getText())){
            showToast("手机号码不能为空");
        }else {
            sendVerificationCode();
        }
    }

    @OnClick({R.id.iv_see, R.id.btn_bind})
    void onViewClick(View view){
        switch (view.getId()){
            case R.id.iv_see:
                // When passwordEdit's input type equals the bare password variation, both fields
                // switch to text class plus password variation and the icon shows invisible; in
                // any other state both get the bare variation and the icon shows visible.
                if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    passwordConfirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    seeImage.setImageResource(R.mipmap.invisible);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordConfirmEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    seeImage.setImageResource(R.mipmap.visible);
                }
                break;
            case R.id.btn_bind:
                // If there is no profile or no login route, the click is silently ignored.
                // Otherwise the checks run in order, and the first failing one shows a toast and
                // returns.
                if (userInfo != null && !landWays.equals("")) {
                    if (accountEdit.getText().toString().equals("")) {
                        showToast("请输入手机号");
                        return;
                    }
                    if (passwordEdit.getText().toString().equals("")) {
                        showToast("请输入密码");
                        return;
                    }
                    if (TextUtils.isEmpty(verificationEdit.getText())){
                        showToast("请输入验证码");
                        return;
                    }
                    // The confirm field is not checked for emptiness on its own; it must equal the
                    // password, which was already checked as non-empty.
                    if (!passwordConfirmEdit.getText().toString().equals(passwordEdit.getText().toString())) {
                        showToast("两次输入的密码不一致，请重新输入");
                        return;
                    }
                    verifyCodeAndBind();
                }
                break;
            default:
                break;
        }
    }

    /**
     *实现物理返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling.
        finish();
    }


    /**
     * 实现actionbar点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only when the left icon is action_back does the back icon open LoginActivity and then
        // run onBackPressed, which finishes this screen.
        if (v.getId() == R.id.base_action_bar_back) {
            if( leftIcon == R.mipmap.action_back ) {
                startActivity(new Intent(this, LoginActivity.class));

                onBackPressed();
            }
        }
    }

    /**
     * This is an inner class, so it reaches the activity's verificationButton and resources; the
     * null checks skip UI updates once the field has been cleared.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (verificationButton != null) {
                // When the countdown ends, the button text and colors are restored and the button
                // is enabled again so another code can be requested.
                verificationButton.setText("重新验证");
                verificationButton.setBackgroundResource(R.mipmap.wait);
                verificationButton.setTextColor(getResources().getColor(R.color.main_red));
                verificationButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (verificationButton != null) {
                verificationButton.setBackgroundResource(R.drawable.bg_verification_red);
                verificationButton.setTextColor(getResources().getColor(R.color.action_bar_color));
                // Integer division drops the remainder, so 59999 ms left shows as "59秒".
                verificationButton.setText(millisUntilFinished / 1000 + "秒");
            }
        }
    }
}
