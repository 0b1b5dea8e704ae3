// Stand-in for the baiiu DropDownMenu filter (not served): the checkable row text of the filter lists.
package com.baiiu.filter.view;

import android.content.Context;
import android.widget.CheckedTextView;

public class FilterCheckedTextView extends CheckedTextView {
    public FilterCheckedTextView(Context context) {
        super(context);
    }
}
