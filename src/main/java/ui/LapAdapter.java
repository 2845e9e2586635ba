/*
 * Lists stopwatch laps in a RecyclerView, one row per entry of laps, each a cumulative elapsed
 * time in milliseconds. A row shows its 1-based number, the cumulative time and the gap from the
 * previous lap, all formatted by formatElapsed.
 */
package ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalteria.talking_clock.R;

import java.util.ArrayList;
import java.util.Locale;

public final class LapAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of Long values: onBindViewHolder casts each entry, so any other type fails at bind
     * time, and order matters because each delta reads the entry before it.
     */
    public final ArrayList laps = new ArrayList();

    /**
     * Truncates below ten milliseconds and drops the hour field when zero; e.g. 3725430 gives
     * 1:02:05.43, while 65430 gives 01:05.43.
     */
    public static String formatElapsed(long millis) {
        long hundredths = (millis % 1000) / 10;
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        String pattern = hours > 0 ? "%d:%02d:%02d.%02d" : "%02d:%02d.%02d";
        Locale locale = Locale.getDefault();
        return hours > 0 ? String.format(locale, pattern, Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds), Long.valueOf(hundredths)) : String.format(locale, pattern, Long.valueOf(minutes), Long.valueOf(seconds), Long.valueOf(hundredths));
    }

    @Override // app.background.BaseAdapter
    public final int getItemCount() {
        return this.laps.size();
    }

    @Override // app.background.BaseAdapter
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        LapViewHolder lapHolder = (LapViewHolder) viewHolder;
        int lapNo = position + 1;
        long total = ((Long) laps.get(position)).longValue();
        // The first lap measures from zero; e.g. entries 60000 then 95000 show +00:35.00 on the
        // second row.
        long delta = total - (position == 0 ? 0L : ((Long) laps.get(position - 1)).longValue());
        lapHolder.lapNumber.setText(String.format(Locale.getDefault(), "#%d", Integer.valueOf(lapNo)));
        lapHolder.lapTime.setText(formatElapsed(total));
        StringBuilder sb = new StringBuilder("+");
        sb.append(formatElapsed(delta));
        lapHolder.lapDelta.setText(sb.toString());
    }

    @Override // app.background.BaseAdapter
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LapViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lap, viewGroup, false));
    }
}
