/*
 * Holds the SQL type fragments that the Columns classes join into CREATE TABLE statements. Each
 * fragment starts with a space so it can follow a column name directly. The _SEP form adds the
 * comma before the next column, and the plain form ends the column list.
 */
package dortadex.tyfu.android.database;

public abstract class SqlTypes {

	/**
	 * char(n) and varchar(n) give TEXT affinity in SQLite. The length is not enforced, so a
	 * char(6) column can still hold a longer string.
	 */
	protected static final String CHAR_6_SEP = " char(6),";
	protected static final String CHAR_12_SEP = " char(12),";
    protected static final String CHAR_20_SEP = " char(20),";
    protected static final String CHAR_48_SEP = " char(48),";
    protected static final String CHAR_64_SEP = " char(64),";
    protected static final String CHAR_128_SEP = " char(128),";
    protected static final String CHAR_264_SEP = " char(264),";
    protected static final String CHAR_284_SEP = " char(284),";
    protected static final String CHAR_1024_SEP = " char(1024),";
    protected static final String INTEGER_SEP = " integer,";
    
    protected static final String CHAR_6 = " char(6)";
	protected static final String CHAR_12 = " char(12)";
    protected static final String CHAR_20 = " char(20)";
    protected static final String CHAR_48 = " char(48)";
    protected static final String CHAR_64 = " char(64)";
    protected static final String CHAR_128 = " char(128)";
    protected static final String CHAR_264 = " char(264)";
    protected static final String INTEGER = " integer";

    protected static final String VARCHAR_100_SEP = " varchar(100),";
    protected static final String VARCHAR_100 = " varchar(100)";
    protected static final String VARCHAR_400_SEP = " varchar(400),";
    protected static final String VARCHAR_400 = " varchar(400)";

    /**
     * double类型
     */
    protected static final String DOUBLE_SEP = " double,";
    /**
     * double and float both map to REAL affinity in SQLite.
     */
    protected static final String DOUBLE = " double";

    /**
     * boolean类型
     */
    protected static final String BOOLEAN_SEP = " boolean,";
    /**
     * SQLite has no boolean storage class. This type name gets NUMERIC affinity, so values are
     * stored as integers.
     */
    protected static final String BOOLEAN = " boolean";

    /**
     * float类型
     */
    protected static final String FLOAT_SEP = " float,";
    protected static final String FLOAT = " float";

    /**
     * long类型
     */
    protected static final String LONG_SEP = " long,";
    /**
     * long is not a SQLite type keyword, so by SQLite's affinity rules it becomes NUMERIC.
     */
    protected static final String LONG = " long";
    
    /**
     * unique: 唯一
     */
    protected static final String UNIQUE_SEP = " unique,";
    protected static final String UNIQUE = " unique";
    
    protected static final String CREATE_TABLE_IF_NOT_EXISTS = "create table if not exists ";
    /**
     * Used as the first column of a table. AUTOINCREMENT keeps each new id above every id used
     * before, even after rows are deleted.
     */
    protected static final String PRIMARY_KEY_AUTOINCREMENT_SEP = " integer primary key autoincrement,";

}
