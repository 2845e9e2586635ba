// Stand-in for a library event dispatch step (renamed events.EventDispatch).
package events;

public interface EventDispatch {
    void dispatch(EventListener listener, Event event);
}
