/*
 * Hands out one shared connection to the main database and counts how many callers hold it,
 * closing the connection when the last holder gives it back. initialize must run before
 * getInstance, and each getDatabase call should be paired with one closeDatabase call.
 */
package dortadex.tyfu.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import dortadex.tyfu.android.utils.AppLog;

public class DatabaseManager {
	private static DatabaseManager instance;

	private static DatabaseHelper helper;
	private static SQLiteDatabase database;

	/**
	 * Counts the getDatabase calls not yet matched by a closeDatabase call.
	 */
	private int openCount;

	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new DatabaseManager();
			helper = DatabaseHelper.getInstance(context);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null)
			throw new IllegalStateException(
					DatabaseManager.class.getSimpleName()
							+ " is not initialized, "
							+ "call initialize(..) method first.");

		return instance;
	}

	/**
	 * Only the first holder opens the file through the helper; later callers get the same object
	 * back.
	 */
	public synchronized SQLiteDatabase getDatabase() {
		openCount++;
		AppLog.e("getDatabase:"+openCount);

		if (openCount == 1) {

			database = helper.getReadableDatabase();
		}

		return database;
	}

	/**
	 * Any open transaction is ended first, and SQLite rolls it back unless it was marked
	 * successful. For example, two getDatabase calls followed by one close leave the count at 1
	 * and the connection open.
	 */
	public synchronized void closeDatabase() {
		try {
			if (database != null && database.inTransaction()) {
				database.endTransaction();
			}
		} catch (Exception e) {

		}
		openCount--;
		AppLog.e("closeDatabase:"+openCount);

		if (openCount == 0 && database != null && database.isOpen()) {
			database.close();
		}
	}

	/**
	 * Closes the connection whatever the count is and leaves the count unchanged.
	 */
	public synchronized void releaseDatabase() {

		if (database != null && database.isOpen()) {

			database.close();
		}
	}

	@Deprecated
	public synchronized void release() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
			helper.release();
			instance = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
