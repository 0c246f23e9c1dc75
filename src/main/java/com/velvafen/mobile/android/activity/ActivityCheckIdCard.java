/*
 * Shows a screen with a single next button. Tapping it reads a route path from config, falling
 * back to a default certification path, logs the navigation, stores this screen's name, and opens
 * that route with ARouter. The button is found with findViewById rather than a binding class.
 */
package com.velvafen.mobile.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.pelbeza.commons.tools.ConfigUtil;
import com.pelbeza.commons.tools.LocalStore;

public class ActivityCheckIdCard extends BaseToolbarActivity implements View.OnClickListener {

    private Button nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_idcard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nextButton = (Button) findViewById(R.id.id_next);
        // The activity itself is the click listener, so onClick below must switch on the view id.
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_next:
                // The second argument is the route used when config supplies no value for the key.
                String target = ConfigUtil.getString("idCard", "/IdCert/activityCertification");
                AppLogger.log("930818", "from = ActivityCheckIdCard,target = " + target);
                // This screen's name is stored under the same key as the log entry just written,
                // before navigation starts.
                LocalStore.getInstance().save("930818", "ActivityCheckIdCard");
                ARouter.getInstance().build(target).navigation();
                break;
        }
    }
}
