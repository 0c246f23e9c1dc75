package app.client.module.delivery.home;

import android.view.View;

import com.velvafen.mobile.delivery.pojo.CommWorkStateBean;

import app.mqtt.push.PushMessage2;

/**
 * A home tab of the main screen (such as the land delivery home): pushes, banner, work-state dialog
 * and reloads reach the tab through this view.
 */
public interface HomeTabView {

    void selectTab2(int index);

    void showBanner(View view);

    void hideBanner();

    void showStateDialog(View topView, View header, CommWorkStateBean commStateBean);

    void onPushMessage(PushMessage2 pushMessage);

    void setRefreshing(boolean refreshing);

    void reloadData();

    void showEmptyState();

    void showTimer(long time);

    void dismissProgress();

    /**
     * Called when the tab is shown; the default does nothing (HomeTabViewDefaults).
     */
    void onHomeShown();
}
