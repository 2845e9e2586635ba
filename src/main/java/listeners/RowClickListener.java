/*
 * Click listener shared by two lists, with adapter and item typed by kind. For kind 2 they are a
 * ReminderAdapter and a Reminder; otherwise they are a ChoiceAdapter and the row's ViewHolder.
 */
package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import choice.ChoiceAdapter;
import choice.ChoiceSheetFragment;
import reminders.Reminder;
import ui.ReminderAdapter;

/**
 * A row's click listener; the kind picks the list. Kind 2: a reminder row opens it for editing.
 * Kind 3: a choice row hands its index and label to the sheet's callback and closes the sheet.
 */
public final class RowClickListener implements View.OnClickListener {

    public final int kind;
    public final Object adapter;
    public final Object item;

    public RowClickListener(int kind, Object adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // The reminder row hands its own Reminder to the adapter's activity for editing.
            case 2:
                ((ReminderAdapter) adapter).activity.onEdit((Reminder) item);
                return;
            case 3:
            default:
                ChoiceSheetFragment fragment = ((ChoiceAdapter) adapter).fragment;
                // The position is read at click time, so it matches the label list even after rows
                // have shifted since binding.
                int position = ((RecyclerView.ViewHolder) item).getBindingAdapterPosition();
                // A row already being removed has no position; the tap is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                if (fragment.pendingCallback != null) {
                    fragment.pendingCallback.onChosen(position, (String) fragment.labels.get(position));
                }
                // The sheet is dismissed even when no callback is set, so a tap on a live row
                // always closes it.
                fragment.dismiss();
                return;
        }
    }
}
