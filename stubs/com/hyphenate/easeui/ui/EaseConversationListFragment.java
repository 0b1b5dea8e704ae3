// Stand-in for EaseUI's conversation list: lists the conversations kept in memory and reports the tapped one.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    private EaseConversationListItemClickListener listItemClickListener;
    private final List<EMConversation> conversations = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listItemClickListener != null)
                listItemClickListener.onListItemClicked(conversations.get(position));
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        conversations.clear();
        // Every conversation the client returns is listed in the order it comes back. EaseUI's own
        // list is different: it drops conversations with no messages and sorts the rest by last
        // message time, newest first.
        conversations.addAll(EMClient.getInstance().getAllConversations());
        rows.clear();
        for (EMConversation conversation : conversations) {
            EMMessage last = conversation.getLastMessage();
            rows.add(EaseUserUtils.getUserInfo(conversation.conversationId()).getNickname()
                    + (last == null ? "" : "\n" + last.getText()));
        }
        adapter.notifyDataSetChanged();
    }
}
