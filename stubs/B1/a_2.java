// Stands in for the Facebook SDK's suggested-events click processing (obfuscated B1.a_2):
// j records a clicked button's text under its path id, a says whether that path id was already seen.
package B1;

import java.util.HashMap;
import java.util.Map;

public final class a_2 {
    private static final Map<String, String> history = new HashMap<>();

    private a_2() {}

    /** True if the click under {@code pathId} was already processed, so it is not logged again. */
    public static synchronized boolean a(String buttonText, String pathId) {
        return history.containsKey(pathId);
    }

    /** Processes a click: the button text is recorded for its path id (no prediction model here). */
    public static synchronized void j(String pathId, String buttonText, float[] dense) {
        history.put(pathId, buttonText);
    }
}
