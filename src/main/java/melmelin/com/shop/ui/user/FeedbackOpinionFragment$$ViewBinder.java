/*
 * Binds FeedbackOpinionFragment's opinion field to R.id.edit_opinion and sends debounced clicks on
 * R.id.btn_commit to target.commit(); unbind clears only the field, not the click listener.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;

public class FeedbackOpinionFragment$$ViewBinder<T extends FeedbackOpinionFragment> implements ButterKnife.ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
        // The lookup fails with the quoted description if the view is missing, so the layout must
        // contain both ids.
        view = finder.findRequiredView(source, R.id.edit_opinion, "field 'editOpinion'");
            target.opinionEdit = finder.castView(view, R.id.edit_opinion, "field 'editOpinion'");

        view = finder.findRequiredView(source, R.id.btn_commit, "method 'commit'");
            view.setOnClickListener(new DebouncingOnClickListener() {
              @Override public void doClick(
                    View view) {
                target.commit();
              }
            });
      }

      @Override public void unbind(T target) {
        target.opinionEdit = null;

        }
}
