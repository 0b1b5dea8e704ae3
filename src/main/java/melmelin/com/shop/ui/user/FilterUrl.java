/*
 * Holds the current filter selection in public mutable fields of one lazily created shared
 * instance; clearInstance drops it, so the next getInstance builds a fresh one with the
 * initializer defaults.
 */
package melmelin.com.shop.ui.user;

public class FilterUrl {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile FilterUrl instance;

    private FilterUrl() {

    }

    public String primaryId;
    public int offset;
    public String secondaryId;
    public String categoryId;
    public boolean resetFlag;//重置
    public int level;
    public String title;

    {
        primaryId = "";
        offset = 0;
        secondaryId = "";
        categoryId = "-1";
        resetFlag = false;
    }


    public static FilterUrl getInstance() {
        if (instance == null) {
            synchronized (FilterUrl.class) {
                if (instance == null) {
                    instance = new FilterUrl();
                }
            }
        }
        return instance;
    }

    public void clearInstance() {
        instance = null;
    }


}
