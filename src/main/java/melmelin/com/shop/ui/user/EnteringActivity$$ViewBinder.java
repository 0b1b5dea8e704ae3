package melmelin.com.shop.ui.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class EnteringActivity$$ViewBinder<T extends EnteringActivity> extends BaseActionBarActivity$$ViewBinder<T> {
      @Override public void a(final ButterKnife.Finder finder, final T target, Object source) {
            super.a(finder, target, source);

         View view;
        view = finder.a(source, R.id.edit_account, "field 'editUsername'");
            target.usernameEdit = (EditText) finder.a(view, R.id.edit_account, "field 'editUsername'");

        view = finder.a(source, R.id.edit_password, "field 'editMobile'");
            target.mobileEdit = (EditText) finder.a(view, R.id.edit_password, "field 'editMobile'");

        view = finder.a(source, R.id.edit_type, "field 'editType'");
            target.typeEdit = (EditText) finder.a(view, R.id.edit_type, "field 'editType'");

        view = finder.a(source, R.id.edit_re_mark, "field 'editReMark'");
            target.remarkEdit = (EditText) finder.a(view, R.id.edit_re_mark, "field 'editReMark'");

        view = finder.a(source, R.id.tv_commit, "method 'commit'");
            view.setOnClickListener(new DebouncingOnClickListener() {
              @Override public void a(
                    View view) {
                target.bindClickListeners();
              }
            });
      }

      @Override public void a(T target) {
          super.a(target);

        target.usernameEdit = null;
        target.mobileEdit = null;
        target.typeEdit = null;
        target.remarkEdit = null;

        }
}
