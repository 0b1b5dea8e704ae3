/*
 * Dismisses the clicked dialog on any button press and does nothing else.
 */
package melmelin.com.shop.utils;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
