package com.dalteria.talking_clock.UI.Screen;

/**
 * One Runnable for several MainActivity actions, chosen by which. 0 re-evaluates the setup flow on
 * resume, and 1 through 5 run the matching runTask.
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
                MainActivity.runTask1(activity);
                return;
            case 2:
                MainActivity.runTask2(activity);
                return;
            case 3:
                MainActivity.runTask3(activity);
                return;
            case 4:
                MainActivity.runTask4(activity);
                return;
            case 5:
                MainActivity.runTask5(activity);
                return;
            // 6 and any unlisted value run runTask6, so a wrong index does not fail.
            default:
                MainActivity.runTask6(activity);
                return;
        }
    }
}
