/*
 * Reference-counts one shared connection to the location database, opening it for the first holder
 * and closing it when the last holder returns it. Unlike DatabaseManager, it needs no separate
 * initialize step because getInstance takes the context itself.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理
 * 
 */
public class LocationDatabaseManager
{
    private static volatile LocationDatabaseManager instance;

    private static SQLiteDatabase database;
    /**
     * Holds the context from the first getInstance call and uses it to reach
     * LocationDatabaseHelper each time the connection is opened.
     */
    private Context context;
    /**
     * Counts the getDatabase calls without a matching closeDatabase call. releaseDatabase does not
     * reset it.
     */
    private int openCount;

    private LocationDatabaseManager(Context context)
    {
        this.context = context;
    }
    
    /**
     * Later calls ignore their context and return the existing manager.
     */
    public static LocationDatabaseManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (LocationDatabaseManager.class)
            {
                if (instance == null)
                {
                    instance = new LocationDatabaseManager(context);
                }
            }
        }

        return instance;
    }

    public synchronized SQLiteDatabase getDatabase()
    {
        openCount++;

        if (openCount == 1)
        {
            // Only the first holder opens the file, looking up the helper singleton with the
            // stored context.
            database = LocationDatabaseHelper.getInstance(context).getReadableDatabase();
        }


        return database;
    }

    public synchronized void closeDatabase()
    {
        try
        {
            // Ends any transaction still open on the shared connection before handing it back.
            // Unless that transaction was marked successful, SQLite rolls it back.
            if(database != null && database.inTransaction())
            {
                database.endTransaction();
            }
        } catch (Exception e)
        {
        }
        // For example, three getDatabase calls need three closeDatabase calls before the
        // connection is closed.
        openCount--;

        if (openCount == 0 && database != null && database.isOpen())
        {
            database.close();
        }
    }

    /**
     * Closes the connection right away, regardless of the count.
     */
    public synchronized void releaseDatabase()
    {
        if (database != null && database.isOpen())
        {
            database.close();
        }
    }
    @Deprecated
    public synchronized void release()
    {
        try
        {
            if (database != null && database.isOpen())
            {
                database.close();
            }

            // Also clears the helper singleton, so the next open builds a new helper.
            LocationDatabaseHelper.getInstance(context).release();

            instance = null;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
