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
                MainActivity.handleSwitchChanged1((MainActivity) target, compoundButton, isChecked);
                return;
            default:
                {
                    // Forwards a chip's check change to its group, then to its own listener.
                    Chip chip = (Chip) target;
                    R2.f_2 internalListener = chip.G;
                    // Without the internal listener, the group step is skipped and only the chip's
                    // own listener runs.
                    if (internalListener != null) {
                        J0.b_2 group = (J0.b_2) ((S0.k_2) internalListener).y;
                        if (isChecked ? group.a(chip) : group.e(chip, group.c)) {
                            group.d();
                        }
                    }
                    CompoundButton.OnCheckedChangeListener listener = chip.F;
                    // The chip's own listener may be null. In that case only the group is updated.
                    if (listener != null) {
                        listener.onCheckedChanged(compoundButton, isChecked);
                    }
                    return;
                }
        }
    }
}
