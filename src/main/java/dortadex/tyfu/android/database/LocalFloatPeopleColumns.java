/*
 * Names the many columns of a locally stored record of a migrant person and builds the CREATE
 * TABLE statement for the localfloatpeople table. The class is abstract and is used only through
 * its static members. DatabaseHelper runs the statement on first creation and when it upgrades a
 * file at version 10 or lower. The constants are grouped by topic, but the table's own column
 * order is set only by CreatTable.
 */
package dortadex.tyfu.android.database;

import dortadex.tyfu.android.utils.AppLog;

/**
 * 本地化下的流动人口采集
 *
 */
public abstract class LocalFloatPeopleColumns extends SqlTypes 
{
	/**
	 * Padded with spaces like the other table names, so it can be joined into SQL text directly.
	 */
	public static final String TABLE_NAME = " localfloatpeople ";
	//社会保障活动信息
	public static final String SOCIAL_CARD_NO = "socialcardno";  // 社会保障卡号
	public static final String SOCIAL_TYPE = "socialtype";  // 社保类型
	//婚育信息
	public static final String IS_COUPLE = "iscouple";  // 是否夫妻
	/**
	 * Child counts live in integer columns, so SQL can compare and sum them.
	 */
	public static final String BOY_NUM = "boynum";  // 生育男孩数量
	public static final String GIRL_NUM = "girlnum";  // 生育女孩数量
	public static final String SPOUSE_NAME = "spousename";  // 配偶姓名
	public static final String SPOUSE_CARD_NO = "spousecardno";  // 配偶身份证号码
	/**
	 * Dates such as this one are held as char(20) text, not as a numeric time.
	 */
	public static final String CONTRACEPTION_TIME = "contraceptiontime";  // 避孕开始时间
	public static final String CONTRACEPTION_TYPE = "contraceptiontype";  // 避孕类型
	public static final String UNCONTRACEPTION = "uncontraception";  // 未能避孕原因
	public static final String MARITAL_BORN_NO = "maritalbornno";  // 出生证编号
	public static final String MARITAL_ISSUE_UNIT = "maritalissueunit";  // 证发单位
	public static final String MARITAL_ISSUE_TIME = "maritalissuetime";  // 证发时间
	//其他信息
	public static final String OP_ADDR = "optaddr";  // 操作地址
	public static final String HOUSEMAN_TEL = "housemantel";  // 房主电话
	public static final String SEND_ID = "sendid";  // 发送用户ID
	/**
	 * Unlike the other tables, latitude and longitude here are char(20) text columns. Coordinates
	 * are stored as the strings written and compare as text.
	 */
	public static final String LATITUDE = "latitude";    //纬度
	public static final String LONGITUDE = "longitude";  //经度
	/**
	 * is_send is the last column of the statement and the only boolean one. SQLite keeps it with
	 * numeric affinity, so a Java boolean written through ContentValues is stored as 0 or 1.
	 */
	public static final String IS_SEND = "is_send";  //是否发送   
	public static final String COME_TIME = "cometime";  // 到达时间
	public static final String LIVE_DAY = "liveday";  // 居住天数
	/**
	 * Yes/no fields such as this one are integer columns, not boolean ones.
	 */
	public static final String IS_HAS_CAR = "ishascar";  // 是否有车
	public static final String CAR_TYPE = "cartype";  // 车辆类型
	public static final String CAR_NUM = "carnum";  // 车牌号码
	public static final String MOBILE_PHONE = "mobilephone";  // 手机号码
	public static final String TELEPHONE = "telephone";  // 电话号码
	public static final String QQ = "qq";  // QQ号
	public static final String EMAIL = "email";  // 邮箱
	public static final String LIVE_TYPE = "livetype";  // 居住类别
	public static final String LIVE_APTTERN = "liveapttern";  // 居住形式
	public static final String CURRENT_ADDR = "currentaddr";  // 现居住地址
	public static final String HOUSEMAN = "houseman";  // 房主
	public static final String HOUSE_ID_CARD_NO = "houseidcardno";  // 现居住地房主身份证号
	public static final String IS_JOB = "isjob";  // 是否有职业
	public static final String JOB_UNIT_NAME = "jobunitname";  // 所在单位名称
	public static final String JOB_UNIT_TELEPHONE = "jobunittelephone";  // 所在单位电话
	public static final String JOB_UNIT_ADDR = "jobunitaddr";  // 所在单位联系地址
	public static final String JOB_TYPE = "jobtype";  // 现从事职业
	public static final String CONTRACT_TYPE = "contracttype";  // 合同类别
	//基本个人信息
	public static final String ID = "_id";
	public static final String CARD_NO = "cardno";    //身份证号码
	public static final String REAL_NAME = "realname";     //姓名
	public static final String GENDER = "gender";      //性别
	public static final String NATION = "nation";     //民族
	public static final String BIRTH_DATE = "birthdate";   //出生日期
	public static final String HEIGHT = "height";     //身高
	public static final String RESIDENCE = "residence";   //是否户口
	public static final String DOMICILE = "domicile";   //户籍
	public static final String ADDRESS = "address";    //常住人口地址
    /**
     * The three photo path columns are char(128). SQLite does not enforce that length, so longer
     * paths are stored whole.
     */
    public static final String PHOTO_PATH = "photo_path";     //照片路径
    public static final String PHOTO_FRONT_PATH = "photo_front_path";     //照片路径
    public static final String PHOTO_BACK_PATH = "photo_back_path";     //照片路径
    public static final String BLOOD_TYPE = "bloodtype";     //血型
    public static final String CULTURE = "culture";     //文化程度
    public static final String POLITICS_CODE = "politicscode";     //政治面貌编码
    public static final String IS_UNION_MEMBER = "isunionmember";     //是否工会会员
    public static final String IS_MARRIAGE = "ismarriage";     //婚姻状况
    public static final String IS_MILITARY = "ismilitary";     //是否服役
    public static final String IS_DISABILITY = "isdisability";     //是否残疾
    public static final String DISABILITY_TYPE = "disabilitytype";     //残疾类型
    public static final String LIVE_REASON = "livereason";     //居住原因
    /**
     * This is the widest column of the table, char(284).
     */
    public static final String LIVE_REASON_REMARK = "livereasonremark";     //其他
	
	/**
	 * Builds the column list in its own order. Basic personal data comes first, then arrival,
	 * vehicle, contact, housing and job data, then social security, marriage and birth data. The
	 * operator address, landlord phone and sender follow, and the list ends with longitude, then
	 * latitude, then is_send. This order matters only to code that reads columns by index or
	 * inserts rows without naming columns.
	 */
	public static String CreatTable()
	{
		String creat_info = "create table if not exists "
                + TABLE_NAME
                + "("
                + ID + PRIMARY_KEY_AUTOINCREMENT_SEP
                + CARD_NO + CHAR_20_SEP
                + REAL_NAME + CHAR_64_SEP
                + GENDER + CHAR_6_SEP
                + NATION + CHAR_20_SEP
                + BIRTH_DATE + CHAR_20_SEP
                + HEIGHT + CHAR_6_SEP
                + RESIDENCE + CHAR_12_SEP
                + DOMICILE + CHAR_20_SEP
                + ADDRESS + CHAR_64_SEP
                + PHOTO_PATH + CHAR_128_SEP
                + PHOTO_FRONT_PATH + CHAR_128_SEP
                + PHOTO_BACK_PATH + CHAR_128_SEP
                + BLOOD_TYPE + CHAR_12_SEP
                + CULTURE + CHAR_20_SEP
                + POLITICS_CODE + CHAR_20_SEP
                + IS_UNION_MEMBER + INTEGER_SEP
                + IS_MARRIAGE + CHAR_20_SEP
                + IS_MILITARY + INTEGER_SEP
                + IS_DISABILITY + INTEGER_SEP
                + DISABILITY_TYPE + CHAR_20_SEP
                + LIVE_REASON + CHAR_12_SEP
                + LIVE_REASON_REMARK + CHAR_284_SEP
                
                + COME_TIME + CHAR_20_SEP
                + LIVE_DAY + INTEGER_SEP
                + IS_HAS_CAR + INTEGER_SEP
                + CAR_TYPE + CHAR_12_SEP
                + CAR_NUM + CHAR_12_SEP
                + MOBILE_PHONE + CHAR_20_SEP
                + TELEPHONE + CHAR_20_SEP
                + QQ + CHAR_20_SEP
                + EMAIL + CHAR_48_SEP
                + LIVE_TYPE + CHAR_20_SEP
                + LIVE_APTTERN + CHAR_20_SEP
                + CURRENT_ADDR + CHAR_64_SEP
                + HOUSEMAN + CHAR_20_SEP
                + HOUSE_ID_CARD_NO + CHAR_20_SEP
                + IS_JOB + INTEGER_SEP
                + JOB_UNIT_NAME + CHAR_48_SEP
                + JOB_UNIT_TELEPHONE + CHAR_20_SEP
                + JOB_UNIT_ADDR + CHAR_64_SEP
                + JOB_TYPE + CHAR_48_SEP
                + CONTRACT_TYPE + CHAR_48_SEP
                            
                + SOCIAL_CARD_NO + CHAR_20_SEP
                + SOCIAL_TYPE + CHAR_48_SEP          
             
                + IS_COUPLE + INTEGER_SEP
                + BOY_NUM + INTEGER_SEP
                + GIRL_NUM + INTEGER_SEP
                + SPOUSE_NAME + CHAR_48_SEP
                + SPOUSE_CARD_NO + CHAR_20_SEP
                + CONTRACEPTION_TIME + CHAR_20_SEP
                + CONTRACEPTION_TYPE + CHAR_48_SEP
                + UNCONTRACEPTION + CHAR_48_SEP
                + MARITAL_BORN_NO + CHAR_20_SEP
                + MARITAL_ISSUE_UNIT + CHAR_20_SEP
                + MARITAL_ISSUE_TIME + CHAR_20_SEP
                
                + OP_ADDR + CHAR_64_SEP
                + HOUSEMAN_TEL + CHAR_20_SEP
                + SEND_ID + CHAR_12_SEP
                  
                + LONGITUDE + CHAR_20_SEP
                + LATITUDE + CHAR_20_SEP
                
                + IS_SEND + BOOLEAN
                + ")";
		 // Logs the whole statement at warning level each time it is built.
		 AppLog.w("DortadexApp", "LocalFloatPeoleColumns.creatTable="
				+ creat_info);
		return creat_info;
	}

}
