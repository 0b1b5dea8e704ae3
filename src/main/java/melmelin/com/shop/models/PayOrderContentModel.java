/*
 * Minimal order reference: id, order number and amount as a String.
 */
package melmelin.com.shop.models;

public class PayOrderContentModel {

    public int id;
    public String order_no;
    public String order_amount;
}
