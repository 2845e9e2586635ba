// Stands in for datatransport's SchemaManager (the event store's SQLiteOpenHelper).
package eventstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDatabase extends SQLiteOpenHelper {
    public static final int VERSION = 5;

    public EventDatabase(Context context, int version, String name) {
        super(context, name, null, version);
    }

    /**
     * Creates no tables; datatransport's SchemaManager creates its event tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
