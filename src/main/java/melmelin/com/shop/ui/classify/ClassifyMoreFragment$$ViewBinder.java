/*
 * Binds the fragment's rcv_classify_more view into its rcvClassifyMore field, failing with the
 * field description if that view is missing from the source, and sets the field back to null on
 * unbind.
 */
package melmelin.com.shop.ui.classify;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class ClassifyMoreFragment$$ViewBinder<T extends melmelin.com.shop.ui.classify.ClassifyMoreFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rcv_classify_more, "field 'rcvClassifyMore'");
        target.rcvClassifyMore = finder.castView(view, R.id.rcv_classify_more, "field 'rcvClassifyMore'");
    }

    @Override
    public void unbind(T target) {
        target.rcvClassifyMore = null;
    }
}
