// Stand-in for a renamed charset constant (text.TextCharsets.ENCODING): UTF-8.
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextCharsets {
    public static final Charset ENCODING = StandardCharsets.UTF_8;

    private TextCharsets() {
    }
}
