/*
 * Connects NewPlaceActivity's view fields to the views of its layout and releases them again. bind
 * first lets the base binder fill the inherited fields, then looks each view up by id and casts it
 * to the field's type. unbind clears the base fields first and then sets these six fields back to
 * null.
 */
package melmelin.com.shop.ui.cart;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class NewPlaceActivity$$ViewBinder<T extends NewPlaceActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so a layout missing any of these six views cannot be bound; the quoted names are
        // used only in such messages.
        view = finder.findRequiredView(source, R.id.edit_place_name, "field 'editPlaceName'");
        target.editPlaceName = finder.castView(view, R.id.edit_place_name, "field 'editPlaceName'");
        view = finder.findRequiredView(source, R.id.edit_place_phone, "field 'editPlacePhone'");
        target.editPlacePhone = finder.castView(view, R.id.edit_place_phone, "field 'editPlacePhone'");
        view = finder.findRequiredView(source, R.id.edit_place_post_code, "field 'editPlacePostCode'");
        target.editPlacePostCode = finder.castView(view, R.id.edit_place_post_code, "field 'editPlacePostCode'");
        view = finder.findRequiredView(source, R.id.edt_place_area, "field 'tvPlaceArea'");
        target.editPlaceArea = finder.castView(view, R.id.edt_place_area, "field 'tvPlaceArea'");
        view = finder.findRequiredView(source, R.id.edt_place_streat, "field 'edtPlaceStreat'");
        target.editPlaceStreet = finder.castView(view, R.id.edt_place_streat, "field 'edtPlaceStreat'");
        view = finder.findRequiredView(source, R.id.sw_defualt, "field 'swDefualt'");
        target.defaultSwitch = finder.castView(view, R.id.sw_defualt, "field 'swDefualt'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.editPlaceName = null;
        target.editPlacePhone = null;
        target.editPlacePostCode = null;
        target.editPlaceArea = null;
        target.editPlaceStreet = null;
        target.defaultSwitch = null;
    }
}
