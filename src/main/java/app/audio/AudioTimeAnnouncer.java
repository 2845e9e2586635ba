package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.tracking.ClipStepTask;
import app.tracking.SafetyStopTask;

import com.dalteria.talking_clock.WallpaperServices.ClockAngles;
import com.dalteria.talking_clock.bengali.TimeAnnouncementService;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Plays the voice clip sequence for one announcement. Owns the
 * MediaPlayer, the audio focus request and the FIFO clip queue.
 * Falls back to a short beep when no clip could be queued.
 */
public abstract class AudioTimeAnnouncer {

    /** True while a sequence is in flight. */
    public static boolean active = false;
    /** Clips still to play, in order. */
    public static final ArrayList queue = new ArrayList();
    /** Index of the next clip to play. */
    public static int index = 0;
    /** Context for resource lookup; lives for the announcement. */
    public static Context context;
    /** Player for the current clip; null when nothing is playing. */
    public static MediaPlayer player;
    public static AudioManager audioManager;
    /** Last focus request, used again when abandoning focus. */
    public static AudioFocusRequest focusRequest;
    /** True between requestFocus and the matching abandonment. */
    public static boolean focusHeld = false;
    /** Action to invoke once the sequence ends. */
    public static ServiceAction pendingAction;
    /** Main-thread handler. */
    public static Handler handler;
    /** Listener instance shared between focus request and abandonment. */
    public static final AudioFocusListener focusListener = new AudioFocusListener();

    /** Resolve and enqueue a clip by string name, skipping if missing. */
    public static void queueClip(String name) {
        if (name == null) return;
        int id = 0;
        try { id = context.getResources().getIdentifier(name, "raw", context.getPackageName()); } catch (Exception e) {}
        if (id != 0) { queue.add(Integer.valueOf(id)); return; }
        String m = ClockAngles.concat(name.replaceFirst("", ""), "");
        try { id = context.getResources().getIdentifier(m, "raw", context.getPackageName()); } catch (Exception e) {}
        if (id != 0) { queue.add(Integer.valueOf(id)); return; }
        Log.w("AudioTimeAnnouncer", "Missing audio: " + name);
    }

    /** Begin an announcement for the given time; registers the completion action. */
    public static void announceAt(TimeAnnouncementService svc, long timeMs, ServiceAction action) {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        if (active) {
            // Already playing -- run this request's action right away instead of announcing; the
            // playing sequence keeps its own
            if (action != null) {
                try { action.invoke(); } catch (Exception e) {}
            }
            return;
        }
        pendingAction = action;
        try {
            context = svc.getApplicationContext();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            requestFocus();
            active = true;

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeMs);
            int hour12 = cal.get(Calendar.HOUR);
            if (hour12 == 0) hour12 = 12;
            int minute = cal.get(Calendar.MINUTE);
            int hour24 = cal.get(Calendar.HOUR_OF_DAY);
            String lang = context.getSharedPreferences("TalkingClockPrefs", Context.MODE_PRIVATE).getString("speak_lang", "");
            String realLang = "".equals(lang) || "".equals(lang) || "".equals(lang) ? lang : "";

            queue.clear();
            index = 0;
            queueAnnouncement(hour12, minute, hour24, realLang);

            if (queue.isEmpty()) {
                playFallbackTone();
                return;
            }
            playNext();
        } catch (Exception e) {
            Log.e("AudioTimeAnnouncer", "announceAt error", e);
            playFallbackTone();
        }
    }

    // Queue the clips for one announcement in speaking order.
    public static void queueAnnouncement(int hour12, int minute, int hour24, String lang) {
        // 0. Intro clip
        queueClip(joinName("intro", lang));

        // 1. Time-of-day greeting
        String greetingSlug;
        if (hour24 >= 4 && hour24 < 6) greetingSlug = "d_early_morning";
        else if (hour24 >= 6 && hour24 < 11) greetingSlug = "d_morning";
        else if (hour24 >= 11 && hour24 < 16) greetingSlug = "d_noon";
        else if (hour24 >= 16 && hour24 < 18) greetingSlug = "d_after_noon";
        else if (hour24 >= 18 && hour24 < 20) greetingSlug = "d_evening";
        else greetingSlug = "d_night";
        queueClip(joinName(greetingSlug, lang));

        // 2. Hour clip
        String hourSlug;
        switch (hour12) {
            case 1: hourSlug = "h_one"; break;
            case 2: hourSlug = "h_two"; break;
            case 3: hourSlug = "h_three"; break;
            case 4: hourSlug = "h_four"; break;
            case 5: hourSlug = "h_five"; break;
            case 6: hourSlug = ""; break;
            case 7: hourSlug = "h_seven"; break;
            case 8: hourSlug = "h_eight"; break;
            case 9: hourSlug = "h_nine"; break;
            case 10: hourSlug = ""; break;
            case 11: hourSlug = "h_eleven"; break;
            case 12: hourSlug = "h_twelve"; break;
            default: hourSlug = "h_one"; break;
        }
        queueClip(joinName(hourSlug, lang));

        // 3. Quarter-hour minutes clip, or the plain hour suffix
        if (minute == 15 || minute == 30 || minute == 45) {
            if ("".equals(lang)) queueClip(joinName("h_bajkar", ""));
            String minSlug = null;
            if (minute == 15) minSlug = "m_fifteen";
            else if (minute == 30) minSlug = "m_thirty";
            else if (minute == 45) minSlug = "m_fortyfive";
            queueClip(joinName(minSlug, lang));
        } else if (minute == 0) {
            if ("".equals(lang)) {
                queueClip(joinName("bajehe", ""));
            }
        } else {
            if ("".equals(lang)) {
                queueClip(joinName("bajehe", ""));
            }
        }

        // 4. Closing clip, chosen by whether the hour is before noon
        if ("".equals(lang)) {
            queueClip(joinName(hour24 < 12 ? "" : "", ""));
        }
    }

    /** Tear down MediaPlayer, abandon focus, fire completion action; safe to call repeatedly. */
    public static void stop() {
        active = false;
        if (player != null) {
            try { if (player.isPlaying()) player.stop(); } catch (Exception e) {}
            try { player.release(); } catch (Exception e) {}
            player = null;
        }
        if (audioManager != null && focusHeld) {
            try {
                if (focusRequest != null) audioManager.abandonAudioFocusRequest(focusRequest);
                else audioManager.abandonAudioFocus(focusListener);
            } catch (Exception e) {}
            focusHeld = false;
        }
        queue.clear();
        index = 0;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (pendingAction != null) {
            try { pendingAction.invoke(); } catch (Exception e) {}
            pendingAction = null;
        }
    }

    public static String joinName(String base, String lang) {
        return ClockAngles.join(base, "_", lang);
    }

    /**
     * Plays a short beep instead of the voice clips and hands the tone
     * generator to a delayed task.
     */
    public static void playFallbackTone() {
        try {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 400);
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new SafetyStopTask(23, tone), 450);
        } catch (Exception e) {
            // Even tone generation failed. Nothing more to do -- silence it is.
            stop();
        }
    }

    public static void playNext() {
        if (index >= queue.size()) { stop(); return; }
        int id = ((Integer) queue.get(index++)).intValue();
        try {
            if (player != null) {
                try { player.stop(); } catch (Exception e) {}
                player.release();
                player = null;
            }
            player = MediaPlayer.create(context, id);
            if (player != null) {
                try {
                    AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                    player.setAudioAttributes(attrs);
                } catch (Exception e) {}
                player.setOnCompletionListener(new CompletionListener());
                player.setOnErrorListener(new ErrorListener());
                player.setVolume(1.0f, 1.0f);
                player.start();
            } else {
                if (handler != null) handler.post(new ClipStepTask(5));
            }
        } catch (Exception e) {
            if (handler != null) handler.post(new ClipStepTask(5));
        }
    }

    public static void requestFocus() {
        if (audioManager == null) return;
        try {
            AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(attrs)
                .setAcceptsDelayedFocusGain(false)
                .setOnAudioFocusChangeListener(focusListener, handler)
                .build();
            int res = audioManager.requestAudioFocus(focusRequest);
            focusHeld = (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        } catch (Exception e) {}
    }
}
