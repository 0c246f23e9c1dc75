/*
 * Shows a full-screen page that blocks the back action, has a transparent status bar and no
 * toolbar, and has two buttons that both end in close(). close() posts a NamedExtras event named
 * "fetchImax" on the default EventBus, logs an accumulate entry and finishes. Subscribers
 * therefore get the event whichever button is pressed.
 */
package com.velvafen.mobile.delivery.home.active;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;

import app.navigation.NamedExtras;
import app.navigation.RouteNavigator;
import app.util3.StatusBarUtil;
import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/tiroFirstOrderAwardActivity")
public class ActivityTiroFirstOrderAward extends ImdadaActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_tiro_first_order;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public boolean isBackBlocked() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        // Pads the title bar by the status bar height so it sits below the transparent status bar.
        StatusBarUtil.addStatusBarHeightPadding(this, findViewById(R.id.title_bar));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tv_go_id_cert, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_id_cert:
                // Opens face authentication and logs its own entry, after which close() logs a
                // second one, so this button records two log entries.
                RouteNavigator.openFaceAuth();
                AppLogSender.setAccumulateLog("930825", "closeTiroFirstOrder");
                close();
                break;
            case R.id.iv_close:
                close();
                break;
        }
    }
    public final void close(){
        EventBus.getDefault().post(new NamedExtras("fetchImax"));
        AppLogSender.setAccumulateLog("930824", "tiroFirstOrderToCert");
        finish();
    }

}
