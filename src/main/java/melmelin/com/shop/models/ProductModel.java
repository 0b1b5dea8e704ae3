/*
 * Holds a list of product summaries under four int counters; fields are public with no checks, so
 * nothing keeps the size of data consistent with numsPerPage, or currentPage within totalPages.
 */
package melmelin.com.shop.models;

import java.util.List;

public class ProductModel {

    public int count;
    public int totalPages;
    public int currentPage;
    public int numsPerPage;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public String name;
        public String title;
        public String cover_id;
        public int category_id;
        public String description;
        public int view;
        public int comment;
        public String link_id;
        public int pid;
        public int topid;
        public int root;
        public int position;
        public int model_id;
        public int group_id;
        public String keyname;
        public int type;
        public String price;
        /**
         * The product and shop fields here are String, while the same names in
         * ProductDetailModel.InfoBean are Object.
         */
        public String product_id;
        public String shop_id;
        public String shop_name;
        public String product_url;
        public String shop_url;
        public String product_picture;
        public String is_foucs;
        public String conver_id;
        /**
         * Boxed Long, so it can be null, and unboxing a null into a long throws
         * NullPointerException; update_time below is a String rather than a number.
         */
        public Long create_time;
        public String update_time;
        public int level;
        public int level_yumall;
        public String url;
        public int focus_count;
        public int attach;
        public int deadline;
        public int extend;
        public int display;
        public int status;
        public String uid;
        public int sort_id;
        public String price2;
        public Object onwerid;
        public String channel_type;
    }
}
