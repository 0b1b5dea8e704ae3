/*
 * Binds WelcomeActivity's welcome image, countdown button and ViewPager to their layout IDs.
 * Clicks on the image and the button are routed to target.onClick through
 * DebouncingOnClickListener, which drops a repeat click that arrives right after an accepted one.
 * unbind runs the parent's unbind and then sets the three fields to null.
 */
package melmelin.com.shop.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds the inherited action-bar fields first.
    super.bind(finder, target, source);

    View view;
    // The failure message names both the field and the onClick method, because this view serves
    // both.
    view = finder.findRequiredView(source, R.id.iv_welcome, "field 'ivWelcome' and method 'onClick'");
    target.ivWelcome = finder.castView(view, R.id.iv_welcome, "field 'ivWelcome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final so that the anonymous listener can capture it; every click on this view
        // ends up in WelcomeActivity.onClick.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cp_jump_to, "field 'cpJumpTo' and method 'onClick'");
    target.cpJumpTo = finder.castView(view, R.id.cp_jump_to, "field 'cpJumpTo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager gets no click listener here; WelcomeActivity attaches its page-change listener
    // itself.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.ivWelcome = null;
    target.cpJumpTo = null;
    target.viewPager = null;
  }

}
