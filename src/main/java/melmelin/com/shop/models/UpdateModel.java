/*
 * Plain public fields; the ints read as 0 and the Strings as null until set.
 */
package melmelin.com.shop.models;

public class UpdateModel {

    public int version_android;
    public String url_android;
    public String msg_android;
    public int required_android;
    public int id;
}
