package com.dalteria.talking_clock.reminder;

import app.background.ItemTouchCallback;
import recycler.ItemTouchHelper;
import recycler.ItemTouchListener;
import recycler.RecoverAnimation;
import recycler.SwipeListener;
import app.background.ViewHolder;

import content.DrawableLoader;

import graphics.Insets;

import viewcompat.ViewInsetsCompat;
import viewcompat.WindowInsetsCompat;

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

import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.dalteria.talking_clock.R;

import gesture.SwipeGestureDetector;
import app.reminder.ui.ReminderSwipeCallback;
import ui.ReminderActionListener;
import ui.ReminderAdapter;

import reminders.Reminder;
import reminders.ReminderDatabase;

import java.util.ArrayList;
import java.util.List;

import compat.AppCompatActivity;

/**
 * Lists reminders. Rows can be swiped away via ReminderSwipeCallback, and toggle and edit actions
 * arrive through ReminderActionListener.
 */
public class RemindersActivity extends AppCompatActivity implements ReminderActionListener {

    private RecyclerView rv;
    private ReminderAdapter adapter;
    private View root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);

        root = findViewById(R.id.main);
        // Padding is reset on each insets pass, so it never accumulates.
        ViewInsetsCompat.setOnApplyWindowInsetsListener(root, RemindersActivity::applyWindowInsets);

        MaterialToolbar topAppBar = findViewById(R.id.toolbar);
        setSupportActionBar(topAppBar);

        if (topAppBar != null) {
            topAppBar.setNavigationOnClickListener(v -> {
                finish();
                overridePendingTransition(R.anim.fade_in_sp, R.anim.fade_out_sp);
            });
        }

        rv = findViewById(R.id.rvReminders);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; onResume fills it.
        adapter = new ReminderAdapter(this, new ArrayList<>());
        rv.setAdapter(adapter);

        findViewById(R.id.fabAdd).setOnClickListener(
                v -> startActivity(new Intent(this, AddEditReminderActivity.class)));

        Drawable deleteIcon = DrawableLoader.getDrawable(this, R.drawable.ic_round_delete_24);
        int iconSize = dp(24);
        int iconMargin = dp(20);
        // Opaque ARGB red drawn behind a row while it is swiped.
        int backgroundColor = 0xFFE53935;

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ReminderSwipeCallback(this, new ColorDrawable(backgroundColor), deleteIcon, iconSize, iconMargin)
        );

        // Attach the swipe helper to the list, detaching it from any previous one
        RecyclerView target = rv;
        // Binds the swipe helper to the list. If it is bound to another list, it first drops its
        // decoration, touch and attach listeners, pending recover animations, velocity tracker and
        // gesture detector.
        RecyclerView current = itemTouchHelper.recyclerView;
        // Binding again to the same list changes nothing.
        if (current != target) {
            ItemTouchListener touchListener = itemTouchHelper.onItemTouchListener;
            if (current != null) {
                current.removeItemDecoration(itemTouchHelper);
                RecyclerView previous = itemTouchHelper.recyclerView;
                previous.mOnItemTouchListeners.remove(touchListener);
                // Without this, the old list would keep routing an in-progress gesture to the
                // helper.
                if (previous.mInterceptingOnItemTouchListener == touchListener) {
                    previous.mInterceptingOnItemTouchListener = null;
                }
                ArrayList attachListeners = itemTouchHelper.recyclerView.mOnChildAttachStateListeners;
                if (attachListeners != null) {
                    attachListeners.remove(itemTouchHelper);
                }
                ArrayList recoverAnimations = itemTouchHelper.recoverAnimations;
                for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
                    ViewHolder viewHolder = ((RecoverAnimation) recoverAnimations.get(0)).viewHolder;
                    ItemTouchCallback.clearView(viewHolder);
                }
                recoverAnimations.clear();
                itemTouchHelper.overdrawChild = null;
                VelocityTracker velocityTracker = itemTouchHelper.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    itemTouchHelper.velocityTracker = null;
                }
                SwipeListener gestureListener = itemTouchHelper.gestureListener;
                if (gestureListener != null) {
                    // Stops the old listener from acting on a long press that is still pending.
                    gestureListener.shouldReactToLongPress = false;
                    itemTouchHelper.gestureListener = null;
                }
                if (itemTouchHelper.gestureDetector != null) {
                    itemTouchHelper.gestureDetector = null;
                }
            }
            // A null target leaves the helper unbound.
            itemTouchHelper.recyclerView = target;
            if (target != null) {
                Resources resources = target.getResources();
                // swipe escape velocity and its maximum
                itemTouchHelper.swipeEscapeVelocity = resources.getDimension(2131165529);
                itemTouchHelper.maxSwipeVelocity = resources.getDimension(2131165528);
                // Touch slop comes from the list's own context, so it scales with that display.
                itemTouchHelper.slop = ViewConfiguration.get(itemTouchHelper.recyclerView.getContext()).getScaledTouchSlop();
                itemTouchHelper.recyclerView.addItemDecoration(itemTouchHelper);
                itemTouchHelper.recyclerView.mOnItemTouchListeners.add(touchListener);
                RecyclerView attached = itemTouchHelper.recyclerView;
                // The attach-listener list is created lazily and may still be null here.
                if (attached.mOnChildAttachStateListeners == null) {
                    attached.mOnChildAttachStateListeners = new ArrayList<>();
                }
                attached.mOnChildAttachStateListeners.add(itemTouchHelper);
                itemTouchHelper.gestureListener = new SwipeListener(itemTouchHelper);
                itemTouchHelper.gestureDetector = new SwipeGestureDetector(
                        itemTouchHelper.recyclerView.getContext(), itemTouchHelper.gestureListener);
            }
        }
    }

    private int dp(int dp) {
        // Rounds to whole pixels; for example, 24 dp at density 2.625 gives 63 px.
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
        return activity.dp(4);
    }

    public static void reload(RemindersActivity activity) {
        activity.loadData();
    }

    private static WindowInsetsCompat applyWindowInsets(View root, WindowInsetsCompat insets) {
        // Insets are returned unconsumed so child views still receive them.
        Insets i = insets.impl.getInsets(7);
        root.setPadding(i.left, i.top, i.right, i.bottom);
        return insets;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so changes made in AddEditReminderActivity appear.
        loadData();
    }

    private void loadData() {
        // The database read runs off the main thread; the adapter is touched only on the UI
        // thread.
        new Thread(() -> {
            ArrayList<Reminder> list = ReminderDatabase.getInstance(this).getAll();
            runOnUiThread(() -> applyList(list));
        }).start();
    }

    private void applyList(List<Reminder> list) {
        ReminderAdapter adapter = this.adapter;
        // The whole list is replaced, so every row is rebound.
        adapter.items = list;
        adapter.mObservable.notifyChanged();
        View empty = findViewById(R.id.emptyState);
        if (empty != null) {
            // A null or empty list shows the empty state.
            empty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onToggle(Reminder r, boolean enabled) {
        // 1) update DB
        ReminderDatabase db = ReminderDatabase.getInstance(this);
        long id = r.id;
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("enabled", Integer.valueOf(enabled ? 1 : 0));
            // Only the enabled column is written here; the enabled branch below then saves the
            // full record.
            writableDatabase.update("reminders", values, "id=?", new String[]{String.valueOf(id)});
        } finally {
            writableDatabase.close();
        }

        if (enabled) {
            // Reschedule (DAILY recomputes the next time)
            long next;
            if ("DAILY".equalsIgnoreCase(r.repeat)) {
                next = n2_2.k(r.hour, r.minute);
            } else {
                // Keep the stored time if it is later, else now + 2s
                next = Math.max(System.currentTimeMillis() + 2000, r.triggerAtMillis);
            }
            r.triggerAtMillis = next;
            db.update(r);
            n2_2.p(this, r.id, next);
        } else {
            n2_2.b(this, r.id);
        }
        Toast.makeText(this, enabled ? "Enabled" : "Disabled", Toast.LENGTH_SHORT).show();

        // 2) refresh UI
        loadData();
    }

    @Override
    public void onEdit(Reminder r) {
        Intent intent = new Intent(RemindersActivity.this, AddEditReminderActivity.class);
        intent.putExtra("edit_id", r.id);
        startActivity(intent);
    }
}
