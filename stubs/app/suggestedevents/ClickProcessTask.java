// Stands in for the Facebook SDK's click-processing lambda (renamed
// app.suggestedevents.ClickProcessTask): processes the click of buttonText under pathId off the UI
// thread.
package app.suggestedevents;

import org.json.JSONObject;

public final class ClickProcessTask implements Runnable {
    private final JSONObject viewData;
    private final String pathId;
    private final Object listener;
    private final String buttonText;

    public ClickProcessTask(JSONObject viewData, String pathId, Object listener, String buttonText) {
        this.viewData = viewData;
        this.pathId = pathId;
        this.listener = listener;
        this.buttonText = buttonText;
    }

    @Override
    public void run() {
        ClickHistory.process(pathId, buttonText, new float[0]);
    }
}
