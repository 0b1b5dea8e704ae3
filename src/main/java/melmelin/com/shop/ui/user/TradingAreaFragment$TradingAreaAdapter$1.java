package melmelin.com.shop.ui.user;

import android.view.View;

class TradingAreaFragment$TradingAreaAdapter$1
  implements View.OnClickListener
{
  TradingAreaFragment.TradingAreaAdapter adapter;

  @Override
  public void onClick(View view)
  {
    // Acts only while couponButton is selected; any other click does nothing.
    if (adapter.couponButton.isSelected())
    {
      adapter.notifyDataSetChanged();
      adapter.loginDialog.dismiss();
    }
  }
}
