/*
 * Registers an in-memory SQLite provider under the call log authority and inserts three calls out
 * of date order. It then opens CallLogActivity through its manifest action and checks each list
 * row: its date, its number or cached name, its operator, its circle and its call-type icon. The
 * rows must come out in descending date order, and every cursor the activity manages must still be
 * open.
 */
package com.AlteZa.Productivity.MobileNumberTracker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.installMobileDatabase;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.launch;
import static com.AlteZa.Productivity.MobileNumberTracker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {

    /** The phone's call log, as its provider answers queries: an SQLite table of calls. */
    public static class CallLogProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) gives an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            // The column names match the CallLog.Calls constants that call() writes, and only _id
            // and date are given a type.
            db.execSQL("create table calls (_id integer primary key, number, date integer, type, name)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query reads the one calls table, with the activity's
            // projection, selection and sort order passed straight through.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri with the new row id appended.
            return Uri.withAppendedPath(uri, "" + db.insert("calls", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Inserts through the provider, the same object the activity's queries read from.
     */
    private static void call(CallLogProvider log, String number, long date, int type, String name) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.CACHED_NAME, name);
        log.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Joins the four texts and the icon's resource id with |, so that one assertEquals checks a
     * whole row.
     */
    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.itemDate)).getText() + "|"
                + ((TextView) row.findViewById(R.id.itemNumber)).getText() + "|"
                + ((TextView) row.findViewById(R.id.itemOperator)).getText() + "|"
                + ((TextView) row.findViewById(R.id.itemCircle)).getText() + "|"
                + shadowOf(((ImageView) row.findViewById(R.id.imgType)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTheCallLogNewestFirstWithOperatorCircleAndCallType() throws Exception {
        installMobileDatabase();
        // Registering under CallLog.AUTHORITY makes the activity's call-log queries reach this
        // provider.
        CallLogProvider log = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        // Insertion order differs from date order: the largest date is the second insert and the
        // smallest is this first one, so the expected order below can only come from sorting by
        // date.
        call(log, "+919810123456", 1699963200000L, CallLog.Calls.INCOMING_TYPE, null);
        call(log, "12345", 1709985600000L, CallLog.Calls.MISSED_TYPE, null);
        call(log, "9820012345", 1704974400000L, CallLog.Calls.OUTGOING_TYPE, "Asha");

        ActivityController<CallLogActivity> screen = launch(new Intent(TrackerScreensTest.ACTION + "CallLogActivity"));
        ListView list = screen.get().findViewById(R.id.lstCallLog);
        // The list fills asynchronously, so the main looper runs until the adapter holds all three
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The list must take the full height of its window.
        assertEquals(list.getRootView().getHeight(), list.getHeight());
        assertEquals(3, list.getChildCount());
        // A number with no known operator shows an empty operator and circle; the two leading
        // spaces are part of the number text the activity shows.
        assertEquals("Mar 09|  12345|||" + R.drawable.missed, row(list.getAdapter().getView(0, null, list)));
        // A cached name is shown in place of the number, while the operator and circle still come
        // from the number itself.
        assertEquals("Jan 11|  Asha|Vodafone|Mumbai|" + R.drawable.out, row(list.getAdapter().getView(1, null, list)));
        // A number with the +91 prefix still resolves its operator and circle.
        assertEquals("Nov 14|  +919810123456|Airtel|Delhi|" + R.drawable.in, row(list.getAdapter().getView(2, null, list)));
        // a restart requeries what the screen still manages, which must not be a closed cursor
        for (Cursor managed : shadowOf(screen.get()).getManagedCursors()) assertFalse(managed.isClosed());
    }
}
