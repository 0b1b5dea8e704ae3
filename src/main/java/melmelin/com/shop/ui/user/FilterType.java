/*
 * Declares an empty class with no fields or methods.
 */
package melmelin.com.shop.ui.user;

public class FilterType {
}
