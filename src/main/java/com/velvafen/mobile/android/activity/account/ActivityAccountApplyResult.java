package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.delivery.user.wallet.ActivityApplyDepositResult;

/**
 * The older withdraw-application result: the app's ActivityApplyDepositResult shows the same reply
 * (its "settlement_commit_result" extra), so this only builds the intent that opens it.
 */
public class ActivityAccountApplyResult {

    public static Intent newIntent(Context context, SettleResultItem result) {
        return new Intent(context, ActivityApplyDepositResult.class).putExtra("settlement_commit_result", result);
    }
}
