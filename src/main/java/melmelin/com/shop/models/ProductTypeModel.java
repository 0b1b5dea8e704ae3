/*
 * Three String fields with no behaviour; qty is text, so counting with it needs parsing.
 */
package melmelin.com.shop.models;

public class ProductTypeModel {

    public String type;
    public String product_id;
    public String qty;
}
