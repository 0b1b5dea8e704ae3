/*
 * Shows a shop web page in a JS-bridge WebView and turns messages from that page into native
 * actions. onCreate reads the intent extras into url, title, the share text and the share image,
 * decides whether the action bar with its share button shows, and then calls setupWebView.
 * setupWebView copies the cached login cookie into the WebView, loads the page (as a URL with
 * extra headers or as inline HTML) and registers the APP_ANDROID handler. That handler parses each
 * message with Gson and dispatches on its type to sharing, navigation, logout, login, map routing,
 * shop, product or link screens. The share popup's adapter maps its five row positions to the
 * share methods, which all read the shareTitle, shareImage and shareUrl fields set earlier.
 */
package melmelin.com.shop.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.sdk.android.AppLinkService;
import com.alibaba.sdk.android.BaseAlibabaSDK;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wevey.selector.dialog.NormalAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import rx.Subscriber;

import url.ShopConfig;

import melmelin.com.shop.R;
import melmelin.com.shop.app.MyApplication;
import melmelin.com.shop.base.BaseActionBarActivity;
import melmelin.com.shop.models.JsData;
import melmelin.com.shop.models.LnglatModel;
import melmelin.com.shop.network.cookie.CookieManger;
import melmelin.com.shop.network.http.HttpMethods;
import melmelin.com.shop.ui.cart.PayWayActivity;
import melmelin.com.shop.ui.coupon.BusinessActivity;
import melmelin.com.shop.ui.coupon.ProductDetailActivity;
import melmelin.com.shop.ui.helper.ImageLoadHelper;
import melmelin.com.shop.ui.home.MainActivity;
import melmelin.com.shop.ui.login.LoginActivity;
import melmelin.com.shop.ui.zxing.utils.QRCodeUtil;
import melmelin.com.shop.utils.AvilibleUtil;
import melmelin.com.shop.utils.JumpUtil;
import melmelin.com.shop.utils.PLOG;
import melmelin.com.shop.utils.cache.ACache;

public class WebViewActivity extends BaseActionBarActivity {
    /**
     * Filled in by WebViewActivity$$ViewBinder from R.id.webview and destroyed in onDestroy.
     */
    @Bind(R.id.webview)
    BridgeWebView webView;
    /**
     * Close icon of the result dialog; it is created together with dialog on the first call to
     * showShareCheckDialog.
     */
    ImageView shareCheck;
    /**
     * Built lazily once and then reused for every later result message from the page.
     */
    Dialog dialog;
    /**
     * Editor over the app preferences; the logout and login branches clear the login flags with it
     * and commit each change at once.
     */
    private SharedPreferences.Editor prefsEditor;
    private NormalAlertDialog alertDialog;

    /**
     * Holds the page address or, when isData is true, the HTML text itself. It starts as
     * ShopConfig.webBaseUrl, and onCreate may replace it or append to it.
     */
    private String url = ShopConfig.webBaseUrl;
    /**
     * Link sent by every share action; showSharePopup recomputes it on each call.
     */
    private String shareUrl = url;
    /**
     * When true, the action bar with its share button is shown; when false (the default), onCreate
     * hides the whole bar.
     */
    private boolean isGone = false;
    /**
     * Chooses loadDataWithBaseURL over loadUrl, and stops onCreate from putting the base URL in
     * front of a relative url extra.
     */
    private boolean isData = false;
    private String shareTitle = "示例商城分享";
    private String imgUrl = "";
    /**
     * Picture attached to every share. onCreate assigns it in order (image URL or launcher icon,
     * then a QR code of content, then the launcher icon again if an id is given), so a later extra
     * wins over an earlier one.
     */
    private UMImage shareImage;
    private PopupWindow sharePopup;
    private RecyclerView shareList;
    /**
     * Non-empty only when an id extra was given; it switches the share link to the shop page
     * address.
     */
    private String productId = "";
    /**
     * Stays empty when no title extra arrives, and in that case onResume shows the page's own
     * title instead.
     */
    private String title = "";
    /**
     * Holds the Set-Cookie string that syncCookies gives to the WebView; the logout paths
     * overwrite it with an empty value.
     */
    private ACache cache = ACache.getInstance(MyApplication.getAppContext());

    @Override
    public void finish() {
        // Removes every view from the window's decor view before finishing, so the WebView is
        // detached from the layout as the screen closes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        if (view != null) {
            view.removeAllViews();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results on to UMShareAPI, so results coming back from the share apps can
        // reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Moves back through the page history first, and leaves the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Taken up front so the bridge handlers can change the login flags later without reading
        // the preferences again.
        prefsEditor = MyApplication.getPreferences().edit();
        if (getIntent() != null) {

            // Read before url because it decides how a relative url extra is treated below.
            isData = getIntent().getBooleanExtra("isData", false);
            // A url extra that starts with http or www replaces url. Any other value is appended
            // to ShopConfig.webBaseUrl, unless isData is set, in which case the value is the HTML
            // itself. For example, "/uc/about" becomes webBaseUrl + "/uc/about".
            if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
                if (getIntent().getStringExtra("url").startsWith("http") ||
                        getIntent().getStringExtra("url").startsWith("www")) {
                    url = getIntent().getStringExtra("url");
                } else {
                    if (!isData) {
                        url = url + getIntent().getStringExtra("url");
                    } else {
                        url = getIntent().getStringExtra("url");
                    }
                }
            }
            // A title extra is shown and kept; without one, the app name is shown and title stays
            // empty for onResume.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                title = getIntent().getStringExtra("title");
                setTitleWithRightIcon(title, R.mipmap.icon_web_share);
            } else {
                setTitleWithRightIcon(getResources().getString(R.string.app_name), R.mipmap.icon_web_share);
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("urlTitle"))) {
                // With a urlTitle extra the share title becomes the fixed prefix, "--", and that
                // text; otherwise the fixed default is used.
                shareTitle = "示例商城" + "--" + getIntent().getStringExtra("urlTitle");
            } else {
                shareTitle = "示例商城分享";
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("imgUrl"))) {
                // The imgUrl extra is passed through ImageLoadHelper.getImageUrl before it is used
                // both as imgUrl and as the share picture.
                imgUrl = ImageLoadHelper.getImageUrl(getIntent().getStringExtra("imgUrl"));
                shareImage = new UMImage(this, imgUrl);
            } else {
                imgUrl = "";
                shareImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                // A content extra replaces the picture with a QR code that encodes that text.
                shareImage = new UMImage(this, QRCodeUtil.encodeQRCode(getIntent().getStringExtra("content")));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                productId = getIntent().getStringExtra("id");
                // An id extra resets the picture to the launcher icon, overriding both the image
                // URL and the QR code.
                shareImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            } else {
                productId = "";
            }
            isGone = getIntent().getBooleanExtra("isGone", false);
        }
        // Only screens opened with isGone true show the action bar and share button; on a url
        // containing /uc/about the share button is hidden even then.
        if (!isGone) {
            actionBar.setVisibility(View.GONE);
        } else {
            if (url.contains("/uc/about")) {
                rightText.setVisibility(View.GONE);
            }
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSharePopup();
                }
            });
            actionBar.setVisibility(View.VISIBLE);
        }
        // Runs last, once url and isData are final, because setupWebView loads the page straight
        // away.
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before the base class tears the activity down.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.destroy();
        }

        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With page history, the back key goes back one page and returns false. Without history,
        // it runs onBackPressed and then also passes the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return false;
            } else {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The page title is read on every resume, so without a title extra the title bar follows
        // whichever page the WebView holds at that moment.
        if (title.isEmpty()) {
            titleText.setText(webView.getTitle());
        }

        PLOG.getPrimaryLogger().info("-------------------------------------- title --->> " + title);
        super.onResume();
    }

    private void setupWebView() {
        // Cookies are synced before any load so the first request already carries the cached login
        // cookie.
        syncCookies(getApplication(), ShopConfig.webBaseUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webView.setDefaultHandler(new DefaultHandler());
        // BridgeWebViewClient is what carries bridge messages between the page and the handlers
        // registered below.
        webView.setWebViewClient(new BridgeWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // Page console output is logged as errors, with its line number and source.
                PLOG.getPrimaryLogger().error(consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // version carries the app versionCode as text ("0" if it can't be read), and yumallapp is
        // always "1". Both headers go only with the loadUrl request.
        Map<String, String> extraHeaders = new HashMap<String, String>();

        extraHeaders.put("version", getVersionCode(MyApplication.getAppContext()));
        extraHeaders.put("yumallapp", "1");
        PLOG.getPrimaryLogger().info("---------------------------------------------- isData ------>> " + isData);
        if (!isData) {
            PLOG.getPrimaryLogger().info("---------------------------------------------- url ------>> " + url);
            webView.loadUrl(url, extraHeaders);
        } else {
            // Here url holds HTML, and relative links inside it resolve against
            // ShopConfig.shopBaseUrl.
            webView.loadDataWithBaseURL(ShopConfig.shopBaseUrl, url, "text/html", "utf-8", "");
        }

        // 处理网页通过 JS 桥发来的指令，按 type 分发
        webView.registerHandler("APP_ANDROID", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies to the page with the handler name before parsing, so the reply is sent
                // even when the dispatch below fails.
                function.onCallBack("APP_ANDROID");
                PLOG.getPrimaryLogger().info("---------------------------------  data ------>> " + data);
                Gson gson = new Gson();
                // data is JSON with a type field. Most types are matched exactly, but the product
                // route matches any type that contains #/p/.
                JsData jsdata = gson.fromJson(data, JsData.class);
                if (jsdata.type.equals("#fenxiang")) {
                    showSharePopup();
                } else if (jsdata.type.equals("#back")) {
                    // #back walks back through the page history, as onBackPressed does.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        onBackPressed();
                    }
                } else if (jsdata.type.equals("#bakcend")) {
                    // "#bakcend" closes the screen outright, skipping any page history.
                    finish();
                } else if (jsdata.type.equals("#order")) {
                    // #order opens PayWayActivity with the order number from the no field.
                    startActivity(new Intent(WebViewActivity.this, PayWayActivity.class).putExtra("no", jsdata.no));
                } else if (jsdata.type.equals("#index")) {
                    // #index opens MainActivity and finishes this screen.
                    startActivity(new Intent(WebViewActivity.this, MainActivity.class));
                    finish();
                } else if (jsdata.type.equals("#logout")) {

                    // The same steps run whether the server call fails or succeeds: clear isLogin,
                    // post "refresh" on EventBus, blank the cached Set-Cookie for 86400 seconds,
                    // finish, and open LoginActivity.
                    HttpMethods.getInstance().loginOut(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            prefsEditor.putBoolean("isLogin", false);
                            prefsEditor.commit();
                            EventBus.getDefault().post("refresh");
                            cache.put("Set-Cookie", "", 60 * 60 * 24);
                            finish();
                            logout(true);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The result is cast to String, so any other type delivered by
                            // loginOut throws here.
                            onLogoutSuccess((String) o);
                        }

                        public void onLogoutSuccess(String str) {
                            prefsEditor.putBoolean("isLogin", false);
                            prefsEditor.commit();
                            EventBus.getDefault().post("refresh");
                            cache.put("Set-Cookie", "", 60 * 60 * 24);
                            finish();
                            logout(true);
                        }

                    });
                } else if (jsdata.type.equals("#login")) {
                    // #login clears both login flags and goes to LoginActivity without calling the
                    // server.
                    prefsEditor.putBoolean("isLogin", false);
                    prefsEditor.putBoolean("isEmLogin",false);
                    prefsEditor.commit();

                    // Records the page that asked for login in url before the screen closes.
                    url = webView.getUrl();
                    logout(false);
                    finish();
                } else if (jsdata.type.equals("#map")) {
                    // Default destination, used when the message has no lnglat.
                    float lng = 106.33f;
                    float lat = 29.35f;

                    if (!TextUtils.isEmpty(jsdata.lnglat)) {

                        // lnglat arrives as a JSON string inside the message, so it is parsed a
                        // second time into LnglatModel.
                        LnglatModel lnglat = gson.fromJson(jsdata.lnglat, LnglatModel.class);
                        lng = lnglat.lng;
                        lat = lnglat.lat;
                    }
                    // For example, lnglat {"lng":106.5,"lat":29.5} yields dlat=29.5&dlon=106.5,
                    // since lat goes to dlat and lng to dlon.
                    boolean isInstalled = isAppInstalled(WebViewActivity.this, "com.autonavi.minimap");// 如果安装高德则走高德，否则提示安装
                    if (isInstalled) {
                        // Without slat and slon the route starts at the user's own position.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=示例商城"
                                + "&sname=我的位置"
                                + "&dlat=" + lat
                                + "&dlon=" + lng
                                + "&dname=shopname"
                                + "&dev=0&m=0&t=1"));
                        // Pinning the package makes the route URI open only in
                        // com.autonavi.minimap.
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                    } else {
                        showToast("请先安装高德地图");
                    }
                } else if (jsdata.type.equals("#onwer")) {
                    // #onwer opens BusinessActivity for onwer_id. If this screen was itself opened
                    // with is_from_onwer, it finishes instead of opening another one.
                    if (!getIntent().getBooleanExtra("is_from_onwer", false)) {
                        startActivity(new Intent(WebViewActivity.this, BusinessActivity.class).putExtra("onwer_id", jsdata.onwer_id));
                    } else {
                        finish();
                    }
                } else if (jsdata.type.equals("#comment")) {
                    // #comment opens PublishCommentActivity with the order and order-goods ids
                    // from the message.
                    startActivity(new Intent(WebViewActivity.this, PublishCommentActivity.class).
                            putExtra("order_id", jsdata.order_id).putExtra("order_goods_id", jsdata.order_goods_id));
                } else if (jsdata.type.contains("#/p/")) {
                    PLOG.getPrimaryLogger().info("---------------#/p/------------------------>>" + jsdata.type);
                    // The id is the third part of the type split on "/". For example, "#/p/123"
                    // splits into "#", "p" and "123", which gives "123".
                    startActivity(new Intent(WebViewActivity.this, ProductDetailActivity.class)
                            .putExtra("id", jsdata.type.split("/")[2])
                            .putExtra("urlTitle", "").putExtra("imgUrl", "")
                    );
                } else if (jsdata.type.equals("#link")) {
                    // Links to taobao.com or tmall.com go through AppLinkService when
                    // com.taobao.taobao is installed, and otherwise through a plain ACTION_VIEW
                    // intent. Both paths first pass the link through JumpUtil.completeUrl.
                    if (jsdata.url.contains("taobao.com") || jsdata.url.contains("tmall.com")) {
                        if (AvilibleUtil.isInstalled(WebViewActivity.this, "com.taobao.taobao")) {
                            AppLinkService appLinkService = BaseAlibabaSDK.getService(AppLinkService.class);
                            appLinkService.jumpTBURI(WebViewActivity.this, JumpUtil.completeUrl(jsdata.url));
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(JumpUtil.completeUrl(jsdata.url))));
                        }
                    } else {
                        if (!TextUtils.isEmpty(jsdata.url)) {
                            PLOG.getPrimaryLogger().info("---------------detail------------------------>>" + jsdata.type);
                            // Any other non-empty link opens a new WebViewActivity with isGone
                            // true, so its share bar shows; the new screen applies the same
                            // http/www rule to url.
                            startActivity(new Intent(WebViewActivity.this, WebViewActivity.class)
                                    .putExtra("isGone", true).putExtra("url",jsdata.url));

                        }
                    }
                } else if (jsdata.data != null) {
                    // Any other type that carries a data object shows the result dialog; a message
                    // with neither a known type nor data does nothing.
                    showShareCheckDialog(jsdata.data);
                }

            }
        });
    }

    /**
     * Shows the result a page sends with its data (title, errmsg) in the dialog_anim dialog, which
     * its close icon shareCheck dismisses.
     */
    private void showShareCheckDialog(JsData.DataEntity data) {
        // The dialog and its click listener are created once; later calls only update the two
        // texts and show it again.
        if (dialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_anim, null);
            dialog = new Dialog(this, R.style.loading_dialog);
            dialog.setContentView(view);
            shareCheck = (ImageView) view.findViewById(R.id.iv_click);
            shareCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareCheck.isSelected()) {
                        dialog.dismiss();
                    }
                }
            });
        }
        ((TextView) dialog.findViewById(R.id.tv_coupon_title)).setText(data.title);
        ((TextView) dialog.findViewById(R.id.tv_price)).setText(data.errmsg);
        // The close icon dismisses the dialog only while it is selected, and it is selected here
        // before each show.
        shareCheck.setSelected(true);
        dialog.show();
    }

    /**
     * Window opacity drives the dimming: showSharePopup sets it to 0.5, and PopupDismissListener
     * restores it to 1.0.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Signs out of the EMClient session and opens LoginActivity; callers finish this screen
     * themselves, before or after this call.
     */
    private void logout(boolean isPrompt) {
        alertDialog = null;
        EMClient.getInstance().logout(true, null);
        startActivity(new Intent(WebViewActivity.this, LoginActivity.class));
    }

    /**
     * Restores full opacity whenever the share popup closes, whether through cancel, a share
     * callback or any other route.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    }

    // 弹出分享面板
    private void showSharePopup() {

        // With a product id the link points at that shop page, for example id "42" gives
        // webBaseUrl + "/second/localshop/shop/id/42"; otherwise the current url is shared.
        if (!TextUtils.isEmpty(productId)) {
            shareUrl = ShopConfig.webBaseUrl + "/second/localshop/shop/id/" + productId;
        } else {
            shareUrl = url;
        }
        // Each call inflates a new popup and assigns it to sharePopup, which the share callbacks
        // then dismiss.
        View view = getLayoutInflater().inflate(R.layout.pop_product_share, null);
        shareList = (RecyclerView) view.findViewById(R.id.rcv_product_share);

        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // icon and iconName are parallel arrays, and their order must match the position switch in
        // bindHolder: WeChat friend, WeChat moments, QQ, Qzone, Sina Weibo.
        int[] icon = new int[]{R.mipmap.weixin_share, R.mipmap.friend_share, R.mipmap.qq_share, R.mipmap.zoom_share, R.mipmap.sina_share};
        String[] iconName = new String[]{"微信好友", "微信朋友圈", "qq好友", "qq空间", "新浪微博"};
        PopShareAdapter shareAdapter = new PopShareAdapter(this, icon, iconName, url);
        shareList.setAdapter(shareAdapter);
        // The window is dimmed before the popup shows, and the dismiss listener set next undoes
        // it.
        setWindowAlpha(0.5f);
        sharePopup.setAnimationStyle(R.style.ShareAnimationFade);
        sharePopup.setOnDismissListener(new WebViewActivity.PopupDismissListener());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        sharePopup.setOutsideTouchable(false);
        view.findViewById(R.id.product_share_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePopup.dismiss();
            }
        });
        // Shown at the bottom of the screen, centred horizontally, with no offset.
        sharePopup.showAtLocation(getLayoutInflater().inflate(R.layout.activity_web_view, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds one row per icon id, and the action a row runs on tap depends only on its position.
     */
    class PopShareAdapter extends RecyclerView.Adapter {
        private int[] iconIds;
        private String[] labels;
        private LayoutInflater inflater;
        private Context context;
        private String url;

        PopShareAdapter(Context ctx, int[] ids, String[] labels, String url) {
            this.context = ctx;
            this.iconIds = ids;
            this.labels = labels;
            this.inflater = LayoutInflater.from(ctx);
            this.url = url;
        }

        @Override
        public int getItemCount() {
            // The row count follows iconIds, so labels must be at least as long as iconIds.
            return iconIds != null ? iconIds.length : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This cast always holds because createHolder always builds a PopHolder.
            bindHolder((WebViewActivity.PopHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public PopHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row layout's own root is used as is.
            View view = inflater.inflate(R.layout.item_product_share, null);
            PopHolder holder = new PopHolder(view);

            return holder;
        }

        public void bindHolder(WebViewActivity.PopHolder holder, final int position) {
            // An icon id of 0 leaves the row's image unset.
            if (iconIds[position] != 0) {
                holder.icon.setImageResource(iconIds[position]);
            }
            holder.label.setText(labels[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0 to 4 match the order of the icon arrays; any other position does
                    // nothing.
                    switch (position) {
                        case 0:
                            shareToWeixin();
                            break;
                        case 1:
                            shareToWeixinCircle();
                            break;
                        case 2:
                            shareToQQ();
                            break;
                        case 3:
                            shareToQzone();
                            break;
                        case 4:
                            shareToSina();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's icon and label views once, when the holder is created.
     */
    class PopHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public PopHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.iv_share_icon);
            label = (TextView) v.findViewById(R.id.tv_share_way);
        }
    }

    private void shareToWeixin() {
        // All five share methods send shareTitle as both text and title, along with shareImage and
        // shareUrl, and report back through shareListener.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .withText(shareTitle).withTitle(shareTitle)
                .withMedia(shareImage).withTargetUrl(shareUrl)
                .share();
    }

    private void shareToWeixinCircle() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .withTitle(shareTitle)
                .withText(shareTitle)
                .withMedia(shareImage)
                .withTargetUrl(shareUrl)
                .share();

    }

    private void shareToQQ() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(shareListener)
                .withText(shareTitle).withTitle(shareTitle)
                .withMedia(shareImage).withTargetUrl(shareUrl)
                .share();
    }

    private void shareToQzone() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .withText(shareTitle).withTitle(shareTitle)
                .withTargetUrl(shareUrl).withMedia(shareImage)
                .share();
    }

    private void shareToSina() {
        new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(shareListener)
                .withText(shareTitle).withTitle(shareTitle)
                .withMedia(shareImage).withTargetUrl(shareUrl)
                .share();
    }

    /**
     * Every outcome dismisses the most recent sharePopup, and success and failure also show a
     * short toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(WebViewActivity.this, "分享成功啦", Toast.LENGTH_SHORT).

                    show();
            sharePopup.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebViewActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
            sharePopup.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            sharePopup.dismiss();
        }
    };

    private boolean isAppInstalled(Context context, String uri) {
        // Collects every installed package name and then checks for an exact match. If the package
        // list is null, the result is false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(uri);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public String getVersionCode(Context ctx) {
        // Returns versionCode as decimal text, for example 12 gives "12"; it stays "0" if the
        // package can't be found.
        String version = "0";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public void syncCookies(Context context, String url) {
        // createInstance must come before the CookieSyncManager.getInstance().sync() call at the
        // end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All WebView cookies are cleared first, so afterwards only the cached Set-Cookie value,
        // if any, is set, and only for url.
        cookieManager.removeAllCookie();
        List<Cookie> cookies = CookieManger.getCookies();
        StringBuffer sb = new StringBuffer();
        if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                String name = cookie.name();
                String value = cookie.value();
                // Pairs with an empty name or value are skipped; for example, cookies a=1 and b=
                // give "a=1;".
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    sb.append(name + "=");
                    sb.append(value + ";");
                }
            }
        }
        // 写入缓存中保存的登录 Cookie
        if (cache.getAsString("Set-Cookie") != null)
            cookieManager.setCookie(url, cache.getAsString("Set-Cookie"));
        // Flushes the cookie changes before setupWebView loads the page.
        CookieSyncManager.getInstance().sync();
    }


}
