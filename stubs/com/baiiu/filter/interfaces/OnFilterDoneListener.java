// Stand-in for the baiiu DropDownMenu filter (not served): told when a filter choice is made.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
