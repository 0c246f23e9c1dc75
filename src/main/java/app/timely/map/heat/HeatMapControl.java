package app.timely.map.heat;

/**
 * 订单地图控制接口
 */
public interface HeatMapControl {

  /**
   * 设置图层可见
   */
  void setHeatMapVisible(boolean flag);

  /**
   * 刷新当前地图
   */
  void refreshMap();

  /**
   * 清除当前地图
   */
  void clearMarkers();

  /**
   * 设置当前地图loading状态
   */
  void setMapLoading(boolean visible);
}
