/*
 * Names the columns of the tb_push_message table and builds its CREATE TABLE statement, which is
 * used on first creation and by the upgrade from version 14.
 */
package dortadex.tyfu.android.database;

/**
 * 推送消息内容
 * 
 */
public class PushMessageColumns extends SqlTypes
{
	public static final String TABLE_NAME = " tb_push_message ";
	
	/**
	 * The key column is named id, not _id as in the other tables.
	 */
	public static final String ID = "id";
	public static final String USER_ID = "user_id";
	public static final String MSG_ID = "msg_id";
    public static final String MSG_CODE = "msg_code";
    public static final String MESSAGE = "message";
    public static final String ART_ID = "art_id";
    public static final String FOLDER_ID = "folder_id";
	
	/**
	 * Every column except user_id has integer affinity, message included. folder_id ends the list
	 * with INTEGER, which has no comma.
	 */
	public static String createTable()
	{
		return "create table if not exists " + TABLE_NAME
				+ "("
				+ ID + PRIMARY_KEY_AUTOINCREMENT_SEP
				+ USER_ID + CHAR_20_SEP  //用户ID
				+ MSG_ID + INTEGER_SEP 	 //消息的ID
				+ MSG_CODE + INTEGER_SEP //消息的CODE
				+ MESSAGE + INTEGER_SEP //消息内容
				+ ART_ID + INTEGER_SEP
				+ FOLDER_ID + INTEGER	//文件夹ID
				+ ")";
	}
}
