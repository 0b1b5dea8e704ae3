/*
 * Binds PayOkActivity's views after the base activity's binder has run. Four text views go into
 * the activity's fields, and the two buttons get click handlers that call userCenter and backHome.
 * findRequiredView needs each id to exist in the layout, and the quoted field or method name is
 * what a failure message reports. unbind clears the four view fields after the base unbind; the
 * buttons keep no fields, so there is nothing more to clear.
 */
package melmelin.com.shop.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class PayOkActivity$$ViewBinder<T extends PayOkActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_price, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_pay_mode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tv_pay_mode, "field 'tvMode'");
    view = finder.findRequiredView(source, R.id.btn_user_center, "method 'userCenter'");
    // Debouncing drops a second tap that comes before the first has been handled, so a quick
    // double tap calls userCenter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.userCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back_home, "method 'backHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.backHome();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvPayType = null;
    target.tvOrderNo = null;
    target.tvMoney = null;
    target.tvMode = null;
  }
}
