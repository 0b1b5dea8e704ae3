/*
 * Generated ButterKnife binder that points the fragment's recyclerView field at the
 * mFilterContentView view on bind and clears it on unbind.
 */
package melmelin.com.shop.ui.user;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class TradingAreaFragment$$ViewBinder<T extends melmelin.com.shop.ui.user.TradingAreaFragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when source has no view with this id; castView then gives it the
    // field's type.
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.mFilterContentView, "field 'recyclerView'"), R.id.mFilterContentView, "field 'recyclerView'");
  }
  
  @Override
  public void unbind(T target)
  {
    target.recyclerView = null;
  }
}
