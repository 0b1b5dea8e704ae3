/*
 * A class with no members that cannot be instantiated, because its constructor throws
 * AssertionError.
 */
package melmelin.com.shop.utils;

public class StringUtils {
    private StringUtils() {
        throw new AssertionError();
    }
}
