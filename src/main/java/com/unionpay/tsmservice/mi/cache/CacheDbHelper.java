/*
 * Opens the database up_db_local_cache at schema version 2 and owns the layout of its single cache
 * table. onCreate builds the table. onUpgrade hands off to migrate, which acts only when the
 * stored version is 1 and also sets a flag in SharedPrefs.
 */
package com.unionpay.tsmservice.mi.cache;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.unionpay.tsm.utils.SharedPrefs;

public class CacheDbHelper extends SQLiteOpenHelper
  implements CacheContract
{
  /**
   * Kept only for the SharedPrefs write during migration.
   */
  private Context context;

  public CacheDbHelper(Context context)
  {
    // Raising this version number makes SQLiteOpenHelper call onUpgrade with the stored version on
    // the next open.
    super(context, "up_db_local_cache", null, 2);
    this.context = context;
  }

  private void createTable(SQLiteDatabase db)
  {
    // Every column is text and, except app_aid, defaults to empty. "if not exists" makes a
    // repeated call harmless.
    db.compileStatement("create table if not exists up_table_local_cache (app_version text default '',app_aid text,app_name text default '',app_icon text default '',m_panid text default '',card_type text default '',issuer_name text default '',m_pan text default '',last_digits text default '',mpan_status text default '',op_status text default '',_quota text default '',call_centernumber text default '',_email text default '',web_site text default '',apk_icon text default '',apk_name text default '',apk_packagename text default '',apk_downloadurl text default '',apk_sign text default '',card_capability text default '',apply_date text default '');").execute();
  }

  private void migrate(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    try
    {
      db.beginTransaction();
      // version 1 tables are dropped and created again
      if (oldVersion == 1)
      {
        recreateTable(db);
        // Reached only when recreateTable didn't throw. The flag lives in shared preferences,
        // outside this database transaction.
        SharedPrefs.putBoolean(this.context, "_cardListStatusNewDataBaseVersion2", true);
      }
      db.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      db.endTransaction();
    }
  }

  private void dropTable(SQLiteDatabase db, String table)
    throws SQLException
  {
    String sql = "drop table if exists table1".replace("table1", table);
    db.compileStatement(sql).execute();
  }

  private void recreateTable(SQLiteDatabase db)
  {
    dropTable(db, "up_table_local_cache");
    createTable(db);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    createTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    migrate(db, oldVersion, newVersion);
  }
}
