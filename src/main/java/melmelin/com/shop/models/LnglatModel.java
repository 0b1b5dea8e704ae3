package melmelin.com.shop.models;

public class LnglatModel {
    /**
     * As a float this keeps about seven significant digits, so a longitude above 100 resolves to
     * about five decimal places.
     */
    public float lng; // 经度
    public float lat; // 纬度
}
