// Stands in for emoji2's EmojiEditTextHelper internals (renamed app.helper.EditTextHelper): the
// field and the text watcher set on it.
package app.helper;

import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextHelper {
    public final int kind;
    public EditText editText;
    public TextWatcher textWatcher;

    public EditTextHelper(int kind) {
        this.kind = kind;
    }
}
