// Stands in for Room's InvalidationTracker (Room is not served), renamed app.room.InvalidationTracker,
// with the pieces its refresh task (DispatchTask kind 3) uses: the database (a), the pending flag
// (e), the observers (i) and the clean-up statement (g), over a plain SQLiteDatabase.
package app.room;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class InvalidationTracker {
    /** An observer of invalidated tables (Room's ObserverWrapper). */
    public interface Observer {
        void a(Set<?> tableIds);
    }

    /** A compiled statement run after the log is read (Room's cleanup statement). */
    public interface Statement {
        void a();
    }

    /** The writable database as Room's SupportSQLiteDatabase. */
    public static class SqlDb {
        public final SQLiteDatabase db;

        public SqlDb(SQLiteDatabase db) {
            this.db = db;
        }

        /** inTransaction */
        public boolean m() {
            return db.inTransaction();
        }

        /** beginTransactionNonExclusive */
        public void b() {
            db.beginTransactionNonExclusive();
        }

        /** setTransactionSuccessful */
        public void q() {
            db.setTransactionSuccessful();
        }

        /** endTransaction */
        public void g() {
            db.endTransaction();
        }
    }

    /** The open helper: h() gives the writable database. */
    public static class OpenHelper {
        public final SqlDb db;

        public OpenHelper(SqlDb db) {
            this.db = db;
        }

        public SqlDb h() {
            return db;
        }
    }

    /** The Room database: its close lock h, its open helper h() and queries m(). */
    public static class Database {
        public final ReentrantReadWriteLock h = new ReentrantReadWriteLock();
        public final OpenHelper helper;

        public Database(SQLiteDatabase db) {
            this.helper = new OpenHelper(new SqlDb(db));
        }

        public OpenHelper h() {
            return helper;
        }

        public Cursor m(RoomQuery query) {
            return helper.db.db.rawQuery(query.sql, null);
        }
    }

    public final Database a;
    public final AtomicBoolean e = new AtomicBoolean(false);
    public final Map<Object, Observer> i = new LinkedHashMap<>();
    public Statement g;

    public InvalidationTracker(Database database) {
        this.a = database;
    }

    /** Whether the tracker is ready: the database is open. */
    public boolean a() {
        return a.helper.db.db.isOpen();
    }
}
