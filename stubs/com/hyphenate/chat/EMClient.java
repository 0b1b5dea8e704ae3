// Stand-in for the Hyphenate chat client. The served io.hyphenate:hyphenate-chat needs Android native libraries and
// the Easemob server, so it cannot run here: conversations are kept on the device in memory, login accepts any non-empty account.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private String currentUser = "";

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * The callback runs at once on the caller's thread; the Hyphenate SDK calls back later, off
     * the UI thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(101, "invalid user name");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = "";
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public List<EMConversation> getAllConversations() {
        return new ArrayList<>(conversations.values());
    }
}
