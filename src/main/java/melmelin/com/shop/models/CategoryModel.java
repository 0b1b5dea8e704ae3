/*
 * Describes a three-level category tree: each CategoryModel holds DataPlaceEntity children, and
 * each of those holds DataEntity children. All three levels declare the same field set, including
 * display and sort settings and template names. The only change between levels is the type of
 * update_time. Any data list can be walked recursively with the same handling at each level apart
 * from that field.
 */
package melmelin.com.shop.models;

import java.util.List;

public class CategoryModel {

    public int id;
    public String name;
    public String title;
    public int icon;
    public String icon_url;
    public String type;
    public String model;
    public String model_sub;
    public String groups;
    public int pid;
    public int mold;
    public int sort;
    public String meta_title;
    public String keywords;
    public String description;
    public int status;
    public String reply_model;
    /**
     * Declared as Object, so extend carries whatever structure the payload has, with no fixed
     * type.
     */
    public Object extend;
    public long create_time;
    /**
     * update_time is a String at this level but numeric in the nested classes, so code that
     * compares times has to convert it first.
     */
    public String update_time;
    public int display;
    public int reply;
    public String template_index;
    public String template_lists;
    public String template_detail;
    public String template_edit;
    public int link_id;
    public int allow_publish;
    public int check;
    public String documentsorts;
    public int isapp;
    public int list_row;
    public String template_m_index;
    public String template_m_lists;
    public String template_m_detail;
    /**
     * Second level of the tree; each entry carries its own data list of the third level.
     */
    public List<DataPlaceEntity> data;

    public static class DataPlaceEntity {
        public int id;
        public String name;
        public String title;
        public int icon;
        public String icon_url;
        public String type;
        public String model;
        public String model_sub;
        public String groups;
        public int pid;
        public int mold;
        public int sort;
        public String meta_title;
        public String keywords;
        public String description;
        public int status;
        public String reply_model;
        public Object extend;
        public long create_time;
        /**
         * A long at this level, against a String on the parent and an int on the child.
         */
        public long update_time;
        public int display;
        public int reply;
        public String template_index;
        public String template_lists;
        public String template_detail;
        public String template_edit;
        public int link_id;
        public int allow_publish;
        public int check;
        public String documentsorts;
        public int isapp;
        public int list_row;
        public String template_m_index;
        public String template_m_lists;
        public String template_m_detail;
        public List<DataEntity> data;

        public static class DataEntity {

            public int id;
            public String name;
            public String title;
            public int icon;
            public String icon_url;
            public String type;
            public String model;
            public String model_sub;
            public String groups;
            public int pid;
            public int mold;
            public int sort;
            public String meta_title;
            public String keywords;
            public String description;
            public int status;
            public String reply_model;
            public Object extend;
            public long create_time;
            /**
             * Declared int, so it only holds values up to 2,147,483,647, unlike the long
             * create_time beside it.
             */
            public int update_time;
            public int display;
            public int reply;
            public String template_index;
            public String template_lists;
            public String template_detail;
            public String template_edit;
            public int link_id;
            public int allow_publish;
            public int check;
            public String documentsorts;
            public int isapp;
            public int list_row;
            public String template_m_index;
            public String template_m_lists;
            public String template_m_detail;
        }
    }
}
