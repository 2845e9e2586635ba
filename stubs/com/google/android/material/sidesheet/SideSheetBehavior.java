// Stand-in for Material's SideSheetBehavior (newer than material 1.4.0): only the state setter
// that app.audio.ServiceAction calls (w = setState).
package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class SideSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private int state;

    public void w(int state) {
        // This only records the state and never moves the sheet, unlike Material's setState.
        this.state = state;
    }
}
