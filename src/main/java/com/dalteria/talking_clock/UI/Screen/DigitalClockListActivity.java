/*
 * Lists ten live wallpapers. Each onClick handler passes its 1-based position to chooseWallpaper,
 * which saves it and opens the system preview of the matching service. onResume then shows the
 * indicator of the saved position. SERVICES and INDICATORS are parallel arrays indexed by position
 * minus one, so they must keep the same order and length as the ten handlers. Back, from the
 * system or the on-screen button, finishes the screen through BackPressCallback kind 2.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.dispatch.TaskDispatcher;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService10;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService2;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService3;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService4;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService5;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService6;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService7;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService8;
import com.dalteria.talking_clock.WallpaperServices.ClockLiveWallpaperService9;

/**
 * Picker for the ten digital clock live wallpapers, the twin of AnalogMainActivity. Entry N opens
 * the system live-wallpaper preview of ClockLiveWallpaperServiceN (the first has no suffix); the
 * last choice is kept as "digital_position" 1-10 in "mypref" and marked by indicator sN.
 */
public class DigitalClockListActivity extends AppCompatActivity {

    /** Its own key: AnalogMainActivity reads "position", and one N would mark both lists. */
    static final String POSITION_KEY = "digital_position";

    /**
     * Index i holds the service for position i + 1; for example, position 3 opens
     * ClockLiveWallpaperService3.
     */
    private static final Class<?>[] SERVICES = {
            ClockLiveWallpaperService.class, ClockLiveWallpaperService2.class,
            ClockLiveWallpaperService3.class, ClockLiveWallpaperService4.class,
            ClockLiveWallpaperService5.class, ClockLiveWallpaperService6.class,
            ClockLiveWallpaperService7.class, ClockLiveWallpaperService8.class,
            ClockLiveWallpaperService9.class, ClockLiveWallpaperService10.class};

    /**
     * Indexed like SERVICES: s3, at index 2, belongs to position 3.
     */
    private static final int[] INDICATORS = {R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5,
            R.id.s6, R.id.s7, R.id.s8, R.id.s9, R.id.s10};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Edge-to-edge lets the content draw under the system bars; the insets listener on
        // R.id.main then pads it back inside them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_digital_clock_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new TaskDispatcher(24));
        // Back closes the screen with the fade pair (BackPressCallback's finishing branch, as for
        // the analog list).
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(2, this));
        // The button goes through the dispatcher rather than calling finish, so both kinds of back
        // share the same callback and fade pair.
        findViewById(R.id.btnBack).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every return: the entries store the choice just before leaving.
        int position = getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt(POSITION_KEY, 0);
        for (int i = 0; i < INDICATORS.length; i++) {
            // At most one indicator is visible. For example, position 4 shows s4 (index 3) and
            // hides the other nine.
            findViewById(INDICATORS[i]).setVisibility(i + 1 == position ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores position (1-10) and opens the system preview of its service. Like the analog list, the
     * choice is saved before the user confirms in the preview.
     */
    private void chooseWallpaper(int position) {
        // apply updates the in-memory preferences at once, so the onResume after the preview reads
        // the new position even before the disk write ends.
        getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt(POSITION_KEY, position).apply();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, SERVICES[position - 1]));
        // When the user returns from the system preview, onResume runs and refreshes the
        // indicators.
        startActivity(intent);
    }

    // android:onClick handlers of activity_digital_clock_list, one per entry.
    public void setDigitalLw(View view) { chooseWallpaper(1); }
    /**
     * Each handler must stay public and take a single View, because android:onClick finds it by
     * name and signature.
     */
    public void setDigitalLw2(View view) { chooseWallpaper(2); }
    public void setDigitalLw3(View view) { chooseWallpaper(3); }
    public void setDigitalLw4(View view) { chooseWallpaper(4); }
    public void setDigitalLw5(View view) { chooseWallpaper(5); }
    public void setDigitalLw6(View view) { chooseWallpaper(6); }
    public void setDigitalLw7(View view) { chooseWallpaper(7); }
    public void setDigitalLw8(View view) { chooseWallpaper(8); }
    public void setDigitalLw9(View view) { chooseWallpaper(9); }
    public void setDigitalLw10(View view) { chooseWallpaper(10); }

    /** Pads the view by the system bars (TaskDispatcher kind 24). */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // Delegates to WallpaperActivity, so both screens pad the same way.
        return WallpaperActivity.applyWindowInsets(view, insets);
    }
}
