/*
 * Holds cart contents: an item count, a total as a double, and one entry per line item with
 * quantity, unit and line prices and stock. isChecked starts false and can be toggled by a screen
 * for selection.
 */
package melmelin.com.shop.models;

import java.util.List;

public class CartsModel {

    public int num;
    public double total;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public int uid;
        public int goods_uid;
        public int qty;
        public String title;
        public double unit_price;
        public double price;
        public String type;
        public String pic;
        public String url;
        public String product_id;
        public int stock;
        public int weight;
        public boolean isChecked;
    }
}
