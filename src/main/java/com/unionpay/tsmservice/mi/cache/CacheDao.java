/*
 * Runs insert, update, delete and query against the cache database. Each call opens a fresh
 * CacheDbHelper connection and closes it before returning, so no handle is shared between calls.
 * Writes run inside a transaction; on API 11 and above they use hand-built SQL that bindStatement
 * compiles into a SQLiteStatement, and on older versions they use the SQLiteDatabase convenience
 * methods. The nested LocalCacheTable fixes the table to up_table_local_cache and converts between
 * AddonSeAppCache objects and rows encoded through IJniInterface. CacheDao's public static methods
 * are synchronized on the class, so its database operations run one at a time within the process.
 */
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

public class CacheDao implements CacheContract
{

  /**
   * Returns the row id from the insert, or the initial 0 when an IllegalStateException or
   * SQLException was caught. In that case the transaction is never marked successful, so
   * endTransaction rolls it back.
   */
  public static synchronized long insert(Context context, String table, ContentValues values)
  {
    SQLiteDatabase db = new CacheDbHelper(context).getWritableDatabase();
    long rowId = 0L;
    try
    {
      db.beginTransaction();
      // The compiled-statement helpers are annotated for API 11 (Honeycomb), so older versions
      // fall back to the SQLiteDatabase methods.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        rowId = compileInsert(db, table, values);
      else
        rowId = db.insert(table, null, values);
      db.setTransactionSuccessful();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs on every path out of the try, so the connection opened above is closed even after a
      // caught exception.
      db.endTransaction();
      db.close();
    }
    return rowId;
  }

  /**
   * No where clause is given, so every row of the table is deleted.
   */
  public static synchronized int delete(Context context, String table)
  {
    return delete(context, table, null, null);
  }

  /**
   * Returns the number of deleted rows, or 0 when a caught exception rolled the transaction back.
   * On the API 11 path, whereArgs must be non-null whenever whereClause is set.
   */
  public static synchronized int delete(Context context, String table, String whereClause, String[] whereArgs)
  {
    SQLiteDatabase db = new CacheDbHelper(context).getWritableDatabase();
    int count = 0;
    try
    {
      db.beginTransaction();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        count = compileDelete(db, table, whereClause, whereArgs);
      else
        count = db.delete(table, whereClause, whereArgs);
      db.setTransactionSuccessful();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    finally
    {
      db.endTransaction();
      db.close();
    }
    return count;
  }

  /**
   * Returns the updated row count, or 0 when values is empty or a caught exception rolled back. On
   * the API 11 path, whereArgs must be non-null because its length is read.
   */
  public static synchronized int update(Context context, String table, String whereClause, String[] whereArgs, ContentValues values)
  {
    SQLiteDatabase db = new CacheDbHelper(context).getWritableDatabase();
    int count = 0;
    try
    {
      db.beginTransaction();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        count = compileUpdate(db, table, values, whereClause, whereArgs);
      else
        count = db.update(table, values, whereClause, whereArgs);
      db.setTransactionSuccessful();
    }
    catch (IllegalStateException e)
    {
      e.printStackTrace();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    finally
    {
      db.endTransaction();
      db.close();
    }
    return count;
  }

  /**
   * Copies every result row into a ContentValues array sized from the cursor count, then closes
   * the cursor and the connection, so callers never hold an open cursor. No matches give an empty
   * array.
   */
  public static synchronized ContentValues[] query(Context context, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
  {
    SQLiteDatabase db = new CacheDbHelper(context).getReadableDatabase();
    Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    ContentValues[] rows = new ContentValues[cursor.getCount()];
    int rowIndex = 0;
    while (cursor.moveToNext())
    {
      ContentValues row = new ContentValues();
      // Copies the row just moved to.
      DatabaseUtils.cursorRowToContentValues(cursor, row);
      rows[rowIndex] = row;
      rowIndex++;
    }
    cursor.close();
    db.close();
    return rows;
  }

  /**
   * Builds "update <table> set c1=?, c2=? where <clause>" and binds column values first, then
   * where arguments, in the order of the ? marks. For values {app_name, m_pan} and clause
   * "app_aid=?", the arguments are [name, pan, aid]. Each column and its value are read in the
   * same loop, so they stay paired in whatever order keySet yields.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static int compileUpdate(SQLiteDatabase db, String table, ContentValues values, String whereClause, String[] whereArgs)
    throws SQLException
  {
    int valueCount = values.size();
    int argCount = whereArgs.length;
    int argIndex = 0;
    // An empty set clause would be invalid SQL, so nothing runs and 0 rows are reported.
    if (valueCount == 0)
      return 0;
    // Table names can't be bound as parameters, so the name is spliced into the SQL text.
    String sqlPrefix = "update table1 set ".replace("table1", table);
    Object[] bindArgs = new Object[valueCount + argCount];
    StringBuffer setClause = new StringBuffer();
    int bindIndex = 0;
    for (String column : values.keySet())
    {
      if (!TextUtils.isEmpty(column))
      {
        if (bindIndex != 0)
          setClause.append(", ");
        setClause.append(column + "=?");
        bindArgs[bindIndex] = values.get(column);
        bindIndex++;
      }
    }
    // the where arguments are bound after the column values
    while (argIndex < argCount)
    {
      bindArgs[bindIndex] = whereArgs[argIndex];
      bindIndex++;
      argIndex++;
    }
    String sql = sqlPrefix + setClause.toString();
    if (!TextUtils.isEmpty(whereClause))
      sql = sql + " where " + whereClause;
    return bindStatement(db, sql, bindArgs).executeUpdateDelete();
  }

  /**
   * Without a where clause, the statement is compiled with no bindings and deletes all rows. With
   * one, whereArgs fill its ? marks in order.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static int compileDelete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs)
    throws SQLException
  {
    String sql = "delete from table1".replace("table1", table);
    SQLiteStatement statement;
    if (!TextUtils.isEmpty(whereClause))
      statement = bindStatement(db, sql + " where " + whereClause, whereArgs);
    else
      statement = db.compileStatement(sql);
    return statement.executeUpdateDelete();
  }

  /**
   * Builds "insert into <table>(c1,c2) values(?,?)". For columns app_aid and m_pan, the string
   * "?,?" first fills values1, then becomes "app_aid,m_pan" and fills columns1. bindArgs follows
   * the same keySet order as the column names, so each value lines up with its column.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static long compileInsert(SQLiteDatabase db, String table, ContentValues values)
    throws SQLException
  {
    String sqlTemplate = "insert into table1(columns1) values(values1)".replace("table1", table);
    int valueCount = values.size();
    // Empty values return 0 without touching the database, and insertValues in AppCardCache counts
    // 0 as a failure.
    if (valueCount == 0)
      return 0L;
    Object[] bindArgs = new Object[valueCount];
    StringBuffer placeholders = new StringBuffer();
    int bindIndex = 0;
    for (int index = 0; index < valueCount; index++)
    {
      if (index != 0)
        placeholders.append(",");
      placeholders.append("?");
    }
    String columnList = placeholders.toString();
    // values1 must be replaced here, while columnList still holds only placeholders. After the loop,
    // columnList holds the column names.
    String sqlWithValues = sqlTemplate.replace("values1", columnList);
    // the placeholder list is turned into the column list, one name per "?"
    for (String column : values.keySet())
    {
      if (!TextUtils.isEmpty(column))
      {
        columnList = columnList.replaceFirst("\\?", column);
        bindArgs[bindIndex] = values.get(column);
        bindIndex++;
      }
    }
    String sql = sqlWithValues.replace("columns1", columnList);
    return bindStatement(db, sql, bindArgs).executeInsert();
  }

  /**
   * Compiles the SQL and binds bindArgs[i] to parameter i+1, because SQLite parameters are
   * 1-based. Only null, Double, String, Long and byte[] are bound; a value of any other type
   * leaves its parameter cleared.
   */
  private static SQLiteStatement bindStatement(SQLiteDatabase db, String sql, Object[] bindArgs)
  {
    SQLiteStatement statement = db.compileStatement(sql);
    int count = bindArgs.length;
    statement.clearBindings();
    for (int index = 0; index < count; index++)
    {
      Object arg = bindArgs[index];
      if (arg == null)
        statement.bindNull(index + 1);
      else if ((arg instanceof Double))
        statement.bindDouble(index + 1, ((Double)arg).doubleValue());
      else if ((arg instanceof String))
        statement.bindString(index + 1, (String)arg);
      else if ((arg instanceof Long))
        statement.bindLong(index + 1, ((Long)arg).longValue());
      else if ((arg instanceof byte[]))
        statement.bindBlob(index + 1, (byte[])arg);
    }
    return statement;
  }

  /**
   * Pins every operation to up_table_local_cache and maps each AddonSeAppCache field onto its own
   * column of that table.
   */
  static class LocalCacheTable
  {
    public static synchronized int update(Context context, String whereClause, String[] whereArgs, ContentValues values)
    {
      return CacheDao.update(context, "up_table_local_cache", whereClause, whereArgs, values);
    }

    public static synchronized long deleteAll(Context context)
    {
      return delete(context, "up_table_local_cache");
    }

    // every column is stored encrypted through the native interface
    public static ContentValues toValues(Context context, AddonSeAppCache cache)
    {
      // A null cache gives null values, which insertValues rejects without touching the database.
      ContentValues values = null;
      if (cache != null)
      {
        values = new ContentValues();
        values.put("app_aid", IJniInterface.eD(context, cache.getAppAid()));
        values.put("app_version", IJniInterface.eD(context, cache.getAppVersion()));
        values.put("app_name", IJniInterface.eD(context, cache.getAppName()));
        values.put("app_icon", IJniInterface.eD(context, cache.getAppIcon()));
        values.put("m_panid", IJniInterface.eD(context, cache.getMpanId()));
        values.put("m_pan", IJniInterface.eD(context, cache.getMpan()));
        values.put("card_type", IJniInterface.eD(context, cache.getCardType()));
        values.put("issuer_name", IJniInterface.eD(context, cache.getIssuerName()));
        values.put("last_digits", IJniInterface.eD(context, cache.getLastDigits()));
        values.put("mpan_status", IJniInterface.eD(context, cache.getMpanStatus()));
        values.put("op_status", IJniInterface.eD(context, cache.getOpStatus()));
        values.put("_quota", IJniInterface.eD(context, cache.getQuota()));
        values.put("call_centernumber", IJniInterface.eD(context, cache.getCallCenterNumber()));
        values.put("_email", IJniInterface.eD(context, cache.getEmail()));
        values.put("web_site", IJniInterface.eD(context, cache.getWebsite()));
        values.put("apk_icon", IJniInterface.eD(context, cache.getApkIcon()));
        values.put("apk_name", IJniInterface.eD(context, cache.getApkName()));
        values.put("apk_packagename", IJniInterface.eD(context, cache.getApkPackageName()));
        values.put("apk_downloadurl", IJniInterface.eD(context, cache.getApkDownloadUrl()));
        values.put("apk_sign", IJniInterface.eD(context, cache.getApkSign()));
        values.put("card_capability", IJniInterface.eD(context, cache.getCardCapability()));
        values.put("apply_date", IJniInterface.eD(context, cache.getApplyDate()));
      }
      return values;
    }

    /**
     * values must not be null. Every field is set, with "" for any column that is missing, empty
     * or fails to decode, so no field comes back null from this path.
     */
    public static AddonSeAppCache fromValues(Context context, ContentValues values)
    {
      AddonSeAppCache cache = new AddonSeAppCache();
      cache.setAppAid(getDecryptedString(context, values, "app_aid"));
      cache.setAppVersion(getDecryptedString(context, values, "app_version"));
      cache.setAppName(getDecryptedString(context, values, "app_name"));
      cache.setAppIcon(getDecryptedString(context, values, "app_icon"));
      cache.setMpanId(getDecryptedString(context, values, "m_panid"));
      cache.setMpan(getDecryptedString(context, values, "m_pan"));
      cache.setCardType(getDecryptedString(context, values, "card_type"));
      cache.setIssuerName(getDecryptedString(context, values, "issuer_name"));
      cache.setLastDigits(getDecryptedString(context, values, "last_digits"));
      cache.setMpanStatus(getDecryptedString(context, values, "mpan_status"));
      cache.setOpStatus(getDecryptedString(context, values, "op_status"));
      cache.setQuota(getDecryptedString(context, values, "_quota"));
      cache.setCallCenterNumber(getDecryptedString(context, values, "call_centernumber"));
      cache.setEmail(getDecryptedString(context, values, "_email"));
      cache.setWebsite(getDecryptedString(context, values, "web_site"));
      cache.setApkIcon(getDecryptedString(context, values, "apk_icon"));
      cache.setApkName(getDecryptedString(context, values, "apk_name"));
      cache.setApkPackageName(getDecryptedString(context, values, "apk_packagename"));
      cache.setApkDownloadUrl(getDecryptedString(context, values, "apk_downloadurl"));
      cache.setApkSign(getDecryptedString(context, values, "apk_sign"));
      cache.setCardCapability(getDecryptedString(context, values, "card_capability"));
      cache.setApplyDate(getDecryptedString(context, values, "apply_date"));
      return cache;
    }

    /**
     * Decodes one column with IJniInterface.dD. An absent column, a "" column and a null decode
     * result all come back as "", so callers can't tell these cases apart.
     */
    private static String getDecryptedString(Context context, ContentValues values, String column)
    {
      String encrypted = values.getAsString(column);
      if (TextUtils.isEmpty(encrypted))
        return "";
      String decrypted = IJniInterface.dD(context, encrypted);
      if (decrypted == null)
        return "";
      return decrypted;
    }

    public static synchronized ContentValues[] query(Context context, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
    {
      return CacheDao.query(context, "up_table_local_cache", columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static synchronized long insert(Context context, ContentValues values)
    {
      return CacheDao.insert(context, "up_table_local_cache", values);
    }
  }
}
