package com.baidu.haotian.device;

/**
 * The sysfs attributes of one mmc block device.
 */
public class StorageInfo {
    public String cid;
    public String name;
    public String serial;
    public String type;
    public String date;
}
