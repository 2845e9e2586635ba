package app.audio;

import app.view.ViewCallback;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.dalteria.talking_clock.bengali.TimeAnnouncementService;

/**
 * Deferred service call carried as the completion callback of an
 * announcement; kind selects the service entry point and argument is passed
 * through unchanged. As a view callback it forwards the argument to a
 * SideSheetBehavior.
 */
public final class ServiceAction implements ViewCallback {

    public final int kind;
    public final Object target;
    public final int argument;

    public ServiceAction(int argument, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public void invoke() {
        switch (kind) {
            case 0: TimeAnnouncementService.onSlotAnnouncementDone((TimeAnnouncementService) target, argument); break;
            default: TimeAnnouncementService.onCurrentTimeAnnouncementDone((TimeAnnouncementService) target, argument); break;
        }
    }

    @Override
    public boolean onViewAction(View view) {
        ((SideSheetBehavior) target).w(argument);
        return true;
    }
}
