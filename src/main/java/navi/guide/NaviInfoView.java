package navi.guide;

import android.graphics.drawable.Drawable;

import com.amap.api.navi.model.NaviInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

import org.jetbrains.annotations.Nullable;

/**
 * 导航状态信息视图
 */
public interface NaviInfoView {

    /**
     * @param remainTime 剩余时间
     */
    void onRemainTimeUpdate(int remainTime);

    /**
     * @param remainDistance 剩余距离
     */
    void onRemainDistanceUpdate(int remainDistance);

    /**
     * @param roadName 当前道路名称
     */
    void updateRoadName(@Nullable String roadName);

    /**
     * @param distance relative to the next guide point
     * @param kind     target point type
     */
    void updateGuideKind(int distance, @Nullable RouteGuideKind kind);

    /**
     * @param drawable 导航引导图标, 可能为空
     */
    void updateGuideIcon(@Nullable Drawable drawable);

    /**
     * @param speed 当前速度
     */
    void updateSpeed(float speed);

    /**
     * @param remainingTrafficLights 剩余红绿灯数量
     */
    void updateTrafficLightCount(int remainingTrafficLights);

    /**
     * call after destination is arrival  即到达目的地后执行
     */
    void onArriveDestination();

    /**
     * @param weak gps信号是否微弱
     */
    void onGpsSignalWeak(boolean weak);

    /**
     * @param naviInfo 高德导航信息
     */
    void onNaviInfoUpdate(@Nullable NaviInfo naviInfo);

    /**
     * Static no-op bodies for NaviInfoView methods, each taking the implementing view as $this, so
     * an implementation can forward the callbacks it does not need here.
     */
    final class NaviInfoViewDefaults {

        /**
         * Ignores the icon; a null drawable is accepted and also ignored.
         */
        public static void updateGuideIconDefault(NaviInfoView $this, @Nullable Drawable drawable) {
            // do-nothing
        }

        /**
         * Ignores both the distance and the guide kind, including a null kind.
         */
        public static void updateGuideKindDefault(NaviInfoView $this, int distance, @Nullable RouteGuideKind kind) {
            // do-nothing
        }

        public static void setRemainTimeDefault(NaviInfoView $this, int remainTime) {
            // do-nothing
        }

        public static void setRemainDistanceDefault(NaviInfoView $this, int remainDistance) {
            // do-nothing
        }

        public static void setNaviInfoDefault(NaviInfoView $this, @Nullable NaviInfo naviInfo) {
            // do-nothing
        }

        public static void setRoadNameDefault(NaviInfoView $this, @Nullable String roadName) {
            // do-nothing
        }

    }
}
