// Stand-in for the cqyanyu camera utility (not served): the folder, under external storage, for camera photos;
// it is the Pictures folder, so the photo pickers list them.
package com.cqyanyu.widget;

import android.os.Environment;

public class CramUtils {
    public static final String photoDir = Environment.DIRECTORY_PICTURES + "/";
}
