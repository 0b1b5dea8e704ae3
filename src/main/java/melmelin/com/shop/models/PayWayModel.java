package melmelin.com.shop.models;

/**
 * One payment option row: drawable resource id, label and a selection flag that starts false.
 */
public class PayWayModel {
    public int drawableId;
    public String payWayName;
    public boolean checked = false;
}
