// Stand-in for the baiiu DropDownMenu filter (not served): a tab's title and whether the tab drops a view down.
package com.baiiu.filter.model;

public class TitleModel {
    String title = "";
    boolean dropDown;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDropDown(boolean dropDown) {
        this.dropDown = dropDown;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDropDown() {
        return dropDown;
    }
}
