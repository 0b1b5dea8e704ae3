/*
 * Binds and clears the webView field of WebViewActivity. bind runs the parent binder first, then
 * finds the required R.id.webview view and casts it into the field; unbind calls the parent's
 * unbind and then sets the field to null.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

@SuppressWarnings({ "NullableProblems", "unchecked" })
public class WebViewActivity$$ViewBinder<T extends melmelin.com.shop.ui.user.WebViewActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    
    
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    
    target.webView = null;
  }
}
