/*
 * Callbacks to edit a reminder or set its enabled state.
 */
package ui;

import reminders.Reminder;

public interface ReminderActionListener {
    void onEdit(Reminder reminder);

    void onToggle(Reminder reminder, boolean enabled);
}
