/*
 * Fills BaseActionBarActivity's bar fields from its view tree and clears them again. bind looks up
 * each id through the finder and casts the view to the field's type. For the back and next views
 * it also registers the activity itself as click listener, so taps reach its onClick.
 * ButterKnife.bind(this) in the activity's setContentView drives bind, after the bar and content
 * are inflated.
 */
package melmelin.com.shop.base;

import android.view.View;

import butterknife.ButterKnife;
import melmelin.com.shop.R;

public class BaseActionBarActivity$$ViewBinder<T extends BaseActionBarActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails, using the given description, when the id is missing, so all
        // seven ids must exist in the activity's view tree.
        view = finder.findRequiredView(source, R.id.base_action_bar, "field 'actionBar'");
        target.actionBar = finder.castView(view, R.id.base_action_bar, "field 'actionBar'");
        view = finder.findRequiredView(source, R.id.base_action_bar_title, "field 'titleText'");
        target.titleText = finder.castView(view, R.id.base_action_bar_title, "field 'titleText'");
        view = finder.findRequiredView(source, R.id.base_action_bar_back, "field 'backView' and method 'onClick'");
        target.backView = finder.castView(view, R.id.base_action_bar_back, "field 'backView'");
        // The target is a View.OnClickListener, so the same view serves as both field and click
        // source.
        view.setOnClickListener(target);
        view = finder.findRequiredView(source, R.id.base_action_bar_next, "field 'rightText' and method 'onClick'");
        target.rightText = finder.castView(view, R.id.base_action_bar_next, "field 'rightText'");
        view.setOnClickListener(target);
        view = finder.findRequiredView(source, R.id.base_action_bar_left_to_right, "field 'leftToRightText'");
        target.leftToRightText = finder.castView(view, R.id.base_action_bar_left_to_right, "field 'leftToRightText'");
        view = finder.findRequiredView(source, R.id.tv_shopping_cart_num, "field 'cartCountText'");
        target.cartCountText = finder.castView(view, R.id.tv_shopping_cart_num, "field 'cartCountText'");
        view = finder.findRequiredView(source, R.id.base_action_bar_search, "field 'searchEdit'");
        target.searchEdit = finder.castView(view, R.id.base_action_bar_search, "field 'searchEdit'");
    }

    /**
     * Only drops the seven references; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.actionBar = null;
        target.titleText = null;
        target.backView = null;
        target.rightText = null;
        target.leftToRightText = null;
        target.cartCountText = null;
        target.searchEdit = null;
    }
}
