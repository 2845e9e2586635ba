/*
 * Shows a reminder as a full-screen alert that can appear over the lock screen and wake the
 * display. onCreate reads the id, title, message and speak flag from the launching intent and
 * shows the text. Unless speak is false, it starts SpeakService in the foreground with the
 * message. Dismiss just closes, while snooze rewrites the stored reminder as a ONCE alarm five
 * minutes ahead and reschedules it. A real finish clears the notification and stops the speech,
 * and the wake lock is released on any destroy.
 */
package com.dalteria.talking_clock.reminder;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalteria.talking_clock.R;

import reminders.Reminder;
import reminders.ReminderDatabase;

import androidx.appcompat.app.AppCompatActivity;

public class ReminderAlertActivity extends AppCompatActivity {

    /**
     * Screen wake lock with a 30-second timeout, released early in onDestroy if still held.
     */
    private PowerManager.WakeLock wl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_alert);

        // INSET HANDLING
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Show over lock screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From Android 8.1 these activity methods replace the window flags used below;
            // requestDismissKeyguard asks the system to lift the keyguard, prompting for unlock
            // when it is secure.
            setShowWhenLocked(true);
            setTurnScreenOn(true);

            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) km.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            );
        }

        // Wake the screen and keep it on briefly
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wl = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE,
                        "talking_clock:rem_alert"
                );
                // The timeout lets the lock lapse on its own, and any failure creating it is
                // swallowed so the alert still shows.
                wl.acquire(30_000);
            }
        } catch (Exception ignored) {}

        Intent intent = getIntent();
        long reminderId = intent.getLongExtra("reminder_id", -1);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);

        tvTitle.setText((title == null || title.isEmpty()) ? "Reminder" : title);
        tvMessage.setText(message == null ? "" : message);

        // Start speak service, unless the receiver says the reminder is not to be spoken
        if (intent.getBooleanExtra("speak", true))
        startForegroundService(
                new Intent(this, SpeakService.class)
                        .putExtra("message", message)
                        .putExtra("reminder_id", reminderId)
        );

        Button btnDismiss = findViewById(R.id.btnDismiss);
        Button btnSnooze5 = findViewById(R.id.btnSnooze5);

        btnDismiss.setOnClickListener(v -> finish());

        btnSnooze5.setOnClickListener(v -> {
            // Snooze forces the repeat to ONCE, so a DAILY reminder becomes a one-off at now plus
            // 300,000 ms; with no matching row the screen only closes.
            long snoozeAt = System.currentTimeMillis() + 5 * 60 * 1000L;

            ReminderDatabase db = ReminderDatabase.getInstance(this);
            Reminder r = db.getById(reminderId);

            if (r != null) {
                r.triggerAtMillis = snoozeAt;
                r.enabled = true;
                r.repeat = "ONCE";
                db.update(r);

                // reschedule
                ReminderScheduler.cancel(this, r.id);
                ReminderScheduler.schedule(this, r.id, snoozeAt);
            }

            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the alert (dismiss, snooze or back) also clears its notification and stops the
        // speech; a rotation recreates the screen and keeps both.
        if (isFinishing()) {
            // The notification id is 900000 plus the reminder id, cast to int, so id 12 gives
            // 900012.
            long id = getIntent().getLongExtra("reminder_id", -1);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) (900000 + id));
            stopService(new Intent(this, SpeakService.class));
        }
        // isHeld guards against the timeout having released the lock already.
        if (wl != null && wl.isHeld()) {
            try { wl.release(); } catch (Exception ignored) {}
        }
    }
}
