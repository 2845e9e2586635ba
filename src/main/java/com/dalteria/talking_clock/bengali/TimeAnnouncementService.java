/*
 * Plays one announcement per run as a foreground service. onStartCommand refreshes the interval
 * and slot from the extras, clears notification 4242 and goes foreground with a notification
 * showing the current time. On the first start only, it also arms a 30 s safety timer and launches
 * a thread that calls AudioTimeAnnouncer.announceAt. Completion comes back through the static
 * callbacks, which post onAnnounceFinished to the main handler. That method cancels the timer,
 * leaves the foreground, records the next aligned time with AnnouncementScheduler and stops the
 * service; safetyTimeout does the same stop if no completion arrives. workStarted blocks
 * overlapping runs and is cleared only in onDestroy.
 */
package com.dalteria.talking_clock.bengali;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.UI.Screen.MainActivity;

import app.main.CodeWriterBase;

import app.audio.AudioTimeAnnouncer;
import app.audio.ForegroundNotifier;
import app.audio.ServiceAction;

import scheduler.AnnouncementScheduler;

/**
 * Foreground service that announces the given slot time (slotAt if provided).
 * After finishing, reschedules the Announcement alarm for the next aligned minute,
 * then calls stopForeground(true) + stopSelf(startId) so nothing lingers.
 */
public class TimeAnnouncementService extends Service {

    private static final String TAG = "TimeAnnouncementService";

    public static final String CHANNEL_ID = "rk_soft_notify";
    /**
     * Used for startForeground below API 29.
     */
    private static final int FGS_NOTIF_ID = 2001;

    public static final String EXTRA_INTERVAL_MIN = "interval_min";
    public static final String EXTRA_SLOT_AT = "slot_at";

    private Handler handler;
    /**
     * Set in onStartCommand on the main thread and cleared in onDestroy; volatile so other threads
     * see the current value.
     */
    private volatile boolean workStarted = false;

    private static final long SAFETY_TIMEOUT_MS = 30000;
    private int lastIntervalMin = 15;
    /**
     * -1 means no slot was supplied, and the announcer then uses the current time.
     */
    private long slotAtMillis = -1L;

    /**
     * One shared Runnable instance, so removeCallbacks can match the one that was posted.
     */
    private final Runnable safetyStop = this::safetyTimeout;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Main-looper handler: the safety timer and every finish callback run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        // NotificationChannel needs API 26; creating a channel whose id already exists does not
        // reset user changes to it.
        createChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(safetyStop);
        workStarted = false;
    }

    private void createChannel() {
        // The channel has high importance but no sound and no vibration.
        NotificationChannel ch = new NotificationChannel(
                CHANNEL_ID,
                "Time Announcements",
                NotificationManager.IMPORTANCE_HIGH
        );
        ch.setSound(null, null);   // no sound on this nudge notif
        ch.enableVibration(false); // not needed
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) nm.createNotificationChannel(ch);
    }

    private Notification createPlaybackNotification(CharSequence title) {
        Intent i = new Intent(this, MainActivity.class);
        PendingIntent contentPi = PendingIntent.getActivity(
                this, 0, i, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_clock);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(title);
        builder.setContentIntent(contentPi);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setShowWhen(false);
        // Only affects devices below API 26; from API 26 the channel importance applies.
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        // core 1.5.0's builder has no setForegroundServiceBehavior (show at once on Android 12+).
        return builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand id=" + startId + " act=" + (intent != null ? intent.getAction() : "null"));

        if (intent != null) {
            // A missing interval keeps the previous value, while a missing slot resets to -1, so a
            // start without a slot announces the current time.
            lastIntervalMin = normalizeInterval(intent.getIntExtra(EXTRA_INTERVAL_MIN, lastIntervalMin));
            slotAtMillis    = intent.getLongExtra(EXTRA_SLOT_AT, -1L);
        }

        // Clear the old alerting time notification
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null){
            nm.cancel(4242);
        }

        boolean is24h = android.text.format.DateFormat.is24HourFormat(this);
        // Follows the device 12/24-hour setting, for example 14:05 or 02:05 PM.
        CharSequence hhmm = android.text.format.DateFormat.format(is24h ? "HH:mm" : "hh:mm a",System.currentTimeMillis());
        Notification n = createPlaybackNotification("Now Time is: " + hhmm);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundNotifier.startForegroundWith(this, n);
        } else {
            startForeground(FGS_NOTIF_ID, n); // keep FGS alive while the announcement plays
        }

        // Heartbeat
        tickHeartbeat();

        // Later starts while a run is active only refresh the fields and the notification; no
        // second thread or timer is started.
        if (workStarted) {
            return START_STICKY;
        }
        workStarted = true;

        handler.removeCallbacks(safetyStop);
        // Restarts the 30 s timer so an announcement that never reports back still stops the
        // service.
        handler.postDelayed(safetyStop, SAFETY_TIMEOUT_MS);

        // The thread carries this first start's id, which the finish step later uses to stop the
        // service.
        new Thread(() -> startAnnounce(startId), "announce-thread").start();
        return START_STICKY;
    }

    private void startAnnounce(int startId) {
        try {
            Log.d(TAG, "Starting AudioTimeAnnouncer... slotAt=" + slotAtMillis);

            long slotAt = slotAtMillis;
            // A positive slot selects ServiceAction kind 0 with that time; otherwise kind 1 with
            // the current time.
            if (slotAt > 0) {
                AudioTimeAnnouncer.announceAt(this, slotAt, new ServiceAction(startId, 0, this));
            } else {
                AudioTimeAnnouncer.announceAt(this, System.currentTimeMillis(), new ServiceAction(startId, 1, this));
            }
        } catch (Throwable t) {
            Log.e(TAG, "announce failed", t);
            // On failure the finish still goes through the handler, so the service stops instead
            // of waiting for the timeout.
            Handler h = handler;
            if (h != null) {
                h.post(() -> onAnnounceFinished(startId));
            }
        }
    }

    /** The completion callback of an announcement at its slot time (ServiceAction kind 0). */
    public static void onSlotAnnouncementDone(TimeAnnouncementService service, int startId) {
        postFinished(service, startId);
    }

    /** The completion callback of an announcement of the current time (ServiceAction kind 1). */
    public static void onCurrentTimeAnnouncementDone(TimeAnnouncementService service, int startId) {
        postFinished(service, startId);
    }

    // The callback may arrive on another thread: onAnnounceFinished runs on the main handler.
    private static void postFinished(TimeAnnouncementService service, int startId) {
        Handler h = service.handler;
        if (h != null) {
            h.post(() -> service.onAnnounceFinished(startId));
        }
    }

    /**
     * Runs the announcement on the calling thread, not on a new one.
     */
    public static void startAnnounce(TimeAnnouncementService service, int startId) {
        service.startAnnounce(startId);
    }

    /**
     * Only finishes the run, calling onAnnounceFinished directly on the calling thread rather than
     * through the handler; the two methods below do the same.
     */
    public static void runQueueAnnounce(TimeAnnouncementService service, int startId) {
        service.onAnnounceFinished(startId);
    }

    public static void announceTime(TimeAnnouncementService service, int startId) {
        service.onAnnounceFinished(startId);
    }

    public static void scheduleNextAnnouncement(TimeAnnouncementService service, int startId) {
        service.onAnnounceFinished(startId);
    }

    /**
     * Runs on the main thread 30 s after the run began; the unconditional stopSelf stops the
     * service even if later starts arrived.
     */
    private void safetyTimeout() {
        Log.w(TAG, "Safety timeout \u2014 stopping service");
        stopForeground(true);
        long next = nextAlignedTriggerMillis(System.currentTimeMillis(), lastIntervalMin);
        AnnouncementScheduler.recordNextAlarm(this, next, lastIntervalMin);
        stopSelf();
    }

    private void onAnnounceFinished(int startId) {
        // Removed first so that the timeout cannot fire again after a normal finish.
        handler.removeCallbacks(safetyStop);

        // final heartbeat
        tickHeartbeat();

        // Fully detach FGS first
        stopForeground(true);

        // Only records the next boundary; no alarm is set from here.
        long next = nextAlignedTriggerMillis(System.currentTimeMillis(), lastIntervalMin);
        AnnouncementScheduler.recordNextAlarm(this, next, lastIntervalMin);

        // Prefer id-checked stop
        if (!stopSelfResult(startId)) {
            stopSelf();
        }
    }

    /**
     * Writes last_heartbeat into the preferences from CodeWriterBase, initializing it first when
     * its appContext is null; any failure is ignored, so a heartbeat error never blocks a start or
     * a stop.
     */
    private void tickHeartbeat() {
        try {
            long nowTs = System.currentTimeMillis();
            if (CodeWriterBase.appContext == null) {
                CodeWriterBase.init(getApplicationContext());
            }
            ((SharedPreferences) CodeWriterBase.getPrefs().target).edit()
                    .putLong("last_heartbeat", nowTs)
                    .apply();
        } catch (Throwable ignored) {}
    }

    /**
     * Public so that TimeAnnouncementReceiver can share the same interval rule.
     */
    public static int normalizeInterval(int m) {
        if (m != 15 && m != 30 && m != 60) return 15;
        return m;
    }
    public static long nextAlignedTriggerMillis(long now, int intervalMin) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        int m = c.get(java.util.Calendar.MINUTE);
        int rem = m % intervalMin;
        int add = (rem == 0) ? intervalMin : (intervalMin - rem);
        c.add(java.util.Calendar.MINUTE, add);
        return c.getTimeInMillis();
    }
}
