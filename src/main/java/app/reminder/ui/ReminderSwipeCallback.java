/*
 * Drives swipe-to-delete on the reminders list through ItemTouchHelper. Dragging is refused, and a
 * finished swipe opens a confirmation dialog whose three listeners delete the row or put it back.
 * While a row slides left, onChildDraw paints the colored background and a white icon in the space
 * it uncovers, and lifts the row above its siblings. All list access goes through
 * RemindersActivity.getAdapter for the shared activity.
 */
package app.reminder.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.core.view.ViewCompat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.reminder.RemindersActivity;

import java.util.WeakHashMap;

import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;

import reminders.Reminder;
import ui.ReminderAdapter;

public final class ReminderSwipeCallback extends ItemTouchHelper.SimpleCallback
{
    public final ColorDrawable background;
    public final RemindersActivity activity;
    public final Drawable icon;
    /**
     * This is the gap in pixels between the icon's right edge and the row's right edge.
     */
    public final int iconMargin;
    /**
     * This caps the icon's side length. Short rows can shrink the icon below this value.
     */
    public final int maxIconSize;

    public ReminderSwipeCallback(RemindersActivity activity, ColorDrawable background, Drawable drawable, int maxIconSize, int iconMargin)
    {
        // Rows are not dragged; only a leftward swipe (the side the background paints) deletes.
        super(0, ItemTouchHelper.LEFT);
        this.activity = activity;
        this.background = background;
        icon = drawable;
        this.maxIconSize = maxIconSize;
        this.iconMargin = iconMargin;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Returning false means no move is ever applied, which matches the zero drag flags.
        return false;
    }

    /**
     * A swiped row asks before it goes: Delete removes it (with UNDO on a snackbar); Cancel, back or
     * a tap outside puts the row back.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // The guard below returns without a dialog when the row has no binding position or the
        // position is past the end of the list.
        int pos = viewHolder.getBindingAdapterPosition();
        ReminderAdapter adapter = RemindersActivity.getAdapter(activity);
        if (pos == RecyclerView.NO_POSITION || adapter.reminders == null || pos >= adapter.reminders.size()) return;
        Reminder reminder = (Reminder) adapter.reminders.get(pos);
        // The dialog shows the reminder's title, falling back to its message when the title is
        // null or empty. All three listeners capture this same position and reminder.
        new AlertDialog.Builder(activity)
                .setCustomTitle(LayoutInflater.from(activity).inflate(R.layout.dialog_delete_header, null))
                .setMessage(reminder.title == null || reminder.title.isEmpty() ? reminder.message : reminder.title)
                .setPositiveButton("Delete", new ReminderDeleteUndoListener(this, pos, reminder))
                .setNegativeButton("Cancel", new ReminderDialogClickListener(this, pos))
                .setOnCancelListener(new ReminderDialogCancelListener(this, pos))
                .show();
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerview, RecyclerView.ViewHolder viewholder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        View v = viewholder.itemView;
        int top = v.getTop();
        int bottom = v.getBottom();
        int right = v.getRight();
        // Only a leftward offset paints anything. The background spans from right + dX to right,
        // so with right 1080 and dX -200 it covers 880 to 1080 and grows as the finger moves.
        if(dX < 0.0F) {
            ColorDrawable swipedBackground = background;
            swipedBackground.setBounds((int)(right + dX), top, right, bottom);
            swipedBackground.draw(canvas);
            Drawable drawable = icon;
            if(drawable != null) {
                // The icon side is the smaller of the row height minus the activity's icon
                // padding, and maxIconSize. For example, a 150 px row with 40 padding gives 110,
                // capped by a maxIconSize of 96 to 96. It is centred at top + 27 and ends
                // iconMargin from the right.
                int availableIconSpaceMin = (bottom - top) - RemindersActivity.getIconPadding(activity);
                int finalSize = availableIconSpaceMin < maxIconSize ? availableIconSpaceMin : maxIconSize;
                int centeredTop = top + (bottom - top - finalSize) / 2;
                int iconRight = right - iconMargin;
                drawable.setBounds(iconRight - finalSize, centeredTop, iconRight, centeredTop + finalSize);
                // The tint is set on every frame, so the icon draws white whatever its source
                // color.
                drawable.setTint(Color.WHITE);
                drawable.draw(canvas);
            }
        }
        View swipedView = viewholder.itemView;
        if (isCurrentlyActive)
        {
            // This tag id is the key ItemTouchHelper uses to remember a view's earlier elevation.
            // A null value means this gesture has not lifted the row yet, so the lift is computed
            // only once while the tag stays set.
            Object obj = swipedView.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation);
            if(obj == null) {
                RecyclerView parent = recyclerview;

                // Remember the original elevation and lift the swiped view above its siblings
                Float originalZ = ViewCompat.getElevation(swipedView);
                float maxElevation = 0f;

                // The row is raised to one above the highest sibling elevation. For example,
                // siblings at 0 and 4 put the swiped row at 5.
                int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = parent.getChildAt(i);
                    if (child != swipedView) {
                        float z = ViewCompat.getElevation(child);
                        if (z > maxElevation) {
                            maxElevation = z;
                        }
                    }
                }

                ViewCompat.setElevation(swipedView, maxElevation + 1f);
                swipedView.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalZ);
            }

        }



        // The row follows the offsets on every frame, including frames where nothing is painted
        // behind it.
        swipedView.setTranslationX(dX);
        swipedView.setTranslationY(dY);
        }
}
