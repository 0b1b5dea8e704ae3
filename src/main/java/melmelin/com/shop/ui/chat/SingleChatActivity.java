/*
 * Opens a one-to-one customer-service chat. onCreate reads the intent extras. If the stored
 * "isEmLogin" flag is false and credentials are saved, it logs in to the chat service. It then
 * asks the server for the chat partner behind the "userId" extra. The chat fragment appears only
 * after the server answers with a partner. At that point startChatFragment shows a
 * SingleChatFragment and registers a profile provider. The avatarUrl and nickName fields are
 * written by the network callback and later read by that provider.
 */
package melmelin.com.shop.ui.chat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.ChatModel;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.network.subscribers.NormalSubscriber;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.PreferenceUtils;

public class SingleChatActivity extends BaseActionBarActivity {

    /**
     * Editor on the application preferences. The login callbacks use it to record whether the chat
     * login succeeded.
     */
    private SharedPreferences.Editor loginPrefsEditor;

    /**
     * Starts as the "nickname" extra. A non-empty admin username from the server overrides it.
     */
    String nickName = "";
    private String userId = "";
    private String avatarUrl = "";
    private String productInfo = "";// 商品信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_chat);


        loginPrefsEditor = MyApplication.getPreferences().edit();

        // Extras missing from the intent leave every field at "". A missing "userId" then skips
        // the server lookup, so no chat is shown.
        if (getIntent() != null && getIntent().getExtras() != null) {
            nickName = getIntent().getStringExtra("nickname");
            userId = getIntent().getStringExtra("userId");
            if (getIntent().hasExtra("product_info")) {
                productInfo = getIntent().getStringExtra("product_info");
            }
        }
        //设置聊天头部
        setTitle("客服");

        // Logs in only when the flag says not logged in and both stored credentials are non-empty.
        // The login runs alongside the user lookup below, and neither waits for the other.
        if (!MyApplication.getPreferences().getBoolean("isEmLogin", false) && !TextUtils.isEmpty(PreferenceUtils.getString(this, "emAccount", "")) && !TextUtils.isEmpty(PreferenceUtils.getString(this, "emPassword", ""))) {
            loginEasemob(PreferenceUtils.getString(this, "emAccount", ""), PreferenceUtils.getString(this, "emPassword", ""));
        }


        if (!TextUtils.isEmpty(userId)) {
            loadChatUser(userId);
        }

    }


    /**
     * Asynchronous login. Only the callbacks' effect on the "isEmLogin" flag reaches the rest of
     * this screen.
     */
    private void loginEasemob(final String account, final String password) {
        EMClient.getInstance().login(account, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                PLOG.getPrimaryLogger().info("--------onSuccess()------------>>");
                // commit() writes the flag synchronously. A later onCreate then skips the login
                // while the flag stays true.
                loginPrefsEditor.putBoolean("isEmLogin", true);
                loginPrefsEditor.commit();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                PLOG.getPrimaryLogger().info("--------onError()------------>>");
                // Clearing the flag on error makes the next opening of this screen try the login
                // again.
                loginPrefsEditor.putBoolean("isEmLogin", false);
                loginPrefsEditor.commit();
            }
        });
    }


    /**
     * The chatUserId comes from the server's response, not from the intent's "userId" extra.
     */
    private void startChatFragment(String chatUserId) {

        EaseChatFragment chatFragment = new SingleChatFragment();
        chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentHelper() {
            // Runs for each outgoing message. It attaches the sender's stored avatar and name so
            // the receiver can show them.
            @Override
            public void onSetMessageAttributes(EMMessage message) {
                //向消息中添加用户的头像信息
                message.setAttribute("userHead", MyApplication.preferences.getString("head", "2130903142"));
                //向消息中添加用户的昵称
                message.setAttribute("nickName", MyApplication.preferences.getString("name", ""));
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                // No custom rows are supplied, so the fragment uses its built-in message rows.
                return null;
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {

            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }
        });
        //传参数
        Bundle args = new Bundle();
        // Chat type 1 together with the user id tells the fragment whom to open a conversation
        // with.
        args.putInt("chatType", 1);
        args.putString("userId", chatUserId);
        PLOG.getPrimaryLogger().info("--------EXTRA_USER_ID------------>>" + chatUserId);
        // Product info is passed only when the intent carried a non-empty value.
        if (!TextUtils.isEmpty(productInfo))
            args.putString("product_info", productInfo);
        chatFragment.hideTitleBar();
        chatFragment.setArguments(args);
        // Replaces whatever the container holds, so each successful lookup shows a fresh fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();

        // The provider is global to EaseUI. Until it is replaced, chatUserId gets this screen's
        // avatar and nickname; any other username gets a user with only its name.
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            // A new EaseUser is built on each call. Only chatUserId receives the fields fetched by
            // loadChatUser.
            @Override
            public EaseUser getUser(String username) {
                EaseUser user = new EaseUser(username);
                if (TextUtils.equals(username, chatUserId)) {
                    user.setAvatar(avatarUrl);
                    user.setNickname(nickName);
                }
                return user;
            }
        });
    }

    /**
     * Fetches the partner for the given admin id. Nothing happens unless the response and its
     * admin part are non-null.
     */
    private void loadChatUser(String id) {
        HttpMethods.getInstance().chat(new NormalSubscriber(this) {
            public void handleChatUser(ChatModel chatModel) {
                // Blank admin fields keep their earlier values. For example, an empty user_head
                // leaves avatarUrl as "".
                if (chatModel != null && chatModel.admin != null) {
                    if (!TextUtils.isEmpty(chatModel.admin.user_head)) {
                        avatarUrl = chatModel.admin.user_head;
                    }
                    if (!TextUtils.isEmpty(chatModel.admin.username)) {
                        nickName = chatModel.admin.username;
                    }
                    startChatFragment(chatModel.username);
                }
            }

            @Override
            public void onNext(Object o) {
                // The subscriber passes the parsed response as an Object, and it is cast to
                // ChatModel here.
                handleChatUser((ChatModel) o);
            }
        }, "/uc/user/easeuser?admin_id=" + id);

    }

}
