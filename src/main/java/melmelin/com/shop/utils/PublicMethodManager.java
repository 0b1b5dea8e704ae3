/*
 * Declares an empty public class with no members.
 */
package melmelin.com.shop.utils;

public class PublicMethodManager {
}
