/*
 * A SQLite store of announcements, one row per title and body with an insert timestamp, used to
 * tell whether an announcement is already known. SQLiteOpenHelper creates the table on first open.
 * When DATABASE_VERSION rises, it drops and recreates the table, and every stored row is lost.
 */
package app.portal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the start-up announcements already stored and shown. Callers make a
 * helper per check and never close it, so each method closes the database when done.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "portal_warga.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NOTIFICATIONS = "notifications";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id auto-increments, while title, body and timestamp are required, so a row with a null
        // title or body is refused.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, body TEXT NOT NULL, timestamp INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    /** True when an announcement with exactly this title and body is already stored. */
    public boolean isNotificationStored(String title, String body) {
        // Title and body are bound as parameters, so quotes in them cannot change the query. The
        // match is exact, with case counted.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE_NOTIFICATIONS + " WHERE title = ? AND body = ? LIMIT 1",
                new String[]{title, body});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            // close() shuts the helper's database, so the next call on this helper opens it again.
            close();
        }
    }

    public void insertNotification(NotificationModel notification) {
        ContentValues values = new ContentValues();
        values.put("title", notification.getTitle());
        values.put("body", notification.getBody());
        values.put("timestamp", notification.getTimestamp());
        // No uniqueness constraint exists, so inserting the same pair twice stores two rows;
        // isNotificationStored answers whether a pair is already present.
        getWritableDatabase().insert(TABLE_NOTIFICATIONS, null, values);
        close();
    }
}
