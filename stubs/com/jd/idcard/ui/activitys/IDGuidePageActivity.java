package com.jd.idcard.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jd.idcard.IDCardSdk;
import com.jd.idcard.IDUtil;
import com.jd.idcard.entity.IDCardParams;

import org.json.JSONObject;

/**
 * Stand-in for the older ID-card SDK's guide page (not in the first commit): it shows no guide; it delivers a
 * failed result (status 0) and closes.
 */
public class IDGuidePageActivity extends Activity {

    public static void start(Context context, IDCardParams params) {
        Intent intent = new Intent(context, IDGuidePageActivity.class);
        intent.putExtra("init_params", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardParams params = (IDCardParams) getIntent().getSerializableExtra("init_params");
        IDCardSdk.deliverResult(IDUtil.getCallbackJson(this, new JSONObject(), 0, params == null || params.isNeedPlaintext()), this, params);
        finish();
    }
}
