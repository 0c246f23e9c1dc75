/*
 * Full-screen new-rider first-order award page, reached through an ARouter path, with a
 * transparent status bar. Its button starts ID certification and closes; its close icon only
 * closes. Every close posts ActionEvent("fetchImax") on the default EventBus and logs an event
 * before finishing.
 */
package com.velvafen.mobile.android.home.active;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.ActionEvent;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.pelbeza.commons.tools.StatusBarUtils;
import org.greenrobot.eventbus.EventBus;

@Route(
        path = "/main/tiroFirstOrderAwardActivity"
)
public class ActivityTiroFirstOrderAward extends ImdadaActivity {
    public ActivityTiroFirstOrderAward() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tiro_first_order;
    }

    @Override
    protected boolean handleBackPressed() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // With a transparent status bar the title bar would sit under it, so fitStatusBar adjusts
        // it to clear the bar.
        StatusBarUtils.fitStatusBar(this, this.findViewById(R.id.title_bar));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch(view.getId()) {
            // Certification is started before the page closes, so the new screen opens over
            // whatever is below this one.
            case R.id.tv_go_id_cert:
                AppNavigator.startIdCertification();
                AppLogger.log("930825", "closeTiroFirstOrder");
                this.onCloseClicked2();
                break;
            case R.id.iv_close:
                this.onCloseClicked2();
        }

    }

    private void onCloseClicked2() {
        // Posted on every close, from either button, so listeners can fetch the next popup.
        EventBus.getDefault().post(new ActionEvent("fetchImax"));
        AppLogger.log("930824", "tiroFirstOrderToCert");
        this.finish();
    }
}
