/*
 * Looks up the fragment's pull-to-load list by id in the given source view and stores it in the
 * recyclerView field; unbind nulls that single field, and no parent binder is involved.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class StartSeckillFragment$$ViewBinder<T extends melmelin.com.shop.ui.coupon.StartSeckillFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
