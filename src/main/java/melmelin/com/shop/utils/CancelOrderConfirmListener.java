/*
 * On any click, posts cancel_order followed by the factory's currently selected cancel reason to
 * the default EventBus. dialogFactory must be assigned before the first click.
 */
package melmelin.com.shop.utils;

import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    DialogFactory dialogFactory;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //传到EventBus
        EventBus.getDefault().post("cancel_order" + dialogFactory.selectedReason);
    }
}
