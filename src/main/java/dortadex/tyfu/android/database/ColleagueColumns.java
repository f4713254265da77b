/*
 * Defines the column names of the tb_colleague table and builds its CREATE TABLE statement from
 * the type fragments inherited from SqlTypes. DatabaseHelper runs the statement when the database
 * is first created, and again when it upgrades a file at version 6 or lower.
 */
package dortadex.tyfu.android.database;

import dortadex.tyfu.android.utils.AppLog;

public class ColleagueColumns extends SqlTypes {
    /**
     * The spaces around the name let it be joined straight into SQL text. SQLite ignores them, so
     * the stored table name is tb_colleague.
     */
    public static final String TABLE_NAME = " tb_colleague ";
    public static final String ID = "_id";
    public static final String REALNAME = "realname";
    public static final String TELEPHONE = "telephone";
    public static final String LATITUDE="latitude";
    public static final String LONGITUDE="longitude";
    public static final String STATUS="status";
    public static final String SIGN_TIME = "signtime";
    public static final String F_USER_ID = "f_user_id";
    public static final String ORIGINAL = "original";
    public static final String SMALL = "small";
    public static final String POSVAL = "posval";
    public static final String REALNAME_PINYIN = "realname_pinyin";
    
    
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;

    /**
     * Every column except the last is followed by a _SEP fragment that carries its trailing comma.
     * realname_pinyin ends the list with CHAR_64, which has no comma, so the text closes as
     * "realname_pinyin char(64))". The column order here, with status after posval, is the table's
     * physical order and differs from the order of the constants above.
     */
    public static String creatTable(){
    	String creat_info = "create table if not exists "
                + TABLE_NAME
                + "("
                + ID
                + PRIMARY_KEY_AUTOINCREMENT_SEP
                + REALNAME
                + CHAR_64_SEP
                + TELEPHONE 
                + CHAR_48_SEP
                + LATITUDE 
                + DOUBLE_SEP
                + LONGITUDE 
                + DOUBLE_SEP
                + SIGN_TIME 
                + CHAR_48_SEP
                + F_USER_ID 
                + CHAR_48_SEP
                + ORIGINAL 
                + CHAR_1024_SEP
                + SMALL 
                + CHAR_1024_SEP
                + POSVAL 
                + INTEGER_SEP
                + STATUS 
                + INTEGER_SEP
                + REALNAME_PINYIN 
                + CHAR_64
                + ")";
    	// The full statement is logged at warning level each time the method runs.
    	AppLog.w("DortadexApp", "ColleagueColumns.creatTable=" + creat_info);
    	return creat_info;
    }
}
