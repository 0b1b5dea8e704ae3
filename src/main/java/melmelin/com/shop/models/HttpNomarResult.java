package melmelin.com.shop.models;

/**
 * Generic response envelope with errno and errmsg as Strings, msg, an int code and a payload typed
 * by T.
 */
public class HttpNomarResult<T> {

    public String errmsg;
    public String errno;
    public String msg;
    public int code;
    public T data;
}
