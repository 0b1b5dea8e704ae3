/*
 * Records the tapped cancel reason on the shared DialogFactory, so the confirm listener can post
 * it later.
 */
package melmelin.com.shop.utils;

import android.content.DialogInterface;

class CancelReasonSelectListener implements DialogInterface.OnClickListener {
    DialogFactory dialogFactory;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes 0 to 3 copy the matching cancelReasons entry; any other index leaves the
        // previous selection in place.
        switch (which) {
            case 0:
                dialogFactory.selectedReason = dialogFactory.cancelReasons[0];
                break;
            case 1:
                dialogFactory.selectedReason = dialogFactory.cancelReasons[1];
                break;
            case 2:
                dialogFactory.selectedReason = dialogFactory.cancelReasons[2];
                break;
            case 3:
                dialogFactory.selectedReason = dialogFactory.cancelReasons[3];
                break;
        }
    }
}
