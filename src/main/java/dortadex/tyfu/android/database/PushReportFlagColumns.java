/*
 * Names the single id column of the older pushreportflag table, which the upgrade from version 14
 * copies from and then drops.
 */
package dortadex.tyfu.android.database;

@Deprecated
public class PushReportFlagColumns extends SqlTypes
{
	public static final String TABLE_NAME = "pushreportflag";
	
	public static final String ID = "id";
	
	public static String createTable()
	{
		return "create table if not exists " + TABLE_NAME + "(" + ID + CHAR_48 + ")";
	}
}
