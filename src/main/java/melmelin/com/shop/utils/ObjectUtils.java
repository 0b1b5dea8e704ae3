/*
 * Holds no members; its private constructor throws, which blocks instantiation.
 */
package melmelin.com.shop.utils;

public class ObjectUtils {
    /**
     * 构造器
     * 内部使用,私有保护,防止外部
     * */
    private ObjectUtils() {
        throw new AssertionError();
    }
}
