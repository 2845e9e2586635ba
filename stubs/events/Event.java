// Stand-in for a library event (renamed events.Event): a name and a value.
package events;

public class Event {
    public final String name;
    public final Object value;

    public Event(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
