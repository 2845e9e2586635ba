/*
 * Decides from TalkingClockPrefs and the current local time whether announcements are muted,
 * comparing times as minutes since midnight.
 */
package com.dalteria.talking_clock.bengali;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The sleep window set on the main screen (sleep_enable, sleep_start_h/_m, sleep_end_h/_m,
 * 22:00 to 07:00 unless set): no announcement is played inside it.
 */
public final class SleepWindowChecker {

    private SleepWindowChecker() {
    }

    public static boolean isInSleepWindow(Context context) {
        Calendar now = Calendar.getInstance();
        SharedPreferences prefs = context.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("sleep_enable", false)) return false;
        int start = prefs.getInt("sleep_start_h", 22) * 60 + prefs.getInt("sleep_start_m", 0);
        int end = prefs.getInt("sleep_end_h", 7) * 60 + prefs.getInt("sleep_end_m", 0);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Example: 08:00 to 12:00 gives start 480 and end 720. Minute 600 (10:00) is inside, but
        // 720 is not, because the end is exclusive.
        if (start < end) return minute >= start && minute < end;
        // A window that passes midnight; an empty one (start == end) holds no minute.
        return start > end && (minute >= start || minute < end);
    }
}
