/*
 * Names the columns of the tb_location table of location fixes and builds its CREATE TABLE
 * statement. Both the main helper's early upgrades and LocationDatabaseHelper use it.
 */
package dortadex.tyfu.android.database;

import dortadex.tyfu.android.utils.AppLog;

/**
 * 本果数据表表
 * 
 */
public class DortadexLocationColumns extends SqlTypes {

	public static final String TABLE_NAME = " tb_location ";

	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String SIGN_TIME = "signtime";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String LOC_TYPE = "loc_type";// 定位类型
	public static final String RADIUS = "radius";// 定位精度
	public static final String REQUEST_TIME = "request_time";// 定位请求时间
	public static final String RESPONSE_TIME = "response_time";// 定位响应时间
	public static final String STATUS = "status";// 当前结果状态
	public static final String SPEED = "speed";// 速度
	public static final String BATTERY = "battery";// 电池
	public static final String NETWORK_TYPE = "network_type";// 网络类型

	/**
	 * Some column types are written inline instead of taken from SqlTypes, and network_type ends
	 * the list without a comma. request_time and response_time use the long type, which SQLite
	 * stores with numeric affinity.
	 */
	public static String creatTable() {
		String creat_info = "create table if not exists "
				+ TABLE_NAME
				+ "("
				+ ID + PRIMARY_KEY_AUTOINCREMENT_SEP
				+ SIGN_TIME + " char(20),"
				+ USER_ID + " char(20)," // 记录用户ID
				+ LATITUDE + DOUBLE_SEP + LONGITUDE + DOUBLE_SEP 
				+ LOC_TYPE + INTEGER_SEP
				+ RADIUS + FLOAT_SEP + REQUEST_TIME + LONG_SEP + RESPONSE_TIME
				+ LONG_SEP + STATUS + " integer,"
				+ SPEED + " float,"// 速度
				+ BATTERY + " integer," // 电池
				+ NETWORK_TYPE + " char(20)" // 网络类型
				+ ")";
		// Logs the finished statement at warning level before returning it.
		AppLog.w("DortadexApp", "DortadexLocationColumns.creatTable="
				+ creat_info);
		return creat_info;
	}
}
