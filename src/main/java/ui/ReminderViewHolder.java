/*
 * Plain holder for one reminder row; its view fields start null and
 * ReminderAdapter.onCreateViewHolder fills them right after construction.
 */
package ui;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.chip.Chip;

public final class ReminderViewHolder extends ViewHolder {

    public TextView title;

    public TextView message;

    public TextView when;

    public TextView relative;

    public Switch enabledSwitch;

    public Chip repeatChip;

    public ReminderViewHolder(View view) {
        super(view);
    }
}
