package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import melmelin.com.shop.R;

/**
 * Assigns webView from the layout id webview. The second method sets it back to null.
 */
public class ProductParameterFragment$$ViewBinder<T extends ProductParameterFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void a(ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.a(source, R.id.webview, "field 'webView'");
        target.webView = finder.a(view, R.id.webview, "field 'webView'");
    }

    @Override
    public void a(T target) {
        target.webView = null;
    }
}
