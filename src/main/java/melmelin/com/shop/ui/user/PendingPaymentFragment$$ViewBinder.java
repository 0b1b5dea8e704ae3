/*
 * Connects a PendingPaymentFragment to its inflated layout. bind stores the required list view in
 * recyclerView and sends taps on the tv_buy view to goHome through a debounced listener, while
 * unbind sets recyclerView back to null.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;

public class PendingPaymentFragment$$ViewBinder<T extends PendingPaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A missing id makes findRequiredView throw rather than leave the field null.
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
    ((View) finder.findRequiredView(source, R.id.tv_buy, "method 'goHome'")).setOnClickListener(new DebouncingOnClickListener() {
      // The debounced listener drops repeat taps within the same frame, so goHome() is not run twice.
      @Override public void doClick(View view) {
        target.goHome();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
