/*
 * Sends clicks on the remove-ads screen to static handlers on RemoveAdsActivity, chosen by the
 * kind fixed at construction: 0 is buy, 1 is restore, and any other value is close. Each handler
 * gets the activity and the clicked view.
 */
package com.dalteria.talking_clock.UI.Screen;

import android.view.View;

public final class RemoveAdsClickListener implements View.OnClickListener {
    public final int kind;
    public final RemoveAdsActivity activity;

    public RemoveAdsClickListener(RemoveAdsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RemoveAdsActivity.onBuyButtonClicked(activity, view);
                break;
            case 1:
                RemoveAdsActivity.onRestoreButtonClicked(activity, view);
                break;
            default:
                RemoveAdsActivity.onCloseButtonClicked(activity, view);
                break;
        }
    }
}
