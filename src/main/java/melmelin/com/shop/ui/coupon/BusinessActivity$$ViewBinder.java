/*
 * ButterKnife binder for BusinessActivity: after the base action bar binding, bind finds the
 * required rcv_business_info view and stores it in rcvBusinessInfo, and unbind clears that field
 * after the base unbind.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class BusinessActivity$$ViewBinder<T extends BusinessActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rcv_business_info, "field 'rcvBusinessInfo'");
    target.rcvBusinessInfo = finder.castView(view, R.id.rcv_business_info, "field 'rcvBusinessInfo'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.rcvBusinessInfo = null;
  }
}
