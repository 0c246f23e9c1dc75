/*
 * Callback contract for a home view: push message handling, refresh and reload by type, a timer,
 * and work-state, banner, progress, dialog and empty-state display.
 */
package app.web.cookie;

import android.view.View;

import com.velvafen.mobile.delivery.pojo.CommWorkStateBean;

import app.mqtt.push.PushMessage2;

public interface HomeView {
    void handlePushMessage(PushMessage2 pushMessage);
    void refreshHome();
    void showTimer(long time);
    void showWorkStateView(View stateIcon, View stateText, CommWorkStateBean commWorkStateBean);

    void showBanner(View bannerView);
    void hideBanner();

    void dismissProgress();

    void showStateDialog();

    void reloadData(int type);

    void showEmptyState();
}
