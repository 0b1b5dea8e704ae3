/*
 * Binds the address list and its empty-state text after the base activity's bindings, and clears
 * both after the base unbind.
 */
package melmelin.com.shop.ui.cart;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

/**
 * 地址列表的视图绑定
 */
public class PlaceListActivity$$ViewBinder<T extends PlaceListActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // castView's generic return takes the field's type, PullLoadMoreRecyclerView here and
        // TextView below, so no explicit cast is written.
        target.placeList = finder.castView(finder.findRequiredView(source, R.id.rcv_place, "field 'rcvPlace'"), R.id.rcv_place, "field 'rcvPlace'");
        target.emptyView = finder.castView(finder.findRequiredView(source, R.id.emptyview, "field 'emptyview'"), R.id.emptyview, "field 'emptyview'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.placeList = null;
        target.emptyView = null;
    }
}
