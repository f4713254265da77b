/*
 * Stores resident registration drafts in the localfloatpeople SQLite table and reads them back as
 * ResidentBean objects. A single instance, built lazily by getInstance, serves every caller. Each
 * public method is synchronized on that instance, so insert, update, deleteById and queryAll run
 * one at a time through it. Each method takes the database from DatabaseManager, does either one
 * write inside a transaction or one full-table read, and then hands the database back through
 * closeDb in its finally block. Failures are caught and printed rather than thrown, and the caller
 * sees them as a null, false or null-list result.
 */
package dortadex.tyfu.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.bean.ResidentBean;
import dortadex.tyfu.android.database.DatabaseManager;
import dortadex.tyfu.android.utils.AppLog;

import java.util.ArrayList;

/**
 * 本地表单数据
 */
public class LocalFloatPeopleDao {

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private LocalFloatPeopleDao() {

    }

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile LocalFloatPeopleDao instance;

    /**
     * Double-checked locking: once the instance exists, the outer check returns it without taking
     * the class lock.
     */
    public static LocalFloatPeopleDao getInstance() {
        if (instance == null) {
            synchronized (LocalFloatPeopleDao.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // building their own instance.
                if (instance == null) {
                    instance = new LocalFloatPeopleDao();
                }
            }
        }

        return instance;
    }

    // 增加草稿
    public synchronized ResidentBean insert(ResidentBean info) throws Exception {
        // Copies each bean field into the column of the same name in a new row. It returns the
        // same bean on success and null on any failure; no Exception leaves the method because the
        // catch takes them all. The row id that insert produces is not written back into the bean,
        // so localId keeps whatever value it had, and an id for a later update or delete has to
        // come from queryAll.
        ContentValues values = new ContentValues();
        // A null info throws at the first put, and the catch turns that into a null result.
        try {
            values.put("realname", info.realname);
            values.put("cardno", info.cardno);
            values.put("gender", info.gender);
            values.put("nation", info.nation);
            values.put("birthdate", info.birthdate);
            values.put("height", info.height);
            values.put("residence", info.residence);
            values.put("domicile", info.domicile);
            values.put("address", info.address);
            values.put("photo_path", info.photo_path);
            values.put("photo_front_path", info.photo_front_path);
            values.put("photo_back_path", info.photo_back_path);
            values.put("bloodtype", info.bloodtype);
            values.put("culture", info.culture);
            values.put("politicscode", info.politicscode);
            // The union and military flags are stored as decimal text, so 1 becomes "1", and
            // queryAll parses them back with Integer.parseInt.
            values.put("isunionmember", String.valueOf(info.isunionmember));
            values.put("ismarriage", info.ismarriage);
            values.put("ismilitary", String.valueOf(info.ismilitary));
            values.put("isdisability", info.isdisability);
            values.put("disabilitytype", info.disabilitytype);
            values.put("livereason", info.livereason);
            values.put("livereasonremark", info.livereasonremark);
            values.put("cometime", info.cometime);
            values.put("liveday", info.liveday);
            values.put("ishascar", info.ishascar);
            values.put("cartype", info.cartype);
            values.put("carnum", info.carnum);
            values.put("mobilephone", info.mobilephone);
            values.put("telephone", info.telephone);
            values.put("qq", info.qq);
            values.put("email", info.email);
            values.put("livetype", info.livetype);
            values.put("liveapttern", info.liveapttern);
            values.put("currentaddr", info.currentaddr);
            values.put("houseman", info.houseman);
            values.put("houseidcardno", info.houseidcardno);
            values.put("isjob", info.isjob);
            values.put("jobunitname", info.jobunitname);
            values.put("jobunittelephone", info.jobunittelephone);
            values.put("jobunitaddr", info.jobunitaddr);
            values.put("jobtype", info.jobtype);
            values.put("contraceptiontype", info.contraceptiontype);
            values.put("socialcardno", info.socialcardno);
            values.put("socialtype", info.socialtype);
            values.put("iscouple", info.iscouple);
            values.put("boynum", info.boynum);
            values.put("girlnum", info.girlnum);
            values.put("spousename", info.spousename);
            values.put("spousecardno", info.spousecardno);
            values.put("contraceptiontime", info.contraceptiontime);
            // ContentValues keeps one entry per key, so this second put of the same key replaces
            // the first with the same value and the column is written once.
            values.put("contraceptiontype", info.contraceptiontype);
            values.put("uncontraception", info.uncontraception);
            values.put("maritalissueunit", info.maritalissueunit);
            values.put("maritalbornno", info.maritalbornno);
            values.put("maritalissuetime", info.maritalissuetime);
            values.put("optaddr", info.optaddr);
            values.put("housemantel", info.housemantel);
            // queryAll counts a row as sent only when this column reads back as the text "1".
            values.put("is_send", info.isSend());
            values.put("longitude", info.longitude);
            values.put("latitude", info.latitude);
            values.put("sendid", info.sendId);

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.beginTransaction();
            // The padded table name is placed into the generated SQL, where the extra spaces act
            // only as whitespace; the other methods use the same padded form.
            db.insert(" localfloatpeople ", null, values);
            // db.insert reports a failed row by returning -1 instead of throwing, and that value
            // is ignored here, so such a row still reaches this point and the bean is returned.
            db.setTransactionSuccessful();

            AppLog.warn("DortadexApp", "人员登记草稿保存成功");

        } catch (Exception e) {
            e.printStackTrace();
            // Setting the parameter to null makes the null return the failure signal for callers.
            info = null;
        } finally {
            // Runs on both success and failure, handing the database back to DatabaseManager.
            closeDb();
        }

        return info;
    }

    //更新草稿
    public synchronized boolean update(ResidentBean info) throws Exception {
        // Rewrites the listed columns of the row whose _id equals info.localId, so localId must
        // come from a row read by queryAll. It returns false only when something throws; an id
        // that matches no row still gives true.
        ContentValues values = new ContentValues();
        boolean result = true;
        try {
            // Every column that insert writes is written here too, so the whole row takes the
            // bean's current values, and a null field clears its column.
            values.put("photo_path", info.photo_path);
            values.put("photo_front_path", info.photo_front_path);
            values.put("photo_back_path", info.photo_back_path);
            values.put("realname", info.realname);
            values.put("cardno", info.cardno);
            values.put("gender", info.gender);
            values.put("nation", info.nation);
            values.put("birthdate", info.birthdate);
            values.put("height", info.height);
            values.put("residence", info.residence);
            values.put("domicile", info.domicile);
            values.put("address", info.address);
            values.put("bloodtype", info.bloodtype);
            values.put("culture", info.culture);
            values.put("politicscode", info.politicscode);
            // Written in the same text form as insert, so queryAll parses rows from either path
            // the same way.
            values.put("isunionmember", String.valueOf(info.isunionmember));
            values.put("ismarriage", info.ismarriage);
            values.put("ismilitary", String.valueOf(info.ismilitary));
            values.put("isdisability", info.isdisability);
            values.put("disabilitytype", info.disabilitytype);
            values.put("livereason", info.livereason);
            values.put("livereasonremark", info.livereasonremark);
            values.put("cometime", info.cometime);
            values.put("liveday", info.liveday);
            values.put("ishascar", info.ishascar);
            values.put("cartype", info.cartype);
            values.put("carnum", info.carnum);
            values.put("mobilephone", info.mobilephone);
            values.put("telephone", info.telephone);
            values.put("qq", info.qq);
            values.put("email", info.email);
            values.put("livetype", info.livetype);
            values.put("liveapttern", info.liveapttern);
            values.put("currentaddr", info.currentaddr);
            values.put("houseman", info.houseman);
            values.put("houseidcardno", info.houseidcardno);
            values.put("isjob", info.isjob);
            values.put("jobunitname", info.jobunitname);
            values.put("jobunittelephone", info.jobunittelephone);
            values.put("jobunitaddr", info.jobunitaddr);
            values.put("jobtype", info.jobtype);
            values.put("contraceptiontype", info.contraceptiontype);
            values.put("socialcardno", info.socialcardno);
            values.put("socialtype", info.socialtype);
            values.put("iscouple", info.iscouple);
            values.put("boynum", info.boynum);
            values.put("girlnum", info.girlnum);
            values.put("spousename", info.spousename);
            values.put("spousecardno", info.spousecardno);
            values.put("contraceptiontime", info.contraceptiontime);
            values.put("contraceptiontype", info.contraceptiontype);
            values.put("uncontraception", info.uncontraception);
            values.put("maritalissueunit", info.maritalissueunit);
            values.put("maritalbornno", info.maritalbornno);
            values.put("maritalissuetime", info.maritalissuetime);
            values.put("optaddr", info.optaddr);
            values.put("longitude", info.longitude);
            values.put("latitude", info.latitude);
            values.put("housemantel", info.housemantel);
            values.put("sendid", info.sendId);
            values.put("is_send", info.isSend());
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.beginTransaction();
            db.update(" localfloatpeople ", values, "_id=?", new String[]{String.valueOf(info.localId)});
            db.setTransactionSuccessful();

            AppLog.warn("DortadexApp", "草稿更新成功");
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            closeDb();
        }
        return result;
    }

    // 通过ID删除草稿
    public synchronized boolean deleteById(String id) {
        // Returns true only when at least one row with this _id was removed, and false when none
        // matched or something threw.
        boolean result = true;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.beginTransaction();
            // db.delete gives the number of rows removed; an id that is already gone gives 0 and
            // so a false result.
            int row = db.delete(" localfloatpeople ", "_id=?", new String[]{id});
            db.setTransactionSuccessful();
            // The log line is written before the count is checked, so it also appears when nothing
            // was deleted.
            AppLog.warn("DortadexApp", "人员登记草稿删除成功");
            if (row <= 0) {
                result = false;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();

        } finally {
            closeDb();
        }
        return result;
    }

    // 查询本地全部草稿
    public synchronized ArrayList<ResidentBean> queryAll() {
        // Builds one new bean per row, in the cursor's order. It returns null, never an empty
        // list, when the table has no rows, when the query fails, or when any row fails to parse,
        // so callers must check for null.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            cursor = db.rawQuery("select * from  localfloatpeople ", null);
            if (cursor != null) {
                // With an empty table no list is built, and control falls through to the null
                // return.
                if (cursor.getCount() > 0) {
                    ArrayList<ResidentBean> result = new ArrayList<ResidentBean>();
                    while (cursor.moveToNext()) {
                        ResidentBean info = new ResidentBean();
                        // _id is read as text and kept as localId, the key that update and
                        // deleteById match on.
                        info.setLocalId(cursor.getString(cursor.getColumnIndex("_id")));
                        info.setCardno(cursor.getString(cursor.getColumnIndex("cardno")));
                        info.setRealname(cursor.getString(cursor.getColumnIndex("realname")));
                        info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                        info.setNation(cursor.getString(cursor.getColumnIndex("nation")));
                        info.setBirthdate(cursor.getString(cursor.getColumnIndex("birthdate")));
                        info.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                        info.setResidence(cursor.getString(cursor.getColumnIndex("residence")));
                        info.setDomicile(cursor.getString(cursor.getColumnIndex("domicile")));
                        info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                        String path = cursor.getString(cursor.getColumnIndex("photo_path"));
                        // A photo path equal to the text "2130837504" is left unset on the bean
                        // rather than copied; the same check is applied to all three photo
                        // columns.
                        if (!"2130837504".equals(path)) {
                            info.setPhoto_path(path);
                        }
                        path = cursor.getString(cursor.getColumnIndex("photo_front_path"));
                        if (!"2130837504".equals(path)) {
                            info.setPhoto_front_path(path);
                        }
                        path = cursor.getString(cursor.getColumnIndex("photo_back_path"));
                        if (!"2130837504".equals(path)) {
                            info.setPhoto_back_path(path);
                        }
                        info.setBloodtype(cursor.getString(cursor.getColumnIndex("bloodtype")));
                        info.setCulture(cursor.getString(cursor.getColumnIndex("culture")));
                        info.setPoliticscode(cursor.getString(cursor.getColumnIndex("politicscode")));
                        // Integer.parseInt throws NumberFormatException for a NULL or non-numeric
                        // column, such as a liveday stored as empty text. The catch then drops
                        // every bean read so far, and the method returns null.
                        info.setIsunionmember(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isunionmember"))));
                        info.setIsmarriage(cursor.getString(cursor.getColumnIndex("ismarriage")));
                        info.setIsmilitary(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ismilitary"))));
                        info.setIsdisability(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isdisability"))));
                        info.setDisabilitytype(cursor.getString(cursor.getColumnIndex("disabilitytype")));
                        info.setLivereason(cursor.getString(cursor.getColumnIndex("livereason")));
                        info.setLivereasonremark(cursor.getString(cursor.getColumnIndex("livereasonremark")));
                        info.setCometime(cursor.getString(cursor.getColumnIndex("cometime")));
                        info.setLiveday(Integer.parseInt(cursor.getString(cursor.getColumnIndex("liveday"))));
                        info.setIshascar(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ishascar"))));
                        info.setCartype(cursor.getString(cursor.getColumnIndex("cartype")));
                        info.setCarnum(cursor.getString(cursor.getColumnIndex("carnum")));
                        info.setMobilephone(cursor.getString(cursor.getColumnIndex("mobilephone")));
                        info.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
                        info.setQq(cursor.getString(cursor.getColumnIndex("qq")));
                        info.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                        info.setLivetype(cursor.getString(cursor.getColumnIndex("livetype")));
                        info.setLiveapttern(cursor.getString(cursor.getColumnIndex("liveapttern")));
                        info.setCurrentaddr(cursor.getString(cursor.getColumnIndex("currentaddr")));
                        info.setHouseman(cursor.getString(cursor.getColumnIndex("houseman")));
                        info.setHouseidcardno(cursor.getString(cursor.getColumnIndex("houseidcardno")));
                        info.setIsjob(Integer.parseInt(cursor.getString(cursor.getColumnIndex("isjob"))));
                        info.setJobunitname(cursor.getString(cursor.getColumnIndex("jobunitname")));
                        info.setJobunittelephone(cursor.getString(cursor.getColumnIndex("jobunittelephone")));
                        info.setJobunitaddr(cursor.getString(cursor.getColumnIndex("jobunitaddr")));
                        info.setJobtype(cursor.getString(cursor.getColumnIndex("jobtype")));
                        info.setContraceptiontype(cursor.getString(cursor.getColumnIndex("contraceptiontype")));
                        info.setSocialcardno(cursor.getString(cursor.getColumnIndex("socialcardno")));
                        info.setSocialtype(cursor.getString(cursor.getColumnIndex("socialtype")));
                        info.setIscouple(Integer.parseInt(cursor.getString(cursor.getColumnIndex("iscouple"))));
                        info.setBoynum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("boynum"))));
                        info.setGirlnum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("girlnum"))));
                        info.setSpousename(cursor.getString(cursor.getColumnIndex("spousename")));
                        info.setSpousecardno(cursor.getString(cursor.getColumnIndex("spousecardno")));
                        info.setContraceptiontime(cursor.getString(cursor.getColumnIndex("contraceptiontime")));
                        info.setContraceptiontype(cursor.getString(cursor.getColumnIndex("contraceptiontype")));
                        info.setUncontraception(cursor.getString(cursor.getColumnIndex("uncontraception")));
                        info.setMaritalissueunit(cursor.getString(cursor.getColumnIndex("maritalissueunit")));
                        info.setMaritalbornno(cursor.getString(cursor.getColumnIndex("maritalbornno")));
                        info.setMaritalissuetime(cursor.getString(cursor.getColumnIndex("maritalissuetime")));
                        info.setOptaddr(cursor.getString(cursor.getColumnIndex("optaddr")));
                        info.setHousemantel(cursor.getString(cursor.getColumnIndex("housemantel")));
                        info.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                        info.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                        info.setSendId(cursor.getString(cursor.getColumnIndex("sendid")));
                        // Only the exact text "1" gives true. A NULL is_send makes getString
                        // return null, so equals throws and the method ends in the null return.
                        info.setSend(cursor.getString(cursor.getColumnIndex("is_send")).equals("1"));

                        result.add(info);
                    }
                    // Returning here still runs the finally block, so the cursor and the database
                    // are closed before the caller gets the list.
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed first, because it reads through the database that closeDb then
            // hands back.
            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }

        // Reached when the table is empty or when anything in the try block threw.
        return null;
    }

    /**
     * Passes the close to DatabaseManager and prints any error instead of throwing it, so a failed
     * close does not replace a method's own result. Each public method calls it once from finally.
     */
    private synchronized void closeDb() {
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
