/*
 * Static setters that each store one dependency in a DrawerToggleActivity field, with no checks.
 * workModePresenter and sideBarPresenter are the two fields DrawerToggleBinder later calls.
 */
package app.drawer;

import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.sidebar.SideBarPresenterV2;

import app.banner.BannerManager;
import app.delivery.api.TaskOperationApi;

public final class DrawerToggleFieldSetters {

    /**
     * Fills pagePresenter with the BannerManager.
     */
    public static void setDrawerPresenter(
            DrawerToggleActivity target,
            BannerManager bannerManager
    ) {
        target.pagePresenter = bannerManager;
    }

    /**
     * Fills sideBarHelper with the TaskOperationApi.
     */
    public static void setSettingPresenter(
            DrawerToggleActivity target,
            TaskOperationApi orderOperationPresenter
    ) {
        target.sideBarHelper = orderOperationPresenter;
    }

    public static void setWorkModePresenter(
            DrawerToggleActivity target,
            DrawerPresenter drawerPresenter
    ) {
        target.workModePresenter = drawerPresenter;
    }

    public static void setSideBarPresenter(
            DrawerToggleActivity target,
            SideBarPresenterV2 sideBarPresenterV2
    ) {
        target.sideBarPresenter = sideBarPresenterV2;
    }
}
