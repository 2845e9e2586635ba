// Stands in for play-services-tasks' TaskCompletionSource (renamed app.tasks.CompletionSource).
package app.tasks;

public class CompletionSource {
    public final Payload task = new Payload();
}
