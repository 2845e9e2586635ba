/*
 * Runnable that sets the given BottomSheetBehavior to expanded. It runs once the sheet has been
 * laid out, so the full height is known.
 */
package tasks;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import choice.ChoiceSheetFragment;

/**
 * A Runnable posted by the choice sheet once its bottom sheet is laid out. Kind 6 opens the sheet
 * fully, so every choice is in view.
 */
public final class ExpandSheetTask implements Runnable {

    public final ChoiceSheetFragment fragment;
    public final View sheet;
    public final BottomSheetBehavior behavior;
    public final int kind;

    public ExpandSheetTask(ChoiceSheetFragment fragment, View sheet, BottomSheetBehavior behavior, int kind) {
        this.fragment = fragment;
        this.sheet = sheet;
        this.behavior = behavior;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
            default:
                // Every kind falls through to this same expansion.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return;
        }
    }
}
