// Stand-in for EaseUI's notifier: keeps its provider; no message arrives from a server here, so it never notifies.
package com.hyphenate.easeui.model;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    private Context appContext;
    private EaseNotificationInfoProvider infoProvider;

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    public void init(Context context) {
        appContext = context;
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        infoProvider = provider;
    }
}
