package melmelin.com.shop.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.smarttablayout, "field 'smartTabLayout'");
        target.smartTabLayout = (SmartTabLayout) finder.castView(view, R.id.smarttablayout, "field 'smartTabLayout'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.viewPager = null;
        target.smartTabLayout = null;
    }
}
