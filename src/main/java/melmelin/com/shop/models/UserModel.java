/*
 * resId is an int and type and num are Strings, so num needs parsing before any arithmetic.
 */
package melmelin.com.shop.models;

public class UserModel {
    public int resId;

    public String type;
    public String num;


}
