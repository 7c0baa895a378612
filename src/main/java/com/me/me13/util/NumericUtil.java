package com.me.me13.util;

// Null-or-zero checks for boxed or primitive numbers (ids, birth, counts).
public class NumericUtil {

    public static boolean isNullOr0(Number n) {
        // Compares through doubleValue, so 0, 0L and 0.0 all count as zero.
        return n == null || n.doubleValue() == 0;
    }

    public static boolean isNotNullOr0(Number n) {
        return !isNullOr0(n);
    }
}
