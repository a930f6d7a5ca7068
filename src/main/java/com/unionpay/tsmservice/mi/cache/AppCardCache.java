/*
 * Keeps a local table of card application details. Every stored column and every lookup argument
 * passes through IJniInterface.eD, so matching by AID or MPAN works only if eD gives the same
 * output for the same input. Reads go through queryRows, which turns raw rows into AddonSeAppCache
 * objects via CacheDao.LocalCacheTable. saveDetails either inserts a new row or updates the
 * existing one. The keyed lookups and updates check context and key for null or empty and return 0
 * or null without touching the database.
 */
package com.unionpay.tsmservice.mi.cache;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.unionpay.tsm.data.UPAddonSeAppDetail;
import com.unionpay.tsmservice.mi.cache.data.AddonSeAppCache;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

import java.util.ArrayList;

public class AppCardCache implements CacheContract
{
  /**
   * Returns the row count CacheDao reports, or 0 when context, values or AID is missing. Every row
   * whose stored app_aid equals the encoded AID is updated, not just one.
   */
  private static int updateByAid(Context context, String aid, ContentValues values)
  {
    if ((context != null) && (values != null) && (!TextUtils.isEmpty(aid)))
    {
      String[] whereArgs = new String[1];
      whereArgs[0] = IJniInterface.eD(context, aid);
      return CacheDao.LocalCacheTable.update(context, "app_aid=?", whereArgs, values);
    }
    return 0;
  }

  /**
   * Empties the whole table and returns the deleted count; returns 0 without a context.
   */
  public static long deleteAll(Context context)
  {
    if (context != null)
      return CacheDao.LocalCacheTable.deleteAll(context);
    return 0L;
  }

  /**
   * When several rows share the AID, only the first one returned by the query is given back;
   * returns null when none match or the input is missing.
   */
  public static AddonSeAppCache queryByAid(Context context, String aid)
  {
    if ((context != null) && (!TextUtils.isEmpty(aid)))
    {
      String[] selectionArgs = new String[1];
      selectionArgs[0] = IJniInterface.eD(context, aid);
      ArrayList<AddonSeAppCache> caches = queryRows(context, null, "app_aid=?", selectionArgs, null, null, null);
      if (caches.size() > 0)
        return caches.get(0);
    }
    return null;
  }

  /**
   * The selection and its arguments reach SQLite unchanged, so callers must encode each argument
   * with eD themselves, as queryActiveCards does.
   */
  public static ArrayList<AddonSeAppCache> query(Context context, String selection, String[] selectionArgs)
  {
    return queryRows(context, null, selection, selectionArgs, null, null, null);
  }

  /**
   * Never returns null: a null context or no rows gives an empty list, and each row is decoded by
   * LocalCacheTable.fromValues.
   */
  private static ArrayList<AddonSeAppCache> queryRows(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
  {
    ArrayList<AddonSeAppCache> caches = new ArrayList<>();
    if (context != null)
    {
      ContentValues[] rows = CacheDao.LocalCacheTable.query(context, columns, selection, selectionArgs, groupBy, having, orderBy);
      if (rows.length != 0)
      {
        int rowCount = rows.length;
        for (int index = 0; index < rowCount; index++)
          caches.add(CacheDao.LocalCacheTable.fromValues(context, rows[index]));
      }
    }
    return caches;
  }

  /**
   * details must not be null, because its length is read first. Null entries and entries with an
   * empty MPAN are skipped.
   */
  public static void saveDetails(Context context, UPAddonSeAppDetail[] details)
  {
    int count = details.length;
    for (int index = 0; index < count; index++)
    {
      UPAddonSeAppDetail detail = details[index];
      if (detail != null)
      {
        String aid = detail.getAppAid();
        String mpan = detail.getMpan();
        if (!TextUtils.isEmpty(mpan))
        {
          // rows are looked up by AID when one is given, else by MPAN
          AddonSeAppCache cached;
          if (!TextUtils.isEmpty(aid))
            cached = queryByAid(context, aid);
          else
            cached = queryByMpan(context, mpan);
          // No row exists yet, so a new AddonSeAppCache copied from the detail is inserted with
          // every column, app_aid included.
          if (cached == null)
          {
            AddonSeAppCache newCache = new AddonSeAppCache();
            newCache.copyFrom(detail);
            save(context, newCache);
          }
          else
          {
            // The update set leaves out app_aid, so a matched row keeps its stored AID. For
            // example, a detail with AID A and MPAN M updates the rows matched by A. A detail with
            // an empty AID updates every row whose m_pan equals the encoded M.
            ContentValues values = new ContentValues();
            values.put("app_version", IJniInterface.eD(context, detail.getAppVersion()));
            values.put("app_name", IJniInterface.eD(context, detail.getAppName()));
            values.put("app_icon", IJniInterface.eD(context, detail.getAppIcon()));
            values.put("m_panid", IJniInterface.eD(context, detail.getMpanId()));
            values.put("m_pan", IJniInterface.eD(context, detail.getMpan()));
            values.put("card_type", IJniInterface.eD(context, detail.getCardType()));
            values.put("issuer_name", IJniInterface.eD(context, detail.getIssuerName()));
            values.put("last_digits", IJniInterface.eD(context, detail.getLastDigits()));
            values.put("mpan_status", IJniInterface.eD(context, detail.getMpanStatus()));
            values.put("op_status", IJniInterface.eD(context, detail.getOpStatus()));
            values.put("_quota", IJniInterface.eD(context, detail.getQuota()));
            values.put("call_centernumber", IJniInterface.eD(context, detail.getCallCenterNumber()));
            values.put("_email", IJniInterface.eD(context, detail.getEmail()));
            values.put("web_site", IJniInterface.eD(context, detail.getWebsite()));
            values.put("apk_icon", IJniInterface.eD(context, detail.getApkIcon()));
            values.put("apk_name", IJniInterface.eD(context, detail.getApkName()));
            values.put("apk_packagename", IJniInterface.eD(context, detail.getApkPackageName()));
            values.put("apk_downloadurl", IJniInterface.eD(context, detail.getApkDownloadUrl()));
            values.put("apk_sign", IJniInterface.eD(context, detail.getApkSign()));
            values.put("card_capability", IJniInterface.eD(context, detail.getCardCapability()));
            values.put("apply_date", IJniInterface.eD(context, detail.getApplyDate()));
            if (!TextUtils.isEmpty(aid))
              updateByAid(context, aid, values);
            else
              updateByMpan(context, mpan, values);
          }
        }
      }
    }
  }

  /**
   * Succeeds only for a positive row id. CacheDao.insert gives 0 after a caught failure or for
   * empty values, and a null values object from toValues is rejected here, so all three cases
   * return false.
   */
  private static boolean insertValues(Context context, ContentValues values)
  {
    if ((context != null) && (values != null))
    {
      long rowId = CacheDao.LocalCacheTable.insert(context, values);
      if (0L < rowId)
        return true;
    }
    return false;
  }

  public static boolean save(Context context, AddonSeAppCache cache)
  {
    return insertValues(context, CacheDao.LocalCacheTable.toValues(context, cache));
  }

  /**
   * Works like updateByAid but matches the encoded MPAN against m_pan.
   */
  private static int updateByMpan(Context context, String mpan, ContentValues values)
  {
    if ((context != null) && (values != null) && (!TextUtils.isEmpty(mpan)))
    {
      String[] whereArgs = new String[1];
      whereArgs[0] = IJniInterface.eD(context, mpan);
      return CacheDao.LocalCacheTable.update(context, "m_pan=?", whereArgs, values);
    }
    return 0;
  }

  /**
   * Works like queryByAid, keyed on m_pan instead of app_aid.
   */
  public static AddonSeAppCache queryByMpan(Context context, String mpan)
  {
    if ((context != null) && (!TextUtils.isEmpty(mpan)))
    {
      String[] selectionArgs = new String[1];
      selectionArgs[0] = IJniInterface.eD(context, mpan);
      ArrayList<AddonSeAppCache> caches = queryRows(context, null, "m_pan=?", selectionArgs, null, null, null);
      if (caches.size() > 0)
        return caches.get(0);
    }
    return null;
  }

  /**
   * Selects rows whose mpan_status equals the encoded "01" and whose op_status equals the encoded
   * "00". Each row is converted to UPAddonSeAppDetail in query order, and no matches give an empty
   * array.
   */
  public static UPAddonSeAppDetail[] queryActiveCards(Context context)
  {
    String[] selectionArgs = new String[2];
    selectionArgs[0] = IJniInterface.eD(context, "01");
    selectionArgs[1] = IJniInterface.eD(context, "00");
    ArrayList<AddonSeAppCache> caches = query(context, "mpan_status =?  and op_status =?", selectionArgs);
    int count = caches.size();
    UPAddonSeAppDetail[] details = new UPAddonSeAppDetail[count];
    for (int index = 0; index < count; index++)
    {
      details[index] = caches.get(index).toDetail();
    }
    return details;
  }
}
