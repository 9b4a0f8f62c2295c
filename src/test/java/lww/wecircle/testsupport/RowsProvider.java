/*
 * Content provider for tests that returns one MatrixCursor for every query, whatever the uri,
 * projection, selection or sort order. Inserts, deletes and updates change nothing and report
 * nothing done.
 */
package lww.wecircle.testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/** A content provider of the phone (contacts, media) that answers every query with the rows a test gives it. */
public class RowsProvider extends ContentProvider {
    /**
     * Has the column names passed to the constructor. Tests add rows before the code under test
     * queries, and every query gets this same cursor object, so its position carries over from one
     * query to the next.
     */
    public final MatrixCursor rows;

    public RowsProvider(String... columns) {
        rows = new MatrixCursor(columns);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; true reports a successful start.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
