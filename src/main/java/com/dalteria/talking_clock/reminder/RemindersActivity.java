/*
 * Shows the list of reminders and lets the user add, edit, toggle and swipe-delete them. Each
 * onResume reads all reminders on a background thread and hands them to the adapter on the UI
 * thread, also showing the empty-state view for an empty list. Swipe drawing and deletion go
 * through ReminderSwipeCallback attached via ItemTouchHelper. The add button and the toolbar arrow
 * share RemindersClickListener, with codes 0 and 1. Static accessors expose private views and
 * helpers to those callbacks. Toggling writes the enabled flag, schedules or cancels the alarm,
 * then reloads the list.
 */
package com.dalteria.talking_clock.reminder;

import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.core.content.ContextCompat;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.dalteria.talking_clock.R;

import app.reminder.ui.ReminderSwipeCallback;
import app.reminder.ui.RemindersClickListener;
import ui.ReminderActionListener;
import ui.ReminderAdapter;

import reminders.Reminder;
import reminders.ReminderDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

public class RemindersActivity extends AppCompatActivity implements ReminderActionListener {

    private RecyclerView rv;
    private ReminderAdapter adapter;
    /**
     * Root view that receives system-bar padding; it is also handed out as both root and content
     * layout.
     */
    private View root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);

        root = findViewById(R.id.main);
        // Pads the root by the system-bar insets so content is not drawn under the status or
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(root, RemindersActivity::applyWindowInsets);

        MaterialToolbar topAppBar = findViewById(R.id.toolbar);
        setSupportActionBar(topAppBar);

        // The toolbar may be absent from the layout, so the back listener is attached only when it
        // exists.
        if (topAppBar != null) {
            topAppBar.setNavigationOnClickListener(new RemindersClickListener(this, 1));
        }

        rv = findViewById(R.id.rvReminders);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; rows arrive from loadData in onResume, which also reruns after
        // returning from the add or edit screen.
        adapter = new ReminderAdapter(this, new ArrayList<>());
        rv.setAdapter(adapter);

        findViewById(R.id.fabAdd).setOnClickListener(
                new RemindersClickListener(this, 0));

        Drawable deleteIcon = ContextCompat.getDrawable(this, R.drawable.ic_round_delete_24);
        int iconSize = dp(24);
        int iconMargin = dp(20);
        // Opaque red in ARGB, drawn behind a row while it is swiped.
        int backgroundColor = 0xFFE53935;

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ReminderSwipeCallback(this, new ColorDrawable(backgroundColor), deleteIcon, iconSize, iconMargin)
        );

        // Attach the swipe helper to the list, detaching it from any previous one
        // Binds the swipe helper to the list. If it is bound to another list, it first drops its
        // decoration, touch and attach listeners, pending recover animations, velocity tracker and
        // gesture detector.
        // Binding again to the same list changes nothing.
        itemTouchHelper.attachToRecyclerView(rv);
    }

    private int dp(int dp) {
        // Converts dp to pixels with rounding, e.g. 24 dp at density 1.5 gives 36 px and 20 dp at
        // 2.75 gives 55 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // Accessors used by the swipe callback
    public static ReminderAdapter getAdapter(RemindersActivity activity) {
        return activity.adapter;
    }

    public static View getRoot(RemindersActivity activity) {
        return activity.root;
    }

    public static RecyclerView getRecyclerView(RemindersActivity activity) {
        return activity.rv;
    }

    public static int smallPadding(RemindersActivity activity) {
        // Four dp in pixels; getIconPadding returns the same value.
        return activity.dp(4);
    }

    public static void reload(RemindersActivity activity) {
        // Reloads the list from the database off the UI thread, as onResume does.
        activity.loadData();
    }

    // Accessors used by the delete dialog's snackbar and the swipe drawing
    public static View getFab(RemindersActivity activity) {
        return activity.findViewById(R.id.fabAdd);
    }

    public static View getContentLayout(RemindersActivity activity) {
        return activity.root;
    }

    public static int getIconPadding(RemindersActivity activity) {
        return smallPadding(activity);
    }

    public static void showReminders(RemindersActivity activity, ArrayList list) {
        // The raw list is passed through unchecked, so it must hold Reminder objects.
        activity.applyList(list);
    }

    // The add button and the toolbar's back arrow, as RemindersClickListener calls them
    public static void onAddClick(RemindersActivity activity, View v) {
        activity.startActivity(new Intent(activity, AddEditReminderActivity.class));
    }

    public static void onBackClick(RemindersActivity activity, View v) {
        activity.finish();
        // Called right after finish so the fade applies to this activity's exit.
        activity.overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
    }

    private static WindowInsetsCompat applyWindowInsets(View root, WindowInsetsCompat insets) {
        Insets i = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Replaces the root's padding rather than adding to it, so any padding set in the layout
        // is lost. Returning the insets unconsumed lets child views see them too.
        root.setPadding(i.left, i.top, i.right, i.bottom);
        return insets;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in other screens or by the alarm
        // receiver.
        loadData();
    }

    private void loadData() {
        // The database read runs off the UI thread, and the result is applied through
        // runOnUiThread because the adapter and views must be touched on the main thread.
        new Thread(() -> {
            ArrayList<Reminder> list = ReminderDatabase.getInstance(this).getAll();
            runOnUiThread(() -> applyList(list));
        }).start();
    }

    private void applyList(List<Reminder> list) {
        // Swaps the adapter's list reference, and notifyDataSetChanged rebinds every row.
        adapter.reminders = list;
        adapter.notifyDataSetChanged();
        View empty = findViewById(R.id.emptyState);
        if (empty != null) {
            // The empty-state view shows for a null or empty list and hides otherwise.
            empty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onToggle(Reminder r, boolean enabled) {
        // 1) update DB
        ReminderDatabase db = ReminderDatabase.getInstance(this);
        long id = r.id;
        // Only the enabled column is written here, through the helper's writable database, which
        // is closed in finally even if the update throws.
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("enabled", Integer.valueOf(enabled ? 1 : 0));
            writableDatabase.update("reminders", values, "id=?", new String[]{String.valueOf(id)});
        } finally {
            writableDatabase.close();
        }

        if (enabled) {
            // Reschedule (DAILY recomputes the next time)
            long next;
            if ("DAILY".equalsIgnoreCase(r.repeat)) {
                // A daily reminder gets its next hour and minute from now, whatever time was
                // stored.
                next = ReminderScheduler.nextTimeOfDay(r.hour, r.minute);
            } else {
                // Keep the stored time if it is later, else now + 2s
                next = Math.max(System.currentTimeMillis() + 2000, r.triggerAtMillis);
            }
            r.triggerAtMillis = next;
            // The full-row update below must write the new state, not the row as it was bound.
            r.enabled = true;
            // The full-row update also stores the new trigger time, which the enabled-only write
            // above did not.
            db.update(r);
            ReminderScheduler.schedule(this, r.id, next);
        } else {
            // Disabling only cancels the alarm; the stored trigger time is left as it was.
            ReminderScheduler.cancel(this, r.id);
        }
        Toast.makeText(this, enabled ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();

        // 2) refresh UI
        loadData();
    }

    @Override
    public void onEdit(Reminder r) {
        Intent intent = new Intent(RemindersActivity.this, AddEditReminderActivity.class);
        // Passes the reminder's id under "edit_id"; the add button opens the same activity without
        // it.
        intent.putExtra("edit_id", r.id);
        startActivity(intent);
    }
}
