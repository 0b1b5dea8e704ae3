package melmelin.com.shop.ui.user;

import android.view.View;

class ShareCheckClickListener implements View.OnClickListener {
    WebViewActivity activity;

    @Override
    public void onClick(View v) {

       if(activity.shareCheck.isSelected()){
           activity.dialog.dismiss();
       }
    }
}
