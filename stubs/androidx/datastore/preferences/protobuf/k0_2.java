// Stand-in for the Facebook SDK's InstrumentData that R8 merged into this name: g(file) reads one
// report; it is valid when it holds a non-empty JSON object.
package androidx.datastore.preferences.protobuf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public final class k0_2 {
    public final JSONObject data;

    private k0_2(JSONObject data) {
        this.data = data;
    }

    public static k0_2 g(File file) {
        try {
            return new k0_2(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new k0_2(null);
        }
    }

    public boolean isValid() {
        return data != null && data.length() > 0;
    }

    @Override
    public String toString() {
        return data == null ? "" : data.toString();
    }
}
