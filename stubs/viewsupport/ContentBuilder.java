// Stands in for ContentInfoCompat.BuilderCompat (core 1.7+), renamed viewsupport.ContentBuilder.
package viewsupport;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    ContentPayload build();

    void setUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle extras);
}
