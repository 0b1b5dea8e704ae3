package melmelin.com.shop.ui.classify;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view, view2;
        view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'rcvProduct'");
        target.productRecycler = (PullLoadMoreRecyclerView) finder
                .castView(view, R.id.recyclerview, "field 'rcvProduct'");
        view2 = (View) finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
        target.emptyView = (TextView) finder.castView(view2, R.id.emptyview, "field 'emptyview'");

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.productRecycler = null;
        target.emptyView = null;

    }
}
