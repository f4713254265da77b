/*
 * Keeps draft reports in tb_report: saves new drafts, updates and deletes stored ones by their
 * _id, and counts or lists one user's drafts. The record's id picks the path: insert accepts only
 * a record with an empty id and update only one with an id, the value queryAll reads back from
 * _id. Deleting a draft first removes each local file named in its comma-separated upload URL
 * list. One lazily built instance with synchronized methods runs calls one at a time, every path
 * that gets the database returns it through closeDb in a finally block, and database errors are
 * printed and turned into null, false or 0.
 */
package dortadex.tyfu.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import dortadex.tyfu.android.bean.MessageRecord;
import dortadex.tyfu.android.database.DatabaseManager;
import dortadex.tyfu.android.utils.StorageUtils;
import dortadex.tyfu.android.utils.AppLog;

import java.util.ArrayList;

/**
 * 上报模块数据库操作类
 */
public class ReportDao {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile ReportDao instance;

    private ReportDao() {
        super();
    }

    public static ReportDao getInstance() {
        // The outer check skips locking once built; the inner one, under the class lock, stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ReportDao.class) {
                if (instance == null) {
                    instance = new ReportDao();
                }
            }
        }
        return instance;
    }

    /**
     * 保存草稿数据
     *
     * @param reportBean
     */
    public synchronized MessageRecord insert(MessageRecord reportBean) throws Exception {
        ContentValues cv = null;
        // An empty or null id means the draft was never stored; a record that has an id is
        // rejected with an exception, so such a record goes through update instead.
        if (TextUtils.isEmpty(reportBean.getId())) {
            cv = new ContentValues();
            try {
                // _id is not among these values, so the database supplies it; the record returned
                // below is the caller's own object and still has an empty id.
                cv.put("user_id", reportBean.getUserId());
                cv.put("address", reportBean.getAddress());
                cv.put("content", reportBean.getContent());
                cv.put("content_type", reportBean.getContentType());
                cv.put("create_date", reportBean.getCreateDate());
                cv.put("latitude", reportBean.getLatitude());
                cv.put("longitude", reportBean.getLongitude());
                // The boolean is stored as 1 or 0, which queryAll turns back into true or false by
                // comparing the column text with "1".
                cv.put("is_send", reportBean.isSend());
                cv.put("upload_resource_sizes", reportBean.getUploadResourceSizes());
                cv.put("upload_resource_urls", reportBean.getUploadResourceUrls());
                cv.put("level", reportBean.getLevel());
                cv.put("voiceDurationTime", reportBean.getVoiceDurationTime());
                cv.put("addressType", reportBean.getAddressType());
                cv.put("report_type_index", reportBean.getReportTypeIndex());
                cv.put("report_type_value", reportBean.getReportTypeValue());
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
                db.beginTransaction();
                long rowId = db.insert(" tb_report ", null, cv);
                db.setTransactionSuccessful();
                // insert returns -1 when the row could not be written, which becomes a null result
                // instead of an exception.
                if (rowId == -1) {
                    return null;
                }
                AppLog.warn("DortadexApp", "草稿保存成功");
                return reportBean;
            } catch (Exception e) {
                // Any other failure is printed and falls through to the final return null, so null
                // covers both a -1 insert and a thrown error.
                e.printStackTrace();
            } finally {
                closeDb();
            }
        } else {
            throw new Exception("记录已存在");
        }
        return null;
    }

    /**
     * 更新草稿数据
     *
     * @param reportBean
     */
    public synchronized boolean update(MessageRecord reportBean) throws Exception {
        ContentValues cv = null;
        // Requires an id; without one the draft was never saved and an exception is thrown before
        // the database is touched.
        if (!TextUtils.isEmpty(reportBean.getId())) {
            cv = new ContentValues();
            try {
                // create_date is left out of these values, so an update keeps the date written
                // when the draft was first saved.
                cv.put("user_id", reportBean.getUserId());
                cv.put("address", reportBean.getAddress());
                cv.put("content", reportBean.getContent());
                cv.put("content_type", reportBean.getContentType());
                cv.put("latitude", reportBean.getLatitude());
                cv.put("longitude", reportBean.getLongitude());
                cv.put("is_send", reportBean.isSend());
                cv.put("upload_resource_sizes", reportBean.getUploadResourceSizes());
                cv.put("upload_resource_urls", reportBean.getUploadResourceUrls());
                cv.put("level", reportBean.getLevel());
                cv.put("voiceDurationTime", reportBean.getVoiceDurationTime());
                cv.put("addressType", reportBean.getAddressType());
                cv.put("report_type_index", reportBean.getReportTypeIndex());
                cv.put("report_type_value", reportBean.getReportTypeValue());
                SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
                db.beginTransaction();
                // The count of changed rows is not read, so true is returned once this call
                // completes without throwing.
                db.update(" tb_report ",
                        cv,
                        "_id=?",
                        new String[]{reportBean.getId()});
                db.setTransactionSuccessful();
                AppLog.warn("DortadexApp", "草稿更新成功");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeDb();
            }
        } else {
            throw new Exception("记录不存在");
        }
        return false;
    }

    /**
     * 删除一条草稿
     *
     * @param reportBean
     */
    public synchronized boolean delete(MessageRecord reportBean) {
        try {
            String uploadResourceUrls = reportBean.getUploadResourceUrls();
            if (!TextUtils.isEmpty(uploadResourceUrls)) {
                // Each comma-separated entry is passed to StorageUtils.delete; e.g. "p1,p2" gives
                // two deletions. The files go before the row, so they are removed even if the row
                // delete below fails.
                String[] split = uploadResourceUrls.split(",");
                for (String str : split) {
                    StorageUtils.delete(str);
                }
                AppLog.warn("DortadexApp", "成功上传的资源删除成功");
            }
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.beginTransaction();
            // Matched by _id; an id matching no row deletes nothing, and the method returns false.
            int delet = db.delete(" tb_report ", "_id=?", new String[]{reportBean.getId()});
            db.setTransactionSuccessful();

            AppLog.warn("DortadexApp", "草稿删除成功");

            return delet > 0;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
        return false;
    }

    /**
     * 获取草稿的条数
     */
    public synchronized int getRecordSize(String userId) {
        int size = 0;
        Cursor cursor = null;
        try {
            // count(_id) over the user's rows yields a single row holding the number of drafts; a
            // user with none gets 0.
            cursor = DatabaseManager.getInstance().getDatabase()
                    .query(" tb_report ",
                            new String[]{"count(_id)"},
                            "user_id=?",
                            new String[]{userId},
                            null,
                            null,
                            null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    size = cursor.getInt(0);
                    AppLog.warn("DortadexApp", "getRecordSize-->size=" + size);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }
        // Stays 0 when the query throws or the cursor is null.
        return size;
    }

    /**
     * 获取所有草稿
     */
    public synchronized ArrayList<MessageRecord> queryAll(String userId) {
        ArrayList<MessageRecord> reportBean = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery(
                    "select * from  tb_report  where user_id=?", new String[]{userId});
            // With no rows this branch is skipped and the method returns null, not an empty list,
            // so callers must check for null.
            if (null != cursor && cursor.getCount() > 0) {
                reportBean = new ArrayList<>();
                while (cursor.moveToNext()) {
                    MessageRecord bean = new MessageRecord();
                    // _id is read as text; it becomes the id that update and delete match on, and
                    // its presence makes insert reject the record.
                    bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
                    bean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    bean.setContentType(cursor.getString(cursor.getColumnIndex("content_type")));
                    bean.setCreateDate(cursor.getString(cursor.getColumnIndex("create_date")));
                    // is_send holds 1 for a sent draft, so its text is compared with "1"; any
                    // other value means not sent.
                    bean.setSend(cursor.getString(cursor.getColumnIndex("is_send")).equals("1"));
                    bean.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                    bean.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
                    bean.setUploadResourceSizes(cursor.getString(cursor.getColumnIndex("upload_resource_sizes")));
                    bean.setUploadResourceUrls(cursor.getString(cursor.getColumnIndex("upload_resource_urls")));
                    bean.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    bean.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                    bean.setVoiceDurationTime(cursor.getFloat(cursor.getColumnIndex("voiceDurationTime")));
                    bean.setAddressType(cursor.getInt(cursor.getColumnIndex("addressType")));
                    bean.setReportTypeIndex(cursor.getInt(cursor.getColumnIndex("report_type_index")));
                    bean.setReportTypeValue(cursor.getString(cursor.getColumnIndex("report_type_value")));
                    reportBean.add(bean);
                }
                cursor.close();
                AppLog.warn("DortadexApp", "queryAll-->reportBean.size()=" + reportBean.size());
                // Returning from inside try still runs the finally block, which closes the
                // database.
                return reportBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }
        // Reached when there were no rows or reading failed.
        return null;
    }

    /**
     * 数据库使用完毕之后，关闭数据库。
     */
    private synchronized void closeDb() {
        try {
            // Errors from closing are printed and dropped so they do not escape the finally blocks
            // that call this.
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
