// Stand-in for the baiiu DropDownMenu filter (not served): whether a list is null or empty.
package com.baiiu.filter.util;

import java.util.List;

public class CommonUtil {
    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
