/*
 * Describes one ordered goods line, with quantity, weight, spec, prices as Strings and an
 * is_comment flag. prom_goods nests a second goods record in PromGoodsBean, whose product_id is an
 * int, while the outer product_id is a String.
 */
package melmelin.com.shop.models;

public class CommentGoodsModel {

    public int id;
    public int goods_id;
    public int goods_uid;
    public String product_id;
    public int shipments;
    public String goods_price;
    public int goods_nums;
    public String goods_weight;
    public int order_id;
    public int is_comment;
    public String spec;
    public String real_price;
    public PromGoodsBean prom_goods;

    public static class PromGoodsBean {

        public int id;
        public int uid;
        public int goods_uid;
        public String title;
        public String pic;
        public String unit_price;
        public String price;
        public String type;
        public String url;
        public int product_id;
        public int weight;
        public int qty;
    }
}
