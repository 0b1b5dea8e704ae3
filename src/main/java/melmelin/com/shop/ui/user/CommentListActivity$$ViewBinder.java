/*
 * Finds the RecyclerView with id rcv_comment_goods after the parent binder runs and stores it in
 * commentList. unbind clears the parent's fields, then nulls commentList.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class CommentListActivity$$ViewBinder<T extends melmelin.com.shop.ui.user.CommentListActivity> extends melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with the 'rcvCommentGoods' label if the layout lacks this id.
    view = finder.castView(finder.findRequiredView(source, R.id.rcv_comment_goods, "field 'rcvCommentGoods'"), R.id.rcv_comment_goods, "field 'rcvCommentGoods'");
    target.commentList = (android.support.v7.widget.RecyclerView) view;
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.commentList = null;
  }
}
