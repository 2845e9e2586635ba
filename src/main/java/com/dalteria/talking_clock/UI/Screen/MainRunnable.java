package com.dalteria.talking_clock.UI.Screen;

/**
 * One Runnable for several MainActivity actions, chosen by which. 0 re-evaluates the setup flow on
 * resume, and 1 through 5 run the screen's delayed checks.
 */
public final class MainRunnable implements Runnable{
    public final int which;
    public final MainActivity activity;

    public MainRunnable(MainActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override public final void run() {
        switch (which) {
            case 0:
                MainActivity.runEvaluateSetupFlowOnResume(activity);
                return;
            case 1:
                MainActivity.handleHintTimeout(activity);
                return;
            case 2:
                MainActivity.checkStartTimeout(activity);
                return;
            case 3:
                MainActivity.evaluateSetupFlow(activity);
                return;
            case 4:
                MainActivity.updateServiceStatusText(activity);
                return;
            case 5:
                MainActivity.runBottomSheetBehaviorSetup(activity);
                return;
            // 6 and any unlisted value run handleInterAdRequest, so a wrong index does not fail.
            default:
                MainActivity.handleInterAdRequest(activity);
                return;
        }
    }
}
