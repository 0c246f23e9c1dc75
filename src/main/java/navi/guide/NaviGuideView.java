package navi.guide;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.Nullable;

/**
 * 外部状态接受视图
 */
public interface NaviGuideView {

    /**
     * @param drawable 导航引导图标, 可能为空
     */
    void updateGuideIcon(@Nullable Drawable drawable);

    /**
     * @param distToNextPoint relative to the next guide point
     */
    void updateDistToNextPoint(int distToNextPoint);

    /**
     * Receives the remaining count of traffic lights on the route.
     */
    void updateRemainingTrafficLights(int trafficLights);

    /**
     * call after destination is arrival  即到达目的地后执行
     */
    void onArriveDestination();

}
