/*
 * Owns the main SQLite database file: it creates the tables on first open and migrates older files
 * step by step to schema version 15. One helper is shared through a double-checked singleton, and
 * DatabaseManager gets its connection through it. Table definitions come from the Columns classes,
 * and the upgrade path reuses the same builders wherever it adds a table. The upgrade from version
 * 14 also moves rows from two older flag tables into the push message table before dropping them.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dortadex.tyfu.android.utils.AppLog;
import dortadex.tyfu.android.utils.AppPreferences;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "bgzhly.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open, so each new step must be added there as a matching block.
     */
    private static final int DATABASE_VERSION = 15;
    /**
     * The field is volatile so that a thread reading it outside the lock in getInstance sees a
     * fully constructed helper.
     */
    private static volatile DatabaseHelper instance;

    private DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Only the context passed on the first call is used. Later calls return the same helper
     * whatever context they pass, until release clears it.
     */
    public static DatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (DatabaseHelper.class)
            {
                if (instance == null)
                {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs only for a file with no tables yet and creates all seven tables in their current
     * layout. An exception from any statement is printed and swallowed, so the tables after the
     * failing one are not created and the open still completes.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    	try {
    		db.execSQL(HistoryNoticeColumns.CreatTable());
            db.execSQL(CollectNoticeColumns.CreatTable());
            db.execSQL(ReportColumns.creatTable());
            db.execSQL(DortadexLocationColumns.creatTable());
            db.execSQL(ColleagueColumns.creatTable());
            db.execSQL(LocalFloatPeopleColumns.CreatTable());
            db.execSQL(PushMessageColumns.createTable());
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Each block is a separate if rather than an else-if, so an old file runs every later step in
     * ascending order. For example, a file at version 8 skips the ≤6 block, adds addressType in
     * the ≤8 block, drops tb_location in the ≤9 block, and continues through the ≤14 block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	AppLog.e("oldVersion="+oldVersion);
    	
    	if (oldVersion <=2) {
    		//缓存的位置信息清空，失败上报清空
    		db.execSQL("delete from cachelocation");
    		db.execSQL("alter table cachelocation add systime long");
    		db.execSQL("DROP TABLE if exists failedlocation");
    		//创建反馈表
    		db.execSQL(ReportColumns.creatTable());
		}
    	if (oldVersion <=3) {
    		db.execSQL("DROP TABLE if exists cachelocation");
    		db.execSQL("DROP TABLE if exists failed_location");
    		//创建本果位置采集表
    		db.execSQL(DortadexLocationColumns.creatTable());
    	}
    	// For files at version 3 or lower, the ≤3 step just above has recreated tb_location, so
    	// these column additions apply to that new table.
    	if (oldVersion <=4) {
    		db.execSQL("alter table  tb_location  add battery integer");
    	}
    	if (oldVersion <=5) 
    	{
    		db.execSQL("alter table  tb_location  add network_type char(20)");
		}
    	if (oldVersion<=6)
    	{
    		db.execSQL(ColleagueColumns.creatTable());
    		db.execSQL("alter table  tb_report  add level integer");
    	}
    	if (oldVersion <=7)
    	{
    		db.execSQL("alter table  tb_report  add voiceDurationTime float");
    	}
    	if (oldVersion <=8)
    	{ 
    		db.execSQL("alter table  tb_report  add addressType integer");
    	}
    	if (oldVersion <=9) 
    	{
    		// From this step on, tb_location no longer lives in this file. LocationDatabaseHelper
    		// creates a table with the same definition in its own database.
    		db.execSQL("DROP TABLE if exists  tb_location ");
    	}	
    	if(oldVersion<=10)
    	{
    		db.execSQL(LocalFloatPeopleColumns.CreatTable());
    	}
    	// Files at version 6 or lower got tb_colleague from the ≤6 step, whose definition already
    	// includes realname_pinyin, so the lower bound keeps the column from being added twice.
    	// For example, version 5 skips this block and version 9 runs it.
    	if (oldVersion <=11 && oldVersion > 6) {
    		db.execSQL("alter table  tb_colleague  add realname_pinyin char(64)");
		}

    	if (oldVersion <=12) {
    		db.execSQL("DROP TABLE if exists historyfloatpeople");
		}
    	
    	if (oldVersion <=13)
    	{ 
    		db.execSQL("alter table  tb_report  add report_type_index integer");
    		db.execSQL("alter table  tb_report  add report_type_value char(128)");
    	}
    	
    	// Order matters here. The push message table must exist before copyPushMessageData inserts
    	// into it, and the two flag tables are dropped only after their rows have been copied.
    	if (oldVersion <=14)
    	{ 
    		// The table name constants carry surrounding spaces, so the formatted text reads
    		// "ALTER TABLE  tb_topic  RENAME TO  tb_report ". SQLite ignores the extra spaces.
    		db.execSQL(String.format(SQL_RENAME_TABLE, ReportColumns.TOPIC_TABLE_NAME,ReportColumns.REPORT_TABLE_NAME));
    		db.execSQL(PushMessageColumns.createTable());
    		
    		copyPushMessageData(db);
    		
    		db.execSQL("DROP TABLE if exists pushmessageflag");
    		db.execSQL("DROP TABLE if exists pushreportflag");
    	}
    }  
    private static final String SQL_RENAME_TABLE = "ALTER TABLE %s RENAME TO %s";
    private static final String SQL_COPY_TABLE = "insert into %s (%s) select %s from %s";
    private static final String SQL_SELECT_INTO = "select %s into %s from %s";
    /**
     * 数据库升级，拷贝老数据
     * @param db
     */
    private void copyPushMessageData(SQLiteDatabase db)
    {
    	AppLog.e("copyPushMessageData : 数据库升级，为了不影响旧版本中未读消息提醒，因此备份旧数据");
    	// The value falls back to "-1" when no account id is stored. It is bound to the ?
    	// placeholder, so every copied row gets the same user_id.
    	String userId = AppPreferences.getInstance().getStringKey("dortadex_account_id", "-1");
    	StringBuilder sql_entities = new StringBuilder();
    	//注意，该处的语法处理，千万不能随意改动参数组合，否则出现错误之后靠编译器是难以提示的
    	sql_entities.append("insert into ").append(PushMessageColumns.TABLE_NAME)
    			.append(" (").append(PushMessageColumns.USER_ID).append(",").append(PushMessageColumns.ART_ID)
    			.append(",").append(PushMessageColumns.MSG_CODE).append(")")
    			.append(" select ?,").append(PushMessageFlagColumns.ID).append(",\"").append(7)
    			.append("\" from ").append(PushMessageFlagColumns.TABLE_NAME);
		// The first statement reads: insert into  tb_push_message  (user_id,art_id,msg_code)
		// select ?,id,"7" from pushmessageflag. Each flag row's id becomes art_id, and every row
		// gets the same msg_code. SQLite reads the double-quoted "7", which names no column, as a
		// literal.
		AppLog.i("copyPushMessageData : sql="+sql_entities.toString());
		db.execSQL(sql_entities.toString(), new Object[] { userId });
		
		// Clearing the builder lets the second statement reuse it. That statement has the same
		// shape but reads pushreportflag and writes msg_code 20.
		sql_entities.delete(0, sql_entities.length());
		sql_entities.append("insert into ").append(PushMessageColumns.TABLE_NAME)
		.append(" (").append(PushMessageColumns.USER_ID).append(",").append(PushMessageColumns.ART_ID)
		.append(",").append(PushMessageColumns.MSG_CODE).append(")")
		.append(" select ?,").append(PushReportFlagColumns.ID).append(",\"").append(20)
		.append("\" from ").append(PushReportFlagColumns.TABLE_NAME);
		AppLog.i("copyPushMessageData : sql="+sql_entities.toString());
		db.execSQL(sql_entities.toString(), new Object[] { userId });
    }
    
    /**
     * Finds the table's row in sqlite_master by exact name and checks whether its CREATE text
     * contains columnName anywhere; any returned row means true. Pass the name without the padding
     * spaces that some TABLE_NAME constants carry. A query error is logged and yields false, and
     * the cursor is closed in finally either way.
     */
    @Deprecated
	public boolean checkColumnExists(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select * from sqlite_master where name = ? and sql like ?",
					new String[] { tableName, "%" + columnName + "%" });

			result = null != cursor && cursor.moveToFirst();
		} catch (Exception e) {
			AppLog.e("DortadexApp", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

    public void cleanDBdata() {

	}
    
    
    /**
     * Only forgets the shared helper, so the next getInstance builds a new one. It does not close
     * a database this helper has already opened.
     */
    public synchronized void release()
    {
        instance = null;
    }
    

}
