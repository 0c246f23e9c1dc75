package com.jd.aips.verify.idcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.aips.verify.idcard.IdCardVerifySession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ID-card SDK's check result page (not in the first commit): it shows nothing and ends the run
 * with the recorded result and the check's data (IdCardVerifySession.endRun).
 */
public class IDResultPageActivity extends Activity {

    public static void intentTo(Context context, String data) {
        Intent intent = new Intent(context, IDResultPageActivity.class);
        intent.putExtra("data", data);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject data = null;
        try {
            data = new JSONObject(String.valueOf(getIntent().getStringExtra("data")));
        } catch (JSONException ignore) {
        }
        IdCardVerifySession.endRun(this, data);
    }
}
