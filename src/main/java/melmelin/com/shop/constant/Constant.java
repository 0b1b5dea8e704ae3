/*
 * Empty placeholder for shared constants; it declares no fields.
 */
package melmelin.com.shop.constant;

/**
 * 常量
 */
@SuppressWarnings("unused") public class Constant {
    public Constant() {}
}
