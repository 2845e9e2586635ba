/*
 * Calls MyFirebaseMessagingService.onMessageReceived with a RemoteMessage built from a plain data
 * map. It then checks what the service produces through the shadow notification manager and the
 * shadow application's started activities. With POST_NOTIFICATIONS granted, one auto-cancelling
 * notification is posted, and tapping it opens the splash with the message's fields. With the
 * permission denied, nothing is posted and the splash is started with a request to ask for the
 * permission.
 */
package com.dalteria.talking_clock.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dalteria.talking_clock.UI.Screen.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A push message as Firebase hands it to the service: one notification that opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Arguments are read as key/value pairs: message("a", "1") gives {a=1}, no arguments give an
     * empty map, and an odd count throws on kv[i + 1].
     */
    private static RemoteMessage message(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        return new RemoteMessage(data);
    }

    @Test
    public void messagePostsNotificationThatOpensSplashWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // The title is padded with spaces; the notification is expected to carry it trimmed.
        service.onMessageReceived(message("title", " Hello ", "body", "News", "type", "web", "link", "https://example.com/x"));

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("rk_soft_notify", n.getChannelId());
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // FLAG_AUTO_CANCEL makes a tap on the notification dismiss it.
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, so its
        // extras can be compared with the message.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("web", tap.getStringExtra("type"));
        assertEquals("https://example.com/x", tap.getStringExtra("link"));
    }

    @Test
    public void withoutPermissionNothingIsPostedAndSplashIsAskedToRequestIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        // Even an empty message reaches the permission check and leads to the splash being
        // started.
        service.onMessageReceived(message());

        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("request_notifications", started.getStringExtra("action"));
    }
}
