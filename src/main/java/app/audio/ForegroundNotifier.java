package app.audio;

import android.app.Notification;
import android.content.pm.ServiceInfo;

import com.dalteria.talking_clock.bengali.TimeAnnouncementService;

/**
 * Puts the service in the foreground as a media playback service.
 */
public abstract class ForegroundNotifier {
    public static void startForegroundWith(TimeAnnouncementService svc, Notification n) {
        svc.startForeground(2001, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
