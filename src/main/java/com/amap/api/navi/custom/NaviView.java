/*
 * Coordinates a set of navigation overlay widgets on behalf of a NaviController: the overview and
 * traffic toggles, traffic progress bar, direction view, next-turn tip, lane view and zoom
 * buttons. Widgets are injected through setters that ignore null, and the class registers itself
 * as the click listener so toggles are forwarded to the controller. Navigation and camera updates
 * come in through updateNaviInfo and updateCamera, which push progress, turn icons, bearing and
 * zoom limits into whichever widgets are present. Because widget and controller fields are
 * null-checked before use, calls made before wiring or after clearViews skip those widgets.
 */
package com.amap.api.navi.custom;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomButtonView;

import java.util.List;

import app.evrovia.CrashReporter;

public final class NaviView implements View.OnClickListener {
    private NaviController naviController;
    private OverviewButtonView overviewButtonView;
    private TrafficButtonView trafficButtonView;
    private TrafficProgressBar trafficProgressBar;
    private DirectionView directionView;
    private NextTurnTipView nextTurnTipView;
    private DriveWayView driveWayView;
    private ZoomButtonView zoomButtonView;
    /**
     * Last non-null RouteConfig given; its trafficOpen flag is copied to the traffic button
     * whenever either one is set, so setTrafficState and setTrafficButtonView may be called in
     * either order.
     */
    private RouteConfig trafficState;
    /**
     * Latest info from updateNaviInfo; while null the progress bar falls back to the whole path
     * length.
     */
    private InnerNaviInfo innerNaviInfo;

    /**
     * Used by the anonymous zoom listeners, which read the field at click time, so a controller
     * replaced or cleared later is picked up.
     */
    public static NaviController getNaviController(NaviView view) {
        return view.naviController;
    }


    private void syncTrafficButton() {
        if (trafficButtonView != null && trafficState != null) {
            trafficButtonView.setIsTrafficOpen(trafficState.trafficOpen);
        }
    }

    public final TrafficButtonView getTrafficButtonView() {
        return trafficButtonView;
    }

    public final NextTurnTipView getNextTurnTipView() {
        return nextTurnTipView;
    }

    public final DriveWayView getDriveWayView() {
        return driveWayView;
    }

    /**
     * Redraws the bar with the remaining distance forced to 0.
     */
    public final void resetProgress() {
        updateProgressBar(true);
    }

    public final void hideLaneInfo() {
        try {
            if (driveWayView != null) {
                driveWayView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "NaviView", "hideLaneInfo");
        }
    }

    /**
     * trafficState and innerNaviInfo are kept; clicks on buttons wired earlier no longer match any
     * field and are ignored.
     */
    public final void clearViews() {
        try {
            naviController = null;
            overviewButtonView = null;
            trafficButtonView = null;
            trafficProgressBar = null;
            directionView = null;
            driveWayView = null;
            nextTurnTipView = null;
            zoomButtonView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onClick(View view) {
        if (overviewButtonView == view) {
            if (naviController != null) {
                // The checked state is read back from the controller after toggling, so the button
                // shows the mode the controller reports.
                naviController.setOverviewMode(!naviController.isOverviewMode());
                overviewButtonView.setChecked(naviController.isOverviewMode());
            }
        } else if (trafficButtonView == view) {
            if (naviController != null) {
                // The controller receives the negation of the button's current state before the
                // button flips: a button showing open sends setTrafficOpen(false), then shows
                // closed. The button flips even without a controller.
                naviController.setTrafficOpen(!trafficButtonView.getIsTrafficOpen());
            }
            trafficButtonView.setIsTrafficOpen(!trafficButtonView.getIsTrafficOpen());
        }
    }

    /**
     * With no controller or path nothing is drawn. Example: no navi info yet and a 12000 m path
     * gives update(12000, 12000, statuses); with z true it gives update(12000, 0, statuses).
     */
    private void updateProgressBar(boolean z) {
        AMapNaviPath path = naviController != null ? naviController.getNaviPath() : null;
        if (path == null) {
            return;
        }

        List<AMapTrafficStatus> trafficStatuses = path.getTrafficStatuses();
        int travelLength = innerNaviInfo != null ? innerNaviInfo.getTravelRealPathLength() : path.getAllLength();
        int pathRetainDistance = innerNaviInfo != null ? innerNaviInfo.getPathRetainDistance() : path.getAllLength();
        if (z) {
            pathRetainDistance = 0;
        }
        if (trafficProgressBar != null) {
            trafficProgressBar.update(travelLength, pathRetainDistance, trafficStatuses);
        }
    }

    public final void setTrafficState(RouteConfig state) {
        if (state == null) {
            return;
        }
        trafficState = state;
        syncTrafficButton();
    }

    public final void setNaviController(NaviController controller) {
        naviController = controller;
    }

    public final void setDirectionView(DirectionView view) {
        if (view == null) {
            return;
        }
        directionView = view;
    }

    public final DirectionView getDirectionView() {
        return directionView;
    }

    public final void setTrafficButtonView(TrafficButtonView trafficButton) {
        if (trafficButton == null) {
            return;
        }
        trafficButtonView = trafficButton;
        syncTrafficButton();
        // Synced before the listener is attached, so the button starts from the stored traffic
        // state.
        trafficButtonView.setOnClickListener(this);
    }

    public final void setNextTurnTipView(NextTurnTipView view) {
        if (view == null) {
            return;
        }
        nextTurnTipView = view;
    }

    public final void setDriveWayView(DriveWayView view) {
        if (view == null) {
            return;
        }
        driveWayView = view;
    }

    /**
     * Zoom clicks go to zoomIn and zoomOut on the controller; any failure while wiring is reported
     * instead of thrown.
     */
    public final void setZoomButtonView2(ZoomButtonView zoomButton) {
        if (zoomButton == null) {
            return;
        }
        try {
            zoomButtonView = zoomButton;
            zoomButtonView.getZoomInBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (getNaviController(NaviView.this) != null) {
                        getNaviController(NaviView.this).zoomIn();
                    }
                }
            });
            zoomButtonView.getZoomOutBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (getNaviController(NaviView.this) != null) {
                        getNaviController(NaviView.this).zoomOut();
                    }
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
            CrashReporter.report(th, "NaviView", "setZoomButtonView(ZoomButtonView zoomButtonView)");
        }
    }

    public final void setOverviewButtonView(OverviewButtonView overviewButton) {
        if (overviewButton == null) {
            return;
        }
        try {
            overviewButtonView = overviewButton;
            overviewButton.setOnClickListener(this);
            // The checked state is taken from the controller only if one is already set at this
            // point.
            if (naviController != null) {
                overviewButtonView.setChecked(naviController.isOverviewMode());
            }
        } catch (Throwable th) {
            th.printStackTrace();
            CrashReporter.report(th, "NaviView", "setLazyOverviewButtonView");
        }
    }

    public final void setTrafficProgressBar(TrafficProgressBar progressBar) {
        if (progressBar == null) {
            return;
        }
        trafficProgressBar = progressBar;
    }

    public final void updateCamera(CameraPosition newCameraPosition) {
        if (directionView != null) {
            // The direction view turns opposite to the map bearing: bearing 90 gives rotation 270.
            // newCameraPosition must not be null.
            directionView.setRotate(360.0f - newCameraPosition.bearing);
        }
        if (zoomButtonView != null) {
            ZoomButtonView zoomButtonView2 = zoomButtonView;
            float zoom = newCameraPosition.zoom;
            // Disable the zoom button at the map's maximum (20) and minimum (3) zoom levels
            zoomButtonView2.getZoomInBtn().setEnabled(zoom != 20.0f);
            zoomButtonView2.getZoomOutBtn().setEnabled(zoom != 3.0f);
        }
    }

    public final void updateNaviInfo(InnerNaviInfo naviInfo) {
        innerNaviInfo = naviInfo;
        updateProgressBar(false);
        if (nextTurnTipView != null) {
            // A supplied bitmap takes priority over the numeric icon type; naviInfo must be
            // non-null whenever a next-turn view is set.
            if (naviInfo.getIconBitmap() != null) {
                nextTurnTipView.setIconBitmap(naviInfo.getIconBitmap());
            } else {
                nextTurnTipView.setIconType(naviInfo.getIconType());
            }
        }
    }

    public final void setTmcBarTxtColor(boolean z) {
        if (trafficProgressBar != null) {
            // The flag is passed straight to the bar, which decides the text color.
            trafficProgressBar.updateTmcBarTxtColor(z);
        }
    }

    public final void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        // Null lane info leaves the lane view as it was rather than hiding it.
        if (aMapLaneInfo == null) {
            return;
        }

        try {
            if (driveWayView != null) {
                driveWayView.loadDriveWayBitmap(aMapLaneInfo);
                // Shown only after the bitmap loads; if loading throws, the error is reported and
                // visibility is unchanged.
                driveWayView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            CrashReporter.report(th, "NaviView", "showLaneInfo");
        }
    }
}
