/*
 * Plain mutable record of one reminder as written to and read from the reminders table.
 */
package reminders;

public final class Reminder {
    public long id;
    // ONCE / DAILY
    public String repeat;
    public long triggerAtMillis;
    public String title;
    public String message;
    public boolean enabled;
    public int hour, minute;
    public boolean speak = true;
}
