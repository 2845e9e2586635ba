// Stands in for emoji2's EmojiTextWatcher (renamed app.emoji.TextWatcherHelper): watches one field.
package app.emoji;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherHelper implements TextWatcher {
    public final EditText editText;

    public TextWatcherHelper(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * This is empty; emoji2's watcher processes the emojis in the change here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
