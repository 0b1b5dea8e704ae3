// Stand-in for the baiiu DropDownMenu filter (not served): gives the menu its tabs and the view under each tab.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.model.TitleModel;

public interface MenuAdapter {
    /** Number of tabs. */
    int getMenuCount();

    /** Title of a tab. */
    TitleModel getMenuTitle(int position);

    /** Bottom margin of a tab's view, in px. */
    int getBottomMargin(int position);

    /** The view dropped down under a tab. */
    View getView(int position, FrameLayout parentContainer);
}
