/*
 * Inserts one cost row through the app's ContentResolver and counts it under two user URIs built
 * by EventTable.buildUserUri. It then flags the row as deleted and removes it, checking the count
 * after each step.
 */
package com.pelderex.baby_on_the_way;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pelderex.baby_on_the_way.sql.table.EventTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G12: the content provider keeps a database per user; a URI without ?user_id= reaches nothing. */
@RunWith(RobolectricTestRunner.class)
public class BabyProviderTest {

    static int count(ContentResolver resolver, Uri uri) {
        // The cursor is closed on return, so repeated counts leave no open cursors behind.
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void G12_costsArePerUser() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues cost = new ContentValues();
        cost.put("_id", "c1");
        cost.put("cost_type", 2);
        cost.put("cost_date", 1);
        cost.put("cost_value", 120.5);
        cost.put("is_del", 0);
        cost.put("is_sync", 0);
        cost.put("time_stamp", 0);
        Uri alice = EventTable.buildUserUri("cost_list", "alice");
        resolver.insert(alice, cost);

        assertEquals(1, count(resolver, alice));
        assertEquals(0, count(resolver, EventTable.buildUserUri("cost_list", "bob")));
        // These are the same values sent to the table URI with no user part, and the insert is
        // expected to return null rather than a row URI.
        assertNull(resolver.insert(Uri.parse("content://com.pelderex.baby.provider/cost_list"), cost));

        ContentValues deleted = new ContentValues();
        deleted.put("is_del", 1);
        // Setting is_del keeps the row. Only the delete filtered on is_del=1 brings the count down
        // to 0.
        assertEquals(1, resolver.update(alice, deleted, "_id='c1'", null));
        assertEquals(1, resolver.delete(alice, "is_del=1", null));
        assertEquals(0, count(resolver, alice));
    }
}
