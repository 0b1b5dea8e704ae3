// Stand-in for the Alibaba app-link service: opens the Taobao link with the system's URL handler.
package com.alibaba.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class AppLinkService {
    public void jumpTBURI(Context context, String uri) {
        jumpTBURI(context, uri, null);
    }

    public void jumpTBURI(Context context, String uri, Map<String, String> extraParams) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
