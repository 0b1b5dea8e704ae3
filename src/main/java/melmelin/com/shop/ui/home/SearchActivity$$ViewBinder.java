/*
 * Binds SearchActivity's two RecyclerViews and two TextViews to their layout IDs and clears them
 * again. bind runs the parent binder first. Each findRequiredView call fails when its ID is
 * missing from the layout, and the quoted text names the field in that failure. unbind runs the
 * parent's unbind and then sets the same four fields to null.
 */
package melmelin.com.shop.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds the action-bar fields inherited from BaseActionBarActivity before these
    // four are set.
    super.bind(finder, target, source);

    View view;
    // One local is reused for every lookup. castView then assigns each view to its typed field.
    view = finder.findRequiredView(source, R.id.rcv_hot_search, "field 'rcvHotSearch'");
    target.rcvHotSearch = finder.castView(view, R.id.rcv_hot_search, "field 'rcvHotSearch'");
    view = finder.findRequiredView(source, R.id.rcv_near_search, "field 'rcvNearSearch'");
    target.rcvNearSearch = finder.castView(view, R.id.rcv_near_search, "field 'rcvNearSearch'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
    target.emptyview = finder.castView(view, R.id.emptyview, "field 'emptyview'");
    view = finder.findRequiredView(source, R.id.tv_clear_search, "field 'tv_clear_search'");
    target.tvClearSearch = finder.castView(view, R.id.tv_clear_search, "field 'tv_clear_search'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // After unbind the activity holds no reference to these views; the parent's fields are cleared
    // by super.unbind.
    target.rcvHotSearch = null;
    target.rcvNearSearch = null;
    target.emptyview = null;
    target.tvClearSearch = null;
  }

}
