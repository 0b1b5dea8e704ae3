/*
 * Holds one product record as public fields, close to ProductDetailModel.InfoBean but flat, with
 * extras such as price2, url and conver_id and without the stock, freight and collection fields.
 * Nothing here is checked or computed; unset ints read as 0 and objects as null.
 */
package melmelin.com.shop.models;

import java.util.List;

public class models {

    public int id;
    public String uid;
    public int position;
    public String link_id;
    public int cover_id;
    public String conver_id;
    public int display;
    public int deadline;
    public int attach;
    public long create_time;
    public String update_time;
    public String description;
    public int comment;
    public int extend;
    public int level;
    public int level_yumall;
    public int status;
    public String keyname;
    public int type;

    /**
     * Typed Object, so check the runtime type before casting.
     */
    public Object product_id;
    public Object shop_id;
    public Object shop_name;
    public Object product_url;
    public Object shop_url;
    public Object product_picture;
    public int category_id;
    public int group_id;
    public int view;
    public int root;
    public int pid;
    public int model_id;
    public int focus_count;
    public String name;
    public String title;
    public int topid;
    public int sort_id;
    public int product_sale;
    public String price;
    public String price2;
    public String channel_type;
    /**
     * price_sort is an int here, unlike the double in ProductDetailModel.InfoBean, so it holds
     * only whole numbers.
     */
    public int price_sort;
    public String url;

    public List<String> pics;

}
