/*
 * Two String fields, loginType and msg, with no behaviour; both are null until set.
 */
package melmelin.com.shop.models;

public class TripartiteStateModel {

    public String loginType;
    public String msg;
}
