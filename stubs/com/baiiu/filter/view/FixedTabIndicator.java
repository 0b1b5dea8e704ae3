// Stand-in for the baiiu DropDownMenu filter (not served): the row of tabs on top of a DropDownMenu.
package com.baiiu.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FixedTabIndicator extends LinearLayout {

    private static final int NORMAL_COLOR = Color.parseColor("#333333");
    private static final int SELECTED_COLOR = Color.parseColor("#E4393C");

    public FixedTabIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public TextView addTab(String title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextColor(NORMAL_COLOR);
        tab.setText(title);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(0, padding, 0, padding);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    /** The tab's text view. */
    public TextView getChildAtCurPos(int position) {
        return (TextView) getChildAt(position);
    }

    /** Marks the tab at position as the chosen one. */
    public void highLightPos(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAtCurPos(i).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    public void setPositionText(int position, String text) {
        getChildAtCurPos(position).setText(text);
    }
}
