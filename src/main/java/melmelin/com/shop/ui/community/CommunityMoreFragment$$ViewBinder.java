/*
 * Binds the pull-to-load list and the empty-state text view from the source into the fragment's
 * fields, throwing if either id is missing. unbind sets both fields back to null.
 */
package melmelin.com.shop.ui.community;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CommunityMoreFragment$$ViewBinder<T extends CommunityMoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcv_community, "field 'rcvCommunity'");
    target.recyclerView = finder.castView(view, R.id.rcv_community, "field 'rcvCommunity'");
    view = finder.findRequiredView(source, R.id.community_emptyview, "field 'emptyview'");
    target.emptyView = finder.castView(view, R.id.community_emptyview, "field 'emptyview'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.emptyView = null;
  }
}
