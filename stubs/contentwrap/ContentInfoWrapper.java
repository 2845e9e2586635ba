// Stands in for ContentInfoCompat's Compat31Impl (core 1.7+): wraps a platform ContentInfo.
package contentwrap;

import android.view.ContentInfo;

public class ContentInfoWrapper {
    public final ContentInfo info;

    public ContentInfoWrapper(ContentInfo info) {
        this.info = info;
    }
}
