/*
 * Throws NullPointerException on null and otherwise returns the argument, so it can be used
 * inline.
 */
package cn.lansatec.util;

public class Util {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
