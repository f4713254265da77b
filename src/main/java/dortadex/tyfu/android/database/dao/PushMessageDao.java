/*
 * Stores push messages in tb_push_message, skipping any whose msg_id is already stored, and
 * removes them by code, id or user, or counts one user's messages with a given code. One lazily
 * built instance serves all callers, and its instance methods are synchronized on it, so calls
 * from different threads run one at a time. Each data method gets the database from
 * DatabaseManager, runs one statement and calls closeDb in its finally block. Exceptions are
 * printed and swallowed, so a caller sees a skipped write or a zero count rather than an error.
 */
package dortadex.tyfu.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.bean.MsgInfo;
import dortadex.tyfu.android.database.DatabaseManager;
import dortadex.tyfu.android.utils.AppLog;

/**
 * 消息推送数据库
 */
public class PushMessageDao {

	/**
	 * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
	 * constructed instance.
	 */
	private static volatile PushMessageDao instance;

	private PushMessageDao() {
		super();
	}

	public static PushMessageDao getInstance() {
		// The outer null check avoids locking once the instance exists; the inner one, under the
		// class lock, stops two threads that both saw null from each building one.
		if (instance == null) {
			synchronized (PushMessageDao.class) {
				if (instance == null) {
					instance = new PushMessageDao();
				}
			}
		}
		return instance;
	}

	/**
	 * 插入不重复推送消息到tb_push_message
	 * @param msgInfo
	 */
	public synchronized void insert(MsgInfo msgInfo) {
		Cursor cursor = null;
		try {

			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

			// The duplicate check matches msg_id only, not user_id; for example a second insert of
			// message 5 finds one row and writes nothing.
			cursor = db.query(" tb_push_message ", new String[] { "msg_id" },
					"msg_id = ? ", new String[] { String.valueOf(msgInfo.getMsgid()) }, null, null, null);

			// A null cursor counts as no match, so the insert still goes ahead.
			if (null == cursor || cursor.getCount() <= 0) {
				db.beginTransaction();

				ContentValues cValues = new ContentValues();
				cValues.put("user_id", msgInfo.getUserId());
				cValues.put("msg_id", msgInfo.getMsgid());
				cValues.put("msg_code", msgInfo.getMsgcode());
				cValues.put("message", msgInfo.getMessage());
				cValues.put("art_id", msgInfo.getArtid());
				cValues.put("folder_id", msgInfo.getFolderid());

				db.insert(" tb_push_message ", null, cValues);

				db.setTransactionSuccessful();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs whether the query or insert succeeded or threw, so the database fetched above
			// is handed back.
			closeDb();
		}
	}

	/**
	 * 根据msgcode删除指定消息
	 * @param msgcode
	 */
	public synchronized void deleteByMsgCode(int msgcode) {
		// Deletes every row with this msg_code across all users; no match deletes nothing and
		// raises no error.
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
			db.beginTransaction();
			/**
			 * public int delete (String table, String whereClause, String[]
			 * whereArgs)
			 * 
			 * 根据条件删除
			 * 
			 * table--- 表名 whereClause---- 条件 whereArgs-- 条件值 ， 和前面的条件对应
			 */
			db.delete(" tb_push_message ", "msg_code=?",
					new String[] { String.valueOf(msgcode) });
			db.setTransactionSuccessful();
			// Reached only if the delete did not throw; the code is logged at error level.
			AppLog.error("deleteByMsgCode : msgCode=" + msgcode);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 * 根据msgid删除指定消息
	 * @param msgId
	 */
	public synchronized void deleteByMsgId(int msgId) {
		// Matches the key insert uses to skip duplicates, so this normally removes the one stored
		// copy of a message.
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
			db.beginTransaction();
			/**
			 * public int delete (String table, String whereClause, String[]
			 * whereArgs)
			 * 
			 * 根据条件删除
			 * 
			 * table--- 表名 whereClause---- 条件 whereArgs-- 条件值 ， 和前面的条件对应
			 */
			db.delete(" tb_push_message ", "msg_id=?", new String[] { String.valueOf(msgId) });
			db.setTransactionSuccessful();
			AppLog.error("deleteByMsgId : msgId=" + msgId);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 * 根据userid删除指定用户的推送消息
	 * @param userid
	 */
	@Deprecated
	public synchronized void deleteByUserId(int userid) {
		// Removes all of one user's messages, whatever their code.
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
			db.beginTransaction();
			/**
			 * public int delete (String table, String whereClause, String[]
			 * whereArgs)
			 * 
			 * 根据条件删除
			 * 
			 * table--- 表名 whereClause---- 条件 whereArgs-- 条件值 ， 和前面的条件对应
			 */
			db.delete(" tb_push_message ", "user_id=?", new String[] { String.valueOf(userid) });
			db.setTransactionSuccessful();
			AppLog.error("deleteByUserId : userId=" + userid);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 * 删除所有消息
	 */
	@Deprecated
	public synchronized void clear() {
		try {
			SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
			db.beginTransaction();
			// No where clause, so every user's rows are removed.
			db.execSQL("delete from  tb_push_message ");
			db.setTransactionSuccessful();
			AppLog.error("clear:清空消息推送表");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb();
		}
	}

	/**
	 * 获取指定用户的指定msgcode消息条数
	 */
	public synchronized int getRecordSizeByMsgCode(String user_id, int msgcode) {

		// Stays 0 when the cursor is null or empty or the query throws, so a failure reads as no
		// messages.
		int size = 0;
		Cursor cursor = null;
		String sql = "";
		try {

			// Only the fixed table and column names are formatted in; the user id and code are
			// bound as ? arguments.
			sql = String.format("SELECT COUNT(*) AS ID FROM %s where %s = ? and %s = ?", " tb_push_message ",
					"user_id", "msg_code");
			AppLog.info("getRecordSizeByMsgCode : sql=" + sql);

			cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql,
					new String[] { user_id, String.valueOf(msgcode) });
			// COUNT(*) yields exactly one row; e.g. three rows for user u1 with code 2 make size
			// 3.
			if (null != cursor && cursor.moveToNext()) {
				size = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDb();
		}
		return size;
	}

	/**
	 * 数据库使用完毕之后，关闭数据库。
	 */
	private synchronized void closeDb() {
		try {
			// Errors from closing are printed and dropped so they do not escape the finally blocks
			// that call this.
			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
