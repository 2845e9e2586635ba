// Stand-in for a library marker interface (renamed handlers.ResultHandler); it declares nothing.
package handlers;

public interface ResultHandler {
}
