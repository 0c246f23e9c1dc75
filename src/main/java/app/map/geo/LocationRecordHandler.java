package app.map.geo;

import org.jetbrains.annotations.NotNull;

/**
 * @description:
 * *地图跳转参数处理接口
 */
public interface LocationRecordHandler {

  /** 处理地图跳转参数 */
  void handle(@NotNull MapJumpParams jumpParams);
}
