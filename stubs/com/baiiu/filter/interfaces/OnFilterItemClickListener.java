// Stand-in for the baiiu DropDownMenu filter (not served): told which item of a SingleListView was clicked.
package com.baiiu.filter.interfaces;

public interface OnFilterItemClickListener<T> {
    void onItemClick(T item);
}
