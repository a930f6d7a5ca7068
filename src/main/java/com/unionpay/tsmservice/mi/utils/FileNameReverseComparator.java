/*
 * Orders files by name in descending lexicographic order, so "b.log" sorts before "a.log".
 */
package com.unionpay.tsmservice.mi.utils;

import java.io.File;
import java.util.Comparator;

/**
 * 根据文件名逆序比较
 */
final class FileNameReverseComparator implements Comparator<File> {
    @Override
    public int compare(File object1, File object2) {
        // 反序排列是对 object2 和 object1 的比较
        return object2.getName().compareTo(object1.getName());
    }
}
