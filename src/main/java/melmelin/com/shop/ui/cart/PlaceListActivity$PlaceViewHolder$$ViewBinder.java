/*
 * Fills an address row's nine views from the inflated item: two images, the receiver name, phone,
 * type label and address text, and the set-default, delete and edit links. unbind nulls all of
 * them.
 */
package melmelin.com.shop.ui.cart;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

/**
 * 地址列表项的视图绑定
 */
public class PlaceListActivity$PlaceViewHolder$$ViewBinder<T extends PlaceListActivity.PlaceViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // source is the row's root view; every id must exist in item_place, or findRequiredView
        // fails and names the quoted field. castView's generic return matches each field's type,
        // so no cast is written.
        target.ivLine1 = finder.castView(finder.findRequiredView(source, R.id.iv_line1, "field 'ivLine1'"), R.id.iv_line1, "field 'ivLine1'");
        target.tvReceiverName = finder.castView(finder.findRequiredView(source, R.id.tv_receiver_name, "field 'tvReceiverName'"), R.id.tv_receiver_name, "field 'tvReceiverName'");
        target.tvPhoneNumber = finder.castView(finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'"), R.id.tv_phone_number, "field 'tvPhoneNumber'");
        target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
        target.tvPlace = finder.castView(finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
        target.tvSetDefault = finder.castView(finder.findRequiredView(source, R.id.tv_set_default, "field 'tvSetDefault'"), R.id.tv_set_default, "field 'tvSetDefault'");
        target.tvDelete = finder.castView(finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'"), R.id.tv_delete, "field 'tvDelete'");
        target.tvEdit = finder.castView(finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'"), R.id.tv_edit, "field 'tvEdit'");
        target.ivLine2 = finder.castView(finder.findRequiredView(source, R.id.iv_line2, "field 'ivLine2'"), R.id.iv_line2, "field 'ivLine2'");
    }

    /**
     * Only the holder's own references are released; no base binder is involved.
     */
    @Override
    public void unbind(T target) {
        target.ivLine1 = null;
        target.tvReceiverName = null;
        target.tvPhoneNumber = null;
        target.tvType = null;
        target.tvPlace = null;
        target.tvSetDefault = null;
        target.tvDelete = null;
        target.tvEdit = null;
        target.ivLine2 = null;
    }
}
