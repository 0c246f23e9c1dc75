/*
 * Contract a side bar view implements to receive three things: side bar info with a flag for
 * whether it came from cache, work mode change events, and the list of work mode setting items.
 */
package app.drawer;

import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfo;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

/**
 * Provide SideBar data, so that show in View
 */
public interface SideBarView extends BaseView {

    void showSideBarInfo(@NotNull SideBarAllInfo sideBarInfo, boolean fromCache);

    void onWorkModeChanged(@NotNull UpdateWorkModeEvent event);

    void showWorkModeItems(@NotNull List<OrderSettingItem> data);
}
