/*
 * Fills a pay-way row's name, check box, intro text and recommend icon from the inflated item
 * view, and clears them again in unbind.
 */
package melmelin.com.shop.ui.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import melmelin.com.shop.R;

/**
 * 支付方式列表项的视图绑定
 */
public class PayWayActivity$ViewHolder$$ViewBinder<T extends PayWayActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // source is the row's root view; each id must be present in item_pay_way, or
        // findRequiredView fails and names the quoted field.
        target.tvPayWayName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_way_name, "field 'tvPayWayName'"), R.id.tv_pay_way_name, "field 'tvPayWayName'");
        target.cbPayWay = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_pay_way, "field 'cbPayWay'"), R.id.cb_pay_way, "field 'cbPayWay'");
        target.tvPayWayIntro = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_way_intro, "field 'tvPayWayIntro'"), R.id.tv_pay_way_intro, "field 'tvPayWayIntro'");
        target.ivPayWayRecommend = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_pay_way_recommend, "field 'ivPayWayRecommend'"), R.id.iv_pay_way_recommend, "field 'ivPayWayRecommend'");
    }

    /**
     * There is no base binder here, so only these four row references are released.
     */
    @Override
    public void unbind(T target) {
        target.tvPayWayName = null;
        target.cbPayWay = null;
        target.tvPayWayIntro = null;
        target.ivPayWayRecommend = null;
    }
}
