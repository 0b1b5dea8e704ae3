/*
 * Signs a user in with account and password, or through WeChat or QQ authorization, then marks the
 * session in shared preferences and tells other screens through EventBus. The password path calls
 * the login API, keeps the account in history and preferences, then fetches chat credentials and
 * signs into EMClient, recording the outcome as isEmLogin. The third-party path authorizes through
 * the Umeng SDK, reads the platform profile and submits it. The server's loginType then either
 * completes the login or passes the profile to BindAcountActivity. All callbacks write through the
 * editor field created in onCreate.
 */
package melmelin.com.shop.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import melmelin.com.shop.R;
import melmelin.com.shop.adapter.MyBaseAdapter;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.BaseModel;
import melmelin.com.shop.models.ChatModel;
import melmelin.com.shop.models.LandUserInfo;
import melmelin.com.shop.models.TripartiteStateModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.ProgressSubscriber;
import melmelin.com.shop.network.subscribers.SubscriberOnNextListener;
import melmelin.com.shop.ui.customView.ClearEditText;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.PreferenceUtils;

/**
 * 登录页
 */
public class LoginActivity extends BaseActionBarActivity {
    @Bind(R.id.edit_account)
    ClearEditText editAccount;
    @Bind(R.id.edit_password)
    ClearEditText editPwd;
    @Bind(R.id.iv_see)
    ImageView ivSee;
    @Bind(R.id.iv_more_account)
    ImageView ivMoreAccount;
    /**
     * Built once on the first tap of the account icon and then reused, so it lists the accounts
     * that were saved at that moment.
     */
    private PopupWindow accountPopup;
    /**
     * Editor over MyApplication's preferences; every login callback writes isLogin or isEmLogin
     * through it and commits, so it must be set in onCreate before any request can finish.
     */
    private SharedPreferences.Editor editor;
    /**
     * Umeng event id shared by all three login buttons; eventParams is replaced on each tap with
     * the single title that tells them apart.
     */
    private String eventId = "login";
    private HashMap<String, String> eventParams;

    /**
     * Created while the activity is constructed on the main thread, so the messages it handles run
     * there. Message 201 carries an account picked from the drop-down: it fills the account field
     * and clears the password, so the previous password is not kept with another account.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 201:// 账号
                    editAccount.setText(message.getData().getString("account_input"));
                    editPwd.setText("");
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    private PopupWindow createAccountPopup(final List<String> accounts) {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_pop_list, null);
        // The popup is as wide as the account field and one field height per account, e.g. three
        // accounts at 120 px give 360 px; an empty list gives a height of zero.
        final PopupWindow popup = new PopupWindow(view,
                editAccount.getWidth(), editAccount.getHeight() * accounts.size());
        ListView accountList = (ListView) view.findViewById(R.id.pop_list);
        accountList.setAdapter(new MyBaseAdapter<String>(R.layout.item_textview, LoginActivity.this, accounts) {
            @Override
            public String getKey(String t) {
                return "0";
            }

            @Override
            public void bindView(int position, View view, String history) {
                TextView tv_history = (TextView) view.findViewById(R.id.tv_content);
                tv_history.setGravity(Gravity.NO_GRAVITY);
                setText(R.id.tv_content, history);
            }
        });
        popup.setOutsideTouchable(true);
        // Setting a background together with outside touchability lets a tap outside close the
        // popup on older Android versions, where a PopupWindow without a background ignores such
        // taps.
        popup.setBackgroundDrawable(new BitmapDrawable());
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Message message = Message.obtain();
                message.what = 201;
                Bundle data = new Bundle();
                // position indexes the same list the adapter shows, so the chosen entry is the
                // tapped account.
                data.putString("account_input", accounts.get(position));
                message.setData(data);
                handler.sendMessage(message); // 告诉主线程去设置选择的历史记录
                popup.dismiss();
            }
        });
        return popup;
    }

    // 第三方登录
    private void doOauthLogin(final SHARE_MEDIA platform) {
        // Only a successful authorization continues to fetchPlatformInfo; errors and cancels are
        // logged with their int code and the flow stops there.
        UMShareAPI.get(this).doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap) {
                fetchPlatformInfo(platform);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                PLOG.getPrimaryLogger().info("--------------------------onerror---------- sb ----->> " + i);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                PLOG.getPrimaryLogger().info("--------------------------------oncancel---- sb ----->> " + i);
            }
        });
    }

    //第三方登录信息提交后台
    private void tripartiteLogin(final String platform, final Map<String, String> info){
        ProgressSubscriber<TripartiteStateModel> progressSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<TripartiteStateModel>() {
            @Override
            public void onNext(TripartiteStateModel tripartiteStateModel) {
                // A null reply ends the flow silently.
                if(tripartiteStateModel == null){
                    return;
                }
                //loginType 为 1 时直接登录，为 0 时跳转绑定账号页
                if(tripartiteStateModel.loginType.equals("1")){
                    editor.putBoolean("isLogin", true);
                    EventBus.getDefault().post("refresh");
                    editor.commit();
                    finish();
                }
                if(tripartiteStateModel.loginType.equals("0")){
                    // Missing keys in the profile map leave the matching LandUserInfo fields null;
                    // the platform name goes along as land_ways.
                    LandUserInfo landUserInfo = new LandUserInfo();
                    landUserInfo.openid = info.get("openid");
                    landUserInfo.user_head = info.get("profile_image_url");
                    landUserInfo.username = info.get("screen_name");
                    landUserInfo.sex = info.get("gender");
                    landUserInfo.unionid = info.get("unionid");
                    startActivity(new Intent(LoginActivity.this, BindAcountActivity.class)
                            .putExtra("landUserInfo", landUserInfo).putExtra("land_ways", platform));
                    finish();
                }
                // The server message is toasted for any non-null reply, including loginType values
                // other than "0" and "1", which leave this screen open.
                showToast(tripartiteStateModel.msg);
            }
        }, this);
        // The push registration id is sent along with the profile, as in the password login.
        HttpMethods.getInstance().tripartiteLand(progressSubscriber, platform, JPushInterface.getRegistrationID(this), info);
    }

    /**
     *  获取平台的用户详细信息,取得用户信息后提交后台登录。
     */
    private void fetchPlatformInfo(final SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Only WEIXIN and QQ map to a name; any other platform is submitted with an empty
                // name.
                if(map != null){
                    String platformName = "";
                    if(platform.equals(SHARE_MEDIA.WEIXIN)){
                        platformName= "weixin";
                    }else if(platform.equals(SHARE_MEDIA.QQ)){
                        platformName = "qq";
                    }
                    tripartiteLogin(platformName, map);
                }else{
                    showToast("未获取到用户信息");
                }
            }

            // Errors and cancels while reading the profile end the flow with no message.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * 登录
     */
    private void login(final String account, final String password){
        ProgressSubscriber<BaseModel> progressSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseModel>() {
            @Override
            public void onNext(BaseModel baseModel) {
                // The toast shows the returned name. The session flag is committed before other
                // screens are told to refresh. The account and password are kept in the history
                // list and in preferences, where onCreate reads them to prefill the form.
                showToast(baseModel.name);
                editor.putBoolean("isLogin", true);
                editor.commit();
                MyApplication.accountHistory.saveAccount(account, password);
                EventBus.getDefault().post("refresh");
                PreferenceUtils.saveString(getApplicationContext(), "account", account);
                PreferenceUtils.saveString(getApplicationContext(), "password", password);
                // fetchChatAccount only starts the request; the screen finishes without waiting
                // for it.
                fetchChatAccount();
                finish();
            }
        }, this);
        // The push registration id goes with the credentials.
        HttpMethods.getInstance().login(progressSubscriber,account, password, JPushInterface.getRegistrationID(this));
    }

    private void loginEasemob(final String account, String password){
        // isEmLogin records whether the chat client accepted the credentials; progress updates are
        // ignored.
        EMClient.getInstance().login(account, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                PLOG.getPrimaryLogger().info("--------onSuccess()------------>>");
                editor.putBoolean("isEmLogin", true);
                editor.commit();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                PLOG.getPrimaryLogger().info("--------onError()------------>>");
                editor.putBoolean("isEmLogin", false);
                editor.commit();
            }
        });
    }

    private void fetchChatAccount(){
        Subscriber<ChatModel> subscriber = new Subscriber<ChatModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request marks the chat login as false.
                editor.putBoolean("isEmLogin", false);
                editor.commit();
                PLOG.getPrimaryLogger().info("--------chat---onError------------->>>");
            }

            @Override
            public void onNext(ChatModel model) {
                // Credentials are stored and used only when both are non-empty; otherwise nothing
                // is saved and isEmLogin keeps its previous value.
                if(model!= null && !TextUtils.isEmpty(model.username) && !TextUtils.isEmpty(model.password)){
                    PreferenceUtils.saveString(getApplicationContext(), "emAccount", model.username);
                    PreferenceUtils.saveString(getApplicationContext(), "emPassword", model.password);
                    loginEasemob(model.username, model.password);
                }
            }
        };
        HttpMethods.getInstance().chat(subscriber, "/uc/user/easeuser");
    }

    /**
     * 注册
     */
    @OnClick(R.id.tv_register)
    void register(){
        // Registration starts at the code screen and this screen closes; the back arrow there
        // reopens it.
        startActivity(new Intent(LoginActivity.this, GetVerificationActivity.class));
        finish();
    }

    /**
     * 登录
     */
    @OnClick(R.id.btn_login)
    void loginClick(){
        // Nothing happens, not even a message, when either field is empty.
        if(TextUtils.isEmpty(editAccount.getText()) || TextUtils.isEmpty(editPwd.getText())){
            return;
        }
        eventParams = new HashMap<>();
        eventParams.put("title", "正常登录");
        MobclickAgent.onEvent(this, eventId, eventParams);
        login(editAccount.getText()+"", editPwd.getText()+"");
    }

    /**
     *微信登录
     */
    @OnClick(R.id.iv_wx_login)
    void wxLogin(){
        eventParams = new HashMap<>();
        eventParams.put("title", "微信登录");
        MobclickAgent.onEvent(this, eventId, eventParams);
        doOauthLogin(SHARE_MEDIA.WEIXIN);
    }

    /**
     *qq登录
     */
    @OnClick(R.id.iv_qq_login)
    void qqLogin(){
        eventParams = new HashMap<>();
        eventParams.put("title", "QQ登录");
        MobclickAgent.onEvent(this, eventId, eventParams);
        doOauthLogin(SHARE_MEDIA.QQ);
    }

    /**
     *切换密码显示状态
     */
    @OnClick(R.id.iv_see)
    void seeOnClick(){
        // When the type equals the bare password variation, it becomes text class plus password
        // variation with the invisible icon; any other type becomes the bare variation with the
        // visible icon.
        if(editPwd.getInputType()== InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivSee.setImageResource(R.mipmap.invisible);
        }else {
            editPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivSee.setImageResource(R.mipmap.visible);
        }
    }

    /**
     *忘记密码
     */
    @OnClick(R.id.tv_forget_pasword)
    void forget(){
        startActivity(new Intent(this, ForgetPwdActivity.class));
        finish();
    }

    /**
     *查看更多账号
     */
    @OnClick(R.id.iv_more_account)
    void showMoreAccount(){
        // The list is read on every tap, but only the first tap uses it, because the popup is
        // cached.
        List<String> accounts =MyApplication.accountHistory.getAccounts();
        if (accountPopup == null) {
            accountPopup = createAccountPopup(accounts);
        }
        accountPopup.showAsDropDown(editAccount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitle("登录");
        // Must run before any login request can complete, since every callback writes through
        // editor.
        editor = MyApplication.getPreferences().edit();
        // Fields are prefilled with the values the last password login saved; empty stored values
        // leave the fields untouched.
        if(!TextUtils.isEmpty(PreferenceUtils.getString(this, "account", ""))){
            editAccount.setText(PreferenceUtils.getString(this, "account", ""));
        }
        if(!TextUtils.isEmpty(PreferenceUtils.getString(this, "password", ""))){
            editPwd.setText(PreferenceUtils.getString(this, "password", ""));
        }
    }

    /**
     * 将授权回调结果交给友盟 SDK 处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }
}
