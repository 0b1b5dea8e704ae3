/*
 * Binds ShopContentActivity's order list, its confirm, cancel and view-logistics text views, and
 * the footer layout to their ids, after the base activity's bindings. bind and unbind cover the
 * same five fields, so a field added to one must also be added to the other.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class ShopContentActivity$$ViewBinder<T extends ShopContentActivity> extends BaseActionBarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each lookup is required: a missing id makes binding fail with the quoted field
        // description instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt'");
        target.tvConfirmReceipt = finder.castView(view, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt'");
        view = finder.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder'");
        target.tvCancelOrder = finder.castView(view, R.id.tv_cancel_order, "field 'tvCancelOrder'");
        view = finder.findRequiredView(source, R.id.tv_view_logistics, "field 'tvViewLogistics'");
        target.tvViewLogistics = finder.castView(view, R.id.tv_view_logistics, "field 'tvViewLogistics'");
        view = finder.findRequiredView(source, R.id.rl_footer, "field 'rlFooter'");
        target.rlFooter = finder.castView(view, R.id.rl_footer, "field 'rlFooter'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // The base unbind runs first, then these five fields are nulled so the activity drops its
        // view references.
        target.recyclerView = null;
        target.tvConfirmReceipt = null;
        target.tvCancelOrder = null;
        target.tvViewLogistics = null;
        target.rlFooter = null;
    }
}
