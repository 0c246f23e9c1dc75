/*
 * Builds and drives a route-planning screen: a point-input header, a sliding panel of route tabs,
 * and map buttons for zoom, traffic, strategy, recalculation and restriction details. The points
 * live in the route object returned by controller.c(). The header callbacks, refreshSearchInput
 * and setStartFromLocation edit those points and then call calculateRoute, which records them and
 * calls controller.f(). a(AMapCalcRouteResult) fills the tabs, restriction text and tips through
 * showRoutes and selectRoute2, while b(AMapCalcRouteResult) shows the failure. A RouteHandler
 * ticks once a second while the strategy popup is open and defers layout requests, and d()
 * recomputes map insets from cached header and panel heights. setController must be called before
 * init, because init reaches the controller through initSearchWidget.
 */
package com.amap.api.navi.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.AMapTrafficIncidentInfo;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.ForbiddenTipView;
import com.amap.api.navi.view.PoiInputSearchWidget;
import com.amap.api.navi.view.SlidingTabLayout;
import com.amap.api.navi.view.SlidingUpPanelLayout;
import com.amap.api.navi.view.SlidingUpPanelLayout.PanelSlideListener;
import com.amap.api.navi.view.SlidingUpPanelLayout.PanelState;
import com.amap.api.navi.view.nightmode.NightModeImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.evrovia.ad;
import app.evrovia.o4;
import app.evrovia.q4;
import app.evrovia.r5;
import app.evrovia.s4;
import app.evrovia.s5;
import app.evrovia.t3;
import app.evrovia.t4;
import app.evrovia.w5;
import app.evrovia.y4;
import app.evrovia.zc;

import org.json.JSONObject;

/**
 * Route planning page: POI input header, sliding route tabs and map controls.
 */
public final class RouteView extends b implements View.OnClickListener {
    /**
     * Header tip for the current path's restriction and traffic-incident details; its show and
     * hide events reach tipListener.
     */
    private ForbiddenTipView forbiddenTip;
    /**
     * Null until setController runs; setControllerPadding, d() and the strategy dismiss handler
     * skip their call when it is null.
     */
    private g_2 controller;
    private Context context;
    private AMapNavi navi;

    private final String tag = "RouteView";

    /**
     * Passed to controller.a(int) when the strategy popup closes with a different result; starts
     * at 10, may be replaced by init's bundle or by a(h_2), and is set to 19 by the recalculate
     * button.
     */
    private int strategy = 10;
    private PoiInputSearchWidget searchWidget;
    private RelativeLayout topLayout;
    private ImageButton lbsButton;
    private ImageButton strategyButton;
    private ImageButton recalculateButton;
    private NightModeImageView zoomInButton;
    private NightModeImageView zoomOutButton;
    private NightModeImageView trafficButton;
    private ImageView forbiddenButton;

    private SlidingUpPanelLayout slidingPanel;
    private y4 strategyPopup;
    private SlidingTabLayout tabLayout;

    /**
     * Passed to setGuideData as its last argument; selectTab stores a tab mode here (12, 13 or 14
     * pick the three tabs), while selectRoute2 stores the selected route id.
     */
    private int selectedRoute = 12;
    /**
     * Tab id treated as current: clicking it expands the panel instead of switching routes,
     * showRoutes reselects it for multi-route results, and calculateRoute resets it to the first
     * tab.
     */
    private int selectedTabId = R.id.navi_sdk_route_select_tab1;

    private s4 restrictionPopup = null;
    private t4 limitPopup = null;

    /**
     * Keeps the MSG_UPDATE_STRATEGY tick rescheduling itself; showStrategyPopup sets it and
     * MSG_HIDE_STRATEGY clears it.
     */
    private boolean polling = true;
    /**
     * Makes setGuideData run once per upward slide of the panel; cleared again when the slide
     * offset returns to zero.
     */
    private boolean guideUpdated = false;

    /**
     * Set when a header input item is clicked, just before controller.b(Bundle) is called; a later
     * initSearchWidget consumes it to refresh only the edited slot instead of reloading every
     * point.
     */
    private boolean pendingRoute;
    /**
     * Last non-empty id array shown by showRoutes, replayed by initSearchWidget when no
     * recalculation is needed.
     */
    private int[] routeIds;
    /**
     * Slot type, via index and recalculation flag of the edited input item, all read from init's
     * bundle and used by the pendingRoute branch of initSearchWidget.
     */
    private int inputType;
    private int inputTypeMid;
    private boolean needRecalculate;
    /**
     * Points captured by the last calculateRoute that passed its checks; needsRecalculate compares
     * the current points with these by reference.
     */
    private NaviPoi lastStart;
    private NaviPoi lastEnd;
    private NaviPoi lastVia1;
    private NaviPoi lastVia2;
    private NaviPoi lastVia3;
    /**
     * Millisecond timestamp of the last calculateRoute start, used to throttle the recalculate
     * button.
     */
    private long lastCalcTime;
    private Resources resources;

    /**
     * Message codes handled by RouteHandler: the one-second strategy tick, the end of that
     * polling, and a deferred call to d().
     */
    private static final int MSG_UPDATE_STRATEGY = 1;
    private static final int MSG_HIDE_STRATEGY = 2;
    private static final int MSG_LAYOUT_REQUEST = 3;

    private RouteHandler handler = null;
    /**
     * Config handed to s5.b when the strategy popup closes; a(h_2) replaces it with a copy.
     */
    private h_2 routeConfig = new h_2();

    /**
     * Heights cached by getSearchHeight and getPanelHeight2; zero means not measured yet.
     */
    private int cachedSearchHeight = 0;
    private int cachedPanelHeight = 0;

    /**
     * Either visibility change of the forbidden tip re-runs d(); hiding it also shows the
     * forbidden button again, which showRoutes hides.
     */
    private ForbiddenTipView.TipVisibleListener tipListener = new ForbiddenTipView.TipVisibleListener() {
        @Override
        public final void onTipHide() {
            d();
            forbiddenButton.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onTipShow() {
            d();
        }
    };

    /**
     * Runs the strategy polling and deferred layout requests for a RouteView; the no-argument
     * Handler constructor ties it to the looper of the thread that creates the view.
     */
    public static final class RouteHandler extends Handler {
        /**
         * Holding the view weakly keeps queued or delayed messages from keeping a discarded view
         * reachable; once it is collected, incoming messages are ignored.
         */
        private final WeakReference<RouteView> routeRef;

        public RouteHandler(RouteView routeView) {
            routeRef = new WeakReference<>(routeView);
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                RouteView route = routeRef.get();
                if (route == null) {
                    return;
                }

                switch (msg.what) {
                    // Runs once per message and schedules the next tick one second later only
                    // while polling is true. When the counter reaches zero, pending ticks are
                    // cleared and the strategy popup is dismissed.
                    case MSG_UPDATE_STRATEGY:
                        y4.q();
                        int times = y4.k();
                        if (times == 0) {
                            removeMessages(MSG_UPDATE_STRATEGY);
                            route.strategyPopup.dismiss();
                        }
                        if (route.polling) {
                            sendEmptyMessageDelayed(MSG_UPDATE_STRATEGY, 1 * 1000);
                        }
                        break;
                    // With polling cleared, a tick that is already queued still runs once but no
                    // longer reschedules itself.
                    case MSG_HIDE_STRATEGY:
                        y4.b();
                        route.polling = false;
                        break;
                    // Deferred fit requested by onConfigurationChanged.
                    case MSG_LAYOUT_REQUEST:
                        route.d();
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Construction loads the navigation instance, inflates the layout, creates the handler and
     * binds views; init must still run to set up the header callbacks and the strategy popup.
     */
    public RouteView(Context context) {
        super(context);
        initNavi(context);
    }

    /**
     * Posts MSG_LAYOUT_REQUEST 100 ms later instead of fitting at once, so d() runs from the
     * handler; several quick changes each post their own message.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        handler.sendEmptyMessageDelayed(MSG_LAYOUT_REQUEST, 100);
    }

    /**
     * Zoom-in is disabled from zoom 20 up and zoom-out at 3 and below; at zoom 20 only zoom-out
     * stays enabled, at zoom 10 both are enabled.
     */
    @Override
    public final void b(CameraPosition camera) {
        setZoomInEnabled(!(camera.zoom >= 20));
        setZoomOutEnabled(!(camera.zoom <= 3));
    }

    /**
     * Only markers whose object is an AMapNaviLimitInfo or AMapNaviForbiddenInfo open the limit
     * popup and return true; any other marker returns false with no action.
     */
    @Override
    public final boolean a(Marker marker) {
        if (!(marker.getObject() instanceof AMapNaviLimitInfo)) {
            if (!(marker.getObject() instanceof AMapNaviForbiddenInfo)) {
                return false;
            }
        }

        showLimitPopup(marker.getObject());
        return true;
    }

    private void setZoomInEnabled(boolean enabled) {
        zoomInButton.setEnabled(enabled);
    }

    private void setZoomOutEnabled(boolean enabled) {
        zoomOutButton.setEnabled(enabled);
    }

    /**
     * Forwards top and bottom insets to controller.a(int, int); callers pass r5.c(context, 45) and
     * the panel's current height.
     */
    private void setControllerPadding(int top, int bottom) {
        g_2 controller = this.controller;
        if (controller != null) {
            controller.a(top, bottom);
        }
    }

    /**
     * Returns null for negative distances, tenths of a kilometre with the 公里 suffix from 1000
     * metres up, and whole metres with 米 below; 1500 gives "1.5公里" and 999 gives "999米".
     */
    private static String formatDistance(int meters) {
        if (meters < 0) {
            return null;
        } else if (meters >= 1000) {
            // String.format uses the default locale, so the decimal separator follows the device
            // locale.
            String text = String.format("%.1f公里", new Object[]{Float.valueOf(((float) ((double) meters / 1000.0D)))});
            return text;
        } else {
            String text = meters + "米";
            return text;
        }
    }

    private void initSearchWidget() {
        try {
            // Header callbacks edit the points of controller.c()'s route object directly; of these
            // callbacks, only switching and finishing via-point choice start a calculation.
            this.searchWidget.setCallback(new PoiInputSearchWidget.Callback() {
                @Override
                public final void onDelete(int tag, NaviPoi poi) {
                    // Deleting a via slot shifts the later via points forward so filled slots stay
                    // contiguous; deleting the first of A, B, C leaves B, C and an empty third
                    // slot. Tags of 3 and above are ignored.
                    if (tag < 3) {
                        t3 routeInfo = controller.c();
                        if (tag == 0) {
                            routeInfo.h(routeInfo.i());
                            routeInfo.j(routeInfo.k());
                            routeInfo.l((NaviPoi) null);
                        } else if (tag == 1) {
                            routeInfo.j(routeInfo.k());
                            routeInfo.l((NaviPoi) null);
                        } else if (tag == 2) {
                            routeInfo.l((NaviPoi) null);
                        }
                    }
                }

                // Swaps start and end and reverses the via order so the route runs backwards; all
                // points are read before any setter runs, so each swap uses the old values.
                @Override
                public final boolean onSwitch() {
                    t3 routeInfo = controller.c();
                    NaviPoi start = routeInfo.e();
                    NaviPoi end = routeInfo.m();
                    NaviPoi via1 = routeInfo.g();
                    NaviPoi via2 = routeInfo.i();
                    NaviPoi via3 = routeInfo.k();
                    // With three via points the first and third trade places; with exactly two,
                    // the pair is exchanged; a single via point stays where it is.
                    if (via1 != null && via2 != null && via3 != null) {
                        routeInfo.h(via3);
                        routeInfo.l(via1);
                    } else if (via1 != null && via2 != null) {
                        routeInfo.h(via2);
                        routeInfo.j(via1);
                    }

                    routeInfo.f(end);
                    routeInfo.n(start);
                    // A calculation starts only when the header's finish button is hidden and both
                    // old ends were present; the method always returns true.
                    if (!searchWidget.isFinishBtnVisible() && start != null && end != null) {
                        calculateRoute();
                    }

                    return true;
                }

                @Override
                public final void onSwitchFail() {
                }

                // Packs the tapped item's current name, type and index into a bundle, adds a hint
                // for via items (type 2), and hands it to controller.b(Bundle); any failure is
                // printed.
                @Override
                public final void onClick(int type, int index, NaviPoi poi) {
                    try {
                        Bundle data = new Bundle();
                        data.putString("content", lookupPoiName(type, index));
                        data.putInt("input_type", type);
                        data.putInt("input_type_mid", index);
                        if (type == 2) {
                            data.putString("hint", "请输入途经点");
                        }
                        // Set before the hand-off so the next initSearchWidget restores just this
                        // slot.
                        pendingRoute = true;
                        controller.b(data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // Passes a null bundle to controller.a(Bundle).
                @Override
                public final void onBack() {
                    controller.a((Bundle) null);
                }

                @Override
                public final void onStartChooseMid() {
                }

                // Calculates only when needsRecalculate agrees; if the route panel is gone
                // (refreshSearchInput hides it while no end exists), it is first shown collapsed,
                // the top layout lifted by r5.c(context, 150) and the controller insets updated.
                @Override
                public final void onFinishChooseMid() {
                    if (needsRecalculate()) {
                        if (slidingPanel.getVisibility() == View.GONE) {
                            slidingPanel.setVisibility(View.VISIBLE);
                            slidingPanel.setPanelState(PanelState.NAVI_SDK_COLLAPSED);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
                            params.bottomMargin = r5.c(context, 150);
                            topLayout.setLayoutParams(params);
                            setControllerPadding(r5.c(context, 45), slidingPanel.getPanelHeight());
                        }

                        calculateRoute();
                    }
                }
            });

            // A pending edit refreshes only that slot in the header, then either recalculates or
            // replays the stored route ids; without one, every point is reloaded through
            // refreshSearchInput.
            if (pendingRoute) {
                this.pendingRoute = false;
                this.updateSearchPoi(this.inputType, this.inputTypeMid);
                // Recalculating here needs init's needRecalculate flag and every header input
                // filled; the panel is shown first if it was gone, and setShowChooseRes runs
                // before the calculation.
                if (this.needRecalculate && this.searchWidget != null && this.searchWidget.isAllInputItemsFilled()) {
                    if (this.slidingPanel.getVisibility() == View.GONE) {
                        this.slidingPanel.setVisibility(View.VISIBLE);
                        this.slidingPanel.setPanelState(PanelState.NAVI_SDK_COLLAPSED);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
                        params.bottomMargin = r5.c(this.context, 150);
                        this.topLayout.setLayoutParams(params);
                    }

                    this.searchWidget.setShowChooseRes();
                    this.calculateRoute();
                } else {
                    // showRoutes ignores a null or empty array, so without earlier results nothing
                    // is shown here.
                    this.showRoutes(this.routeIds);
                }
            } else {
                this.refreshSearchInput();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches the header height the first time it is positive while the header is shown; until then
     * it returns 0, and this class never clears the cache, so later height changes are not picked
     * up.
     */
    private int getSearchHeight() {
        if (this.cachedSearchHeight <= 0) {
            RelativeLayout layout = this.searchWidget;
            if (layout != null && layout.isShown()) {
                this.cachedSearchHeight = this.searchWidget.getHeight();
            }
        }

        return this.cachedSearchHeight;
    }

    /**
     * Same caching as getSearchHeight, but it stores the sliding panel's height and is gated on
     * the tab layout being shown; once cached, later setPanelHeight calls in showRoutes do not
     * change the value.
     */
    private int getPanelHeight2() {
        if (this.cachedPanelHeight <= 0) {
            RelativeLayout layout = this.tabLayout;
            if (layout != null && layout.isShown()) {
                this.cachedPanelHeight = this.slidingPanel.getPanelHeight();
            }
        }

        return this.cachedPanelHeight;
    }

    /**
     * Reloads the header from the route object: clears an end that matches the start, hides the
     * route panel and its buttons while no end exists, rewrites the via slots in compact order and
     * starts a calculation when both ends remain.
     */
    private void refreshSearchInput() {
        try {
            t3 routeInfo = this.controller.c();
            NaviPoi start = routeInfo.e();
            NaviPoi end = routeInfo.m();
            // isStartEqualsEnd returns false whenever any via point exists, so identical ends with
            // via points in between pass.
            if (start != null && end != null && this.isStartEqualsEnd()) {
                routeInfo.n(null);
                end = null;
                q4.b(this.context, "起点与终点不能相同");
            }

            // With no end the panel is gone and the top layout's bottom margin drops to 0.
            if (end == null) {
                this.slidingPanel.setVisibility(GONE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
                params.bottomMargin = 0;
                this.topLayout.setLayoutParams(params);
                this.recalculateButton.setVisibility(GONE);
                this.strategyButton.setVisibility(GONE);
            }

            List<NaviPoi> viaPois = new ArrayList<>();
            if (routeInfo.g() != null) {
                viaPois.add(routeInfo.g());
            }

            if (routeInfo.i() != null) {
                viaPois.add(routeInfo.i());
            }

            if (routeInfo.k() != null) {
                viaPois.add(routeInfo.k());
            }

            // initUI receives the via points already compacted, so a gap between filled via slots
            // does not appear in the header.
            this.searchWidget.initUI(start, end, viaPois, 3);
            this.setViaPois(viaPois);
            // An end cleared by the same-point check above is null here, so that case never starts
            // a calculation.
            if (start != null && end != null) {
                this.calculateRoute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats the ends as the same only when no via point exists and they share exact coordinates,
     * the same non-empty POI id, or both carry the name 我的位置; two points with equal ids match even
     * when their coordinates differ. Both callers check the ends for null first.
     */
    private boolean isStartEqualsEnd() {
        NaviPoi start;
        NaviPoi end;
        NaviPoi via1;
        NaviPoi via2;
        NaviPoi via3;
        t3 routeInfo = this.controller.c();
        start = routeInfo.e();
        end = routeInfo.m();
        via1 = routeInfo.g();
        via2 = routeInfo.i();
        via3 = routeInfo.k();
        boolean isTheSamePoiId = (!TextUtils.isEmpty(start.getPoiId()) && !TextUtils.isEmpty(end.getPoiId()) && start.getPoiId().equals(end.getPoiId()));
        boolean isTheSamePoiCoordinate =
                start.getCoordinate() != null && end.getCoordinate() != null && start.getCoordinate().longitude == end.getCoordinate().longitude && start.getCoordinate().latitude == end.getCoordinate().latitude;
        boolean isMyLocate = "我的位置".equals(start.getName()) && "我的位置".equals(end.getName());

        return (via1 == null && via2 == null && via3 == null) && (isTheSamePoiCoordinate || isTheSamePoiId || isMyLocate);
    }

    /**
     * Returns false when the points are unchanged since the last calculation or cannot form a route.
     */
    private boolean needsRecalculate() {
        // Besides deciding, this rewrites the via slots in compact order and shows failure text in
        // the tab layout for missing or identical ends.
        try {
            t3 routeInfo = this.controller.c();
            NaviPoi start = routeInfo.e();
            NaviPoi end = routeInfo.m();
            NaviPoi via1 = routeInfo.g();
            NaviPoi via2 = routeInfo.i();
            NaviPoi via3 = routeInfo.k();
            // Reference comparison: a new NaviPoi object with identical data still counts as a
            // change and leads to a calculation.
            if (start == lastStart && lastVia3 == via3 && lastVia1 == via1 && lastVia2 == via2 && lastEnd == end) {
                return false;
            }

            if (start == null || end == null) {
                this.tabLayout.showFailedLoading("起点或终点坐标不能为空");
                return false;
            }

            List<NaviPoi> viaPois = new ArrayList<>();
            if (via1 != null) {
                viaPois.add(via1);
            }

            if (via2 != null) {
                viaPois.add(via2);
            }

            if (via3 != null) {
                viaPois.add(via3);
            }

            // Compacting happens before the same-point check, so it also runs when that check then
            // refuses the calculation.
            setViaPois(viaPois);
            boolean isMyLocate = "我的位置".equals(start.getName()) && "我的位置".equals(end.getName());
            // Unlike isStartEqualsEnd, this ignores POI ids, and two ends named 我的位置 are refused
            // even when via points exist.
            if ((via1 == null && via2 == null && via3 == null
                    && start.getCoordinate().longitude == end.getCoordinate().longitude
                    && start.getCoordinate().latitude == end.getCoordinate().latitude) || isMyLocate) {
                tabLayout.showFailedLoading("起点与终点不能相同");
                return false;
            }
        } catch (Exception e) {
            // Any exception is printed and the method still returns true.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Writes the list into the three via slots in order, clearing unused ones, and mirrors each
     * entry into header via item 0, 1 or 2; an empty list clears the slots but leaves the header
     * untouched.
     */
    private void setViaPois(List<NaviPoi> viaPoiList) {
        try {
            t3 routeInfo = this.controller.c();
            if (viaPoiList.size() > 0) {
                // A list longer than three matches no case and changes nothing; the lists built in
                // this class hold at most three.
                switch (viaPoiList.size()) {
                    case 1:
                        routeInfo.h(viaPoiList.get(0));
                        routeInfo.j(null);
                        routeInfo.l(null);
                        this.searchWidget.setPoi(2, 0, viaPoiList.get(0));
                        break;
                    case 2:
                        routeInfo.h(viaPoiList.get(0));
                        routeInfo.j(viaPoiList.get(1));
                        routeInfo.l(null);
                        this.searchWidget.setPoi(2, 0, viaPoiList.get(0));
                        this.searchWidget.setPoi(2, 1, viaPoiList.get(1));
                        break;
                    case 3:
                        routeInfo.h(viaPoiList.get(0));
                        routeInfo.j(viaPoiList.get(1));
                        routeInfo.l(viaPoiList.get(2));
                        this.searchWidget.setPoi(2, 0, viaPoiList.get(0));
                        this.searchWidget.setPoi(2, 1, viaPoiList.get(1));
                        this.searchWidget.setPoi(2, 2, viaPoiList.get(2));
                }
            } else {
                routeInfo.h(null);
                routeInfo.j(null);
                routeInfo.l(null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the strategy popup r5.c(context, 220) tall at the window's bottom (gravity 80 is
     * Gravity.BOTTOM) and starts the tick; closing the popup stops the tick and applies any
     * strategy change.
     */
    private void showStrategyPopup() {
        this.strategyPopup.setHeight(r5.c(this.context, 220));
        this.strategyPopup.showAtLocation(this, 80, 0, 0);
        this.strategyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                try {
                    handler.sendEmptyMessage(MSG_HIDE_STRATEGY);
                    // The chosen strategy is read back through s5.b from routeConfig; an unchanged
                    // value ends the handler here without calling the controller.
                    int strategy = s5.b(routeConfig);
                    if (strategy == RouteView.this.strategy) {
                        return;
                    }

                    com.amap.api.navi.core.d_2.b("composite", "strategy:" + strategy);
                    RouteView.this.strategy = strategy;
                    if (controller != null) {
                        controller.a(strategy);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        });
        // Polling is set before the first tick, so the tick reschedules itself until the popup is
        // dismissed.
        this.polling = true;
        this.handler.sendEmptyMessage(MSG_UPDATE_STRATEGY);
    }

    /**
     * Does nothing until initViews has created restrictionPopup; otherwise passes 0.7 to
     * controller.a(float) and places the popup at the forbidden button.
     */
    private void showForbiddenPopup() {
        if (this.restrictionPopup != null) {
            this.controller.a(0.7F);
            int xoff = 0;
            int yoff = 0;
            int[] pos = new int[2];
            this.forbiddenButton.getLocationInWindow(pos);
            xoff = pos[0];
            yoff = pos[1];
            // A popup that is already showing is moved with update; width and height of -1 keep
            // its current size.
            if (this.restrictionPopup.isShowing()) {
                this.restrictionPopup.update(xoff, yoff, -1, -1);
            } else {
                // Gravity 0 places the popup at the button's window coordinates read above.
                this.restrictionPopup.showAtLocation(this.forbiddenButton, 0, xoff, yoff);
            }
        }
    }

    /**
     * Binds every view and listener from the inflated layout; the tab layout's click callback is
     * this view, so its clicks arrive in onClick, and its selectRoute callback delegates to
     * selectRoute2.
     */
    private void initViews() {
        tabLayout = this.findViewById(R.id.navi_sdk_route_sliding_info);
        tabLayout.setSlidingClickCallback(this);
        tabLayout.setSlidingCallback(new SlidingTabLayout.ISlidingCallback() {
            @Override
            public final void drawRoutes(int routeId, AMapNaviPath path) {
            }

            @Override
            public final AMapNaviPath selectRoute(int routeId) {
                return selectRoute2(routeId);
            }
        });

        topLayout = this.findViewById(R.id.navi_sdk_route_select_top);
        searchWidget = this.findViewById(R.id.navi_sdk_lbs_route_header);

        slidingPanel = findViewById(R.id.navi_sdk_sliding_layout);
        // Starting height r5.c(context, 150) is the same value showRoutes uses for several routes.
        slidingPanel.setPanelHeight(r5.c(context, 150));
        slidingPanel.setTopView(this.searchWidget);
        slidingPanel.addPanelSlideListener(new PanelSlideListener() {
            @Override
            public final void onPanelSlide(View panel, float slideOffset) {
                try {
                    // The tip fades 4.8 times faster than the panel slides: at offset 0.1 its
                    // alpha is 0.52, and from about 0.21 upward the computed alpha falls below
                    // zero.
                    if (forbiddenTip != null && forbiddenTip.isShown()) {
                        forbiddenTip.setAlpha(1 - slideOffset * 4.8f);
                    }

                    Button naviButton = tabLayout.getTopNaviButton();
                    if (naviButton != null) {
                        naviButton.setAlpha(1 - slideOffset);
                        // Fully expanded hides the navigation button; any lower offset shows it
                        // again with alpha 1 minus the offset.
                        if (slideOffset == 1.0F) {
                            naviButton.setVisibility(INVISIBLE);
                        } else {
                            // The first positive offset of a slide fills the guide data once,
                            // using a fallback point with a fixed name when no start is set;
                            // without an end the guide data is skipped but the flag is still set.
                            if (slideOffset > 0.0F && !guideUpdated) {
                                t3 routeInfo = controller.c();
                                NaviPoi startInfo = routeInfo.e();
                                if (startInfo == null) {
                                    startInfo = new NaviPoi("当前位置", null, null);
                                }

                                NaviPoi endInfo = routeInfo.m();
                                if (endInfo != null) {
                                    tabLayout.setGuideData(startInfo.getName(), endInfo.getName(), selectedRoute);
                                }

                                guideUpdated = true;
                            } else if (slideOffset == 0.0F) {
                                guideUpdated = false;
                            }

                            naviButton.setVisibility(VISIBLE);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
            }
        });

        lbsButton = this.findViewById(R.id.navi_sdk_lbs_route_lbs_btn);
        lbsButton.setOnClickListener(this);
        strategyButton = this.findViewById(R.id.navi_sdk_lbs_route_strategy_btn);
        strategyButton.setOnClickListener(this);
        recalculateButton = this.findViewById(R.id.navi_sdk_lbs_route__recalculate);
        recalculateButton.setOnClickListener(this);
        zoomInButton = this.findViewById(R.id.navi_sdk_lbs_navi_zoomin);
        zoomInButton.setOnClickListener(this);
        zoomOutButton = this.findViewById(R.id.navi_sdk_lbs_navi_zoomout);
        zoomOutButton.setOnClickListener(this);
        trafficButton = this.findViewById(R.id.navi_sdk_lbs_route_traffic_btn);
        trafficButton.setOnClickListener(this);
        forbiddenButton = this.findViewById(R.id.navi_sdk_lbs_route_iv_forbidden_pop);
        forbiddenButton.setOnClickListener(this);
        forbiddenTip = this.findViewById(R.id.navi_sdk_forbidden_head);
        forbiddenTip.setForbiddenTipListener(tipListener);
        // Created once; its dismiss listener passes 1.0 to controller.a(float), pairing with the
        // 0.7 sent by showForbiddenPopup.
        if (this.restrictionPopup == null) {
            this.restrictionPopup = new s4(this.context);
            this.restrictionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    try {
                        RouteView.this.controller.a(1.0F);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Starts a calculation when both ends exist and differ; otherwise only a toast is shown.
     * a(AMapCalcRouteResult) (through showRoutes) and b(AMapCalcRouteResult) later clear the
     * header's in-calculation flag set here.
     */
    public final void calculateRoute() {
        try {
            t3 routeInfo = this.controller.c();
            NaviPoi startInfo = routeInfo.e();
            NaviPoi endInfo = routeInfo.m();
            NaviPoi via1 = routeInfo.g();
            NaviPoi via2 = routeInfo.i();
            NaviPoi via3 = routeInfo.k();
            if (startInfo != null && endInfo != null) {
                if (this.isStartEqualsEnd()) {
                    q4.b(this.context, "起点与终点不能相同");
                } else {
                    // Resetting to the first tab makes a multi-route result open on tab 1, because
                    // showRoutes reselects selectedTabId.
                    this.selectedTabId = R.id.navi_sdk_route_select_tab1;
                    this.slidingPanel.setPanelState(PanelState.NAVI_SDK_COLLAPSED);
                    this.tabLayout.showLoading();
                    // The recorded points let needsRecalculate skip a repeat calculation for the
                    // same objects.
                    this.lastStart = startInfo;
                    this.lastEnd = endInfo;
                    this.lastVia1 = via1;
                    this.lastVia2 = via2;
                    this.lastVia3 = via3;
                    this.controller.f();
                    if (this.searchWidget != null) {
                        this.searchWidget.isInRouteCal(true);
                    }

                    // Stamped after the request; the recalculate button measures its 6-second gap
                    // from this value.
                    this.lastCalcTime = System.currentTimeMillis();
                }
            } else {
                q4.b(this.context, "起点或终点坐标不能为空");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void setController(g_2 controller) {
        this.controller = controller;
    }

    /**
     * Reads the pending input details and strategy from the bundle, defaulting the strategy to 10,
     * then sets up the header callbacks, creates the strategy popup and fits the map; a null
     * bundle keeps the current field values.
     */
    public final void init(Bundle startData) {
        if (startData != null) {
            this.inputType = startData.getInt("input_type");
            this.inputTypeMid = startData.getInt("input_type_mid");
            this.needRecalculate = startData.getBoolean("needRecalculate");
            this.strategy = startData.getInt("strategy", 10);
        }

        // Runs before the strategy popup exists and reaches the controller, so setController must
        // come first.
        this.initSearchWidget();
        this.strategyPopup = new y4(this.context, false);

        try {
            // Builds a JSON object with one field, passes its text to a new zc object and hands
            // that to ad.d, then calls d(); exceptions are printed.
            Context appContext = this.context.getApplicationContext();
            zc event = new zc(appContext, "navi", "10.8.0", "O008");
            JSONObject eventInfo = new JSONObject();
            eventInfo.put("amap_navi_component", "2");
            event.a(eventInfo.toString());
            ad.d(event, appContext);
            this.d();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls a() on the restriction popup and drops the reference, destroys the forbidden tip,
     * removes every queued handler message so the strategy tick stops, and dismisses the strategy
     * popup.
     */
    public final void destroy() {
        try {
            if (this.restrictionPopup != null) {
                this.restrictionPopup.a();
                this.restrictionPopup = null;
            }

            if (this.forbiddenTip != null) {
                this.forbiddenTip.destroy();
            }

            this.handler.removeCallbacksAndMessages(null);
            if (this.strategyPopup != null) {
                this.strategyPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collapses an expanded panel and returns false; in any other state, including an unbound
     * panel, returns true without changes.
     */
    @Override
    public final boolean b() {
        if (this.slidingPanel != null && this.slidingPanel.getPanelState() == PanelState.NAVI_SDK_EXPANDED) {
            this.slidingPanel.setPanelState(PanelState.NAVI_SDK_COLLAPSED);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Computes insets of r5.c(context, 65) on each side and the cached header or panel height plus
     * r5.c(context, 80) at top and bottom, then passes them as a Rect to controller.a(Rect);
     * before the heights are cached only the 80 term counts. Nothing happens while navi has no
     * current path.
     */
    @Override
    public final void d() {
        if (navi.getNaviPath() == null) {
            return;
        }

        int left = r5.c(this.context, 65);
        int right = r5.c(this.context, 65);
        int top = this.getSearchHeight() + r5.c(this.context, 80);
        int bottom = this.getPanelHeight2() + r5.c(this.context, 80);
        g_2 controller = this.controller;
        if (controller != null) {
            controller.a(new Rect(left, top, right, bottom));
        }
    }

    /**
     * Ignored while the panel is expanded. Modes 12, 13 and 14 pick tabs 1 to 3; any other mode is
     * still stored in selectedRoute but keeps the previous tab. controller.e() runs only when the
     * tab layout returns a path, while the map is re-fitted either way.
     */
    public final void selectTab(int mode) {
        if (slidingPanel.getPanelState() == PanelState.NAVI_SDK_EXPANDED) {
            return;
        }

        selectedRoute = mode;
        if (mode == 12) {
            selectedTabId = R.id.navi_sdk_route_select_tab1;
        } else if (mode == 13) {
            selectedTabId = R.id.navi_sdk_route_select_tab2;
        } else if (mode == 14) {
            selectedTabId = R.id.navi_sdk_route_select_tab3;
        }

        AMapNaviPath path = tabLayout.selectRouteTab(selectedTabId);
        if (path != null) {
            path.getPathid();
            controller.e();
        }

        d();
    }

    /**
     * Copies the config through config.a() and applies the copy: field i becomes the strategy, b
     * decides the strategy button's visibility, h sets the traffic button's selection, and the
     * copy goes to s5.a and to the strategy popup when it exists. A null config is ignored.
     */
    @Override
    public final void a(h_2 config) {
        if (config == null) {
            return;
        }

        this.routeConfig = config.a();
        this.strategy = routeConfig.i;
        this.strategyButton.setVisibility(routeConfig.b ? VISIBLE : GONE);
        s5.a(routeConfig);
        if (strategyPopup != null) {
            strategyPopup.g(routeConfig);
        }

        this.trafficButton.setSelected(this.routeConfig.h);
    }

    /**
     * Enables panel touch (b(AMapCalcRouteResult) disables it), re-fits the map, finishes a
     * visible forbidden tip, shows the returned route ids, and only then reads the panel height
     * for the insets, since showRoutes may have changed it.
     */
    @Override
    public final void a(AMapCalcRouteResult result) {
        slidingPanel.setTouchEnabled(true);
        d();
        if (this.forbiddenTip.getVisibility() != View.GONE) {
            this.forbiddenTip.finish();
        }

        showRoutes(result.getRouteid());
        setControllerPadding(r5.c(this.context, 45), slidingPanel.getPanelHeight());
    }

    /**
     * Summarises the path's restrictions into the tab layout and passes restriction and incident
     * details to the restriction popup. Limits of type 82 are counted as width limits and 81 as
     * height limits; other types are not counted.
     */
    private void updateRouteRestrictions(AMapNaviPath routeInfo) {
        if (this.restrictionPopup != null) {
            List<AMapNaviLimitInfo> limitInfos = routeInfo.getLimitInfos();
            List<AMapNaviForbiddenInfo> forbiddenInfos = routeInfo.getForbiddenInfos();
            int heightLimitCount = 0;
            int widthLimitCount = 0;
            if (limitInfos != null) {
                for (AMapNaviLimitInfo limitInfo : limitInfos) {
                    if (limitInfo.type == 82) {
                        ++widthLimitCount;
                    } else if (limitInfo.type == 81) {
                        ++heightLimitCount;
                    }
                }
            }

            int forbiddenCount = forbiddenInfos != null ? forbiddenInfos.size() : 0;
            String limitText = "";
            if (forbiddenCount > 0) {
                limitText = forbiddenCount + "处禁行，";
            }

            if (heightLimitCount > 0) {
                limitText = limitText + heightLimitCount + "处限高，";
            }

            if (widthLimitCount > 0) {
                limitText = limitText + widthLimitCount + "处限宽，";
            }

            // Each count adds a piece ending in a full-width comma; two forbidden sections and one
            // height limit give "2处禁行，1处限高，", whose last comma is cut before 无法避开 is appended.
            // With no counts the text stays empty and null is passed instead.
            if (limitText.length() > 2) {
                limitText = limitText.substring(0, limitText.length() - 1);
                limitText = limitText + "无法避开";
            } else {
                limitText = null;
            }

            this.tabLayout.updateLimitForbiddenInfo(limitText);
            // Restriction and incident data reach the popup only when the path returns non-null
            // values.
            AMapRestrictionInfo restrictInfo = routeInfo.getRestrictionInfo();
            if (restrictInfo != null) {
                this.restrictionPopup.c(restrictInfo);
            }

            List<AMapTrafficIncidentInfo> incidentInfos = routeInfo.getTrafficIncidentInfo();
            if (incidentInfos != null) {
                this.restrictionPopup.d(incidentInfos);
            }
        }

    }

    /**
     * With errorCode 0 and no start, lastLocate becomes a start named 我的位置; an end with
     * coordinates or a POI id then triggers a calculation, and any other end clicks the location
     * button, which reaches controller.d(). With a start already set and either errorCode 0 or an
     * end present, nothing changes. Otherwise the header shows an unnamed start at 0,0, the panel
     * collapses and the failure text for errorCode appears.
     */
    public final void setStartFromLocation(final int errorCode, final LatLng lastLocate) {

        t3 routeInfo = this.controller.c();
        NaviPoi startInfo = routeInfo.e();
        NaviPoi endInfo = routeInfo.m();
        if (errorCode == 0 || startInfo != null && endInfo != null) {
            if (startInfo == null) {
                NaviPoi currentPoi = new NaviPoi("我的位置", new LatLng(lastLocate.latitude, lastLocate.longitude), null);
                routeInfo.f(currentPoi);
                this.searchWidget.setPoi(0, -1, currentPoi);
                this.searchWidget.setShowChooseRes();
                if (endInfo != null && (endInfo.getCoordinate() != null || !TextUtils.isEmpty(endInfo.getPoiId()))) {
                    this.searchWidget.setPoi(1, -1, endInfo);
                    this.searchWidget.setShowChooseRes();
                    this.calculateRoute();
                } else {
                    this.lbsButton.performClick();
                }
            }
        } else {
            this.searchWidget.setPoi(0, -1, new NaviPoi("", new LatLng(0.0D, 0.0D), null));
            this.slidingPanel.setPanelState(PanelState.NAVI_SDK_COLLAPSED);
            this.tabLayout.showFailedLoading(o4.i(errorCode));
        }

    }

    /**
     * Clears the header's in-calculation flag, shows the error in the tab layout, disables panel
     * touch until the next a(AMapCalcRouteResult), and updates the insets. A non-empty description
     * is used as is; otherwise the fixed prefix is joined with getErrorDetail(), so detail "X"
     * shows as "算路失败，X".
     */
    @Override
    public final void b(AMapCalcRouteResult routeResult) {
        if (searchWidget != null) {
            searchWidget.isInRouteCal(false);
        }

        String errorInfo = routeResult.getErrorDescription();
        if (TextUtils.isEmpty(errorInfo)) {
            String error = "算路失败，" + routeResult.getErrorDetail();
            errorInfo = error;
        }

        tabLayout.showFailedLoading(errorInfo);
        slidingPanel.setTouchEnabled(false);
        setControllerPadding(r5.c(context, 45), slidingPanel.getPanelHeight());
    }

    /**
     * Pushes one slot from the route object into the header: type 0 the start, 1 the end, 2 the
     * via point at index 0 to 2; other values do nothing.
     */
    private void updateSearchPoi(int type, int index) {
        t3 routeInfo = controller.c();
        if (type == 0) {
            searchWidget.setPoi(0, -1, routeInfo.e());
        } else if (type == 1) {
            searchWidget.setPoi(1, -1, routeInfo.m());
        } else if (type == 2) {
            NaviPoi via1 = routeInfo.g();
            NaviPoi via2 = routeInfo.i();
            NaviPoi via3 = routeInfo.k();
            if (index == 0) {
                searchWidget.setPoi(2, 0, via1);
            } else if (index == 1) {
                searchWidget.setPoi(2, 1, via2);
            } else if (index == 2) {
                searchWidget.setPoi(2, 2, via3);
            }
        }

    }

    /**
     * Passes 0.7 to controller.a(float), lazily creates the limit popup, whose dismiss passes 1.0
     * back, fills it and shows it bottom-centred (gravity 81 is Gravity.BOTTOM |
     * Gravity.CENTER_HORIZONTAL). Anything that is not an AMapNaviForbiddenInfo is cast to
     * AMapNaviLimitInfo; a(Marker) passes only these two types.
     */
    private void showLimitPopup(Object data) {
        this.controller.a(0.7F);
        if (this.limitPopup == null) {
            this.limitPopup = new t4(this.context);
            this.limitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    try {
                        controller.a(1.0F);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        if (data instanceof AMapNaviForbiddenInfo) {
            limitPopup.a(((AMapNaviForbiddenInfo) data));
        } else {
            limitPopup.b(((AMapNaviLimitInfo) data));
        }

        limitPopup.showAtLocation(this, 81, 0, 0);
    }

    /**
     * Does nothing for null or empty ids. One route gets a compact panel r5.c(context, 132) tall
     * with the current path's time and distance, selected through selectRoute2; several routes get
     * the 150 panel, the route table and the stored tab. Both then hide loading and the forbidden
     * button and load the current path's restriction and incident data into the tip.
     */
    private void showRoutes(int[] routeIds) {
        if (routeIds != null && routeIds.length > 0) {
            this.routeIds = routeIds;
            if (this.searchWidget != null) {
                this.searchWidget.isInRouteCal(false);
            }

            this.recalculateButton.setVisibility(View.VISIBLE);
            // The top layout's bottom margin follows the panel: r5.c of 130 for one route, 150 for
            // several.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
            AMapNaviPath currentPath = this.navi.getNaviPath();
            if (routeIds.length == 1) {
                this.slidingPanel.setPanelHeight(r5.c(this.context, 132));
                this.tabLayout.setMultipleRouteLayoutVisible(false);
                this.tabLayout.setSingleRouteLayoutVisible(true);
                String routeInfo = r5.F(currentPath.getAllTime()) + " " + formatDistance(currentPath.getAllLength());
                this.tabLayout.updateSingleRouteInfo(routeInfo);
                this.selectRoute2(routeIds[0]);
                params.bottomMargin = r5.c(this.context, 130);
            } else {
                this.slidingPanel.setPanelHeight(r5.c(this.context, 150));
                this.tabLayout.setMultipleRouteLayoutVisible(true);
                this.tabLayout.setSingleRouteLayoutVisible(false);
                this.tabLayout.updateRouteTable(routeIds);
                this.tabLayout.selectRouteTab(this.selectedTabId);
                params.bottomMargin = r5.c(this.context, 150);
            }

            this.topLayout.setLayoutParams(params);
            this.tabLayout.hideLoading();
            this.forbiddenButton.setVisibility(GONE);
            AMapRestrictionInfo restrictInfo = currentPath.getRestrictionInfo();
            if (restrictInfo != null) {
                forbiddenTip.setRestrictionInfo(restrictInfo, 20, true);
            }

            List<AMapTrafficIncidentInfo> incidentInfo = currentPath.getTrafficIncidentInfo();
            if (incidentInfo != null) {
                forbiddenTip.setTrafficIncidentInfo(incidentInfo, 20, true);
            }

        }

    }

    /**
     * Exceptions from any branch are printed rather than thrown.
     */
    @Override
    public final void onClick(View v) {
        try {
            // While loading shows, only the refresh control responds, by recalculating; every
            // other click is dropped.
            if (tabLayout.isLoadingShowing()) {
                if (v.getId() == R.id.navi_sdk_route_select_loading_refresh_layout) {
                    calculateRoute();
                }

                return;
            }

            AMapNaviPath naviPath;
            if (v.getId() != R.id.navi_sdk_route_select_tab1 && v.getId() != R.id.navi_sdk_route_select_tab2 && v.getId() != R.id.navi_sdk_route_select_tab3) {
                if (v.getId() == R.id.navi_sdk_lbs_route_lbs_btn) {
                    this.controller.d();
                } else if (v.getId() != R.id.navi_sdk_route_select_info_navi && v.getId() != R.id.navi_sdk_route_select_foot_gpsnavi_btn) {
                    // The emulator start button passes 2 to controller.b(int); the two navigation
                    // buttons pass 1 after the end check below.
                    if (v.getId() == R.id.navi_sdk_route_select_foot_emulatornavi_btn) {
                        this.controller.b(2);
                    } else if (v.getId() == R.id.navi_sdk_lbs_route_strategy_btn) {
                        this.showStrategyPopup();
                    } else if (v.getId() == R.id.navi_sdk_lbs_route__recalculate) {
                        // recalculation is throttled to once every 6 seconds
                        if (System.currentTimeMillis() - this.lastCalcTime > 6 * 1000) {
                            // Exactly 6000 ms after the last start still shows the toast; at 4 s
                            // the toast appears, at 7 s the strategy becomes 19 and calculateRoute
                            // runs.
                            this.strategy = 19;
                            this.calculateRoute();
                        } else {
                            q4.b(this.context, "重算路径与当前一致，请稍后再试");
                        }
                    } else if (v.getId() == R.id.navi_sdk_lbs_route_traffic_btn) {
                        // Flips the traffic button's selection and passes the new state to
                        // controller.a(boolean).
                        boolean selected = !this.trafficButton.isSelected();
                        this.trafficButton.setSelected(selected);
                        this.controller.a(selected);
                    } else if (v.getId() == R.id.navi_sdk_lbs_navi_zoomin) {
                        this.controller.a();
                    } else if (v.getId() == R.id.navi_sdk_lbs_navi_zoomout) {
                        this.controller.b();
                    } else if (v.getId() == R.id.navi_sdk_lbs_route_iv_forbidden_pop) {
                        this.showForbiddenPopup();
                    }
                } else if ("我的位置".equals(this.controller.c().m().getName())) {
                    // Reached for the two navigation buttons: an end named 我的位置 is refused with a
                    // toast, otherwise controller.b(1) runs.
                    q4.b(this.context, "导航终点不能为“当前位置”");
                } else {
                    this.controller.b(1);
                }
            } else if (v.getId() == this.selectedTabId) {
                // Clicking the tab that is already current expands the panel rather than
                // reselecting it.
                this.slidingPanel.setPanelState(PanelState.NAVI_SDK_EXPANDED);
            } else {
                // A different tab is adopted only when the tab layout returns a path for it; then
                // controller.e() runs, the map is re-fitted and, if the panel is expanded, the
                // guide data is refreshed.
                naviPath = this.tabLayout.selectRouteTab(v.getId());
                if (naviPath == null) {
                    return;
                }

                selectedTabId = v.getId();
                naviPath.getPathid();
                controller.e();
                d();
                t3 routeInfo = this.controller.c();
                NaviPoi startInfo = routeInfo.e();
                NaviPoi endInfo = routeInfo.m();
                if (this.slidingPanel.getPanelState() == PanelState.NAVI_SDK_EXPANDED) {
                    this.tabLayout.setGuideData(startInfo.getName(), endInfo.getName(), this.selectedRoute);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks the id up in navi's path map and, when navi's type is -1, also requires selectRouteId
     * to succeed; for other types no selection call is made. On success it stores the id in
     * selectedRoute, writes a traffic-light and toll summary and refreshes restriction info; a
     * missing id, a failed selection or an exception returns null.
     */
    private AMapNaviPath selectRoute2(int routeId) {
        try {
            HashMap<Integer, AMapNaviPath> routes = navi.getNaviPaths();
            if (routes != null && !routes.isEmpty()) {
                AMapNaviPath selectedRoute = routes.get(routeId);
                if (selectedRoute == null) {
                    return null;
                }

                boolean selected = true;
                if (this.navi.getNaviType() == -1) {
                    selected = this.navi.selectRouteId(routeId);
                }

                if (!selected) {
                    return null;
                }

                this.selectedRoute = routeId;
                List<AMapNaviStep> steps = selectedRoute.getSteps();
                int trafficLights = 0;
                int tollCost = selectedRoute.getTollCost();

                // Lights are summed over all steps and the toll is shown only when positive: steps
                // with 3, 0 and 2 lights and a toll of 10 give "红绿灯5个 过路费10元", while a toll of 0
                // gives "红绿灯5个 ".
                for (AMapNaviStep step : steps) {
                    trafficLights += step.getTrafficLightNumber();
                }

                StringBuilder routeInfo = new StringBuilder();
                routeInfo.append("红绿灯");
                routeInfo.append(trafficLights);
                routeInfo.append("个 ");
                if (tollCost > 0) {
                    routeInfo.append("过路费");
                    routeInfo.append(tollCost);
                    routeInfo.append("元");
                }

                tabLayout.updateRouteInfo(routeInfo.toString());
                updateRouteRestrictions(selectedRoute);

                return selectedRoute;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Keeps the context, gets the AMapNavi instance from the application context (a failure is
     * printed and navi stays null), inflates the layout through w5.c and creates the handler;
     * views are bound only when inflation returned a view.
     */
    private void initNavi(Context context) {
        this.context = context;
        try {
            this.navi = AMapNavi.getInstance(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        View customView = w5.c(this.context, R.layout.amap_navi_lbs_custom_route_view, this);
        resources = w5.j(this.context);
        handler = new RouteHandler(this);
        if (customView != null) {
            initViews();
        }
    }

    /**
     * Returns the requested slot's name for the bundle's content; it returns an empty string when
     * the route object or slot is missing, the name is empty, or it equals 我的位置, and exceptions
     * are printed.
     */
    private String lookupPoiName(int type, int index) {
        String poiName = "";

        try {
            t3 routeInfo = this.controller.c();
            if (routeInfo == null) {
                return poiName;
            }

            if (type == 0 && routeInfo.e() != null) {
                poiName = routeInfo.e().getName();
            } else if (type == 1 && routeInfo.m() != null) {
                poiName = routeInfo.m().getName();
            } else if (type == 2) {
                if (index == 0 && routeInfo.g() != null) {
                    poiName = routeInfo.g().getName();
                }

                if (index == 1 && routeInfo.i() != null) {
                    poiName = routeInfo.i().getName();
                }

                if (index == 2 && routeInfo.k() != null) {
                    poiName = routeInfo.k().getName();
                }
            }

            if (TextUtils.isEmpty(poiName) || "我的位置".equals(poiName)) {
                poiName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return poiName;
    }
}
