// Stands in for the Facebook SDK's suggested-events view helpers (obfuscated B1.c_2):
// d(view) = the view's path id, b(root, view) = a JSON description of the clicked view.
package B1;

import android.view.View;
import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {
    private c_2() {}

    public static String d(View view) {
        return view.getClass().getSimpleName() + ":" + view.getId();
    }

    public static JSONObject b(View rootView, View clickedView) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("classname", clickedView.getClass().getName());
        json.put("id", clickedView.getId());
        json.put("root", rootView.getClass().getName());
        return json;
    }
}
