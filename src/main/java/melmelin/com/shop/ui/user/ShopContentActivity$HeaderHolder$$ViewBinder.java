/*
 * Sets HeaderHolder's five text fields by looking up each id in the given view and casting it, and
 * clears them again on unbind. HeaderHolder's constructor runs it once, for the single header
 * holder that the order adapter returns for its only section.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

/**
 * Binds the header's five text views. The header view is inflated from item_shop_content_header in
 * setupList.
 */
public class ShopContentActivity$HeaderHolder$$ViewBinder<T extends ShopContentActivity.HeaderHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * There is no super.bind call because the holder has no base binder. A missing id fails with
     * the quoted field description.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
        target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_receiver_name, "field 'tvReceiverName'");
        target.tvReceiverName = finder.castView(view, R.id.tv_receiver_name, "field 'tvReceiverName'");
        view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
        target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
        view = finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'");
        target.tvPlace = finder.castView(view, R.id.tv_place, "field 'tvPlace'");
    }

    /**
     * Only the five text fields are nulled; the holder's itemView stays set.
     */
    @Override public void unbind(T target) {
        target.tvOrderNumber = null;
        target.tvType = null;
        target.tvReceiverName = null;
        target.tvPhoneNumber = null;
        target.tvPlace = null;
    }
}
