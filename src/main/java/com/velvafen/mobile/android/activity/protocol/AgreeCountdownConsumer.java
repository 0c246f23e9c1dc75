package com.velvafen.mobile.android.activity.protocol;

import android.os.Bundle;

import com.velvafen.mobile.android.R;

import io.reactivex.functions.Consumer;

/**
 * Counts the agree button down once a second; the fourth tick (3) enables it with the agree title
 * the caller passed, or the plain agree text for a protocol.
 */
class AgreeCountdownConsumer implements Consumer<Long> {
    private final ActivityAcceptProtocol activity;
    private final Bundle args;

    AgreeCountdownConsumer(ActivityAcceptProtocol activity, Bundle args) {
        this.activity = activity;
        this.args = args;
    }

    @Override
    public void accept(Long tick) {
        if (tick == 3) {
            activity.tvAgree.setEnabled(true);
            activity.tvAgree.setText(args.getString("agreeTitle", activity.getString(R.string.wel_btn_agree)));
        } else {
            activity.tvAgree.setEnabled(false);
            activity.tvAgree.setText(activity.getString(R.string.count_down_agree, 3 - tick));
        }
    }
}
