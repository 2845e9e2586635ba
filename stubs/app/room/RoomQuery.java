// Stands in for Room's RoomSQLiteQuery (renamed app.room.RoomQuery): a query text and its argument
// count.
package app.room;

public class RoomQuery {
    public final String sql;
    public final int argCount;

    public RoomQuery(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }
}
