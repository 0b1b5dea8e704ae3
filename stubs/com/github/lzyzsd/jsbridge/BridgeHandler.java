// Stand-in for lzyzsd JsBridge (not served): a named handler that a page of a BridgeWebView calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
