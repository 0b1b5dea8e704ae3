package melmelin.com.shop.models;

/**
 * Generic response envelope with errno and errmsg as Strings and a payload typed by T.
 */
@SuppressWarnings("unused") public class HttpResult<T> {

    public String errmsg;
    public String errno;
    public T data;
}
