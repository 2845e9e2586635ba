package app.reminder.ui;

import app.background.ItemHolder;
import app.background.ItemTouchCallback;
import app.views.ViewSupport;
import app.views.ViewSupportImpl;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalteria.talking_clock.reminder.RemindersActivity;

import java.util.WeakHashMap;

/**
 * Draws a background and an icon behind rows swiped left, and lifts the actively swiped row above
 * its siblings.
 */
public final class ReminderSwipeCallback extends ItemTouchCallback
{
    public final ColorDrawable background;
    public final RemindersActivity activity;
    public final Drawable icon;
    public final int iconMargin;
    public final int maxIconSize;

    public ReminderSwipeCallback(RemindersActivity activity, ColorDrawable background, Drawable drawable, int maxIconSize, int iconMargin)
    {
        this.activity = activity;
        this.background = background;
        icon = drawable;
        this.maxIconSize = maxIconSize;
        this.iconMargin = iconMargin;
        cachedValue = -1;
    }

    public final void onChildDraw(Canvas canvas, RecyclerView recyclerview, ItemHolder viewholder, float f, float f1, boolean flag)
    {
        View v = viewholder.itemView;
        int top = v.getTop();
        int bottom = v.getBottom();
        int flag2 = v.getRight();
        // Only leftward swipes (negative dx) paint. The background runs from the right edge back
        // by the swipe distance, e.g. right 1080 and dx -300 give a left edge of 780.
        if(f < 0.0F) {
            ColorDrawable swipedBackground = background;
            swipedBackground.setBounds((int)((float)flag2 + f), top, flag2, bottom);
            swipedBackground.draw(canvas);
            Drawable drawable = icon;
            if(drawable != null) {
                int availableIconSpaceMin = (bottom - top) - RemindersActivity.getIconPadding(activity);
                int iconSizeDp = maxIconSize;
                // The icon is the smaller of the row height minus padding and maxIconSize. For
                // example, a 200 px row with 40 padding and a max of 96 gives 96, centred at top +
                // 52.
                int finalSize = availableIconSpaceMin < iconSizeDp ? availableIconSpaceMin : iconSizeDp;
                int centeredTop = top + (bottom - top - finalSize) / 2;
                int iconRight = flag2 - iconMargin;
                drawable.setBounds(iconRight - finalSize, centeredTop, iconRight, centeredTop + finalSize);
                // -1 is opaque white as an ARGB int.
                drawable.setTint(-1);
                drawable.draw(canvas);
            }
        }
        View swipedView = viewholder.itemView;
        if (flag)
        {
            // A tag means the elevation was already raised for this view. Raising it only once
            // keeps the saved original from being overwritten by the raised value.
            Object obj = swipedView.getTag(0x7f0a015a);
            if(obj == null) {
                RecyclerView parent = recyclerview;

                // Remember the original elevation and lift the swiped view above its siblings
                WeakHashMap viewMap = ViewSupport.viewMap;
                Float originalZ = ViewSupportImpl.getElevation(swipedView);
                float maxElevation = 0f;

                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    if (child != swipedView) {
                        WeakHashMap childViewMap = ViewSupport.viewMap;
                        float z = ViewSupportImpl.getElevation(child);
                        if (z > maxElevation) {
                            maxElevation = z;
                        }
                    }
                }

                // One unit above the highest sibling makes the swiped row draw on top.
                ViewSupportImpl.setElevation(swipedView, maxElevation + 1f);
                swipedView.setTag(0x7f0a015a, originalZ);
            }

        }



        // Translation is applied on every call, for either direction and whether or not the row is
        // active.
        swipedView.setTranslationX(f);
        swipedView.setTranslationY(f1);
        }
}
