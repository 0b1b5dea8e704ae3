// Stand-in for the Tencent search callback.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener {
    void onSuccess(int statusCode, BaseObject result);

    void onFailure(int statusCode, String message, Throwable error);
}
