/*
 * Posts the fixed string delete_order to the default EventBus, whichever button was clicked.
 */
package melmelin.com.shop.utils;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

class DeleteOrderConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //传到EventBus
        EventBus.getDefault().post("delete_order");
    }
}
