// Stand-in for Umeng social's sign-in API: no WeChat/QQ here, so sign-in completes at once with a local identity
// made from the platform name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 0, identity(platform));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onComplete(platform, 2, identity(platform));
    }

    /**
     * This does nothing here, whereas Umeng passes the result on to the platform's sign-in or
     * share handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static Map<String, String> identity(SHARE_MEDIA platform) {
        String name = platform.name().toLowerCase();
        Map<String, String> info = new HashMap<>();
        info.put("openid", "local-" + name + "-openid");
        info.put("unionid", "local-" + name + "-unionid");
        info.put("screen_name", name + " user");
        info.put("profile_image_url", "");
        info.put("gender", "");
        return info;
    }
}
