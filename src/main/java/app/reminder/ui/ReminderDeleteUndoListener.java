/*
 * Runs when Delete is pressed on the swipe confirmation dialog. It removes the row from the
 * adapter's list, cancels the reminder's schedule through ReminderScheduler, and deletes its
 * database row by id. It then finds a parent view to host a snackbar and shows it with an UNDO
 * action. That action is a RowClickListener carrying the same swipe callback and the deleted
 * Reminder.
 */
package app.reminder.ui;

import com.google.android.material.snackbar.Snackbar;
import app.snackbar.RowClickListener;

import com.dalteria.talking_clock.reminder.ReminderScheduler;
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

public final class ReminderDeleteUndoListener implements DialogInterface.OnClickListener
 {
     public final ReminderSwipeCallback callback;

     /**
      * This is the adapter position captured when the row was swiped. By the time Delete is
      * pressed it may no longer match the list.
      */
     public final int position;

     public final Reminder reminder;

    public ReminderDeleteUndoListener(ReminderSwipeCallback reminderswipecallback, int position,  Reminder reminder)
    {
        callback = reminderswipecallback;
        this.position = position;
        this.reminder = reminder;
    }

    public final void onClick(DialogInterface dialogInterface, int which)
    {
        ReminderSwipeCallback reminderswipecallback = callback;
        final int tempPosition = position;
        final  Reminder target = reminder;
        final ReminderAdapter ra = RemindersActivity.getAdapter(reminderswipecallback.activity);
        // The range check only guards the list removal and the notification. The schedule cancel
        // and the database delete below go by reminder id and run even when the position is out of
        // range.
        if (ra.reminders != null && tempPosition >= 0 && tempPosition < ra.reminders.size()) {
            ra.reminders.remove(tempPosition);
            ra.notifyItemRemoved(tempPosition);
        }
        ReminderScheduler.cancel(reminderswipecallback.activity, target.id);
        // delete from database

        SQLiteOpenHelper sqliteopenhelper = ReminderDatabase.getInstance(reminderswipecallback.activity);
        SQLiteDatabase sqlitedatabase = sqliteopenhelper.getWritableDatabase();

        // The delete is parameterised on the id column, and the finally block closes the database
        // even if the delete throws.
        try {
            sqlitedatabase.delete("reminders", "id=?", new String[] {String.valueOf(target.id)});
        } finally {
            sqlitedatabase.close();
        }

        // The search starts at the floating action button when there is one, and otherwise at the
        // activity's content layout.
        View fab = RemindersActivity.getFab(reminderswipecallback.activity) != null ? RemindersActivity.getFab(reminderswipecallback.activity) :
                RemindersActivity.getContentLayout(reminderswipecallback.activity);

        // Walk up to a CoordinatorLayout, or else the outermost FrameLayout up to the content view
        ViewGroup parentGroup = null;
        // Walking up from the start view, a CoordinatorLayout ends the search at once. Each
        // FrameLayout passed replaces the previous choice, so the outermost one is kept, and the
        // walk stops early at the android.R.id.content frame.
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
        // The throw comes after the reminder is already gone from the list, the scheduler and the
        // database. Only the snackbar is skipped.
        if (parentGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // Action code 4 tells RowClickListener which behaviour to run for UNDO. It receives the
        // full Reminder object, not just the position.
        RowClickListener undoListener = new RowClickListener(4, reminderswipecallback, target);
        Snackbar.make(parentGroup, "Reminder deleted", Snackbar.LENGTH_LONG).setAction("UNDO", undoListener).show();

    }
 }
