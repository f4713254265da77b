/*
 * Names the columns of the older pushmessageflag table. The upgrade from version 14 copies its id
 * values into tb_push_message and then drops the table.
 */
package dortadex.tyfu.android.database;

public class PushMessageFlagColumns extends SqlTypes
{
    public static final String TABLE_NAME = "pushmessageflag";

    public static final String ID = "id";
    public static final String TYPE = "type";

    public static String createTable()
    {
        return "create table if not exists " + TABLE_NAME + "(" + ID + CHAR_48_SEP +
                TYPE + " integer" +
                ")";
    }
}
