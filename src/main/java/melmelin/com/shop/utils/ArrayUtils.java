/*
 * Holds no members; its private constructor throws, so it cannot be instantiated.
 */
package melmelin.com.shop.utils;

/**
 * 数组操作通用工具类
 */
public class ArrayUtils {

    /**
     * 构造器
     * 内部使用,私有保护,防止外部
     * */
    private ArrayUtils() {
        throw new AssertionError();
    }

}
