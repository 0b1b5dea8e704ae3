/*
 * Fills the sixteen view fields of BusinessIntroductionActivity from its layout: bind first runs
 * the base action bar binding, then finds each required id and casts it to the field's type.
 * unbind runs the base unbind first and then clears every field. Each pair of lines is one lookup
 * and one cast for a single id, and a missing id fails the whole bind.
 */
package melmelin.com.shop.ui.coupon;

import android.view.View;

import butterknife.ButterKnife;

import melmelin.com.shop.R;
import melmelin.com.shop.base.BaseActionBarActivity$$ViewBinder;

public class BusinessIntroductionActivity$$ViewBinder<T extends BusinessIntroductionActivity> extends BaseActionBarActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The inherited action bar views are bound before the activity's own fields.
    super.bind(finder, target, source);

    View view;
    // The quoted name only labels errors; the view goes into the field on the left, so
    // tv_introduce_name ends up in ownerName.
    view = finder.findRequiredView(source, R.id.iv_introduce_avatar, "field 'ivIntroduceAvatar'");
    target.avatar = finder.castView(view, R.id.iv_introduce_avatar, "field 'ivIntroduceAvatar'");
    view = finder.findRequiredView(source, R.id.tv_introduce_name, "field 'tvIntroduceName'");
    target.ownerName = finder.castView(view, R.id.tv_introduce_name, "field 'tvIntroduceName'");
    view = finder.findRequiredView(source, R.id.tv_introduce_sign, "field 'tvIntroduceSign'");
    target.signature = finder.castView(view, R.id.tv_introduce_sign, "field 'tvIntroduceSign'");
    view = finder.findRequiredView(source, R.id.tv_business_product_num, "field 'tvBusinessProductNum'");
    target.productCount = finder.castView(view, R.id.tv_business_product_num, "field 'tvBusinessProductNum'");
    view = finder.findRequiredView(source, R.id.tv_business_sell_num, "field 'tvBusinessSellNum'");
    target.sellCount = finder.castView(view, R.id.tv_business_sell_num, "field 'tvBusinessSellNum'");
    // The score rows come in pairs of a score view and its "than" view, for describe, server and
    // send in turn.
    view = finder.findRequiredView(source, R.id.tv_describe_score, "field 'tvDescribeScore'");
    target.describeScore = finder.castView(view, R.id.tv_describe_score, "field 'tvDescribeScore'");
    view = finder.findRequiredView(source, R.id.tv_describe_score_than, "field 'tvDescribeScoreThan'");
    target.describeScoreCompare = finder.castView(view, R.id.tv_describe_score_than, "field 'tvDescribeScoreThan'");
    view = finder.findRequiredView(source, R.id.tv_server_score, "field 'tvServerScore'");
    target.serverScore = finder.castView(view, R.id.tv_server_score, "field 'tvServerScore'");
    view = finder.findRequiredView(source, R.id.tv_server_score_than, "field 'tvServerScoreThan'");
    target.serverScoreCompare = finder.castView(view, R.id.tv_server_score_than, "field 'tvServerScoreThan'");
    view = finder.findRequiredView(source, R.id.tv_send_score, "field 'tvSendScore'");
    target.sendScore = finder.castView(view, R.id.tv_send_score, "field 'tvSendScore'");
    view = finder.findRequiredView(source, R.id.tv_send_score_than, "field 'tvSendScoreThan'");
    target.sendScoreCompare = finder.castView(view, R.id.tv_send_score_than, "field 'tvSendScoreThan'");
    // The remaining views hold the shop details: company name, look count, place, opening time and
    // the qpCode view.
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName'");
    target.companyName = finder.castView(view, R.id.tv_company_name, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, R.id.tv_look, "field 'tvLook'");
    target.lookCount = finder.castView(view, R.id.tv_look, "field 'tvLook'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'");
    target.place = finder.castView(view, R.id.tv_place, "field 'tvPlace'");
    view = finder.findRequiredView(source, R.id.tv_open_time, "field 'tvOpenTime'");
    target.openTime = finder.castView(view, R.id.tv_open_time, "field 'tvOpenTime'");
    view = finder.findRequiredView(source, R.id.tv_qpcode, "field 'tvQpcode'");
    target.qpCode = finder.castView(view, R.id.tv_qpcode, "field 'tvQpcode'");
  }

  @Override public void unbind(T target) {
    // Base references are released first, then each of the sixteen fields is set to null, the same
    // set that bind fills.
    super.unbind(target);

    target.avatar = null;
    target.ownerName = null;
    target.signature = null;
    target.productCount = null;
    target.sellCount = null;
    target.describeScore = null;
    target.describeScoreCompare = null;
    target.serverScore = null;
    target.serverScoreCompare = null;
    target.sendScore = null;
    target.sendScoreCompare = null;
    target.companyName = null;
    target.lookCount = null;
    target.place = null;
    target.openTime = null;
    target.qpCode = null;
  }
}
