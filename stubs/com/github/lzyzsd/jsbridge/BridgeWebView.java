// Stand-in for lzyzsd JsBridge (not served). Protocol of this stand-in: a page calls the app's handler by
// navigating to  appbridge://<handler name>/<encodeURIComponent(data)>  , e.g.
//   location.href = "appbridge://APP_ANDROID/" + encodeURIComponent(JSON.stringify({type: "#back"}));
// BridgeWebViewClient intercepts it and calls the handler registered under that name (names match ignoring
// case; unknown names go to the default handler). The handler's answer is passed to the page's
// window.onAppBridgeAnswer(handlerName, data) if the page defines it.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * No WebViewJavascriptBridge object is put into pages, and there is no callHandler or send on the
 * Java side, unlike lzyzsd JsBridge, whose pages call window.WebViewJavascriptBridge.callHandler
 * and whose Java side can call page handlers itself.
 */
public class BridgeWebView extends WebView {

    static final String SCHEME = "appbridge://";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name.toLowerCase(Locale.ROOT), handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    boolean handleBridgeUrl(String url) {
        if (url == null || !url.toLowerCase(Locale.ROOT).startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        final String name = slash < 0 ? rest : rest.substring(0, slash);
        String data;
        try {
            data = slash < 0 ? "" : URLDecoder.decode(rest.substring(slash + 1), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            data = rest.substring(slash + 1);
        }
        BridgeHandler handler = handlers.get(name.toLowerCase(Locale.ROOT));
        (handler != null ? handler : defaultHandler).handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                evaluateJavascript("window.onAppBridgeAnswer && window.onAppBridgeAnswer("
                        + JSONObject.quote(name) + "," + JSONObject.quote(answer) + ")", null);
            }
        });
        return true;
    }
}
