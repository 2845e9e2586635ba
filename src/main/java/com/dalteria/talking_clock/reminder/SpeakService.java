/*
 * Reads a reminder message aloud with Android's TextToSpeech while running as a foreground
 * service. onCreate creates a low-importance channel, goes foreground with an ongoing
 * notification, and starts the engine, whose asynchronous init calls onInit. onStartCommand stores
 * the message, and onInit sets the locale, attaches the utterance listener and speaks. If onInit
 * arrives before a message is stored, the default "Reminder" is spoken. onDestroy stops and shuts
 * down the engine.
 */
package com.dalteria.talking_clock.reminder;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import app.reminder.ui.SpeakUtteranceListener;

public class SpeakService extends Service implements TextToSpeech.OnInitListener {

    private static final String CH_ID = "reminder_tts";
    /**
     * A fixed id, so repeated starts reuse the same ongoing notification.
     */
    private static final int NOTIF_ID = 9912;

    private TextToSpeech tts;
    /**
     * Spoken when no usable message is supplied.
     */
    private String message = "Reminder";

    /**
     * Started-only service; binding returns null.
     */
    @Override public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        ensureChannel();
        // Going foreground inside onCreate meets the deadline set by startForegroundService in
        // ReminderReceiver.
        startForeground(NOTIF_ID, buildNotif("Speaking reminder..."));
        tts = new TextToSpeech(getApplicationContext(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("message")) {
            // A missing extra keeps the previous message, while a null or blank one falls back to
            // "Reminder".
            message = intent.getStringExtra("message");
            if (message == null || message.trim().isEmpty()) message = "Reminder";
        }
        // Not necessary to do anything else here; speaking starts in onInit.
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Uses the device's default locale for speech.
            tts.setLanguage(Locale.getDefault());

            // Registered before speak so it receives this utterance's progress callbacks.
            tts.setOnUtteranceProgressListener(new SpeakUtteranceListener(this));

            // Speak now
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, "reminder_ut");
        } else {
            // TTS engine failed, stop
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            // Stopping first halts any speech in progress before the engine is released.
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    private Notification buildNotif(String text) {
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, CH_ID);
        nb.setSmallIcon(android.R.drawable.ic_lock_idle_alarm);
        nb.setContentTitle("Reminder");
        nb.setContentText(text);
        nb.setOngoing(true);
        return nb.build();
    }

    private void ensureChannel() {
        // Runs on every creation; creating an existing channel again does not change its
        // importance.
        NotificationChannel ch = new NotificationChannel(
                CH_ID, "Reminder Speech", NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(ch);
    }
}
