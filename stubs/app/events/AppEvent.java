// Stands in for the Facebook SDK's AppEvent: one named event.
package app.events;

public final class AppEvent {
    public final String name;

    public AppEvent(String name) {
        this.name = name;
    }
}
