/*
 * Exercises the app-table content provider through a ContentResolver: insert, bulk insert, query,
 * update, delete and a batch of operations, and then checks that an unknown path is refused.
 * Results are read back as the app_name column joined into one space-separated string. The
 * expected strings are alphabetical although the rows go in as Mail, Clock, Atlas, so the checks
 * rely on the provider's own order when no sort order is passed. The database helper is a static
 * singleton, so the @After step closes it before the next test runs.
 */
package com.pritelor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pritelor.locker.data.AppContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {

    /**
     * Calls on this resolver reach whichever provider answers the authority in uri; no provider
     * object is created by hand.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri uri = AppContract.AppTable.uri;

    @After
    public void closeDatabase() throws Exception {
        LockTest.closeDatabase();
    }

    /**
     * Fills only the name and package columns; app_lock_status stays unset until the update below.
     */
    private static ContentValues app(String name, String packageName) {
        ContentValues values = new ContentValues();
        values.put("app_name", name);
        values.put("app_pkg_name", packageName);
        return values;
    }

    /**
     * Passes a null sort order, so the order comes from the provider; rows Clock and Mail give
     * "Clock Mail", and no rows give "".
     */
    private String names(String selection, String... args) {
        StringBuilder names = new StringBuilder();
        try (Cursor cursor = resolver.query(uri, new String[]{"app_name"}, selection, args, null)) {
            while (cursor.moveToNext()) {
                names.append(cursor.getString(0)).append(' ');
            }
        }
        // trim drops the space appended after the last name.
        return names.toString().trim();
    }

    @Test
    public void storesQueriesUpdatesAndDeletesApps() throws Exception {
        // Row id 1 in the returned URI shows the table is empty when the test starts.
        assertEquals("content://com.pritelor.locker.data.AppProvider/appTable/1",
                resolver.insert(uri, app("Mail", "com.mail")).toString());
        // bulkInsert returns how many rows went in, here both of the two.
        assertEquals(2, resolver.bulkInsert(uri, new ContentValues[]{app("Clock", "com.clock"), app("Atlas", "com.atlas")}));
        assertEquals("Atlas Clock Mail", names(null));
        assertEquals("Clock", names("app_pkg_name = ?", "com.clock"));

        ContentValues locked = new ContentValues();
        // The status is stored as the string "1", and the query below selects on that same string.
        locked.put("app_lock_status", "1");
        // Only Mail matches, so exactly one row is reported as changed.
        assertEquals(1, resolver.update(uri, locked, "app_name = ?", new String[]{"Mail"}));
        assertEquals("Mail", names("app_lock_status = ?", "1"));

        assertEquals(1, resolver.delete(uri, "app_pkg_name = ?", new String[]{"com.atlas"}));
        assertEquals("Clock Mail", names(null));

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(uri).withValues(app("Notes", "com.notes")).build());
        batch.add(ContentProviderOperation.newDelete(uri).withSelection("app_name = ?", new String[]{"Clock"}).build());
        // applyBatch takes the authority string rather than the URI and returns one result per
        // operation, so the length only counts the two operations; the names check below shows
        // their effect.
        assertEquals(2, resolver.applyBatch("com.pritelor.locker.data.AppProvider", batch).length);
        assertEquals("Mail Notes", names(null));
    }

    @Test
    public void unknownUriThrows() {
        // The provider does not recognise the path "other", so both query and insert throw
        // IllegalArgumentException instead of returning null.
        Uri unknown = Uri.parse("content://com.pritelor.locker.data.AppProvider/other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, app("A", "a")));
    }
}
