/*
 * A class that cannot be instantiated and declares an empty nested CommandResult class.
 */
package melmelin.com.shop.utils;

public class ShellUtils {
    public static class CommandResult {
    }

    private ShellUtils() {
        throw new AssertionError();
    }
}
