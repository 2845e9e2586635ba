// Stand-in for the Facebook SDK's InstrumentData (renamed instrument.InstrumentData): load(file)
// reads one report; it is valid when it holds a non-empty JSON object.
package instrument;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public final class InstrumentData {
    public final JSONObject data;

    private InstrumentData(JSONObject data) {
        this.data = data;
    }

    public static InstrumentData load(File file) {
        try {
            return new InstrumentData(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new InstrumentData(null);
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
