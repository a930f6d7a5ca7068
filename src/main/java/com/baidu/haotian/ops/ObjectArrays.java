/*
 * Array-aware hashing and equality for values typed as Object, which may be null, a plain object
 * or an array of any primitive or reference element type. deepHashCode walks Object[] elements
 * recursively, so nested arrays contribute their contents, and it folds primitive elements with
 * the same per-type formulas as the JDK wrapper hashCode methods. deepEquals tries identity and
 * equals first, then compares arrays of the same element type with java.util.Arrays.equals.
 */
package com.baidu.haotian.ops;

import java.util.Arrays;

public abstract class ObjectArrays {

    public static int deepHashCode(Object array) {
        if (array == null) {
            return 0;
        }
        if (!array.getClass().isArray()) {
            return array.hashCode();
        }
        // The seed is 7 rather than the 1 used by java.util.Arrays.hashCode, so results differ
        // from the JDK's, and an empty array of any type hashes to 7. Example for int[]{1, 2}:
        // 7*31+1 = 218, then 218*31+2 = 6760. Overflow wraps silently in int arithmetic.
        int hash = 7;
        if (array instanceof Object[]) {
            for (int i = 0, n = ((Object[]) array).length; i < n; i++) {
                hash = hash * 31 + deepHashCode(((Object[]) array)[i]);
            }
            return hash;
        }
        if (array instanceof boolean[]) {
            // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
            for (int i = 0, n = ((boolean[]) array).length; i < n; i++)
                hash = hash * 31 + (((boolean[]) array)[i] ? 1231 : 1237);
            return hash;
        }
        if (array instanceof byte[]) {
            for (int i = 0, n = ((byte[]) array).length; i < n; i++)
                hash = hash * 31 + ((byte[]) array)[i];
            return hash;
        }
        if (array instanceof char[]) {
            for (int i = 0, n = ((char[]) array).length; i < n; i++)
                hash = hash * 31 + ((char[]) array)[i];
            return hash;
        }
        if (array instanceof double[]) {
            for (int i = 0, n = ((double[]) array).length; i < n; i++) {
                // Each double folds its 64 bits into an int by XOR of the high and low halves, as
                // Double.hashCode does; doubleToLongBits collapses every NaN form to one value.
                long bits = Double.doubleToLongBits(((double[]) array)[i]);
                hash = hash * 31 + (int) (bits ^ (bits >>> 32));
            }
            return hash;
        }
        if (array instanceof float[]) {
            // Float.floatToIntBits likewise maps every NaN to one bit pattern, so all NaNs hash
            // alike.
            for (int i = 0, n = ((float[]) array).length; i < n; i++)
                hash = hash * 31 + Float.floatToIntBits(((float[]) array)[i]);
            return hash;
        }
        if (array instanceof int[]) {
            for (int i = 0, n = ((int[]) array).length; i < n; i++)
                hash = hash * 31 + ((int[]) array)[i];
            return hash;
        }
        if (array instanceof long[]) {
            for (int i = 0, n = ((long[]) array).length; i < n; i++) {
                long value = ((long[]) array)[i];
                hash = hash * 31 + (int) (value ^ (value >>> 32));
            }
            return hash;
        }
        if (array instanceof short[]) {
            for (int i = 0, n = ((short[]) array).length; i < n; i++)
                hash = hash * 31 + ((short[]) array)[i];
            return hash;
        }
        return array.hashCode();
    }

    public static boolean deepEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // For arrays, equals is identity, which is already handled above, so array contents are
        // compared only in the branches below.
        if (a.equals(b)) {
            return true;
        }
        // Both arguments must be arrays of the same element kind. An int[] against a long[] with
        // equal values, or an array against a non-array, falls through to false.
        if (a.getClass().isArray() && b.getClass().isArray()) {
            if (a instanceof Object[] && b instanceof Object[]) {
                return Arrays.equals((Object[]) a, (Object[]) b);
            }
            if (a instanceof boolean[] && b instanceof boolean[]) {
                return Arrays.equals((boolean[]) a, (boolean[]) b);
            }
            if (a instanceof byte[] && b instanceof byte[]) {
                return Arrays.equals((byte[]) a, (byte[]) b);
            }
            if (a instanceof char[] && b instanceof char[]) {
                return Arrays.equals((char[]) a, (char[]) b);
            }
            if (a instanceof double[] && b instanceof double[]) {
                // Arrays.equals for double compares bit patterns, so NaN equals NaN while 0.0
                // differs from -0.0.
                return Arrays.equals((double[]) a, (double[]) b);
            }
            if (a instanceof float[] && b instanceof float[]) {
                return Arrays.equals((float[]) a, (float[]) b);
            }
            if (a instanceof int[] && b instanceof int[]) {
                return Arrays.equals((int[]) a, (int[]) b);
            }
            if (a instanceof long[] && b instanceof long[]) {
                return Arrays.equals((long[]) a, (long[]) b);
            }
            if (a instanceof short[] && b instanceof short[]) {
                return Arrays.equals((short[]) a, (short[]) b);
            }
        }
        return false;
    }
}
