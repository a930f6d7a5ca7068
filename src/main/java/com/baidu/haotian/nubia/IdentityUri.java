/*
 * Holds the content URI queried by OaidProvider for the OAID.
 */
package com.baidu.haotian.nubia;

import android.net.Uri;

public class IdentityUri{
    public final Uri uri = Uri.parse("content://cn.nubia.identity/identity");
}
