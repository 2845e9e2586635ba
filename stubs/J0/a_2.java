// Stand-in for Room's RoomSQLiteQuery (R8 name J0.a_2): a query text and its argument count.
package J0;

public class a_2 {
    public final String sql;
    public final int argCount;

    public a_2(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }
}
