/*
 * Shows a product's parameter page in a JavaScript bridge WebView. onCreateView inflates and binds
 * the layout, then initWebView configures the WebView and loads the page built from the
 * "parmeter_url" argument. The request carries the app's version code, supplied by getVersionCode,
 * and a fixed app marker as extra headers.
 */
package melmelin.com.shop.ui.coupon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.util.HashMap;
import java.util.Map;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseFragment;
import melmelin.com.shop.utils.PLOG;

public class ProductParameterFragment extends BaseFragment {
    @Bind(R.id.webview)
    BridgeWebView webView;
    private View rootView;
    private String url = ShopConfig.shopBaseUrl;

    private void initWebView() {


        //加载webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Messages from the page that have no registered handler go to the DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient());
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // These headers go only with the loadUrl call below, not with later navigations inside the
        // WebView.
        extraHeaders.put("version", getVersionCode(MyApplication.getAppContext()));
        extraHeaders.put("yumallapp", "1");
        //加载url
        if (!TextUtils.isEmpty(getArguments().getString("parmeter_url"))) {

            url = ShopConfig.shopBaseUrl + getArguments().getString("parmeter_url");
            url += "&appdata=1";
            PLOG.getPrimaryLogger().info("---------url--------------" + url);
            webView.loadUrl(url, extraHeaders);
        }
    }

    /**
     * 获取App版本号
     */
    public String getVersionCode(Context context) {
        // Falls back to "0" when the package lookup fails; otherwise it returns the integer
        // versionCode as a string, so 12 gives "12".
        String versionCode = "0";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //parent view
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_product_parameter, container, false);
        } catch (InflateException e) {
        }

        ButterKnife.bind(this, rootView);
        initWebView();
        return rootView;
    }

}
