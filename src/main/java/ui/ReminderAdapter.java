/*
 * Binds reminders to rows that show a title, message, schedule line, repeat chip, relative-time
 * hint and enabled switch. DAILY reminders, matched case-insensitively, show their time of day and
 * count toward the next occurrence; all others are one-off and use triggerAtMillis. Every bind
 * attaches a new RowClickListener and ToggleListener carrying the bound reminder. The list is kept
 * by reference, so changes to it show up in item counts.
 */
package ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import listeners.RowClickListener;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dalteria.talking_clock.reminder.ReminderScheduler;
import com.google.android.material.chip.Chip;
import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.WallpaperServices.ClockAngles;
import com.dalteria.talking_clock.reminder.RemindersActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import reminders.Reminder;

public final class ReminderAdapter extends RecyclerView.Adapter {

    /**
     * Both formats take the default locale when the adapter is built; a later locale change does
     * not reach existing rows.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy • h:mm a", Locale.getDefault());

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * May be null, which getItemCount treats as no rows; entries are cast to Reminder on bind.
     */
    public List reminders;

    public final RemindersActivity activity;

    public ReminderAdapter(RemindersActivity remindersActivity, ArrayList arrayList) {
        this.reminders = arrayList;
        this.activity = remindersActivity;
    }

    @Override // app.background.BaseAdapter
    public final int getItemCount() {
        List list = this.reminders;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // app.background.BaseAdapter
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        String whenText;
        String relativeAgo;
        String minutesText;
        ReminderViewHolder reminderViewHolder = (ReminderViewHolder) viewHolder;
        Reminder reminder = (Reminder) this.reminders.get(position);
        long targetMillis = 0;
        TextView titleView = reminderViewHolder.title;
        Switch enabledSwitch = reminderViewHolder.enabledSwitch;
        Chip chip = reminderViewHolder.repeatChip;
        String title = reminder.title;
        // Null and empty titles both get the placeholder.
        if (title == null || title.isEmpty()) {
            titleView.setText("(No title)");
        } else {
            titleView.setText(reminder.title);
        }
        reminderViewHolder.message.setText(reminder.message);
        // Calling equalsIgnoreCase on the literal keeps a null repeat from throwing, and such a
        // reminder is shown as one-off.
        if ("DAILY".equalsIgnoreCase(reminder.repeat)) {
            Calendar calendar = Calendar.getInstance();
            // Today at the reminder's time.
            calendar.set(Calendar.HOUR_OF_DAY, reminder.hour);
            calendar.set(Calendar.MINUTE, reminder.minute);
            // Seconds and milliseconds are cleared so the label and the comparison below use the
            // exact minute.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date = new Date(calendar.getTimeInMillis());
            StringBuilder whenBuilder = new StringBuilder("At ");
            whenBuilder.append(this.timeFormat.format(date));
            whenBuilder.append(" • DAILY");
            whenText = whenBuilder.toString();
            // If today's time has passed, or is this very millisecond, the target comes from
            // ReminderScheduler.nextTimeOfDay; otherwise today's time is used. E.g. at 15:00 a
            // 09:30 reminder goes to the scheduler while a 17:00 one targets today.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                targetMillis = ReminderScheduler.nextTimeOfDay(reminder.hour, reminder.minute);
            } else {
                targetMillis = calendar.getTimeInMillis();
            }
            chip.setText("DAILY");
            chip.setChipIconResource(android.R.drawable.ic_popup_sync);
        } else {
            // One-off rows show the full date of triggerAtMillis and target it directly, even when
            // it is already past.
            Date onceDate = new Date(reminder.triggerAtMillis);
            StringBuilder onceBuilder = new StringBuilder();
            onceBuilder.append(this.dateFormat.format(onceDate));
            onceBuilder.append(" • ONCE");
            whenText = onceBuilder.toString();
            targetMillis = reminder.triggerAtMillis;
            chip.setText("ONCE");
            chip.setChipIconResource(android.R.drawable.ic_menu_my_calendar);
        }
        reminderViewHolder.when.setText(whenText);
        TextView relativeView = reminderViewHolder.relative;
        StringBuilder relativeBuilder = new StringBuilder(" • ");
        // A negative difference marks a past target; the size is truncated to whole minutes, so 59
        // seconds either way counts as zero.
        long diffMillis = targetMillis - System.currentTimeMillis();
        boolean isPast = diffMillis < 0;
        long abs = Math.abs(diffMillis) / 60000;
        // Under one minute either way the text is "just now" or "in <1m".
        if (abs < 1) {
            relativeAgo = isPast ? "just now" : "in <1m";
        } else if (abs < 60) {
            if (isPast) {
                StringBuilder agoBuilder = new StringBuilder();
                agoBuilder.append(abs);
                agoBuilder.append("m ago");
                minutesText = agoBuilder.toString();
            } else {
                StringBuilder inBuilder = new StringBuilder("in ");
                inBuilder.append(abs);
                inBuilder.append("m");
                minutesText = inBuilder.toString();
            }
            relativeAgo = minutesText;
        } else {
            // From an hour up, hours and leftover minutes are shown; e.g. 135 minutes ago reads
            // "2h 15m ago".
            long hours = abs / 60;
            long minutes = abs % 60;
            if (hours < 24) {
                if (isPast) {
                    relativeAgo = hours + "h " + minutes + "m ago";
                } else {
                    relativeAgo = ClockAngles.newBuilder("in ", "h ", hours).append(minutes).append("m").toString();
                }
            } else {
                // From 24 hours on only whole days remain, so 1500 minutes (25 hours) shows as 1d.
                long days = hours / 24;
                if (isPast) {
                    StringBuilder daysAgoBuilder = new StringBuilder();
                    daysAgoBuilder.append(days);
                    daysAgoBuilder.append("d ago");
                    relativeAgo = daysAgoBuilder.toString();
                } else {
                    StringBuilder inDaysBuilder = new StringBuilder("in ");
                    inDaysBuilder.append(days);
                    inDaysBuilder.append("d");
                    relativeAgo = inDaysBuilder.toString();
                }
            }
        }
        relativeBuilder.append(relativeAgo);
        relativeView.setText(relativeBuilder.toString());
        // Detaching first stops setChecked on a recycled row from firing the previous row's
        // listener and reporting a toggle nobody made.
        enabledSwitch.setOnCheckedChangeListener(null);
        enabledSwitch.setChecked(reminder.enabled);
        viewHolder.itemView.setOnClickListener(new RowClickListener(2, this, reminder));
        // Attached only after the switch already shows the bound state.
        enabledSwitch.setOnCheckedChangeListener(new ToggleListener(this, reminder));
    }

    @Override // app.background.BaseAdapter
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All child views are looked up once here and stored on the holder, so binding never calls
        // findViewById.
        ReminderViewHolder reminderViewHolder = new ReminderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_reminder, viewGroup, false));
        reminderViewHolder.title = (TextView) reminderViewHolder.itemView.findViewById(R.id.tvTitle);
        reminderViewHolder.message = (TextView) reminderViewHolder.itemView.findViewById(R.id.tvMessage);
        reminderViewHolder.when = (TextView) reminderViewHolder.itemView.findViewById(R.id.tvWhen);
        reminderViewHolder.relative = (TextView) reminderViewHolder.itemView.findViewById(R.id.tvRelative);
        reminderViewHolder.enabledSwitch = (Switch) reminderViewHolder.itemView.findViewById(R.id.swEnabled);
        reminderViewHolder.repeatChip = (Chip) reminderViewHolder.itemView.findViewById(R.id.chRepeat);
        return reminderViewHolder;
    }
}
