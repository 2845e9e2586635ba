/*
 * Shows a notification for each incoming Firebase Cloud Messaging message. It uses built-in title
 * and body text unless the message's data payload supplies non-blank replacements.
 * onMessageReceived reads the payload, makes sure the high-importance channel exists, and builds a
 * notification whose tap opens SplashActivity with the payload's type and link. Only after that
 * does it check canPostNotifications. When posting is not allowed, it starts SplashActivity with a
 * request action instead and drops the notification it built.
 */
package com.dalteria.talking_clock.Helper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.UI.Screen.SplashActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Channel id used both when the channel is created and by the builder; the two must match or
     * the notification is not tied to the channel set up here.
     */
    private static final String CHANNEL_ID = "rk_soft_notify";

    /**
     * Returns false as soon as the user has turned off the app's notifications. On Android 13 (API
     * 33) and later, POST_NOTIFICATIONS must also be granted; older versions pass on the first
     * check alone.
     */
    private boolean canPostNotifications() {
        // Notifications must be enabled for the app
        NotificationManagerCompat appNotif = NotificationManagerCompat.from(this);
        if (!appNotif.areNotificationsEnabled()) return false;

        // Android 13+ also needs the runtime permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Only defers to the superclass; the new registration token is not saved or sent anywhere
     * here.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Read values from the data payload
        String title = "সময় বলা ঘড়ি!";
        String body  = "সময় বলা ঘড়ি, সময় বলা বন্ধ করে দিলে অ্যাপ ওপেন করুন, তাহলে পুনরায় সময় বলা শুরু করবে";
        String type  = null;
        String link  = null;

        // Only the data payload is read, so a message changes the text or the tap target only
        // through the data keys "title", "body", "type" and "link".
        Map<String, String> data = remoteMessage.getData();
        if (data != null && !data.isEmpty()) {
            if (data.containsKey("title")) title = safe(data.get("title"), title);
            if (data.containsKey("body"))  body  = safe(data.get("body"),  body);
            // type and link stay null when their keys are absent or blank, so the intent extras
            // below are then put as null.
            if (data.containsKey("type"))  type  = safe(data.get("type"),  null);
            if (data.containsKey("link"))  link  = safe(data.get("link"),  null);
        }

        // Create channel (idempotent)
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, "Talking Clock", NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("Notifications about Talking Clock");
        NotificationManager nm = getSystemService(NotificationManager.class);
        if (nm != null) nm.createNotificationChannel(channel);

        // Tap → open SplashActivity (passes type/link)
        Intent i = new Intent(this, SplashActivity.class);
        i.putExtra("type", type);
        i.putExtra("link", link);
        // NEW_TASK is needed because the activity is started from a service rather than an
        // activity. CLEAR_TOP removes activities above an existing SplashActivity so that one
        // comes to the front.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A request code of its own per message keeps each notification's PendingIntent, with its
        // own type and link, apart from the others.
        PendingIntent pi = PendingIntent.getActivity(
                this, (int) System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Build notification
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, CHANNEL_ID);
        nb.setSmallIcon(R.drawable.logo);
        nb.setContentTitle(title);
        nb.setContentText(body);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(body);
        nb.setStyle(style);
        nb.setContentIntent(pi);
        nb.setAutoCancel(true);
        nb.setPriority(NotificationCompat.PRIORITY_HIGH);
        nb.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        nb.setDefaults(NotificationCompat.DEFAULT_ALL);

        // Show (permission-safe)
        if (!canPostNotifications()) {
            // Open SplashActivity to ask for the notification permission
            try {
                // On this path the built notification is discarded. The message only triggers an
                // attempt to open SplashActivity with action "request_notifications", and any
                // failure to start it is ignored.
                Intent req = new Intent(this, SplashActivity.class);
                req.putExtra("action", "request_notifications");
                req.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(req);
            } catch (Exception ignored) {}
            return;
        }

        // Masking with 0x7FFFFFFF clears the sign bit of the truncated time, so the id is never
        // negative. For example, a cast giving -5 (0xFFFFFFFB) becomes 2147483643. Two messages
        // posted in the same millisecond share an id, and the later replaces the earlier.
        int id = (int) (System.currentTimeMillis() & 0x7FFFFFFF);
        try {
            NotificationManagerCompat.from(this).notify(id, nb.build());
        } catch (SecurityException ignored) {
            // Posting fails without the notification permission; ignore it.
        }
    }

    /**
     * Returns the trimmed value, or def when v is null or only whitespace; "  Hi " gives "Hi", and
     * "   " gives def.
     */
    private static String safe(String v, String def) {
        return (v != null && !v.trim().isEmpty()) ? v.trim() : def;
    }
}
