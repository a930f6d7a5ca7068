/*
 * Holds per-APK data: a numeric key, a package name and the receiver filters. Equality and hashing
 * use only packageName, so two instances with the same package are treated as one in sets and
 * maps, whatever their key or filters.
 */
package com.baidu.haotian.core;

import com.baidu.haotian.filter.ReceiverFilter;

import java.util.List;

/**
 * 存放每个apk的信息
 */
public class ApkInfo {

    public int key;
    public String packageName;
    
    public List<ReceiverFilter> intentFilters;

    public ApkInfo() {
    }

    public ApkInfo(int key, String packageName) {
        this.key = key;
        this.packageName = packageName;
    }

    /**
     * The copy shares the same intentFilters list reference, so changes to that list show in both
     * objects.
     */
    public ApkInfo(ApkInfo info) {
        this.key = info.key;
        this.packageName = info.packageName;
        this.intentFilters = info.intentFilters;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ApkInfo.class != obj.getClass()) {
            return false;
        }
        ApkInfo other = (ApkInfo) obj;
        // Two null package names count as equal; key and intentFilters are ignored.
        if (packageName == null) {
            if (other.packageName != null) {
                return false;
            }
        } else if (!packageName.equals(other.packageName)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes only packageName, with null giving 31, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((packageName == null) ? 0 : packageName.hashCode());
        return result;
    }
}
