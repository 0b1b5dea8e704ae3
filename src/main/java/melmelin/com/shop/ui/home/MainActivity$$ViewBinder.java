package melmelin.com.shop.ui.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override public void a(ButterKnife.Finder finder, T target, Object source) {
        super.a(finder, target, source);

        View view;
        view = (View) finder.a(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.a(view, R.id.viewpager, "field 'viewPager'");
        view = (View) finder.a(source, R.id.smarttablayout, "field 'smartTabLayout'");
        target.smartTabLayout = (SmartTabLayout) finder.a(view, R.id.smarttablayout, "field 'smartTabLayout'");
    }

    @Override public void a(T target) {
        super.a(target);

        target.viewPager = null;
        target.smartTabLayout = null;
    }
}
