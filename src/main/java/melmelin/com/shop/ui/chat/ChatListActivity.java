/*
 * Shows the chat service's conversation list inside this activity's container and opens a
 * one-to-one chat when a row is tapped.
 */
package melmelin.com.shop.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;

public class ChatListActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        setTitle("会话列表");

        //会话列表fragment
        EaseConversationListFragment conversationListFragment = new EaseConversationListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, conversationListFragment);
        fragmentTransaction.commit();
        // The tapped conversation's id goes out as the "userId" extra. SingleChatActivity sends
        // that value to the server to look up who to chat with.
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // 跳转到聊天页面
                startActivity(new Intent(ChatListActivity.this, SingleChatActivity.class)
                        .putExtra("userId", conversation.conversationId()));
            }
        });
    }
}
