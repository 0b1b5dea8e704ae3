/*
 * Shows a page for managing receipt addresses inside a bridge web view. onCreate sets the layout
 * and the title with a right-hand text, then calls loadAddressPage. loadAddressPage first copies
 * the cookies held by the app's HTTP cookie store into the WebView cookie store for the web base
 * URL, then loads the address page. As a result, the page request carries the same cookies as the
 * app's own network calls.
 */
package melmelin.com.shop.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import butterknife.Bind;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.List;

import okhttp3.Cookie;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.network.cookie.CookieManger;

public class ReceiptPlaceActivity extends BaseActionBarActivity {

    @Bind(R.id.webview)
    BridgeWebView webView;

    private String addressUrl = ShopConfig.webBaseUrl + "uc/address";


    private void loadAddressPage() {
        syncCookies(getApplication(), ShopConfig.webBaseUrl);
        webView.loadUrl(addressUrl);
    }

    //同步cookies
    public void syncCookies(Context context, String url) {
        // WebView cookies are cleared before copying, so only the app's stored cookies remain.
        // Each cookie with a non-empty name and value is written as name=value;. For example,
        // cookies a=1 and b=2 give "a=1;b=2;", which split turns into "a=1" and "b=2", one
        // setCookie call each.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        List<Cookie> cookies = CookieManger.getCookies();
        StringBuffer sb = new StringBuffer();
        for (Cookie cookie : cookies) {
            String name = cookie.name();
            String value = cookie.value();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                sb.append(name + "=");
                sb.append(value + ";");
            }
        }
        String[] cookie = sb.toString().split(";");
        for (int i = 0; i <cookie.length; i++) {
            cookieManager.setCookie(url, cookie[i]);
        }
        // sync writes the new cookies through right away rather than waiting for the periodic
        // sync.
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_receipt_place);
        setTitleWithRightText("\u6536\u8d27\u5730\u5740\u7ba1\u7406", "\u65b0\u5efa");
        loadAddressPage();
    }




}
