// Stands in for Room's InvalidationTracker (Room is not served), renamed app.room.InvalidationTracker,
// with the pieces its refresh task (DispatchTask kind 3) uses: the database, the pending-refresh
// flag, the observers and the clean-up statement, over a plain SQLiteDatabase.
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
        void notifyByTableInvalidStatus(Set<?> tableIds);
    }

    /** A compiled statement run after the log is read (Room's cleanup statement). */
    public interface Statement {
        void executeUpdateDelete();
    }

    /** The writable database as Room's SupportSQLiteDatabase. */
    public static class SqlDb {
        public final SQLiteDatabase db;

        public SqlDb(SQLiteDatabase db) {
            this.db = db;
        }

        public boolean inTransaction() {
            return db.inTransaction();
        }

        public void beginTransactionNonExclusive() {
            db.beginTransactionNonExclusive();
        }

        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        public void endTransaction() {
            db.endTransaction();
        }
    }

    /** The open helper, which gives the writable database. */
    public static class OpenHelper {
        public final SqlDb db;

        public OpenHelper(SqlDb db) {
            this.db = db;
        }

        public SqlDb getWritableDatabase() {
            return db;
        }
    }

    /** The Room database: its close lock, its open helper and its queries. */
    public static class Database {
        public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
        public final OpenHelper helper;

        public Database(SQLiteDatabase db) {
            this.helper = new OpenHelper(new SqlDb(db));
        }

        public OpenHelper getOpenHelper() {
            return helper;
        }

        public Cursor query(RoomQuery query) {
            // There is no main-thread check here, unlike Room's query, which throws on the main
            // thread.
            return helper.db.db.rawQuery(query.sql, null);
        }
    }

    public final Database database;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public final Map<Object, Observer> observerMap = new LinkedHashMap<>();
    public Statement cleanupStatement;

    public InvalidationTracker(Database database) {
        this.database = database;
    }

    /** Whether the tracker is ready: the database is open. */
    public boolean ensureInitialization() {
        // Only the open check is made; Room's ensureInitialization also returns false while the
        // tracker is not yet initialized.
        return database.helper.db.db.isOpen();
    }
}
