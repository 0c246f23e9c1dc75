package com.jd.aips.verify.idcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.aips.verify.idcard.IdCardVerifySession;

/**
 * Stand-in for the ID-card SDK's guide page (not in the first commit): it shows nothing and ends the run with the
 * result recorded so far, or as failed when none was (IdCardVerifySession.endRun).
 */
public class IDGuidePageActivity extends Activity {

    public static void intentTo(Context context) {
        Intent intent = new Intent(context, IDGuidePageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IdCardVerifySession.endRun(this, null);
    }
}
