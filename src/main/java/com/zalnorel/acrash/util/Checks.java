package com.zalnorel.acrash.util;

/**
 * 参数检查
 */
public final class Checks {

    private Checks() {
    }

    /**
     * Throws a NullPointerException naming the parameter when value is null.
     */
    public static void notNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
