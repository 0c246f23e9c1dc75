/*
 * Callbacks reporting navigation initialisation and route calculation success or failure.
 */
package navi.guide;

/**
 * @describe 导航初始化与路线计算的回调.
 */
public interface NaviInitCallback {

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int i);

    void onInitNaviFailure();

    void onInitNaviSuccess();
}
