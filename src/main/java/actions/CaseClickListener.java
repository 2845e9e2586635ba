/*
 * Routes a click to an action chosen by kind. Every kind, including 8, casts target to a
 * ChoiceSheetFragment and dismisses it, so target must be that fragment.
 */
package actions;

import android.view.View;

import choice.ChoiceSheetFragment;

/**
 * A click listener whose kind picks the action. Kind 8 is the choice sheet's drop arrow: it closes
 * the sheet without a choice.
 */
public final class CaseClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public CaseClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Case 8 shares the default branch, so an unknown kind also dismisses the sheet.
        switch (kind) {
            case 8:
            default:
                ((ChoiceSheetFragment) target).dismiss();
                return;
        }
    }
}
