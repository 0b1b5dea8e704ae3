/*
 * Holds one page of saved goods: paging counters plus entries with title, quantity, picture and
 * link. price and unit_price are Strings here, unlike the doubles in CartsModel.DataBean, so
 * arithmetic needs parsing first.
 */
package melmelin.com.shop.models;

import java.util.List;

public class CollectionModel {

    public int currentPage;
    public int totalPages;
    public int numsPerPage;
    public int count;
    public List<DataBean> data;

    public static class DataBean {

        public int id;
        public int product_id;
        public String title;
        public String price;
        public int qty;
        public String pic;
        public String url;
        public int weight;
        public int uid;
        public String type;
        public String unit_price;
        public int is_addcart;

    }
}
