// Stands in for a play-services-tasks listener wrapper that holds its completion source.
package app.events;

public class TaskWrapper {
    public final Object source;

    public TaskWrapper(Object source) {
        this.source = source;
    }
}
