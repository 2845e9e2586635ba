/*
 * Runs deferred work for RemoveAdsActivity, with the kind set at construction choosing the action:
 * 0 calls refreshIfAlive, 1 calls refreshStatus, and any other value calls updateBuyButton.
 */
package com.dalteria.talking_clock.UI.Screen;

public final class RemoveAdsRunnable implements Runnable {
    public final int kind;
    public final RemoveAdsActivity activity;

    public RemoveAdsRunnable(RemoveAdsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RemoveAdsActivity.refreshIfAlive(activity);
                break;
            case 1:
                RemoveAdsActivity.refreshStatus(activity);
                break;
            default:
                RemoveAdsActivity.updateBuyButton(activity);
                break;
        }
    }
}
