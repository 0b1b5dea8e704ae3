/*
 * Binds the pull-to-refresh list of MyCollectionActivity by id after the parent binder runs.
 * unbind clears the list field.
 */
package melmelin.com.shop.ui.user;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // The view is required, so a layout without this id fails at bind time.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'"), R.id.recyclerview, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.recyclerView = null;
    }
}
