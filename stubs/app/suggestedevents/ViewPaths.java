// Stands in for the Facebook SDK's suggested-events view helpers (renamed
// app.suggestedevents.ViewPaths): pathId(view) = the view's path id, describe(root, view) = a JSON
// description of the clicked view.
package app.suggestedevents;

import android.view.View;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViewPaths {
    private ViewPaths() {}

    public static String pathId(View view) {
        return view.getClass().getSimpleName() + ":" + view.getId();
    }

    public static JSONObject describe(View rootView, View clickedView) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("classname", clickedView.getClass().getName());
        json.put("id", clickedView.getId());
        json.put("root", rootView.getClass().getName());
        return json;
    }
}
