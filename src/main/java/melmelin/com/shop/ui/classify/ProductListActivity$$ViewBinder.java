/*
 * Binder for ProductListActivity: bind lets the base binder set its views first, then looks up the
 * recycler and empty view by id into the activity's fields, failing if either is absent; unbind
 * clears both after the base class.
 */
package melmelin.com.shop.ui.classify;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The quoted text names the field in the error raised when the view is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'rcvProduct'");
        target.productRecycler = finder
                .castView(view, R.id.recyclerview, "field 'rcvProduct'");
        view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'");
        target.emptyView = finder.castView(view, R.id.emptyview, "field 'emptyview'");

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.productRecycler = null;
        target.emptyView = null;

    }
}
