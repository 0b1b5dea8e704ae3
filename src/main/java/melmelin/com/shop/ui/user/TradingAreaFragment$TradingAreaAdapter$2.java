package melmelin.com.shop.ui.user;

import rx.Subscriber;

import melmelin.com.shop.R;
import melmelin.com.shop.models.GetCouponModel;
import melmelin.com.shop.models.TradingAreaModel;
import melmelin.com.shop.utils.PLOG;

class TradingAreaFragment$TradingAreaAdapter$2
  extends Subscriber<GetCouponModel>
{
  /**
   * Index into adapter.dataList of the entry whose coupon was requested.
   */
  int position;
  TradingAreaFragment.TradingAreaAdapter adapter;
  
  public void onCouponSuccess(GetCouponModel couponModel)
  {
    adapter.couponText.setText("抢取成功");
    // Marks the entry as holding a card with the returned id, and lowers use_max by one.
    TradingAreaModel.DataEntity.UserCardEntity userCard = new TradingAreaModel.DataEntity.UserCardEntity();
    userCard.id = couponModel.id;
    ((TradingAreaModel.DataEntity)adapter.dataList.get(this.position)).user_card = userCard;
    ((TradingAreaModel.DataEntity)adapter.dataList.get(this.position)).use_max--;
    adapter.couponButton.setFocusable(true);
    adapter.couponLayout.setBackgroundResource(R.mipmap.already_get_bg);
    adapter.loadingAnimation.stop();
    // 8 is View.GONE.
    adapter.couponHide.setVisibility(8);
    adapter.couponIcon.setVisibility(8);
  }
  
  /**
   * Success and error each stop the loading animation and hide the icons themselves, so nothing is
   * left for completion.
   */
  @Override
  public void onCompleted() {}
  
  @Override
  public void onError(Throwable throwable)
  {
    PLOG.getPrimaryLogger().log("------------------- throwable --->> " + throwable.getMessage());
    adapter.couponButton.setFocusable(true);
    // The error message is shown to the user in place of the button text.
    adapter.couponText.setText(throwable.getMessage());
    adapter.loadingAnimation.stop();
    adapter.couponHide.setVisibility(8);
    adapter.couponIcon.setVisibility(8);
  }

  @Override
  public void onNext(GetCouponModel couponModel)
  {
    onCouponSuccess(couponModel);
  }
}
