/*
 * Binds the receipt-place screen's web view field through ButterKnife after the base activity's
 * own bindings. unbind clears the field again, so the activity no longer holds the view.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class ReceiptPlaceActivity$$ViewBinder<T extends ReceiptPlaceActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description if the layout has no view with
        // this id, so the field is never left null after bind.
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.webView = null;
    }
}
