/*
 * Wires an EnteringActivity to its layout. After the base activity binder runs, it looks up four
 * required views by id, casts them into the target's EditText fields, and routes clicks on the
 * commit view to target.commit(). unbind clears those fields after the base unbind.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class EnteringActivity$$ViewBinder<T extends EnteringActivity> extends BaseActionBarActivity$$ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            super.bind(finder, target, source);

         View view;
        // Each lookup fails with the quoted description if the id is missing from the layout, so
        // every one of these views must exist.
        view = finder.findRequiredView(source, R.id.edit_account, "field 'editUsername'");
            target.usernameEdit = finder.castView(view, R.id.edit_account, "field 'editUsername'");

        view = finder.findRequiredView(source, R.id.edit_password, "field 'editMobile'");
            target.mobileEdit = finder.castView(view, R.id.edit_password, "field 'editMobile'");

        view = finder.findRequiredView(source, R.id.edit_type, "field 'editType'");
            target.typeEdit = finder.castView(view, R.id.edit_type, "field 'editType'");

        view = finder.findRequiredView(source, R.id.edit_re_mark, "field 'editReMark'");
            target.remarkEdit = finder.castView(view, R.id.edit_re_mark, "field 'editReMark'");

        view = finder.findRequiredView(source, R.id.tv_commit, "method 'commit'");
            // The debouncing listener ignores further taps until the current click has been
            // dispatched, which guards commit against double taps.
            view.setOnClickListener(new DebouncingOnClickListener() {
              @Override public void doClick(
                    View view) {
                target.commit();
              }
            });
      }

      @Override public void unbind(T target) {
          super.unbind(target);

        target.usernameEdit = null;
        target.mobileEdit = null;
        target.typeEdit = null;
        target.remarkEdit = null;

        }
}
