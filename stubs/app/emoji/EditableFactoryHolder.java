// Stands in for emoji2's EmojiEditableFactory (renamed app.emoji.EditableFactoryHolder): one
// process-wide Editable.Factory; watcherClass is DynamicLayout's ChangeWatcher when it loads.
package app.emoji;

import android.text.Editable;
import android.text.SpannableStringBuilder;

public class EditableFactoryHolder extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile EditableFactoryHolder instance;
    public static Class<?> watcherClass;

    @Override
    public Editable newEditable(CharSequence source) {
        // This ignores watcherClass, which emoji2 uses to pick its builder.
        return new SpannableStringBuilder(source);
    }
}
