/*
 * ButterKnife binder for WaitingDeliverGoodsFragment: bind looks up the list view and the buy
 * button in source, stores the list on the target and routes button clicks to goHome; unbind
 * clears the list reference.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;

public class WaitingDeliverGoodsFragment$$ViewBinder<T extends WaitingDeliverGoodsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    // The click listener is debounced, so rapid repeated taps call goHome once.
    view = finder.findRequiredView(source, R.id.tv_buy, "method 'goHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goHome();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listener stays on the button view.
    target.recyclerView = null;
  }
}
