/*
 * Names the columns of the historynotice table and builds its CREATE TABLE statement for
 * DatabaseHelper.onCreate.
 */
package dortadex.tyfu.android.database;

public class HistoryNoticeColumns extends SqlTypes
{
    public static final String TABLE_NAME = "historynotice";

    public static final String NOTICE_ID = "notice_id";
    public static final String TITLE = "title";
    public static final String OP_TIME = "optime";
    public static final String SEND_USER_NAME = "sendusername";
    public static final String SEND_USER_PHOTO = "senduserphoto";

    /**
     * Uses the same five-column layout as the collected notice table under a different name. With
     * no key, repeated notice_id values are all kept.
     */
    public static String CreatTable()
    {
        return "create table if not exists " + TABLE_NAME + "(" + NOTICE_ID
                + CHAR_20_SEP + TITLE + CHAR_48_SEP
                + OP_TIME + CHAR_20_SEP + SEND_USER_NAME + CHAR_48_SEP
                + SEND_USER_PHOTO + CHAR_128
                + ")";
    }
}
