/*
 * Binds the fragment's pull-to-load list to its recyclerView field by id and nulls it on unbind;
 * unlike the activity binders, it has no base binder to call.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class NotUsedFragment$$ViewBinder<T extends NotUsedFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {

        target.recyclerView = null;
    }
}
