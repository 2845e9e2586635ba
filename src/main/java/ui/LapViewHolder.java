/*
 * Holds one lap row's number, cumulative time and delta text views, looked up once at construction
 * so LapAdapter can set them on each bind.
 */
package ui;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.dalteria.talking_clock.R;

public final class LapViewHolder extends ViewHolder {

    public final TextView lapDelta;

    public final TextView lapNumber;

    public final TextView lapTime;

    public LapViewHolder(View view) {
        super(view);
        this.lapNumber = (TextView) view.findViewById(R.id.tvLapNo);
        this.lapTime = (TextView) view.findViewById(R.id.tvLapTime);
        this.lapDelta = (TextView) view.findViewById(R.id.tvLapDelta);
    }
}
