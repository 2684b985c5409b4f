/*
 * Hash map capacity for an expected number of entries.
 */
package kd.hrmp.hbjm.common.util;

/**
 * HashMap 工具类
 */
public class HashMapUtil {

    public static int getInitCapacity(int expectedSize) {
        return (int) (expectedSize / 0.75F) + 1;
    }
}
