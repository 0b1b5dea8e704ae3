/*
 * Generic response shape with an error code and message, an untyped data payload and a few
 * optional extra fields.
 */
package melmelin.com.shop.models;

public class BaseModel {

    public String errmsg;
    public String order_id;
    public int errno;
    public Object data;
    public String name;
    public int count;
}
