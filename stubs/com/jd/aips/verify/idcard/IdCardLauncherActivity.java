package com.jd.aips.verify.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the ID-card SDK's launcher screen (not in the first commit): the concrete launcher that the engine
 * opens; its base BaseIdCardLauncherActivity does the work (camera permission, native detector and model, then the
 * guide or scan page).
 */
public class IdCardLauncherActivity extends BaseIdCardLauncherActivity {

    public static void intentTo(Context context) {
        Intent intent = new Intent(context, IdCardLauncherActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
