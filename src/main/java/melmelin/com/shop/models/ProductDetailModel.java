/*
 * Carries one product's detail: info holds the product fields, and real_freight sits beside it at
 * the outer level, apart from the freight string inside InfoBean. Both classes are plain public
 * fields, so an unset info is null and every reader must check it before dereferencing.
 */
package melmelin.com.shop.models;

import java.util.List;

public class ProductDetailModel {

    public InfoBean info;
    public String real_freight;

    public static class InfoBean {

        public int deadline;
        public int extend;
        public int product_sale;
        /**
         * These six fields are typed Object, so their runtime type is open; read them through
         * instanceof checks or String.valueOf rather than blind casts.
         */
        public Object shop_id;
        public Object shop_name;
        public Object product_url;
        public Object product_id;
        public Object product_picture;
        public Object shop_url;
        public int comment;
        public int id;
        public int pid;
        public int topid;
        public int category_id;
        public int group_id;
        public String name;
        public String title;
        public int uid;
        public long create_time;
        public long update_time;
        public int status;
        public int display;
        public int type;
        public int view;
        public int model_id;
        public int position;
        public String link_id;
        public int cover_id;
        public int attach;
        public int focus_count;
        public int level;
        public int level_yumall;
        public String description;
        /**
         * Price is a String here while price_sort below is a double, so arithmetic on price needs
         * parsing first.
         */
        public String price;
        public String keyname;
        public String invoice;
        public String join_level_discount;
        public String freight;
        public String suk;
        public int total_stock;
        public int sort_id;
        public String goods_no;
        public String warranty;
        public int quota;
        public int weight;
        public int order_count;
        //商品图片
        public List<String>pics;

        public String channel_type;

        public int root;

        public double price_sort;

        public boolean iscollestion;
    }
}
