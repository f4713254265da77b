/*
 * Opens a separate database file that holds only the tb_location table, using the definition from
 * DortadexLocationColumns. One helper instance is shared through a double-checked singleton, and
 * LocationDatabaseManager uses it.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dortadex.tyfu.android.utils.AppLog;

/**
 * 数据库帮助类
 * 
 */
public class LocationDatabaseHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "bg_location.db";
    private static final int DATABASE_VERSION = 1;

    private static volatile LocationDatabaseHelper instance;
    
    private LocationDatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    

    /**
     * Only the first caller's context is used; later calls get the same helper back.
     */
    public static LocationDatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (LocationDatabaseHelper.class)
            {
                if (instance == null)
                {
                    instance = new LocationDatabaseHelper(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            db.execSQL(DortadexLocationColumns.creatTable());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * With DATABASE_VERSION at 1, this method is not called. Once the version is raised, a file
     * still at version 1 reruns the create statement, and "if not exists" makes that a no-op when
     * the table is already there.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	AppLog.e("oldVersion="+oldVersion);
        if (oldVersion <= 1)
        {
     	   db.execSQL(DortadexLocationColumns.creatTable());
        }
    }

    /**
     * Clears the shared helper without closing its database, so the next getInstance builds a new
     * one.
     */
    public synchronized void release()
    {
        instance = null;
    }

}
