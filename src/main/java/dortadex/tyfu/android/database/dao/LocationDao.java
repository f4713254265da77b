/*
 * Keeps location records in the tb_location table. insert hands back the new row id, and that _id
 * is what the later updates, status marking and deletes match on. queryNeedUpload selects rows by
 * user, status and sign time. The single instance keeps the Context from its first getInstance
 * call and uses it to reach LocationDatabaseManager. Each call that reaches the database ends with
 * closeDatabase2, and errors are printed and swallowed, so failures show up as -1, null or no
 * change.
 */
package dortadex.tyfu.android.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.bean.LocationRecordBean;
import dortadex.tyfu.android.database.LocationDatabaseManager;
import dortadex.tyfu.android.utils.AppLog;

import java.util.ArrayList;

/**
 * 位置信息数据库表操作类
 */
public class LocationDao {

	private static volatile LocationDao instance = null;
	/**
	 * Set once by the first getInstance call; contexts passed to later calls are ignored.
	 */
	private Context context;

	private LocationDao(Context context) {
		this.context = context;
	}

	public static LocationDao getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationDao.class) {
				if (instance == null) {
					instance = new LocationDao(context);
				}
			}
		}
		return instance;
	}

	/**
	 * last_insert_rowid() is selected from tb_location, so the query yields one row per table row,
	 * all with the same value, and the first one is taken. An empty table gives no row, so -1 is
	 * returned, as on any error.
	 */
	synchronized public int getLastInsertId() {
		int lastInsertId = -1;
		Cursor cursor = null;
		try {
			cursor = LocationDatabaseManager.getInstance(this.context)
					.getDatabase()
					.rawQuery("select last_insert_rowid() from  tb_location ", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					lastInsertId = cursor.getInt(0);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeDatabase2();
		}
		return lastInsertId;
	}

	/**
	 * Returns the new row's id, or -1 for a null bean or a failed insert or lookup.
	 */
	synchronized public int insert(final LocationRecordBean bean) {
		int lastInsertId = -1;
		if (bean != null) {
			final ContentValues values = new ContentValues();
			Cursor cursor = null;
			try {
				values.put("signtime",
						bean.getSigntime());
				values.put("latitude",
						bean.getLatitude());
				values.put("longitude",
						bean.getLongitude());
				values.put("loc_type",
						bean.getLocType());
				values.put("radius",
						bean.getRadius());
				values.put("request_time",
						bean.getRequestTime());
				values.put("response_time",
						bean.getResponseTime());
				values.put("status",
						bean.getStatus());
				values.put("speed", bean
						.getSpeed());
				values.put("battery",
						bean.getBattery());
				values.put("user_id",
						bean.getUserId());
				values.put("network_type", bean.getNetworkType());
				
				final SQLiteDatabase database = LocationDatabaseManager
						.getInstance(this.context).getDatabase();
				database.beginTransaction();
				database.insert(" tb_location ", null, values);
				// The id is read right after the insert, in the same transaction, so it refers to
				// the row just added.
				cursor = database
						.rawQuery("select last_insert_rowid() from  tb_location ", null);
				if (cursor != null && cursor.moveToNext()) {
					lastInsertId = cursor.getInt(0);
				}
				database.setTransactionSuccessful();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				this.closeDatabase2();
			}
		}
		return lastInsertId;
	}

	/**
	 * Only sign time, status, battery and network type change; the location fields keep their
	 * inserted values.
	 */
	synchronized public void update(final LocationRecordBean bean) {
		if (bean != null) {
			final ContentValues values = new ContentValues();
			try {
				values.put("signtime",
						bean.getSigntime());
				values.put("status", bean.getStatus());
				values.put("battery", bean.getBattery());
				values.put("network_type", bean.getNetworkType());

				final SQLiteDatabase database = LocationDatabaseManager
						.getInstance(this.context).getDatabase();
				database.beginTransaction();

				database.update(" tb_location ", values,
						"_id=?", new String[] { new StringBuilder(String
								.valueOf(bean.getId())).toString() });
				database.setTransactionSuccessful();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				this.closeDatabase2();
			}
		}
	}

	/**
	 *  更新数据状态
	*/
	
	public void updateStatus(final ArrayList<LocationRecordBean> list) {
		// A null or empty list returns without touching the database.
		if (list != null && list.size() != 0) {
			try {
				final SQLiteDatabase database = LocationDatabaseManager
						.getInstance(this.context).getDatabase();
				database.beginTransaction();

				for (final LocationRecordBean bean : list) {
					final ContentValues values = new ContentValues();

					// This sets status -1 on the caller's own beans before writing, so the passed
					// list also shows -1 afterwards. The other three columns are rewritten from
					// the beans as they are.
					bean.setStatus(-1);
					values.put("signtime",
							bean.getSigntime());
					values.put("status",
							bean.getStatus());
					values.put("battery",
							bean.getBattery());
					values.put("network_type", bean.getNetworkType());

					database.update(" tb_location ", values,
							"_id=?", new String[] { new StringBuilder(String
									.valueOf(bean.getId())).toString() });
				}
				database.setTransactionSuccessful();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				this.closeDatabase2();
			}
		}
	}

	synchronized public ArrayList<LocationRecordBean> queryNeedUpload(String userId, long status, long signtime, int limit) {
		
		ArrayList<LocationRecordBean> arrayList = null;
		
		LocationRecordBean bean;
		Cursor cursor = null;
		
		try {
			final StringBuilder builder = new StringBuilder("select ");
			
			builder.append("_id").append(",");
			builder.append("latitude").append(",");
			builder.append("loc_type").append(",");
			builder.append("longitude").append(",");
			builder.append("radius").append(",");
			builder.append("request_time").append(",");
			builder.append("response_time").append(",");
			builder.append("signtime").append(",");
			builder.append("speed").append(",");
			builder.append("status").append(",");
			builder.append("battery").append(",");
			builder.append("user_id").append(",");
			builder.append("network_type");
			
			builder.append(" from ").append(" tb_location ");
			
			// Rows with an empty user_id match any caller. userId is bound as the single
			// parameter, and a null userId is bound as the text null.
			builder.append(" where (").append("user_id").append(" = ?")
				.append(" or ").append("user_id").append(" = '')");
			
			// A status of 1 selects every row whose status is not 1. Any other value, such as -1,
			// selects only rows with exactly that status.
			if (status == 1) {
				builder.append(" and ").append("status").append(" != 1");
			}else{
				builder.append(" and ").append("status").append(" = ").append(status);
			}
			
			// A signtime of -1 turns off the cut-off; otherwise only rows with signtime below the
			// given value qualify.
			if (signtime != -1) {
				builder.append(" and ").append("signtime").append("<").append(signtime);
			}
				
			// Rows come oldest sign time first. The limit never asks for fewer than 50 rows: a
			// limit of 10 becomes limit 0,50, while 80 stays 0,80.
			builder.append(" order by ").append("signtime");
			
			// 每次至少查询50条
			builder.append(" ").append("limit ").append("0,")
				.append(limit < 50 ? 50 : limit);
			AppLog.warn("queryNeedUpload:sql="+builder.toString());

			cursor = LocationDatabaseManager
					.getInstance(this.context).getDatabase()
					.rawQuery(builder.toString(), new String[] { String.valueOf(userId) });

			// The column positions below follow the select list built above, not the table layout.
			// Returns null when no row qualifies.
			if (cursor != null && cursor.getCount() > 0) {
				arrayList = new ArrayList<LocationRecordBean>();
				while (cursor.moveToNext()) {
					bean = new LocationRecordBean();
					
					bean.setId(cursor.getInt(0));
					bean.setLatitude(cursor.getDouble(1));
					bean.setLocType(cursor.getInt(2));
					bean.setLongitude(cursor.getDouble(3));
					bean.setRadius(cursor.getFloat(4));
					bean.setRequestTime(cursor.getLong(5));
					bean.setResponseTime(cursor.getLong(6));
					bean.setSigntime(cursor.getString(7));
					bean.setSpeed(cursor.getFloat(8));
					bean.setStatus(cursor.getInt(9));
					bean.setBattery(cursor.getInt(10));
					bean.setUserId(cursor.getString(11));
					bean.setNetworkType(cursor.getString(12));
					
					arrayList.add(bean);
				}

			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeDatabase2();
		}
		return arrayList;
	}

	/**
	 * 根据ID删除对应的记录
	 */
	
	public void delele(final ArrayList<LocationRecordBean> idList) {
		// All deletes share one transaction. A null list throws inside the try, where it is
		// printed like any other failure.
		try {
			final SQLiteDatabase database = LocationDatabaseManager.getInstance(context).getDatabase();
			database.beginTransaction();
			for (LocationRecordBean bean : idList) {
				database.delete(" tb_location ", 
						"_id=?", 
						new String[]{new StringBuilder().append(bean.getId()).toString()});
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase2();
		}
	}
	
	/**
	 * Exceptions while closing are printed, so they cannot escape a caller's finally block.
	 */
	synchronized private void closeDatabase2() {
		try {
			LocationDatabaseManager.getInstance(this.context).closeDatabase();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
