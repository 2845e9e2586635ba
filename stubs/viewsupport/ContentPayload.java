// Stands in for androidx.core's ContentInfoCompat (core 1.7+) over its compat wrapper.
package viewsupport;

import contentwrap.ContentInfoWrapper;

public class ContentPayload {
    public final ContentInfoWrapper compat;

    public ContentPayload(ContentInfoWrapper compat) {
        this.compat = compat;
    }
}
