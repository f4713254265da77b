/*
 * Keeps two local notice tables, collectnotice for collected notices and historynotice for the
 * notice history, and maps their rows to and from Notice objects. The two insert methods replace a
 * table's whole contents inside one transaction, deleteCollectNoice removes collected rows by
 * notice id, and the two getters read a table back in full. A single lazily built instance serves
 * callers, and its synchronized methods run one at a time. Each database access ends with closeDb
 * in a finally block, and errors are printed rather than thrown.
 */
package dortadex.tyfu.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dortadex.tyfu.android.bean.Notice;
import dortadex.tyfu.android.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao {
    private NoticeDao() {
    }

    private static volatile NoticeDao instance;

    public static NoticeDao getInstance() {
        if (instance == null) {
            synchronized (NoticeDao.class) {
                if (instance == null) {
                    instance = new NoticeDao();
                }
            }
        }

        return instance;
    }

    // 插入
    public synchronized int insertCollectNoticeList(List<Notice> ctList) {
        // Clears collectnotice, then inserts one row per notice, all inside one transaction. The
        // result adds up the row ids that db.insert returns, with -1 for a failed row, rather than
        // counting rows: rows given ids 1, 2 and 3 return 6, not 3. A null list throws at the loop
        // and gives 0.
        SQLiteDatabase db = null;
        int result = 0;
        try {
            db = DatabaseManager.getInstance().getDatabase();
            db.beginTransaction();
            db.delete("collectnotice", null, null);// 清空表中所有内容
            for (Notice notice : ctList) {
                ContentValues val = new ContentValues();
                val.put("notice_id", notice.id);
                val.put("title", notice.title);
                val.put("optime", notice.optime);
                val.put("sendusername", notice.sendusername);
                val.put("senduserphoto", notice.senduserphoto);
                // The compound += narrows the long row id to int implicitly; insertNoticeList
                // writes the same cast out explicitly.
                result += db.insert("collectnotice", null, val);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }

        return result;

    }

    //删除收藏通知
    public synchronized void deleteCollectNoice(String noticeid) {
        // A null id returns before the database is fetched, so closeDb is not called on this path.
        if (noticeid == null)
            return;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.beginTransaction();
            // Every row with this notice_id is removed, so duplicate entries are deleted together.
            db.delete("collectnotice", "notice_id= ?", new String[]{String.valueOf(noticeid)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
    }

    public synchronized ArrayList<Notice> getCollectNoticeList() {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // 查询数据
            cursor = db.rawQuery("select * from collectnotice", null);
            if (cursor != null) {
                // Unlike the drafts query, an empty table gives an empty list here. Null comes
                // back only when something throws, such as getColumnIndexOrThrow on a missing
                // column.
                ArrayList<Notice> result = new ArrayList<Notice>();
                while (cursor.moveToNext()) {
                    Notice notice = new Notice();
                    notice.id = cursor.getString(cursor.getColumnIndexOrThrow("notice_id"));
                    notice.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    notice.optime = cursor.getString(cursor.getColumnIndexOrThrow("optime"));
                    notice.sendusername = cursor.getString(cursor.getColumnIndexOrThrow("sendusername"));
                    notice.senduserphoto = cursor.getString(cursor.getColumnIndexOrThrow("senduserphoto"));
                    result.add(notice);
                }

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            closeDb();
        }
        return null;
    }

    // 插入
    public synchronized int insertNoticeList(List<Notice> ctList) {
        // Uses the same replace-all steps and row-id sum as insertCollectNoticeList, applied to
        // historynotice.
        int result = 0;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            db.beginTransaction();
            db.delete("historynotice", null, null);// 清空表中所有内容

            for (Notice notice : ctList) {
                ContentValues val = new ContentValues();
                val.put("notice_id", notice.id);
                val.put("title", notice.title);
                val.put("optime", notice.optime);
                val.put("sendusername", notice.sendusername);
                val.put("senduserphoto", notice.senduserphoto);
                result = (int) (result + db.insert("historynotice", null, val));
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }

        return result;

    }

    public synchronized ArrayList<Notice> getNoticeList() {

        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // 查询数据
            cursor = db.rawQuery("select * from historynotice", null);
            if (cursor != null) {
                // An empty historynotice gives an empty list; null is returned only after a caught
                // exception.
                ArrayList<Notice> result = new ArrayList<Notice>();
                while (cursor.moveToNext()) {
                    Notice notice = new Notice();

                    notice.id = cursor.getString(cursor.getColumnIndexOrThrow("notice_id"));
                    notice.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    notice.optime = cursor.getString(cursor.getColumnIndexOrThrow("optime"));
                    notice.sendusername = cursor.getString(cursor.getColumnIndexOrThrow("sendusername"));
                    notice.senduserphoto = cursor.getString(cursor.getColumnIndexOrThrow("senduserphoto"));

                    result.add(notice);
                }

                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDb();
        }

        return null;
    }

    /**
     * Prints any close error instead of throwing it, so the method's own result still reaches the
     * caller.
     */
    private synchronized void closeDb() {
        try {
            DatabaseManager.getInstance().closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
