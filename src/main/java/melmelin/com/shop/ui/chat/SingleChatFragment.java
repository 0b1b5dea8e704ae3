/*
 * Sets up the chat service's notifier each time this chat fragment attaches. A message
 * notification then shows the sender's nickname, the app's icon and name, and an intent that opens
 * SingleChatActivity with the sender as "userId". The nickname comes from whatever profile
 * provider is registered when the notification is built.
 */
package melmelin.com.shop.ui.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;

public class SingleChatFragment extends EaseChatFragment {

    private void initNotifier() {
        EaseUI.getInstance().getNotifier().init(MyApplication.getAppContext());
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getDisplayedText(EMMessage message) {
                // The nickname is looked up by the message sender (getFrom).
                return EaseUserUtils.getUserInfo(message.getFrom()).getNickname() + "发来一条消息";
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                // Uses the same sender-based text as getDisplayedText, whatever the sender and
                // message counts are.
                return EaseUserUtils.getUserInfo(message.getFrom()).getNickname() + "发来一条消息";
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // The application context is used, so the intent does not hold on to this
                // fragment.
                Intent intent = new Intent(MyApplication.getAppContext(), SingleChatActivity.class);
                intent.putExtra("userId", message.getFrom());
                intent.putExtra("chatType", 1);
                return intent;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return R.mipmap.ic_launcher;
            }

            @Override
            public String getTitle(EMMessage message) {
                return MyApplication.getAppContext().getString(R.string.app_name);
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Setting up the notifier on every attach replaces any provider set before with this one.
        initNotifier();

    }


}
