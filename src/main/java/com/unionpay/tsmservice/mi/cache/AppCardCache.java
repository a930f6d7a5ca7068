package com.unionpay.tsmservice.mi.cache;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.unionpay.tsm.data.UPAddonSeAppDetail;
import com.unionpay.tsmservice.mi.cache.data.AddonSeAppCache;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

import java.util.ArrayList;

/**
 * Card rows in the local cache. Lookup keys go through IJniInterface.eD before binding, because
 * the stored columns hold the eD form and the where arg must match it exactly.
 */
public class AppCardCache implements CacheContract
{
  /**
   * Returns the number of rows changed, or 0 for a null context, null values or an empty AID.
   */
  private static int updateByAid(Context paramContext, String paramString, ContentValues paramContentValues)
  {
    if ((paramContext != null) && (paramContentValues != null) && (!TextUtils.isEmpty(paramString)))
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = IJniInterface.eD(paramContext, paramString);
      return CacheDao.LocalCacheTable.update(paramContext, "app_aid=?", arrayOfString, paramContentValues);
    }
    return 0;
  }

  /**
   * Deletes every cached row and returns how many were removed. A null context gives 0.
   */
  public static long count(Context paramContext)
  {
    if (paramContext != null)
      return CacheDao.LocalCacheTable.deleteAll(paramContext);
    return 0L;
  }

  /**
   * Returns the first matching row. Returns null for a null context, an empty AID or no match.
   */
  public static AddonSeAppCache queryByAid(Context paramContext, String paramString)
  {
    if ((paramContext != null) && (!TextUtils.isEmpty(paramString)))
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = IJniInterface.eD(paramContext, paramString);
      ArrayList<AddonSeAppCache> localArrayList = queryRows(paramContext, null, "app_aid=?", arrayOfString, null, null, null);
      if (localArrayList.size() > 0)
        return localArrayList.get(0);
    }
    return null;
  }

  public static ArrayList<AddonSeAppCache> query(Context paramContext, String paramString, String[] paramArrayOfString)
  {
    return queryRows(paramContext, null, paramString, paramArrayOfString, null, null, null);
  }

  /**
   * Always returns a list, which is empty for a null context or when no rows match.
   */
  private static ArrayList<AddonSeAppCache> queryRows(Context paramContext, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2, String paramString3, String paramString4)
  {
    ArrayList<AddonSeAppCache> localArrayList = new ArrayList<>();
    if (paramContext != null)
    {
      ContentValues[] arrayOfContentValues = CacheDao.LocalCacheTable.query(paramContext, paramArrayOfString1, paramString1, paramArrayOfString2, paramString2, paramString3, paramString4);
      if (arrayOfContentValues.length != 0)
      {
        int i = arrayOfContentValues.length;
        for (int j = 0; j < i; j++)
          localArrayList.add(CacheDao.LocalCacheTable.fromValues(paramContext, arrayOfContentValues[j]));
      }
    }
    return localArrayList;
  }

  /**
   * Inserts or updates each entry. The array must not be null. Null entries and entries without an
   * MPAN are skipped.
   */
  public static void saveDetails(Context paramContext, UPAddonSeAppDetail[] paramArrayOfUPAddonSeAppDetail)
  {
    UPAddonSeAppDetail[] arrayOfUPAddonSeAppDetail = paramArrayOfUPAddonSeAppDetail;
    int i = arrayOfUPAddonSeAppDetail.length;
    for (int j = 0; j < i; j++)
    {
      UPAddonSeAppDetail localUPAddonSeAppDetail = arrayOfUPAddonSeAppDetail[j];
      if (localUPAddonSeAppDetail != null)
      {
        String str1 = localUPAddonSeAppDetail.getAppAid();
        String str2 = localUPAddonSeAppDetail.getMpan();
        if (!TextUtils.isEmpty(str2))
        {
          // rows are looked up by AID when one is given, else by MPAN
          AddonSeAppCache localAddonSeAppCache;
          if (!TextUtils.isEmpty(str1))
            localAddonSeAppCache = queryByAid(paramContext, str1);
          else
            localAddonSeAppCache = queryByMpan(paramContext, str2);
          if (localAddonSeAppCache == null)
          {
            AddonSeAppCache localAddonSeAppCache1 = new AddonSeAppCache();
            localAddonSeAppCache1.copyFrom(localUPAddonSeAppDetail);
            save(paramContext, localAddonSeAppCache1);
          }
          else
          {
            // app_aid is left out, so the key used to find the row is never rewritten.
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("app_version", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getAppVersion()));
            localContentValues.put("app_name", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getAppName()));
            localContentValues.put("app_icon", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getAppIcon()));
            localContentValues.put("m_panid", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getMpanId()));
            localContentValues.put("m_pan", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getMpan()));
            localContentValues.put("card_type", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getCardType()));
            localContentValues.put("issuer_name", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getIssuerName()));
            localContentValues.put("last_digits", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getLastDigits()));
            localContentValues.put("mpan_status", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getMpanStatus()));
            localContentValues.put("op_status", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getOpStatus()));
            localContentValues.put("_quota", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getQuota()));
            localContentValues.put("call_centernumber", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getCallCenterNumber()));
            localContentValues.put("_email", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getEmail()));
            localContentValues.put("web_site", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getWebsite()));
            localContentValues.put("apk_icon", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getApkIcon()));
            localContentValues.put("apk_name", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getApkName()));
            localContentValues.put("apk_packagename", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getApkPackageName()));
            localContentValues.put("apk_downloadurl", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getApkDownloadUrl()));
            localContentValues.put("apk_sign", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getApkSign()));
            localContentValues.put("card_capability", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getCardCapability()));
            localContentValues.put("apply_date", IJniInterface.eD(paramContext, localUPAddonSeAppDetail.getApplyDate()));
            // The update uses the same key as the lookup, so the row found is the row changed.
            if (!TextUtils.isEmpty(str1))
              updateByAid(paramContext, str1, localContentValues);
            else
              updateByMpan(paramContext, str2, localContentValues);
          }
        }
      }
    }
  }

  /**
   * Inserts the values and returns true only when a positive row id comes back. A null context or
   * null values give false with no write.
   */
  private static boolean exists(Context paramContext, ContentValues paramContentValues)
  {
    if ((paramContext != null) && (paramContentValues != null))
    {
      long l = CacheDao.LocalCacheTable.insert(paramContext, paramContentValues);
      if (0L < l)
        return true;
    }
    return false;
  }

  public static boolean save(Context paramContext, AddonSeAppCache paramAddonSeAppCache)
  {
    return exists(paramContext, CacheDao.LocalCacheTable.toValues(paramContext, paramAddonSeAppCache));
  }

  private static int updateByMpan(Context paramContext, String paramString, ContentValues paramContentValues)
  {
    if ((paramContext != null) && (paramContentValues != null) && (!TextUtils.isEmpty(paramString)))
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = IJniInterface.eD(paramContext, paramString);
      return CacheDao.LocalCacheTable.update(paramContext, "m_pan=?", arrayOfString, paramContentValues);
    }
    return 0;
  }

  public static AddonSeAppCache queryByMpan(Context paramContext, String paramString)
  {
    if ((paramContext != null) && (!TextUtils.isEmpty(paramString)))
    {
      String[] arrayOfString = new String[1];
      arrayOfString[0] = IJniInterface.eD(paramContext, paramString);
      ArrayList<AddonSeAppCache> localArrayList = queryRows(paramContext, null, "m_pan=?", arrayOfString, null, null, null);
      if (localArrayList.size() > 0)
        return localArrayList.get(0);
    }
    return null;
  }

  /**
   * Selects rows whose mpan_status is "01" and whose op_status is "00". Both literals pass through
   * eD first to match the stored form. Returns an empty array when nothing matches.
   */
  public static UPAddonSeAppDetail[] queryActiveCards(Context paramContext)
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = IJniInterface.eD(paramContext, "01");
    arrayOfString[1] = IJniInterface.eD(paramContext, "00");
    ArrayList<AddonSeAppCache> localArrayList = query(paramContext, "mpan_status =?  and op_status =?", arrayOfString);
    int i = localArrayList.size();
    UPAddonSeAppDetail[] arrayOfUPAddonSeAppDetail = new UPAddonSeAppDetail[i];
    for (int j = 0; j < i; j++)
    {
      AddonSeAppCache localAddonSeAppCache = localArrayList.get(j);
      arrayOfUPAddonSeAppDetail[j] = localAddonSeAppCache.toDetail();
    }
    return arrayOfUPAddonSeAppDetail;
  }
}
