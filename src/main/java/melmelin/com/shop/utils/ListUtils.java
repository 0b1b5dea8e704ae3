/*
 * Holds no members; its private constructor throws, which blocks instantiation.
 */
package melmelin.com.shop.utils;

/**
 * 集合操作通用工具类
 *
 */
public class ListUtils {
    /**
     * 构造器
     * 内部使用,私有保护,防止外部
     * */
    private ListUtils() {
        throw new AssertionError();
    }
}
