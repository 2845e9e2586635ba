// Stand-in for a library event listener (renamed events.EventListener).
package events;

public interface EventListener {
    void accept(Event event);

    void update(Event event);

    void complete(Event event);

    void clear();

    void reset();
}
