/*
 * Attaches the after-sales form's views to the fields of ApplyAfterSalesActivity and detaches them
 * again. bind first lets the parent binder fill its own fields, then finds each required view in
 * source by resource id, casts it to the field's widget type and stores it in the target. unbind
 * reverses this in the same order, running the parent's unbind first and then setting every field
 * it filled to null. The quoted names passed with each id are labels for the finder's error
 * messages; they differ from the assigned field names and are not used for lookup.
 */
package melmelin.com.shop.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

public class ApplyAfterSalesActivity$$ViewBinder<T extends melmelin.com.shop.ui.user.ApplyAfterSalesActivity> extends melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the views declared by BaseActionBarActivity are bound before this activity's
    // own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the label if the id is absent from source, so a
    // layout without this view stops binding here rather than leaving typeLayout null.
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_type, "field 'rela_after_sales_type'"), R.id.after_sales_type, "field 'rela_after_sales_type'");
    // The explicit cast ties the field to the widget type; a layout that uses a different widget
    // for this id fails here.
    target.typeLayout = (android.widget.RelativeLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_reason, "field 'rela_after_sales_reason'"), R.id.after_sales_reason, "field 'rela_after_sales_reason'");
    target.reasonLayout = (android.widget.RelativeLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_refund, "field 'rela_after_sales_refund'"), R.id.after_sales_refund, "field 'rela_after_sales_refund'");
    target.refundLayout = (android.widget.RelativeLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_caption, "field 'rela_after_sales_caption'"), R.id.after_sales_caption, "field 'rela_after_sales_caption'");
    target.captionLayout = (android.widget.RelativeLayout) view;
    // The only editable field in the form; everything else bound here is a container, label or the
    // submit button.
    view = finder.castView(finder.findRequiredView(source, R.id.edit_reason, "field 'edit_edit_reason'"), R.id.edit_reason, "field 'edit_edit_reason'");
    target.reasonEdit = (android.widget.EditText) view;
    view = finder.castView(finder.findRequiredView(source, R.id.layout_picture_selector, "field 'lin_layout_picture_selector'"), R.id.layout_picture_selector, "field 'lin_layout_picture_selector'");
    target.pictureLayout = (android.widget.LinearLayout) view;
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_type_content, "field 'lv_after_sales_type_content'"), R.id.after_sales_type_content, "field 'lv_after_sales_type_content'");
    target.typeContent = (android.widget.TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_reason_title, "field 'lv_after_sales_reason_title'"), R.id.after_sales_reason_title, "field 'lv_after_sales_reason_title'");
    target.reasonTitle = (android.widget.TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_reason_content, "field 'lv_after_sales_reason_content'"), R.id.after_sales_reason_content, "field 'lv_after_sales_reason_content'");
    target.reasonContent = (android.widget.TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.after_sales_caption_title, "field 'lv_after_sales_caption_title'"), R.id.after_sales_caption_title, "field 'lv_after_sales_caption_title'");
    target.captionTitle = (android.widget.TextView) view;
    // Bound last, but order among these lookups is free because each uses its own id.
    view = finder.castView(finder.findRequiredView(source, R.id.btn_apply, "field 'btn_apply'"), R.id.btn_apply, "field 'btn_apply'");
    target.applyButton = (android.widget.Button) view;
  }

  @Override
  public void unbind(T target) {
    // The parent clears its fields first, mirroring bind's order.
    super.unbind(target);

    // Dropping every reference lets the old view tree be freed; any use of these fields after
    // unbind sees null.
    target.typeLayout = null;
    target.reasonLayout = null;
    target.refundLayout = null;
    target.captionLayout = null;
    target.reasonEdit = null;
    target.pictureLayout = null;
    target.typeContent = null;
    target.reasonTitle = null;
    target.reasonContent = null;
    target.captionTitle = null;
    target.applyButton = null;
  }
}
