/*
 * Binds the three check-mark icons of UpdateSexActivity and sends taps on the three sex rows to
 * its choose methods. This is layered on top of the base action bar bindings. Each row gets a
 * DebouncingOnClickListener, which ignores a second click that arrives before the listener
 * re-enables itself, so a fast double tap runs the choose method once. Unbind clears only the icon
 * fields; the row listeners stay attached to their views.
 */
package melmelin.com.shop.ui.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class UpdateSexActivity$$ViewBinder<T extends UpdateSexActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id throws at bind time, with the quoted description in the message.
    view = finder.findRequiredView(source, R.id.iv_choose_man, "field 'ivMan'");
    target.manIcon = finder.<ImageView>castView(view, R.id.iv_choose_man, "field 'ivMan'");
    view = finder.findRequiredView(source, R.id.iv_choose_girl, "field 'ivGirl'");
    target.girlIcon = finder.<ImageView>castView(view, R.id.iv_choose_girl, "field 'ivGirl'");
    view = finder.findRequiredView(source, R.id.iv_choose_invisible, "field 'ivInvisible'");
    target.invisibleIcon = finder.<ImageView>castView(view, R.id.iv_choose_invisible, "field 'ivInvisible'");
    // Tapping the male row calls chooseMan, which selects "1".
    view = finder.findRequiredView(source, R.id.rl_sex_man, "method 'chooseMan'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.chooseMan();
        }
      });
    // Tapping the female row calls chooseGirl, which selects "0".
    view = finder.findRequiredView(source, R.id.rl_sex_girl, "method 'chooseGirl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.chooseGirl();
        }
      });
    // Tapping the none row calls chooseInvisible, which selects "".
    view = finder.findRequiredView(source, R.id.rl_sex_invisible, "method 'chooseInvisible'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.chooseInvisible();
        }
      });
  }

  /**
   * super clears the base views first, then the three icon references are dropped so the binder no
   * longer holds the destroyed views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.manIcon = null;
    target.girlIcon = null;
    target.invisibleIcon = null;
  }
}
