// Stand-in for the Alibaba (Baichuan) SDK entry (not served): hands out its one service, AppLinkService.
package com.alibaba.sdk.android;

public class BaseAlibabaSDK {
    public static <T> T getService(Class<T> type) {
        // Any type that AppLinkService cannot be cast to throws ClassCastException here, unlike
        // the SDK, which looks services up by their type.
        return type.cast(new AppLinkService());
    }
}
