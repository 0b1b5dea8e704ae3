/*
 * Holds a category record with the same base fields as ProductSmallClassifyModel, except that
 * create_time and update_time are Strings, plus timecut and a data list of DataEntity items.
 * DataEntity mixes product fields with category fields in one flat class and adds progress and
 * isNotify. All fields are public and unchecked; nothing here computes progress or enforces its
 * range.
 */
package melmelin.com.shop.models;

import java.util.List;

public class SeckillModel {

    public int id;
    public String name;
    public String title;
    public int icon;
    public int sort;
    public int list_row;
    public String meta_title;
    public String keywords;
    public String description;
    public String template_index;
    public String template_lists;
    public String create_time;
    public String update_time;
    public int status;
    public int display;
    public int reply;
    public int check;
    public String reply_model;
    public Object extend;
    public int pid;
    public int link_id;
    public int mold;
    public String groups;
    public int allow_publish;
    public String type;
    public int isapp;
    public String documentsorts;
    public String icon_url;
    public String template_detail;
    public String template_edit;
    public String template_m_detail;
    public String template_m_index;
    public String template_m_lists;
    public String model;
    public String model_sub;
    /**
     * Boxed Long, so it may be null; unboxing a null timecut throws NullPointerException.
     */
    public Long timecut;

    public List<DataEntity> data;

    public static class DataEntity {

        public String product_url;
        public String product_picture;
        public int focus_count;
        /**
         * Stock, sale and price figures are Strings in this class, whereas
         * ProductDetailModel.InfoBean types total_stock and product_sale as int, so arithmetic on
         * them needs parsing and must handle non-numeric text.
         */
        public String total_stock;
        public String level_yumall;
        public String keyname;
        public int display;
        public String create_time;
        public int view;
        public String conver_id;
        public String product_sale;
        public int allow_publish;
        public int topid;
        public String meta_title;
        public String saml;
        public String price;
        public int status;
        public Object extend;
        public int model_id;
        public int reply;
        public int id;
        public String uid;
        public int check;
        public String type;
        public String groups;
        public String description;
        public String url;
        public String documentsorts;
        public String keywords;
        public String shop_url;
        public int cover_id;
        public int mold;
        public String price2;
        public String template_m_index;
        public int level;
        public int list_row;
        public int root;
        public String model_sub;
        public int isapp;
        public String reply_model;
        public String template_lists;
        public String update_time;
        public String position;
        public int sort_id;
        public int sort;
        public String link_id;
        public String icon_url;
        /**
         * icon is a String here but an int in the outer class and in ProductClassifyModel.
         */
        public String icon;
        public String template_edit;
        public String name;
        public int group_id;
        public int deadline;
        public String comment;
        public String shop_id;
        public String title;
        public int pid;
        public String template_index;
        public String model;
        public List<String> pics;
        public String template_m_lists;
        public String template_m_detail;
        public int attach;
        public int category_id;
        public String channel_type;
        /**
         * price_sort is a String here but a double in ProductDetailModel.InfoBean.
         */
        public String price_sort;
        public String product_id;
        public String shop_name;
        public String template_detail;
        /**
         * A float that reads as 0.0 when unset.
         */
        public float progress;
        /**
         * The explicit 0 matches the int default, so this initializer changes nothing for an
         * ordinary constructor call.
         */
        public int isNotify = 0;
    }
}
