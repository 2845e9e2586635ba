/*
 * Passes a reminder row's switch changes to the adapter's activity through onToggle, with the
 * reminder captured at bind time, so each new bind reports the reminder that row now shows.
 */
package ui;

import android.widget.CompoundButton;

import reminders.Reminder;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ReminderAdapter adapter;

    public final Reminder reminder;

    public ToggleListener(ReminderAdapter reminderAdapter, Reminder reminder) {
        this.adapter = reminderAdapter;
        this.reminder = reminder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.adapter.activity.onToggle(reminder, isChecked);
    }
}
