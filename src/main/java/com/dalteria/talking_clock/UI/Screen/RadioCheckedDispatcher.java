/*
 * One radio-group listener serves two activities. which 0 treats the host as MainActivity; any
 * other value treats it as AddEditReminderActivity. If which and the host type don't match, the
 * cast throws ClassCastException.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.widget.RadioGroup;

import com.dalteria.talking_clock.reminder.AddEditReminderActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class RadioCheckedDispatcher implements RadioGroup.OnCheckedChangeListener{
    public final int which;
    public final AppCompatActivity host;

    public RadioCheckedDispatcher(AppCompatActivity host, int which) {
        this.which = which;
        this.host = host;
    }

    /**
     * checkedId is the id of the chosen button, or -1 when the group's check has been cleared.
     */
    @Override public final void onCheckedChanged(RadioGroup radioGroup, int checkedId){
        switch (which) {
            case 0:
                MainActivity.handleRadioChecked((MainActivity) host, radioGroup, checkedId);
                return;
            default:
                AddEditReminderActivity.handleRepeatChanged((AddEditReminderActivity) host, radioGroup, checkedId);
                return;
        }
    }
}
