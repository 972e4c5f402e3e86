/*
 * Opens SupportActivity from the given PlanActivity on tap; PlanActivity.onCreate attaches it to
 * the tvSupport text.
 */
package com.brivavel.app.activities;

import android.content.Intent;
import android.view.View;

class SupportClickListener implements View.OnClickListener {
    final PlanActivity activity;

    SupportClickListener(PlanActivity planActivity) {
        this.activity = planActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SupportActivity.class);
        activity.startActivity(intent);

    }
}
