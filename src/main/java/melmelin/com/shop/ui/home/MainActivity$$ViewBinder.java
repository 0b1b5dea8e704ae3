/*
 * Fills MainActivity's view pager and tab layout fields for ButterKnife, after the base binder
 * handles the inherited views, and clears them on unbind.
 */
package melmelin.com.shop.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field name when the layout lacks the id; castView
        // converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.smarttablayout, "field 'smartTabLayout'");
        target.smartTabLayout = finder.castView(view, R.id.smarttablayout, "field 'smartTabLayout'");
    }

    @Override public void unbind(T target) {
        // Clearing the fields after the base unbind drops references to views of the discarded
        // layout.
        super.unbind(target);

        target.viewPager = null;
        target.smartTabLayout = null;
    }
}
