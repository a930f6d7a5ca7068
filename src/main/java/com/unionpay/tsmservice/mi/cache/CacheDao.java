package com.unionpay.tsmservice.mi.cache;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.text.TextUtils;

import com.unionpay.tsmservice.mi.cache.data.AddonSeAppCache;
import com.unionpay.tsmservice.mi.utils.IJniInterface;

/**
 * Static helpers over the local cache database. Each method is synchronized on the class, opens
 * its own helper and database, and closes that database before it returns.
 */
public class CacheDao implements CacheContract
{

  /**
   * Returns the new row id. Returns 0 when the values are empty or an error is caught; errors are
   * printed and not rethrown.
   */
  public static synchronized long insert(Context paramContext, String paramString, ContentValues paramContentValues)
  {
    CacheDbHelper localCacheDbHelper = new CacheDbHelper(paramContext);
    SQLiteDatabase localSQLiteDatabase = localCacheDbHelper.getWritableDatabase();
    long l = 0L;
    try
    {
      localSQLiteDatabase.beginTransaction();
      // From API 11 the statement is built and bound by the compile helpers. Older devices use the
      // framework call.
      if (Build.VERSION.SDK_INT >= 11)
        l = compileInsert(localSQLiteDatabase, paramString, paramContentValues);
      else
        l = localSQLiteDatabase.insert(paramString, null, paramContentValues);
      // Reached only when nothing threw. Without it, endTransaction rolls the work back.
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    finally
    {
      // The transaction must end before the database is closed. The close runs on every path, so
      // no handle outlives the call.
      localSQLiteDatabase.endTransaction();
      localSQLiteDatabase.close();
    }
    return l;
  }

  /**
   * A null where clause with null args removes every row in the table.
   */
  public static synchronized int delete(Context paramContext, String paramString)
  {
    return delete(paramContext, paramString, null, null);
  }

  public static synchronized int delete(Context paramContext, String paramString1, String paramString2, String[] paramArrayOfString)
  {
    SQLiteDatabase localSQLiteDatabase = new CacheDbHelper(paramContext).getWritableDatabase();
    int i = 0;
    try
    {
      localSQLiteDatabase.beginTransaction();
      if (Build.VERSION.SDK_INT >= 11)
        i = compileDelete(localSQLiteDatabase, paramString1, paramString2, paramArrayOfString);
      else
        i = localSQLiteDatabase.delete(paramString1, paramString2, paramArrayOfString);
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    finally
    {
      localSQLiteDatabase.endTransaction();
      localSQLiteDatabase.close();
    }
    return i;
  }

  /**
   * Returns the number of rows changed, or 0 for empty values or a caught error. On API 11+ the
   * where args must not be null, because compileUpdate reads their length.
   */
  public static synchronized int update(Context paramContext, String paramString1, String paramString2, String[] paramArrayOfString, ContentValues paramContentValues)
  {
    SQLiteDatabase localSQLiteDatabase = new CacheDbHelper(paramContext).getWritableDatabase();
    int i = 0;
    try
    {
      localSQLiteDatabase.beginTransaction();
      if (Build.VERSION.SDK_INT >= 11)
        i = compileUpdate(localSQLiteDatabase, paramString1, paramContentValues, paramString2, paramArrayOfString);
      else
        i = localSQLiteDatabase.update(paramString1, paramContentValues, paramString2, paramArrayOfString);
      localSQLiteDatabase.setTransactionSuccessful();
    }
    catch (IllegalStateException localIllegalStateException)
    {
      localIllegalStateException.printStackTrace();
    }
    catch (SQLException localSQLException)
    {
      localSQLException.printStackTrace();
    }
    finally
    {
      localSQLiteDatabase.endTransaction();
      localSQLiteDatabase.close();
    }
    return i;
  }

  /**
   * Copies every matching row into an array sized from the cursor count. No match gives an empty
   * array, never null. Errors are not caught here.
   */
  public static synchronized ContentValues[] query(Context paramContext, String paramString1, String[] paramArrayOfString1, String paramString2, String[] paramArrayOfString2, String paramString3, String paramString4, String paramString5)
  {
    SQLiteDatabase localSQLiteDatabase = new CacheDbHelper(paramContext).getReadableDatabase();
    Cursor localCursor1 = localSQLiteDatabase.query(paramString1, paramArrayOfString1, paramString2, paramArrayOfString2, paramString3, paramString4, paramString5);
    ContentValues[] arrayOfContentValues = new ContentValues[localCursor1.getCount()];
    int i = 0;
    Cursor localCursor2 = localCursor1;
    while (localCursor2.moveToNext())
    {
      ContentValues localContentValues = new ContentValues();
      // localCursor1 and localCursor2 are the same cursor, so this copies the row just moved to.
      DatabaseUtils.cursorRowToContentValues(localCursor1, localContentValues);
      arrayOfContentValues[i] = localContentValues;
      i++;
    }
    localCursor1.close();
    localSQLiteDatabase.close();
    return arrayOfContentValues;
  }

  @TargetApi(11)
  private static int compileUpdate(SQLiteDatabase paramSQLiteDatabase, String paramString1, ContentValues paramContentValues, String paramString2, String[] paramArrayOfString)
    throws SQLException
  {
    // Builds "update T set a=?, b=? where ...", binding the column values first and then the where
    // args, in placeholder order. For example, values {x, y} with where "id=?" and one arg give
    // three bindings: x, y, arg.
    int i = paramContentValues.size();
    int j = paramArrayOfString.length;
    int m = 0;
    // With no columns to set, no SQL runs and 0 is returned.
    if (i == 0)
      return 0;
    // The table name is spliced into the SQL text, not bound.
    String str1 = "update table1 set ".replace("table1", paramString1);
    Object[] arrayOfObject = new Object[i + j];
    StringBuffer localStringBuffer = new StringBuffer();
    int k = 0;
    // Names and values come from the same keySet pass, so each "?" lines up with its value
    // whatever the iteration order.
    for (String str3 : paramContentValues.keySet())
    {
      if (!TextUtils.isEmpty(str3))
      {
        if (k != 0)
          localStringBuffer.append(", ");
        localStringBuffer.append(str3 + "=?");
        arrayOfObject[k] = paramContentValues.get(str3);
        k++;
      }
    }
    // the where arguments are bound after the column values
    while (m < j)
    {
      arrayOfObject[k] = paramArrayOfString[m];
      k++;
      m++;
    }
    String str2 = str1 + localStringBuffer.toString();
    if (!TextUtils.isEmpty(paramString2))
      str2 = str2 + " where " + paramString2;
    return bindStatement(paramSQLiteDatabase, str2, arrayOfObject).executeUpdateDelete();
  }

  @TargetApi(11)
  private static int compileDelete(SQLiteDatabase paramSQLiteDatabase, String paramString1, String paramString2, String[] paramArrayOfString)
    throws SQLException
  {
    // Without a where clause the args are ignored and the whole table is cleared.
    String str1 = "delete from table1".replace("table1", paramString1);
    SQLiteStatement localSQLiteStatement;
    if (!TextUtils.isEmpty(paramString2))
      localSQLiteStatement = bindStatement(paramSQLiteDatabase, str1 + " where " + paramString2, paramArrayOfString);
    else
      localSQLiteStatement = paramSQLiteDatabase.compileStatement(str1);
    return localSQLiteStatement.executeUpdateDelete();
  }

  @TargetApi(11)
  private static long compileInsert(SQLiteDatabase paramSQLiteDatabase, String paramString, ContentValues paramContentValues)
    throws SQLException
  {
    // Example with keys {a, b}: the template first becomes "insert into T(columns1) values(?,?)".
    // The loop then turns its copy "?,?" into "a,b", giving "insert into T(a,b) values(?,?)".
    String str1 = "insert into table1(columns1) values(values1)".replace("table1", paramString);
    int i = paramContentValues.size();
    if (i == 0)
      return 0L;
    Object[] arrayOfObject = new Object[i];
    StringBuffer localStringBuffer = new StringBuffer();
    int k = 0;
    for (int j = 0; j < i; j++)
    {
      if (j != 0)
        localStringBuffer.append(",");
      localStringBuffer.append("?");
    }
    String str2 = localStringBuffer.toString();
    // values1 must be replaced here, while str2 still holds only placeholders. After the loop,
    // str2 holds the column names.
    String str3 = str1.replace("values1", str2);
    // the placeholder list is turned into the column list, one name per "?"
    for (String str5 : paramContentValues.keySet())
    {
      if (!TextUtils.isEmpty(str5))
      {
        // replaceFirst takes a regex, so "?" is escaped. Each pass fills the leftmost remaining
        // placeholder, so the names keep the same order as the values.
        str2 = str2.replaceFirst("\\?", str5);
        arrayOfObject[k] = paramContentValues.get(str5);
        k++;
      }
    }
    String str4 = str3.replace("columns1", str2);
    return bindStatement(paramSQLiteDatabase, str4, arrayOfObject).executeInsert();
  }

  /**
   * Binds each slot by its 1-based index in array order. Only null, Double, String, Long and
   * byte[] are bound; any other type leaves its slot unbound.
   */
  private static SQLiteStatement bindStatement(SQLiteDatabase paramSQLiteDatabase, String paramString, Object[] paramArrayOfObject)
  {
    SQLiteStatement localSQLiteStatement = paramSQLiteDatabase.compileStatement(paramString);
    int i = paramArrayOfObject.length;
    localSQLiteStatement.clearBindings();
    for (int j = 0; j < i; j++)
    {
      Object localObject = paramArrayOfObject[j];
      if (localObject == null)
        localSQLiteStatement.bindNull(j + 1);
      else if ((localObject instanceof Double))
        localSQLiteStatement.bindDouble(j + 1, ((Double)localObject).doubleValue());
      else if ((localObject instanceof String))
        localSQLiteStatement.bindString(j + 1, (String)localObject);
      else if ((localObject instanceof Long))
        localSQLiteStatement.bindLong(j + 1, ((Long)localObject).longValue());
      else if ((localObject instanceof byte[]))
        localSQLiteStatement.bindBlob(j + 1, (byte[])localObject);
    }
    return localSQLiteStatement;
  }

  /**
   * Ties the CacheDao operations to the up_table_local_cache table.
   */
  static class LocalCacheTable
  {
    public static synchronized int update(Context paramContext, String paramString, String[] paramArrayOfString, ContentValues paramContentValues)
    {
      return CacheDao.update(paramContext, "up_table_local_cache", paramString, paramArrayOfString, paramContentValues);
    }

    /**
     * Removes every row and returns the number deleted.
     */
    public static synchronized long deleteAll(Context paramContext)
    {
      return delete(paramContext, "up_table_local_cache");
    }

    // every column is stored encrypted through the native interface
    public static ContentValues toValues(Context paramContext, AddonSeAppCache paramAddonSeAppCache)
    {
      // A null cache object yields null values, and save then returns false without writing.
      ContentValues localContentValues = null;
      if (paramAddonSeAppCache != null)
      {
        localContentValues = new ContentValues();
        localContentValues.put("app_aid", IJniInterface.eD(paramContext, paramAddonSeAppCache.getAppAid()));
        localContentValues.put("app_version", IJniInterface.eD(paramContext, paramAddonSeAppCache.getAppVersion()));
        localContentValues.put("app_name", IJniInterface.eD(paramContext, paramAddonSeAppCache.getAppName()));
        localContentValues.put("app_icon", IJniInterface.eD(paramContext, paramAddonSeAppCache.getAppIcon()));
        localContentValues.put("m_panid", IJniInterface.eD(paramContext, paramAddonSeAppCache.getMpanId()));
        localContentValues.put("m_pan", IJniInterface.eD(paramContext, paramAddonSeAppCache.getMpan()));
        localContentValues.put("card_type", IJniInterface.eD(paramContext, paramAddonSeAppCache.getCardType()));
        localContentValues.put("issuer_name", IJniInterface.eD(paramContext, paramAddonSeAppCache.getIssuerName()));
        localContentValues.put("last_digits", IJniInterface.eD(paramContext, paramAddonSeAppCache.getLastDigits()));
        localContentValues.put("mpan_status", IJniInterface.eD(paramContext, paramAddonSeAppCache.getMpanStatus()));
        localContentValues.put("op_status", IJniInterface.eD(paramContext, paramAddonSeAppCache.getOpStatus()));
        localContentValues.put("_quota", IJniInterface.eD(paramContext, paramAddonSeAppCache.getQuota()));
        localContentValues.put("call_centernumber", IJniInterface.eD(paramContext, paramAddonSeAppCache.getCallCenterNumber()));
        localContentValues.put("_email", IJniInterface.eD(paramContext, paramAddonSeAppCache.getEmail()));
        localContentValues.put("web_site", IJniInterface.eD(paramContext, paramAddonSeAppCache.getWebsite()));
        localContentValues.put("apk_icon", IJniInterface.eD(paramContext, paramAddonSeAppCache.getApkIcon()));
        localContentValues.put("apk_name", IJniInterface.eD(paramContext, paramAddonSeAppCache.getApkName()));
        localContentValues.put("apk_packagename", IJniInterface.eD(paramContext, paramAddonSeAppCache.getApkPackageName()));
        localContentValues.put("apk_downloadurl", IJniInterface.eD(paramContext, paramAddonSeAppCache.getApkDownloadUrl()));
        localContentValues.put("apk_sign", IJniInterface.eD(paramContext, paramAddonSeAppCache.getApkSign()));
        localContentValues.put("card_capability", IJniInterface.eD(paramContext, paramAddonSeAppCache.getCardCapability()));
        localContentValues.put("apply_date", IJniInterface.eD(paramContext, paramAddonSeAppCache.getApplyDate()));
      }
      return localContentValues;
    }

    /**
     * The column names here must match toValues and the create statement in CacheDbHelper.
     */
    public static AddonSeAppCache fromValues(Context paramContext, ContentValues paramContentValues)
    {
      AddonSeAppCache localAddonSeAppCache = new AddonSeAppCache();
      localAddonSeAppCache.setAppAid(getDecryptedString(paramContext, paramContentValues, "app_aid"));
      localAddonSeAppCache.setAppVersion(getDecryptedString(paramContext, paramContentValues, "app_version"));
      localAddonSeAppCache.setAppName(getDecryptedString(paramContext, paramContentValues, "app_name"));
      localAddonSeAppCache.setAppIcon(getDecryptedString(paramContext, paramContentValues, "app_icon"));
      localAddonSeAppCache.setMpanId(getDecryptedString(paramContext, paramContentValues, "m_panid"));
      localAddonSeAppCache.setMpan(getDecryptedString(paramContext, paramContentValues, "m_pan"));
      localAddonSeAppCache.setCardType(getDecryptedString(paramContext, paramContentValues, "card_type"));
      localAddonSeAppCache.setIssuerName(getDecryptedString(paramContext, paramContentValues, "issuer_name"));
      localAddonSeAppCache.setLastDigits(getDecryptedString(paramContext, paramContentValues, "last_digits"));
      localAddonSeAppCache.setMpanStatus(getDecryptedString(paramContext, paramContentValues, "mpan_status"));
      localAddonSeAppCache.setOpStatus(getDecryptedString(paramContext, paramContentValues, "op_status"));
      localAddonSeAppCache.setQuota(getDecryptedString(paramContext, paramContentValues, "_quota"));
      localAddonSeAppCache.setCallCenterNumber(getDecryptedString(paramContext, paramContentValues, "call_centernumber"));
      localAddonSeAppCache.setEmail(getDecryptedString(paramContext, paramContentValues, "_email"));
      localAddonSeAppCache.setWebsite(getDecryptedString(paramContext, paramContentValues, "web_site"));
      localAddonSeAppCache.setApkIcon(getDecryptedString(paramContext, paramContentValues, "apk_icon"));
      localAddonSeAppCache.setApkName(getDecryptedString(paramContext, paramContentValues, "apk_name"));
      localAddonSeAppCache.setApkPackageName(getDecryptedString(paramContext, paramContentValues, "apk_packagename"));
      localAddonSeAppCache.setApkDownloadUrl(getDecryptedString(paramContext, paramContentValues, "apk_downloadurl"));
      localAddonSeAppCache.setApkSign(getDecryptedString(paramContext, paramContentValues, "apk_sign"));
      localAddonSeAppCache.setCardCapability(getDecryptedString(paramContext, paramContentValues, "card_capability"));
      localAddonSeAppCache.setApplyDate(getDecryptedString(paramContext, paramContentValues, "apply_date"));
      return localAddonSeAppCache;
    }

    /**
     * Absent or empty columns, and values that IJniInterface.dD returns as null, come back as "",
     * never null.
     */
    private static String getDecryptedString(Context paramContext, ContentValues paramContentValues, String paramString)
    {
      String str1 = paramContentValues.getAsString(paramString);
      if (TextUtils.isEmpty(str1))
        return "";
      String str2 = IJniInterface.dD(paramContext, str1);
      if (str2 == null)
        return "";
      return str2;
    }

    public static synchronized ContentValues[] query(Context paramContext, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2, String paramString3, String paramString4)
    {
      return CacheDao.query(paramContext, "up_table_local_cache", paramArrayOfString1, paramString1, paramArrayOfString2, paramString2, paramString3, paramString4);
    }

    public static synchronized long insert(Context paramContext, ContentValues paramContentValues)
    {
      return CacheDao.insert(paramContext, "up_table_local_cache", paramContentValues);
    }
  }
}
