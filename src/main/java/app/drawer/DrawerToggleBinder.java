/*
 * Relays lifecycle callbacks of DrawerToggleActivity to both of its presenters, work mode first
 * and then side bar. onDetach attaches the activity as their view and onAttach calls their
 * onDestroy.
 */
package app.drawer;

import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;

import app.lifecycle2.LifecycleListener;

public class DrawerToggleBinder implements LifecycleListener<DrawerToggleActivity> {
    @Override
    public void onDetach(DrawerToggleActivity source) {
        source.workModePresenter.attachView(source);
        source.sideBarPresenter.attachView(source);
    }

    @Override
    public void onAttach(DrawerToggleActivity source) {
        source.workModePresenter.onDestroy();
        source.sideBarPresenter.onDestroy();
    }
}
