/*
 * Stores reminders and key-value configuration in one SQLite database at schema version 4, reached
 * through one shared helper. Each read or write method takes a database handle, runs one query or
 * statement, and closes the handle and any cursor in a finally block. Insert and update normalize
 * a reminder the same way before writing, and fromCursor turns each row back into a Reminder.
 * onCreate builds the version-4 schema directly, while onUpgrade replays the version steps for
 * older files.
 */
package reminders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Locale;

public final class ReminderDatabase extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call; later callers reuse it, so they all share one
     * underlying connection.
     */
    public static ReminderDatabase instance;

    public static synchronized ReminderDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the helper never holds
            // a shorter-lived context such as an activity.
            instance = new ReminderDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public ReminderDatabase(Context context) {
        // Database file name and schema version; raising the version makes the framework call
        // onUpgrade with the old number on the next open.
        super(context, "rk_soft_talking_clock_new", null, 4);
    }

    // -------------------- Config --------------------

    /**
     * Every caller closes the database it got when done, from worker and main threads alike. Each
     * hand-out therefore holds its own reference, so one caller's close never shuts the database
     * under another that is still using it; the helper keeps its own reference open.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = super.getWritableDatabase();
        db.acquireReference();
        return db;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    public String getConfig(String key) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        String result = null;
        try {
            c = db.rawQuery(
                    "SELECT config_value FROM config WHERE config_key=?",
                    new String[]{key}
            );
            if (c != null && c.moveToFirst()) {
                // At most one row can match, since config_key is the primary key; a missing key
                // leaves result null.
                result = c.getString(c.getColumnIndex("config_value"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
            // Closing here releases the extra reference taken in getReadableDatabase, not the
            // helper's own.
            db.close();
        }
        return result;
    }

    // -------------------- Reminder CRUD --------------------

    public long insert(Reminder reminder) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Any case or padding of "daily" is stored as DAILY, for example " Daily " trimmed and
            // upper-cased; null or any other text becomes ONCE.
            values.put("repeat", (reminder.repeat != null && "DAILY".equals(reminder.repeat.trim().toUpperCase(Locale.US))) ? "DAILY" : "ONCE");
            values.put("trigger_at_millis", reminder.triggerAtMillis);
            // The title column is NOT NULL, so a missing title is written as an empty string.
            values.put("title", reminder.title == null ? "" : reminder.title);
            // message is written as given; because its column is NOT NULL, a null message makes
            // the insert fail.
            values.put("message", reminder.message);
            values.put("enabled", reminder.enabled ? 1 : 0);
            values.put("hour", reminder.hour);
            values.put("minute", reminder.minute);
            values.put("speak", reminder.speak ? 1 : 0);

            // Returns the new row id, or -1 when the insert fails.
            return db.insert("reminders", null, values);
        } finally {
            db.close();
        }
    }

    public ArrayList<Reminder> getAll() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Reminder> out = new ArrayList<>();
        Cursor c = null;
        try {
            // Enabled reminders come first, and each group is ordered by earliest trigger time.
            c = db.rawQuery(
                    "SELECT * FROM reminders ORDER BY enabled DESC, trigger_at_millis ASC",
                    null
            );
            if (c != null) {
                // A fresh cursor sits before the first row, so moveToNext visits every row; an
                // empty table yields an empty list.
                while (c.moveToNext()) {
                    out.add(fromCursor(c));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return out;
    }

    public Reminder getById(long id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        Reminder result = null;
        try {
            c = db.rawQuery(
                    "SELECT * FROM reminders WHERE id=? LIMIT 1",
                    new String[]{String.valueOf(id)}
            );
            // An unknown id leaves result null.
            if (c != null && c.moveToFirst()) {
                result = fromCursor(c);
            }
        } finally {
            if (c != null) {
                c.close();
            }
            db.close();
        }
        return result;
    }

    public void update(Reminder reminder) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Normalized as in insert, so both paths store only DAILY or ONCE.
            values.put("repeat", (reminder.repeat != null && "DAILY".equals(reminder.repeat.trim().toUpperCase(Locale.US))) ? "DAILY" : "ONCE");
            values.put("trigger_at_millis", reminder.triggerAtMillis);
            values.put("title", reminder.title == null ? "" : reminder.title);
            values.put("message", reminder.message);
            values.put("enabled", reminder.enabled ? 1 : 0);
            values.put("hour", reminder.hour);
            values.put("minute", reminder.minute);
            values.put("speak", reminder.speak ? 1 : 0);

            // The row is matched by id; if no row has that id, nothing changes and no error is
            // raised.
            db.update("reminders", values, "id=?", new String[]{String.valueOf(reminder.id)});
        } finally {
            db.close();
        }
    }

    // -------------------- SQLiteOpenHelper --------------------

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new file and creates the complete version-4 schema at once; onUpgrade
        // must end at the same columns for existing files.
        db.execSQL(
                "CREATE TABLE config (" +
                        "config_key TEXT PRIMARY KEY," +
                        "config_value TEXT" +
                        ")"
        );

        db.execSQL(
                "CREATE TABLE reminders (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "repeat TEXT NOT NULL DEFAULT 'ONCE'," +
                        "trigger_at_millis INTEGER NOT NULL," +
                        "title TEXT NOT NULL DEFAULT ''," +
                        "message TEXT NOT NULL," +
                        "enabled INTEGER NOT NULL DEFAULT 1," +
                        "hour INTEGER NOT NULL DEFAULT -1," +
                        "minute INTEGER NOT NULL DEFAULT -1," +
                        "speak INTEGER NOT NULL DEFAULT 1" +
                        ")"
        );

        db.execSQL("CREATE INDEX IF NOT EXISTS idx_rem_enabled ON reminders(enabled)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_rem_trigger ON reminders(trigger_at_millis)");
    }

    /**
     * The checks are cumulative, not exclusive: a version-1 file runs all three steps in order,
     * while oldVersion 2 skips the first block and runs only the title and speak steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // V1 (config) -> V2 (reminders)
        if (oldVersion < 2) {
            // This version-2 table has no title or speak column; the later steps add them, so the
            // order of the blocks matters.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS reminders (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "repeat TEXT NOT NULL DEFAULT 'ONCE'," +
                            "trigger_at_millis INTEGER NOT NULL," +
                            "message TEXT NOT NULL," +
                            "enabled INTEGER NOT NULL DEFAULT 1," +
                            "hour INTEGER NOT NULL DEFAULT -1," +
                            "minute INTEGER NOT NULL DEFAULT -1" +
                            ")"
            );

            db.execSQL("CREATE INDEX IF NOT EXISTS idx_rem_enabled ON reminders(enabled)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_rem_trigger ON reminders(trigger_at_millis)");
        }

        // V2 (message) -> V3 (title)
        if (oldVersion < 3) {
            // SQLite allows adding a NOT NULL column only with a default, and that default also
            // fills existing rows with an empty title.
            db.execSQL("ALTER TABLE reminders ADD COLUMN title TEXT NOT NULL DEFAULT ''");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_rem_trigger ON reminders(trigger_at_millis)");
        }

        // V3 (title) -> V4 (speak)
        if (oldVersion < 4) {
            // Existing reminders get speak = 1, matching the column default for new rows and the
            // field default in Reminder.
            db.execSQL("ALTER TABLE reminders ADD COLUMN speak INTEGER NOT NULL DEFAULT 1");
        }
    }

    // -------------------- Helpers --------------------

    public static Reminder fromCursor(Cursor c) {
        Reminder r = new Reminder();
        r.id = c.getLong(c.getColumnIndex("id"));
        r.repeat = c.getString(c.getColumnIndex("repeat"));
        r.triggerAtMillis = c.getLong(c.getColumnIndex("trigger_at_millis"));
        int titleIdx = c.getColumnIndex("title");
        // getColumnIndex returns -1 for a column the cursor lacks; title then falls back to an
        // empty string.
        r.title = (titleIdx != -1) ? c.getString(titleIdx) : "";
        r.message = c.getString(c.getColumnIndex("message"));
        // Only a stored 1 counts as enabled; any other number reads as disabled.
        r.enabled = c.getInt(c.getColumnIndex("enabled")) == 1;
        r.hour = c.getInt(c.getColumnIndex("hour"));
        r.minute = c.getInt(c.getColumnIndex("minute"));
        int speakIdx = c.getColumnIndex("speak");
        // A cursor without a speak column reads as speak enabled, the same as the column default.
        r.speak = (speakIdx == -1) || (c.getInt(speakIdx) == 1);
        return r;
    }
}
