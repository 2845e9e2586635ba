package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlay {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, androidx.appcompat.R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {com.google.android.material.R.attr.materialThemeOverlay};

    /**
     * Returns baseContext unchanged when no overlay is set or the same overlay is already applied.
     */
    public static Context wrapWithOverlay(Context baseContext, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Read the overlay attribute; the context is wrapped only if it is set and not already applied.
        TypedArray overlayAttrs = baseContext.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int extraThemeId = 0;
        extraThemeId = overlayAttrs.getResourceId(0, extraThemeId);
        // Recycled before any return path so the typed array is not leaked.
        overlayAttrs.recycle();

        // Comparing against the existing wrapper's resource id keeps repeated calls from stacking
        // identical wrappers.
        boolean needWrap = !(baseContext instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) baseContext).getThemeResId() == extraThemeId);
        if (extraThemeId == 0 || !needWrap) {
            return baseContext;
        }

        ContextThemeWrapper wrappedContext = new ContextThemeWrapper(baseContext, extraThemeId);

        // android:theme first, then the second theme attribute, both read from the unwrapped context.
        TypedArray wrapAttrs = baseContext.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = wrapAttrs.getResourceId(0, 0);
        int localThemeId = wrapAttrs.getResourceId(1, 0);
        wrapAttrs.recycle();

        // android:theme has higher priority than the second theme attribute.
        if (androidThemeId != 0) {
            localThemeId = androidThemeId;
        }

        if (localThemeId != 0) {
            // force=true lets the local theme override values the overlay already set.
            wrappedContext.getTheme().applyStyle(localThemeId, true);
        }

        return wrappedContext;
    }
}
