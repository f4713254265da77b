/*
 * Stores colleague sign-in records in the tb_colleague table and reads them back as SignInBean
 * objects matched by f_user_id. getInstance hands out one shared instance, and every public
 * instance method is synchronized on it, so calls on it run one at a time. Each call that reaches
 * the database takes it from DatabaseManager, does its work, and then calls closeDatabase3 in its
 * finally block. Writes are upserts: a query on f_user_id decides between update and insert.
 * Errors are printed and swallowed, so callers see null results or no change rather than
 * exceptions.
 */
package dortadex.tyfu.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.bean.AvatarBean;
import dortadex.tyfu.android.bean.SignInBean;
import dortadex.tyfu.android.database.DatabaseManager;
import dortadex.tyfu.android.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事信息数据库表的操作类
 */
public class ColleagueDao {

	/**
	 * select * returns columns in the table's own order, and queryAll reads them by position.
	 */
	private static final String SELECT_ALL_SQL = "select * from  tb_colleague ";

	/**
	 * volatile so a thread that sees a non-null instance in the unlocked first check also sees it
	 * fully constructed.
	 */
	private static volatile ColleagueDao instance = null;

	private ColleagueDao() {
	}

	public static ColleagueDao getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both passed the first
			// check from each creating an instance.
			synchronized (ColleagueDao.class) {
				if (instance == null) {
					instance = new ColleagueDao();
				}
			}
		}
		return instance;
	}

	/**
	 * Upserts each bean by f_user_id inside one transaction. A null or empty list returns without
	 * touching the database. A failure on one bean is printed and the loop moves on to the next
	 * bean. A failure outside the inner try skips setTransactionSuccessful.
	 */
	synchronized public void insert(final List<? extends SignInBean> beans) {
		if (beans != null && beans.size() > 0) {
			Cursor cursor = null;
			try {
				final SQLiteDatabase database = DatabaseManager.getInstance()
						.getDatabase();
				database.beginTransaction();
				for (final SignInBean bean : beans) {
					final ContentValues values = new ContentValues();
					values.put("realname",
							bean.getRealname());
					values.put("telephone",
							bean.getTelephone());
					values.put("latitude",
							bean.getLatitude());
					values.put("longitude",
							bean.getLongitude());
					values.put("status", bean.getStatus());
					values.put("signtime",
							bean.getSigntime());
					values.put("f_user_id",
							bean.getF_user_id());
					// A bean without an avatar is stored without its addresses.
					values.put("original", bean.getAvatar() == null ? null : bean.getAvatar()
							.getOriginal());
					values.put("small", bean.getAvatar() == null ? null : bean.getAvatar()
							.getSmall());
					values.put("posval",
							bean.getPosval());
					values.put("realname_pinyin",
							bean.getRealNamePinYin());
					// One cursor is reused across beans, so the previous bean's cursor is closed
					// before the next query replaces it; the finally block closes the last one.
					if (cursor != null) {
						cursor.close();
					}
					cursor = database.query(" tb_colleague ",
							null, "f_user_id=?",
							new String[] { bean.getF_user_id() }, null,
							null, null);
					try {
						// Any existing row with this f_user_id means update. For example, a list
						// holding the same id twice inserts the first bean and then updates that
						// same row with the second.
						if (cursor != null && cursor.getCount() != 0) {
							database.update(" tb_colleague ",
									values, "f_user_id=?",
									new String[] { new StringBuilder(String
											.valueOf(bean.getF_user_id()))
											.toString() });
						} else {
							database.insert(" tb_colleague ",
									null, values);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}
				}
				database.setTransactionSuccessful();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				this.closeDatabase3();
			}
		}
	}

	/**
	 * Performs the same upsert as the list version for a single bean. The values are built before
	 * the transaction starts, and any exception skips setTransactionSuccessful.
	 */
	@Deprecated
	synchronized public void insert(final SignInBean bean) {
		if (bean != null) {
			final ContentValues values = new ContentValues();
			Cursor cursor = null;
			try {
				final SQLiteDatabase database = DatabaseManager.getInstance()
						.getDatabase();
				values.put("realname",
						bean.getRealname());
				values.put("telephone",
						bean.getTelephone());
				values.put("latitude",
						bean.getLatitude());
				values.put("longitude",
						bean.getLongitude());
				values.put("status", bean.getStatus());
				values.put("signtime", bean.getSigntime());
				values.put("f_user_id",
						bean.getF_user_id());
				values.put("original", bean.getAvatar() == null ? null : bean.getAvatar()
						.getOriginal());
				values.put("small", bean.getAvatar() == null ? null : bean.getAvatar()
						.getSmall());
				values.put("posval", bean.getPosval());
				values.put("realname_pinyin",
						bean.getRealNamePinYin());
				database.beginTransaction();
				cursor = database.query(" tb_colleague ", null,
						"f_user_id=?", new String[] { bean.getF_user_id() },
						null, null, null);
				if (cursor != null && cursor.getCount() != 0) {
					database.update(" tb_colleague ", values,
							"f_user_id=?", new String[] { new StringBuilder(
									String.valueOf(bean.getF_user_id()))
									.toString() });
				} else {
					database.insert(" tb_colleague ", null,
							values);
				}
				database.setTransactionSuccessful();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				this.closeDatabase3();
			}
		}
	}

	/**
	 * Overwrites every column except f_user_id on rows matching the bean's f_user_id. When no row
	 * matches, nothing changes and no row is inserted, so new colleagues have to go through
	 * insert.
	 */
	synchronized public void update(final SignInBean bean) {
		if (bean != null) {
			final ContentValues values = new ContentValues();
			try {
				values.put("realname",
						bean.getRealname());
				values.put("telephone",
						bean.getTelephone());
				values.put("latitude",
						bean.getLatitude());
				values.put("longitude",
						bean.getLongitude());
				values.put("status", bean.getStatus());
				values.put("signtime", bean.getSigntime());
				values.put("original", bean.getAvatar() == null ? null : bean.getAvatar()
						.getOriginal());
				values.put("small", bean.getAvatar() == null ? null : bean.getAvatar()
						.getSmall());
				values.put("posval", bean.getPosval());
				values.put("realname_pinyin",
						bean.getRealNamePinYin());

				final SQLiteDatabase database = DatabaseManager.getInstance()
						.getDatabase();
				database.beginTransaction();
				database.update(" tb_colleague ", values,
						"f_user_id=?", new String[] { new StringBuilder(
								String.valueOf(bean.getF_user_id())).toString() });
				database.setTransactionSuccessful();
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				this.closeDatabase3();
			}
		}
	}

	/**
	 * Returns null, not an empty list, when the table has no rows or the query fails.
	 */
	@Deprecated
	synchronized public ArrayList<SignInBean> queryAll() {
		ArrayList<SignInBean> arrayList = null;
		SignInBean bean;
		Cursor cursor = null;
		try {
			AppLog.warn("sql=" + SELECT_ALL_SQL);
			cursor = DatabaseManager
					.getInstance()
					.getDatabase()
					.rawQuery(
							SELECT_ALL_SQL,
							null);
			if (cursor != null && cursor.getCount() > 0) {
				arrayList = new ArrayList<SignInBean>();
				while (cursor.moveToNext()) {
					// Columns are read by position from select *: 1 feeds realname, 2 telephone, 3
					// latitude, 4 longitude, 5 signtime, 6 f_user_id, 7 original, 8 small, 9
					// posval, 10 status and 11 realname_pinyin. Adding or reordering table columns
					// would shift these reads.
					bean = new SignInBean();
					bean.setLatitude(cursor.getDouble(3));
					bean.setLongitude(cursor.getDouble(4));
					bean.setSigntime(cursor.getString(5));
					bean.setStatus(cursor.getInt(10));
					bean.setF_user_id(cursor.getString(6));
					bean.setPosval(cursor.getInt(9));
					bean.setRealname(cursor.getString(1));
					bean.setTelephone(cursor.getString(2));
					// An avatar is always attached, even when both stored addresses are null, so
					// beans built here never have a null avatar.
					final AvatarBean avatarBean = new AvatarBean();
					avatarBean.setOriginal(cursor.getString(7));
					avatarBean.setSmall(cursor.getString(8));
					bean.setAvatar(avatarBean);
					bean.setRealNamePinYin(cursor.getString(11));
					arrayList.add(bean);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeDatabase3();
		}
		return arrayList;
	}

	/**
	 * Reads only the first row matching f_user_id, using the same column positions as queryAll.
	 * Returns null when no row matches or on error.
	 */
	synchronized public SignInBean queryById(final String f_user_id) {
		SignInBean bean = null;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager
					.getInstance()
					.getDatabase()
					.query(" tb_colleague ", null,
							"f_user_id=?", new String[] { f_user_id }, null,
							null, null);
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToNext()) {
					bean = new SignInBean();
					bean.setLatitude(cursor.getDouble(3));
					bean.setLongitude(cursor.getDouble(4));
					bean.setSigntime(cursor.getString(5));
					bean.setStatus(cursor.getInt(10));
					bean.setF_user_id(cursor.getString(6));
					bean.setPosval(cursor.getInt(9));
					bean.setRealname(cursor.getString(1));
					bean.setTelephone(cursor.getString(2));
					final AvatarBean avatarBean = new AvatarBean();
					avatarBean.setOriginal(cursor.getString(7));
					avatarBean.setSmall(cursor.getString(8));
					bean.setAvatar(avatarBean);
					bean.setRealNamePinYin(cursor.getString(11));
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeDatabase3();
		}
		return bean;
	}

	/**
	 * Returns the column-6 values of rows whose realname contains realName anywhere. % or _ inside
	 * realName act as LIKE wildcards, and a null realName becomes the text null in the pattern.
	 * Returns null when nothing matches.
	 */
	@Deprecated
	synchronized public ArrayList<String> queryByNickName(final String realName) {
		ArrayList<String> arrayList = null;
		Cursor cursor = null;
		try {
			final StringBuffer sql = new StringBuffer();
			sql.append("select distinct * from ").append(
					" tb_colleague ");
			sql.append("where realname like ?");
			AppLog.warn("sql=" + sql.toString());
			cursor = DatabaseManager.getInstance().getDatabase()
					.rawQuery(sql.toString(), new String[] { "%" + realName + "%" });
			if (cursor != null && cursor.getCount() > 0) {
				arrayList = new ArrayList<String>();
				while (cursor.moveToNext()) {
					arrayList.add(cursor.getString(6));
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.closeDatabase3();
		}
		return arrayList;
	}

	/**
	 * Shared by the finally blocks. A failure while closing is only printed, so it cannot replace
	 * the caller's return value.
	 */
	synchronized private void closeDatabase3() {
		try {
			DatabaseManager.getInstance().closeDatabase();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
