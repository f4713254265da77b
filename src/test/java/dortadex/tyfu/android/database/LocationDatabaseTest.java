package dortadex.tyfu.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationDatabaseTest {

    @Test
    public void locationRowsAreKeptUntilTheLastCloseReleasesTheDatabase() {
        LocationDatabaseManager manager = LocationDatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = manager.getDatabase();
        SQLiteDatabase again = manager.getDatabase();
        ContentValues values = new ContentValues();
        values.put(DortadexLocationColumns.USER_ID, "7");
        values.put(DortadexLocationColumns.LATITUDE, 30.5);
        values.put(DortadexLocationColumns.LONGITUDE, 114.3);
        values.put(DortadexLocationColumns.STATUS, 0);
        db.insert(DortadexLocationColumns.TABLE_NAME.trim(), null, values);

        manager.closeDatabase();
        assertTrue(again.isOpen());
        Cursor cursor = again.query(DortadexLocationColumns.TABLE_NAME, null,
                DortadexLocationColumns.USER_ID + "=?", new String[] { "7" }, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        manager.closeDatabase();
        assertFalse(again.isOpen());
    }
}
