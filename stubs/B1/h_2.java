// Stands in for the Facebook SDK's click-processing lambda (obfuscated B1.h_2): processes the
// click of buttonText under pathId off the UI thread.
package B1;

import org.json.JSONObject;

public final class h_2 implements Runnable {
    private final JSONObject viewData;
    private final String pathId;
    private final Object listener;
    private final String buttonText;

    public h_2(JSONObject viewData, String pathId, Object listener, String buttonText) {
        this.viewData = viewData;
        this.pathId = pathId;
        this.listener = listener;
        this.buttonText = buttonText;
    }

    @Override
    public void run() {
        a_2.j(pathId, buttonText, new float[0]);
    }
}
