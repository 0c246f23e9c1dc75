/*
 * MVP view for work mode. It applies a work-mode update event, shows a non-null list of order
 * setting items, and updates the side bar with an isRefresh flag.
 */
package k.i.g.f.m.workmode;

import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface WorkModeView extends BaseView {
    void onWorkModeUpdated(@NotNull UpdateWorkModeEvent updateWorkModeEvent);

    void showOrderSettings(@NotNull List<OrderSettingItem> list);

    void updateSideBar(@NotNull SideBarAllInfoV2 sideBarAllInfoV2, boolean isRefresh);
}
