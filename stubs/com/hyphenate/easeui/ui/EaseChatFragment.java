// Stand-in for EaseUI's chat screen: shows the conversation with the "userId" argument and sends text into it.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment {
    private EaseChatFragmentHelper chatFragmentHelper;
    private boolean titleBarHidden;
    private EMConversation conversation;
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Only onSetMessageAttributes and onMessageBubbleClick are called here, and the return value
     * of onMessageBubbleClick is ignored; EaseUI also calls the avatar, long-click, extend-menu,
     * chat-details and custom-row hooks from its own views.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    public void hideTitleBar() {
        titleBarHidden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String toChatUsername = getArguments() == null ? "" : getArguments().getString("userId", "");
        conversation = EMClient.getInstance().getConversation(toChatUsername);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText(EaseUserUtils.getUserInfo(toChatUsername).getNickname());
        title.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        root.addView(title);

        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (chatFragmentHelper != null)
                chatFragmentHelper.onMessageBubbleClick(conversation.getAllMessages().get(position));
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(getActivity());
        final EditText input = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (TextUtils.isEmpty(input.getText())) return;
            EMMessage message = EMMessage.createTxtSendMessage(input.getText().toString(), toChatUsername);
            if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
            conversation.appendMessage(message);
            input.setText("");
            showMessages();
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar);
        showMessages();
        return root;
    }

    private void showMessages() {
        rows.clear();
        for (EMMessage message : conversation.getAllMessages())
            rows.add(message.getStringAttribute("nickName", message.getFrom()) + ": " + message.getText());
        adapter.notifyDataSetChanged();
    }
}
