/*
 * Empty interface with no members, implemented by AppCardCache, CacheDao and CacheDbHelper.
 */
package com.unionpay.tsmservice.mi.cache;

public abstract interface CacheContract
{
}
