/*
 * Static entry points around the announcement alarm. schedule normalizes the interval and then
 * leaves the arming to TimeAnnouncementReceiver. recordNextAlarm keeps TalkingClockPrefs and the
 * main screen in step with what was armed.
 */
package scheduler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalteria.talking_clock.UI.Screen.MainActivity;
import com.dalteria.talking_clock.bengali.TimeAnnouncementReceiver;
import com.dalteria.talking_clock.bengali.TimeAnnouncementService;

/**
 * The announcement alarm: one alarm (request code 0) to TimeAnnouncementReceiver at the next
 * aligned 15/30/60-minute slot. The receivers re-arm it from there on.
 */
public final class AnnouncementScheduler {

    private AnnouncementScheduler() {
    }

    /** Arms the next aligned announcement alarm for the interval (15, 30 or 60; others become 15). */
    public static void schedule(Context context, int intervalMinutes) {
        TimeAnnouncementReceiver.scheduleNextAlignedSafely(context,
                TimeAnnouncementService.normalizeInterval(intervalMinutes));
    }

    /**
     * Stores the next alarm time and its interval (the interval_min that the receivers read) and
     * tells the main screen whether the announcements are on.
     */
    public static void recordNextAlarm(Context context, long nextAtMillis, int intervalMinutes) {
        SharedPreferences prefs = context.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE);
        // next_alarm_at and interval_min are written in one edit, so both are applied together.
        prefs.edit().putLong("next_alarm_at", nextAtMillis).putInt("interval_min", intervalMinutes).apply();
        // setPackage limits delivery to this app's own receivers. The "running" extra mirrors the
        // enabled flag, which is false if unset, not whether an alarm was just armed.
        context.sendBroadcast(new Intent(MainActivity.actionServiceStatusChanged(context))
                .putExtra("running", prefs.getBoolean("enabled", false))
                .putExtra("interval_min", intervalMinutes)
                .setPackage(context.getPackageName()));
    }
}
