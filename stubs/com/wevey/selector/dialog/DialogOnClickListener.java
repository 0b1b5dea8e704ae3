// Stand-in for the wevey selector dialogs (not served): the two buttons of a NormalAlertDialog.
package com.wevey.selector.dialog;

import android.view.View;

public interface DialogOnClickListener {
    /** Left button, the one given by Builder.setLeftButtonText. */
    void clickLeftButton(View view);

    /** Right button, the one given by Builder.setRightButtonText. */
    void clickRightButton(View view);
}
