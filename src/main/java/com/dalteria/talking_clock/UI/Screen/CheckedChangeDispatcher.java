package com.dalteria.talking_clock.UI.Screen;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * target's type depends on which. It is MainActivity for 0 and 1, and a Chip otherwise. A
 * mismatched pairing throws ClassCastException.
 */
public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener{
    public final int which;
    public final KeyEvent.Callback target;

    public CheckedChangeDispatcher(KeyEvent.Callback target, int which) {
        this.which = which;
        this.target = target;
    }

    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
        switch (which) {
            case 0:
                MainActivity.handleEnableSwitchChanged((MainActivity) target, compoundButton, isChecked);
                return;
            case 1:
                MainActivity.handleSleepSwitchChanged((MainActivity) target, compoundButton, isChecked);
                return;
            default:
                {
                    // A chip's check change: Material's Chip (1.4.0) passes it on to its ChipGroup
                    // and to its own listener inside setChecked, so only the state is set here.
                    Chip chip = (Chip) target;
                    if (chip.isChecked() != isChecked) chip.setChecked(isChecked);
                    return;
                }
        }
    }
}
