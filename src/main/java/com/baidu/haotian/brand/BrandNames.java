/*
 * Maps an integer brand code to a fixed brand string through a chain of equality checks. Codes 1
 * through 17 each return one string, and code 1 returns a placeholder for unsupported devices.
 */
package com.baidu.haotian.brand;

public final class BrandNames {
    public static String getBrandName(int i) {
        if (i == 1) {
            return "unsupport";
        }
        if (i == 2) {
            return "HUAWEI";
        }
        if (i == 3) {
            return "Xiaomi";
        }
        if (i == 4) {
            return "vivo";
        }
        if (i == 5) {
            return "oppo";
        }
        if (i == 6) {
            return "motorola";
        }
        if (i == 7) {
            return "lenovo";
        }
        if (i == 8) {
            return "asus";
        }
        if (i == 9) {
            return "samsung";
        }
        if (i == 10) {
            return "meizu";
        }
        if (i == 11) {
            return "nubia";
        }
        if (i == 12) {
            return "OnePlus";
        }
        if (i == 13) {
            return "blackshark";
        }
        if (i == 14) {
            return "freemeos";
        }
        if (i == 15) {
            return "prize";
        }
        if (i == 16) {
            return "realme";
        }
        // Any code outside 1 to 17, including 0 and negatives, reaches throw null, which raises a
        // NullPointerException instead of returning a default.
        if (i != 17) {
            throw null;
        }
        return "honor";
    }
}
