/*
 * View contract for the heat map screen, extending BaseView. A caller pushes order lists, heat
 * areas, task markers, camera moves and the recommend-filter state into it.
 */
package app.timely.map.heat;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.timely.pojo.HeatMapArea;
import com.velvafen.mobile.timely.pojo.OrderMoreInfo;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HeatMapView extends BaseView {

  void showOrdersOnMap(@NotNull List<OrderMoreInfo> orders);

  void showNearbyOrders(@NotNull List<OrderMoreInfo> orders);

  void clearHeatMap();

  void updateMapCenter();

  void setRecommendFilter(boolean flag);

  void moveMapCamera(double latitude, double longitude, double zoomLevel);

  void showHeatMap(@NotNull List<HeatMapArea> points);

  /**
   * Task markers may be passed a null list, unlike the order and area lists, which are declared
   * not null.
   */
  void showTaskMarkers(@Nullable List<? extends OrderTaskInfo> tasks);
}
