/*
 * Declares seven host operations, keyed by package name or by byte arrays, whose behaviour lives
 * entirely in the implementing class.
 */
package com.baidu.haotian.ac;

/**
 * The host services the internals reach through F.getInstance().
 */
public interface FI {
    String p(String pkg);

    void sp(String pkg, boolean busy);

    byte[] ae(byte[] data, byte[] key);

    byte[] ad(byte[] data, byte[] key);

    int et();

    void spv(int type, String pkg);

    String gep();
}
