/*
 * Connects the views of the CommunityContentActivity layout to the activity's fields and click
 * handler, and clears them again. bind looks up eight views by resource id in the given source and
 * stores each one on the target. It also attaches a debouncing click listener to three of them
 * (back, the right-hand action and the comment bar), and each listener forwards every click to
 * onDealClick. unbind sets the same eight fields back to null, so the target must not use them
 * again until bind runs once more.
 */
package melmelin.com.shop.ui.community;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;

public class CommunityContentActivity$$ViewBinder<T extends CommunityContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws an exception when the id is missing from the source, and the
    // message includes the quoted description. castView then casts the view to the type of the
    // field it is assigned to.
    target.commentList = finder.castView(finder.findRequiredView(source, R.id.rcv_community_comment, "field 'rcvCommunityComment'"), R.id.rcv_community_comment, "field 'rcvCommunityComment'");
    target.actionBar = finder.castView(finder.findRequiredView(source, R.id.community_action_bar, "field 'contentActionBar'"), R.id.community_action_bar, "field 'contentActionBar'");
    // The view is kept in a local variable so that one lookup serves both the field assignment and
    // the listener.
    view = finder.findRequiredView(source, R.id.base_action_bar_back, "field 'tvActionBack' and method 'onDealClick'");
    target.actionBack = finder.castView(view, R.id.base_action_bar_back, "field 'tvActionBack'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, so
    // onDealClick runs once per tap rather than once per event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDealClick(p0);
      }
    });
    target.actionTitle = finder.castView(finder.findRequiredView(source, R.id.base_action_bar_title, "field 'tvActionTitle'"), R.id.base_action_bar_title, "field 'tvActionTitle'");
    target.searchEdit = finder.castView(finder.findRequiredView(source, R.id.base_action_bar_search, "field 'etSearch'"), R.id.base_action_bar_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.base_action_bar_next, "field 'tvActionRight' and method 'onDealClick'");
    target.actionRight = finder.castView(view, R.id.base_action_bar_next, "field 'tvActionRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDealClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_comm_comment, "field 'lyCommComment' and method 'onDealClick'");
    target.commentLayout = finder.castView(view, R.id.ly_comm_comment, "field 'lyCommComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDealClick(p0);
      }
    });
    target.emptyView = finder.castView(finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'"), R.id.emptyview, "field 'emptyview'");
  }

  /**
   * The three click listeners are not removed here; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.commentList = null;
    target.actionBar = null;
    target.actionBack = null;
    target.actionTitle = null;
    target.searchEdit = null;
    target.actionRight = null;
    target.commentLayout = null;
    target.emptyView = null;
  }
}
