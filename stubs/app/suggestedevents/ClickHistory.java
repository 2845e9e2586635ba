// Stands in for the Facebook SDK's suggested-events click processing (renamed
// app.suggestedevents.ClickHistory): process records a clicked button's text under its path id,
// isProcessed says whether that path id was already seen.
package app.suggestedevents;

import java.util.HashMap;
import java.util.Map;

public final class ClickHistory {
    private static final Map<String, String> history = new HashMap<>();

    private ClickHistory() {}

    /** True if the click under {@code pathId} was already processed, so it is not logged again. */
    public static synchronized boolean isProcessed(String buttonText, String pathId) {
        return history.containsKey(pathId);
    }

    /** Processes a click: the button text is recorded for its path id (no prediction model here). */
    public static synchronized void process(String pathId, String buttonText, float[] dense) {
        history.put(pathId, buttonText);
    }
}
