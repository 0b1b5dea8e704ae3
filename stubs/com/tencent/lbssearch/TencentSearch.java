// Stand-in for Tencent place search (not served as imported): there is no POI service here, so every search
// answers onFailure on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;

public class TencentSearch {
    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, final HttpResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onFailure(503, "no place search service here", null));
    }
}
