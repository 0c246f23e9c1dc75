/*
 * Caches the navigation state that the Baidu bike-navigation guidance listener reports and
 * forwards it to two optional views, an info view and a guide view. Each callback stores its value
 * in a field and then pushes it to whichever view is attached, so a view attached later can be
 * filled from the cache. attachInfoView replays every stored value at once, while a guide view
 * receives cached state only when dispatchGuideState is called. Callbacks that deliver text rather
 * than numbers are ignored or only logged. On arrival the current order's exit is reported and the
 * order cleared before both views are told.
 */
package app.dalnemex.fragment;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import navi.guide.NaviGuideView;
import navi.guide.NaviInfoView;

import org.jetbrains.annotations.Nullable;

/**
 * 百度步骑行导航信息监听转换
 */
public final class DalneMexPresenter implements IBRouteGuidanceListener {

    /**
     * Distance to the next guide point from the latest map update; it is 0 until then, and also 0
     * when that update carries no map info.
     */
    public int distToNextPoint;
    public String roadName;
    public RouteGuideKind guideKind;
    public int remainingTrafficLights;
    /**
     * -1 marks that no value has arrived yet, so attachInfoView skips replaying it; the same holds
     * for remainDistance and speed.
     */
    public int remainTime = -1;
    public int remainDistance = -1;
    public float speed = -1f;
    /**
     * Null until the first icon update; attachInfoView and dispatchGuideState skip it while null.
     */
    public Drawable guideIcon;

    public NaviInfoView infoView;
    public NaviGuideView guideView;

    /**
     * Replays the cache into the new view. Traffic-light count, road name and guide kind are
     * always pushed, even at their initial 0 or null. Time, distance and speed are pushed only
     * once they differ from -1. Passing null only clears the reference.
     */
    public final void attachInfoView(@Nullable NaviInfoView infoView) {
        this.infoView = infoView;
        if (infoView != null) {
            infoView.updateTrafficLightCount(remainingTrafficLights);
        }
        if (remainTime != -1) {
            if (this.infoView != null) {
                this.infoView.onRemainTimeUpdate(remainTime);
            }
        }
        if (remainDistance != -1) {
            if (this.infoView != null) {
                this.infoView.onRemainDistanceUpdate(remainDistance);
            }
        }
        if (speed != -1f) {
            if (this.infoView != null) {
                this.infoView.updateSpeed(speed);
            }
        }
        if (guideIcon != null) {
            if (this.infoView != null) {
                this.infoView.updateGuideIcon(guideIcon);
            }
        }
        if (this.infoView != null) {
            this.infoView.updateRoadName(roadName);
        }
        if (this.infoView != null) {
            this.infoView.updateGuideKind(distToNextPoint, guideKind);
        }
    }

    public final void attachGuideView(@Nullable NaviGuideView guideView) {
        this.guideView = guideView;
    }

    /**
     * attachGuideView pushes nothing, so this is the only way a newly attached guide view gets the
     * cached icon and distance.
     */
    public final void dispatchGuideState() {
        if (guideIcon != null) {
            if (guideView != null) {
                guideView.updateGuideIcon(guideIcon);
            }
        }
        if (distToNextPoint != -1) {
            if (guideView != null) {
                guideView.updateDistToNextPoint(distToNextPoint);
            }
        }
    }

    public final void detachInfoView() {
        this.infoView = null;
    }

    public final void detachGuideView() {
        this.guideView = null;
    }

    @Override
    public void onGpsStatusChange(CharSequence guideInfoOne, Drawable des) {

    }

    @Override
    public void onRouteGuideIconUpdate(Drawable drawable) {
        guideIcon = drawable;
        if (infoView != null) {
            infoView.updateGuideIcon(drawable);
        }
        if (guideView != null) {
            guideView.updateGuideIcon(drawable);
        }
    }

    @Override
    public void onVibrate() {

    }

    @Override
    public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {

    }

    @Override
    public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {

    }

    @Override
    public void onReRouteComplete() {

    }

    @Override
    public void onArriveDest() {
        DevUtil.d("navi-trace--->", "onArriveDest");
        // The order id is read and reported before the current order is cleared below, since
        // afterwards it would no longer be available.
        BaseOrder order = MapNaviManager.INSTANCE.getCurrentOrder();
        if (order != null) {
            SyroTiaUtil.reportExitNavigation(order.getId());
        }
        MapNaviManager.INSTANCE.setCurrentOrder(null);
        if (infoView != null) {
            infoView.onArriveDestination();
        }
        if (guideView != null) {
            guideView.onArriveDestination();
        }
        DDToast.showMessage(R.string.navi_arrive_dest);
    }

    @Override
    public void onGpsStatusChange(int gpsSignalLevel) {
        DevUtil.d("navi-trace--->", "onGpsStatusChange gpsSignalLevel=:" + gpsSignalLevel);
        if (infoView != null) {
            // Signal level 0 counts as weak; any other level, e.g. 1, reports a signal that is not
            // weak.
            infoView.onGpsSignalWeak(gpsSignalLevel == 0);
        }
    }

    @Override
    public void onNaviLocationUpdate() {

    }

    @Override
    public void onRouteRemainTrafficLightCountUpdate(int remainCount) {
        // Stored so attachInfoView can replay it; unlike time and distance it has no sentinel and
        // starts at 0.
        remainingTrafficLights = remainCount;
        DevUtil.d("navi-trace--->", "onRouteRemainTrafficLightCountUpdate remainCount=:" + remainingTrafficLights);
        if (infoView != null) {
            infoView.updateTrafficLightCount(remainingTrafficLights);
        }
    }

    @Override
    public void onRemainTimeUpdate(int remainTime) {
        this.remainTime = remainTime;
        DevUtil.d("navi-trace--->", "onRemainTimeUpdate remainTime=:" + remainTime);
        if (infoView != null) {
            infoView.onRemainTimeUpdate(remainTime);
        }
    }

    @Override
    public void onRemainDistanceUpdate(int remainDistance) {
        this.remainDistance = remainDistance;
        DevUtil.d("navi-trace--->", "onRemainDistanceUpdate remainDistance=:" + remainDistance);

        if (infoView != null) {
            infoView.onRemainDistanceUpdate(remainDistance);
        }
    }

    @Override
    public void onRemainDistanceUpdate(CharSequence charSequence) {

    }

    @Override
    public void onRemainTimeUpdate(CharSequence charSequence) {

    }

    @Override
    public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {//　骑行详情,包含当前速度
        // A null detail info stores speed 0 rather than -1, so a later attachInfoView replays 0.
        speed = bikeRouteDetailInfo != null ? (float) bikeRouteDetailInfo.speed : 0;
        DevUtil.d("navi-trace--->", "onGetRouteDetailInfo speed=:" + speed);
        if (infoView != null) {
            infoView.updateSpeed(speed);
        }
    }

    @Override
    public void onSimpleMapInfoUpdate(BikeSimpleMapInfo bikeSimpleMapInfo) {//当前地图的简单信息
        distToNextPoint = bikeSimpleMapInfo != null ? bikeSimpleMapInfo.getDistToNextGP() : 0;
        DevUtil.d("navi-trace--->", "onSimpleMapInfoUpdate distToNextGP=:" + distToNextPoint);
        roadName = bikeSimpleMapInfo != null ? bikeSimpleMapInfo.getCurRouteName() : null;
        DevUtil.d("navi-trace--->", "onSimpleMapInfoUpdate currentRoadName=:" + roadName);

        if (infoView != null) {
            infoView.updateRoadName(roadName);
        }
        if (infoView != null) {
            // Re-sends the cached guide kind together with the new distance, e.g. 120 then 80 for
            // the same kind; guideKind is still null if no kind callback has come yet.
            infoView.updateGuideKind(distToNextPoint, guideKind);
        }
        if (guideView != null) {
            guideView.updateDistToNextPoint(distToNextPoint);
        }
    }

    @Override
    public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iBRouteIconInfo) {
        DevUtil.d("navi-trace--->", "onRouteGuideIconInfoUpdate Drawable=:" + (iBRouteIconInfo != null ? iBRouteIconInfo.getIconDrawable() : null) + ", Name=:" + (iBRouteIconInfo != null ? iBRouteIconInfo.getIconName() : null));
    }

    @Override
    public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
        DevUtil.d("navi-trace--->", "onRoadGuideTextUpdate guideOne=:" + charSequence + ", guideTwo=:" + charSequence1);
    }

    @Override
    public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
        guideKind = routeGuideKind;
        if (infoView != null) {
            // Pairs the new kind with the distance cached by the last map update, so the view gets
            // both values whichever callback arrives first.
            infoView.updateGuideKind(distToNextPoint, routeGuideKind);
        }
        DevUtil.d("navi-trace--->", "onRouteGuideKind routeGuideKind=:" + routeGuideKind);
    }

}
