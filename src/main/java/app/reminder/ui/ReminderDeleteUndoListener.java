package app.reminder.ui;

import app.background.AccessibilityCompat;
import app.notify.MessageBarManager;
import app.snackbar.MessageBar;
import app.snackbar.MessageBarRecord;
import app.snackbar.RowClickListener;
import app.snackbar.SnackbarCallback;

import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.dalteria.talking_clock.reminder.RemindersActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import reminders.Reminder;
import reminders.ReminderDatabase;

import ui.ReminderAdapter;

/**
 * Confirms a swipe-delete. It removes the row, deletes the stored reminder by id, and then shows a
 * bar with an undo action.
 */
public final class ReminderDeleteUndoListener implements DialogInterface.OnClickListener
 {
     public final ReminderSwipeCallback callback;

     public final int position;

     public final Reminder reminder;

    public ReminderDeleteUndoListener(ReminderSwipeCallback reminderswipecallback, int i,  Reminder reminder)
    {
        callback = reminderswipecallback;
        position = i;
        this.reminder = reminder;
    }

    public final void onClick(DialogInterface dialogInterface, int i)
    {
        ReminderSwipeCallback reminderswipecallback = callback;
        final int tempPosition = position;
        final  Reminder target = reminder;
        final ReminderAdapter ra = RemindersActivity.getAdapter(reminderswipecallback.activity);
        // The stored position may no longer fit the list, so the row is removed only when it is in
        // range. The database delete below runs either way.
        if (ra.reminders != null && tempPosition >= 0 && tempPosition < ra.reminders.size()) {
            ra.reminders.remove(tempPosition);
            ra.observable.notifyItemRemoved(tempPosition);
        }
        n2_2.b(reminderswipecallback.activity, target.id);
        // delete from database

        SQLiteOpenHelper sqliteopenhelper = ReminderDatabase.getInstance(reminderswipecallback.activity);
        long l = target.id;
        SQLiteDatabase sqlitedatabase = sqliteopenhelper.getWritableDatabase();
        String s = String.valueOf(l);

        // Closing in finally releases the database even if the delete throws. An id that matches
        // no row deletes nothing and raises no error.
        try {
            sqlitedatabase.delete("reminders", "id=?", new String[] {s});
        } finally {
            sqlitedatabase.close();
        }

        // The anchor is the fab if present, otherwise the content layout. The parent search below
        // starts from it.
        View fab = RemindersActivity.getFab(reminderswipecallback.activity) != null ? RemindersActivity.getFab(reminderswipecallback.activity) :
                RemindersActivity.getContentLayout(reminderswipecallback.activity);
        int[] styleAttrs = MessageBar.STYLE_ATTRS;

        // Walk up to a CoordinatorLayout, or else the outermost FrameLayout up to the content view
        ViewGroup parentGroup = null;
        // A CoordinatorLayout ends the climb at once. Each FrameLayout passed on the way is
        // remembered and then replaced by higher ones, unless it is the content frame, which also
        // ends the climb.
        do {
            if (fab instanceof CoordinatorLayout) {
                parentGroup = (ViewGroup) fab;
                break;
            }
            if (fab instanceof FrameLayout) {
                if (fab.getId() == android.R.id.content) {
                    parentGroup = (ViewGroup) fab;
                    break;
                }
                parentGroup = (ViewGroup) fab;
            }
            if (fab != null) {
                ViewParent parent = fab.getParent();
                fab = parent instanceof View ? (View) parent : null;
            }
        } while (fab != null);
        // By the time this throws, the row and the database entry are already deleted.
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context context = parentGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray array = context.obtainStyledAttributes(MessageBar.STYLE_ATTRS);
        // -1 marks an attribute the theme leaves unset. The first layout is used only when both
        // attributes resolve.
        int firstResourceId = array.getResourceId(0, -1);
        int secondResourceId = array.getResourceId(1, -1);
        array.recycle();
        SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(firstResourceId != -1 && secondResourceId != -1
                ? 2131558518 : 2131558454, parentGroup, false);
        MessageBar bar = new MessageBar(context, parentGroup, layout, layout);
        ((SnackbarContentLayout) bar.view.getChildAt(0)).getMessageView().setText("Reminder deleted");
        // The undo handler carries the deleted Reminder object itself, because its database row is
        // already gone.
        RowClickListener undoListener = new RowClickListener(4, reminderswipecallback, target);
        Button actionView = ((SnackbarContentLayout) bar.view.getChildAt(0)).getActionView();
        if (!TextUtils.isEmpty("UNDO")) {
            bar.hasAction = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText("UNDO");
            actionView.setOnClickListener(new RowClickListener(0, bar, undoListener));
        } else {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            bar.hasAction = false;
        }

        MessageBarManager manager = MessageBarManager.getInstance();
        AccessibilityManager accessibilityManager = bar.accessibilityManager;
        // Accessibility settings may lengthen the display time or keep the bar until dismissed
        int duration;
        // From API 29 the system picks the timeout from content flags, and 4 is added only when
        // the bar has an action.
        if (Build.VERSION.SDK_INT >= 29) {
            duration = AccessibilityCompat.getRecommendedTimeout(accessibilityManager, (bar.hasAction ? 4 : 0) | 3);
        } else if (bar.hasAction && accessibilityManager.isTouchExplorationEnabled()) {
            // Below API 29, -2 applies only when there is an action and touch exploration is on.
            // Every other case gets 0.
            duration = -2;
        } else {
            duration = 0;
        }
        SnackbarCallback managerCallback = bar.managerCallback;
        // All record changes happen under the manager lock. A bar that is not current becomes the
        // next record, and an already queued one only gets its duration updated. showNextRecord
        // runs only if there is no current record or cancelling it returns false.
        synchronized (manager.lock) {
            if (!manager.isCurrent(managerCallback)) {
                MessageBarRecord next = (MessageBarRecord) manager.nextRecord;
                if (next != null && next.callback.get() == managerCallback) {
                    ((MessageBarRecord) manager.nextRecord).duration = duration;
                } else {
                    manager.nextRecord = new MessageBarRecord(duration, managerCallback);
                }
                MessageBarRecord current = (MessageBarRecord) manager.currentRecord;
                if (current != null && manager.cancelRecord(current, 4)) {
                    return;
                }
                manager.currentRecord = null;
                manager.showNextRecord();
                return;
            }
            // The bar is already showing. Its pending handler messages are cleared so the timeout
            // restarts with the new duration.
            MessageBarRecord current = (MessageBarRecord) manager.currentRecord;
            current.duration = duration;
            ((Handler) manager.handler).removeCallbacksAndMessages(current);
            manager.scheduleTimeout((MessageBarRecord) manager.currentRecord);
        }

    }
 }
