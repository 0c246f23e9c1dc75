/*
 * Handles a map jump by reading each MapJumpParams field and passing all nine, in order, to
 * MapNavigator.navigateWithSavedChoice; it keeps no state of its own.
 */
package app.map.geo;

import org.jetbrains.annotations.NotNull;

public final class LocationRecordDispatcher implements LocationRecordHandler {

  /**
   * 执行地图跳转处理
   *
   * @param jumpParams 跳转参数对象
   */
  @Override
  public void handle(@NotNull MapJumpParams jumpParams) {
    // 转发位置导航参数
    MapNavigator.navigateWithSavedChoice(jumpParams.getContext(), jumpParams.getLat(), jumpParams.getLng(), jumpParams.getAddr(), jumpParams.getStyle(), jumpParams.getCanGoProgram(), jumpParams.getRouteType(), jumpParams.getShowNewNaviAndPlan(), jumpParams.getClickNaviListener());
  }
}
