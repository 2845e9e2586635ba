/*
 * Forwards a dialog click to one of two MainActivity handlers, picked by which. The payload is
 * read differently for each: as a String array when which is 0, and as a single String otherwise.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.content.DialogInterface;

import java.io.Serializable;

public final class MainChoiceListener implements DialogInterface.OnClickListener {
    public final int which;
    public final MainActivity activity;
    public final Serializable payload;

    public MainChoiceListener(MainActivity activity, Serializable payload, int which) {
        this.which = which;
        this.activity = activity;
        // The payload's type must suit which: the casts in onClick throw ClassCastException if
        // they don't match.
        this.payload = payload;
    }

    @Override public final void onClick(DialogInterface dialogInterface, int i) {
        switch (which) {
            case 0:
                {
                    String[] items = (String[]) payload;
                    // i is the clicked item index, or the button constant, as the dialog reports
                    // it.
                    MainActivity.handleItemsChoice(activity, items, dialogInterface, i);
                    return;
                }
            default:
                {
                    String text = (String) payload;
                    MainActivity.handleBrandStepsOpenHelp(activity, text, dialogInterface, i);
                    return;
                }
        }
    }
}
