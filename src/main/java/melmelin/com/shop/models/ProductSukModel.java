package melmelin.com.shop.models;

import java.util.List;

/**
 * Holds option nodes in data, each able to nest more through ch to any depth; an unset ch is null,
 * so code walking the tree must treat null as a leaf.
 */
public class ProductSukModel {

    public int is_pic;
    public List<ChBean> data;
    public List<String> type;

    public static class ChBean {

        public String type;
        public String name;
        public String sku_code;
        public String sku_price;
        public String sku_weight;
        public String sku_stock;
        public List<ChBean> ch;
    }
}
