/*
 * Binds the waiting-comment fragment's pull-to-load list into its recyclerView field and routes
 * debounced taps on the buy button to goHome. There is no superclass binder to call, and unbind
 * clears only the list field, leaving the click listener on its view.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import melmelin.com.shop.R;

public class WaitingCommentFragment$$ViewBinder<T extends WaitingCommentFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
      	view = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = (PullLoadMoreRecyclerView) view;
        ((View) finder.findRequiredView(source, R.id.tv_buy, "method 'goHome'")).setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.goHome();
          }
        });
    }

	@Override
	public void unbind(T target) {
     target.recyclerView = null;

    }
}
