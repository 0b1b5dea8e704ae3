/*
 * Finds the view with id recyclerview after the parent binder runs and stores it in recyclerView.
 * unbind clears the parent's fields, then nulls recyclerView.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CustomerServiceActivity$$ViewBinder<T extends melmelin.com.shop.ui.user.CustomerServiceActivity> extends melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id or a non-RecyclerView fails here with the 'recyclerView' label.
    view = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
