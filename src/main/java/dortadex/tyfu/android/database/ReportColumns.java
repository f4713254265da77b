/*
 * Names the columns of the tb_report table of user reports and builds its CREATE TABLE statement.
 * DatabaseHelper runs it on first creation and when it upgrades a file at version 2 or lower.
 */
package dortadex.tyfu.android.database;

import dortadex.tyfu.android.utils.AppLog;

/**
 * 反馈信息表
 * 
 */
public class ReportColumns extends SqlTypes {
	
	public static final String TOPIC_TABLE_NAME = " tb_topic ";//原始名称，废弃，仅数据库升级使用
	public static final String REPORT_TABLE_NAME = " tb_report ";

	public static final String ID = "_id";
	public static final String USER_ID = "user_id";
	public static final String CONTENT = "content"; //反馈内容
	public static final String ADDRESS = "address";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String CONTENT_TYPE = "content_type";		// 反馈类型
	public static final String UPLOAD_RESOURCE_URLS = "upload_resource_urls";
	public static final String UPLOAD_RESOURCE_SIZES = "upload_resource_sizes";
	public static final String LEVEL = "level";//紧急程度
	public static final String VOICE_DURATION_TIME = "voiceDurationTime";//语音时长
	public static final String ADDRESS_TYPE = "addressType"; //地址类型
	public static final String IS_SEND = "is_send"; //该条信息是否上报
	public static final String CREATE_DATE = "create_date"; //创建时间
	public static final String REPORT_TYPE_INDEX = "report_type_index"; // 上报类型ID
	public static final String REPORT_TYPE_VALUE = "report_type_value"; // 上报类型


	/**
	 * The statement already includes level, voiceDurationTime, addressType, report_type_index and
	 * report_type_value. onUpgrade adds these same columns to older tables with ALTER TABLE, so a
	 * new file has them too.
	 */
	public static String creatTable() {
		// content, address and the two upload resource columns are declared varchar(100), a length
		// SQLite does not enforce. is_send is boolean and is stored with numeric affinity.
		String creat_info = "create table if not exists "
				+ REPORT_TABLE_NAME
				+ "("
				+ ID + PRIMARY_KEY_AUTOINCREMENT_SEP
				+ USER_ID + CHAR_64_SEP
				+ CONTENT + VARCHAR_100_SEP
				+ ADDRESS + VARCHAR_100_SEP
				+ LATITUDE + DOUBLE_SEP
				+ LONGITUDE + DOUBLE_SEP
				+ CONTENT_TYPE + CHAR_20_SEP
				+ UPLOAD_RESOURCE_URLS + VARCHAR_100_SEP
				+ UPLOAD_RESOURCE_SIZES + VARCHAR_100_SEP
				+ LEVEL + INTEGER_SEP
				+ VOICE_DURATION_TIME + FLOAT_SEP
				+ ADDRESS_TYPE + INTEGER_SEP
				+ IS_SEND + BOOLEAN_SEP
				+ CREATE_DATE + CHAR_48_SEP
				+ REPORT_TYPE_INDEX + INTEGER_SEP
				+ REPORT_TYPE_VALUE + CHAR_128
				
				+ ")";

		// Logs the built statement at warning level.
		AppLog.w("DortadexApp", "ReportColumns.creatTable"
				+ creat_info);
		return creat_info;

	}
}
