/*
 * Delivers route events to the listeners and plan notifier kept by a RouteController, on the
 * looper the handler was built with. Message 4099 reports a planning result and fans it out to
 * route listeners and the notifier. Message 2008 checks whether the current point lies on the
 * route, sets the controller's navigating flag and informs progress and nav-state listeners. Any
 * other message code is ignored. The handler keeps no state besides the controller and reaches all
 * shared state through RouteController's static accessors.
 */
package com.baidu.platform.comapi.wnplatform.route;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.platform.comapi.walknavi.WalkNaviEngine;
import com.baidu.platform.comapi.wnplatform.WalkNaviConfig;
import com.baidu.platform.comapi.wnplatform.model.RouteEventDispatcher;
import com.baidu.platform.comapi.wnplatform.log.Logger2;

import java.util.List;

public class RouteHandler extends Handler {
    /**
     * Owner of the listener lists, the plan notifier, the current index and the navigating flag
     * that this handler reads and writes.
     */
    public final RouteController routeController;

    public RouteHandler(RouteController routeController, Looper looper) {
        // Messages are processed on this looper's thread, so every listener callback below also
        // runs there.
        super(looper);
        this.routeController = routeController;
    }

    @Override
    public void handleMessage(Message message) {
        Logger2.debug("WRoutePlaner", "msg.arg1 " + message.arg1 + "; msg.what" + message.what);
        if (message.what == 4099) {
            int arg1 = message.arg1;
            int arg2 = message.arg2;
            // A zero arg1 takes the success path: the engine's navi data is packed into a bundle
            // and re-dispatched under the same code, but only when fillBundle returns true.
            if (arg1 == 0) {
                Bundle bundle = new Bundle();
                if (WalkNaviEngine.getInstance().getNaviDataManager().fillBundle(bundle)) {
                    RouteEventDispatcher.getInstance().dispatch(message.what, 0, 0, bundle);
                }
            }
            // When the overlay switch is on, this runs for every successful result regardless of
            // arg2, so with arg2 0 or 1 listeners get onRouteUpdated before onRouteCompleted.
            if (arg1 == 0 && WalkNaviConfig.getInstance().isOverlayEnabled()) {
                if (WalkNaviEngine.getInstance().getOverlayModel().isOnRoute(this.routeController.getStartPoint())) {
                    // Java evaluates arguments left to right, so setCurrentIndex runs first and
                    // the second argument reads the index after that call.
                    WalkNaviEngine.getInstance().getOverlayModel().updateOverlay(RouteController.setCurrentIndex(this.routeController, RouteController.getCurrentIndex(this.routeController)), RouteController.getCurrentIndex(this.routeController));
                    WalkNaviEngine.getInstance().getOverlayModel().updateOverlay(WalkNaviEngine.getInstance().getNaviDataManager().getLocation());
                }
                // A null or empty listener list just skips the callbacks; the same guard recurs in
                // each branch below.
                if (!(RouteController.getRouteListeners(this.routeController) == null || RouteController.getRouteListeners(this.routeController).size() <= 0)) {
                    for (RouteListener listener : RouteController.getRouteListeners(this.routeController)) {
                        listener.onRouteUpdated();
                    }
                }
            }
            // arg2 1 and 0 both end in onRouteCompleted and onSuccess on success, or in
            // onRouteError and onFailure with arg1 as the code otherwise. Only arg2 0 also moves
            // the overlay to the current location. An arg2 outside 0 to 2 gets only the handling
            // above.
            if (arg2 == 1) {
                if (arg1 == 0) {
                    // The overlay index is refreshed if the start point is on the route or the
                    // engine returns a non-null route count.
                    if (WalkNaviEngine.getInstance().getOverlayModel().isOnRoute(this.routeController.getStartPoint()) || WalkNaviEngine.getInstance().getRouteCount() != null) {
                        WalkNaviEngine.getInstance().getOverlayModel().updateOverlay(RouteController.setCurrentIndex(this.routeController, RouteController.getCurrentIndex(this.routeController)), RouteController.getCurrentIndex(this.routeController));
                    }
                    if (!(RouteController.getRouteListeners(this.routeController) == null || RouteController.getRouteListeners(this.routeController).isEmpty())) {
                        for (RouteListener listener : RouteController.getRouteListeners(this.routeController)) {
                            listener.onRouteCompleted();
                        }
                    }
                    // The notifier is optional and is told only after all listeners.
                    if (RouteController.getPlanNotifier(this.routeController) != null) {
                        RouteController.getPlanNotifier(this.routeController).onSuccess();
                    }
                } else {
                    if (!(RouteController.getRouteListeners(this.routeController) == null || RouteController.getRouteListeners(this.routeController).isEmpty())) {
                        for (RouteListener listener : RouteController.getRouteListeners(this.routeController)) {
                            listener.onRouteError(arg1);
                        }
                    }
                    if (RouteController.getPlanNotifier(this.routeController) != null) {
                        RouteController.getPlanNotifier(this.routeController).onFailure(arg1);
                    }
                }
            } else if (arg2 == 2) {
                // For arg2 2, success reports onRouteRestart, while a non-zero arg1 reports
                // onRouteResumed without passing the code on; the notifier is not called in either
                // case.
                if (arg1 == 0) {
                    if (WalkNaviEngine.getInstance().getOverlayModel().isOnRoute(this.routeController.getStartPoint()) || WalkNaviEngine.getInstance().getRouteCount() != null) {
                        WalkNaviEngine.getInstance().getOverlayModel().updateOverlay(RouteController.setCurrentIndex(this.routeController, RouteController.getCurrentIndex(this.routeController)), RouteController.getCurrentIndex(this.routeController));
                    }
                    if (!(RouteController.getRouteListeners(this.routeController) == null || RouteController.getRouteListeners(this.routeController).isEmpty())) {
                        for (RouteListener listener : RouteController.getRouteListeners(this.routeController)) {
                            listener.onRouteRestart();
                        }
                    }
                } else if (!(RouteController.getRouteListeners(this.routeController) == null || RouteController.getRouteListeners(this.routeController).isEmpty())) {
                    for (RouteListener listener : RouteController.getRouteListeners(this.routeController)) {
                        listener.onRouteResumed();
                    }
                }
            } else if (arg2 == 0) {
                if (arg1 == 0) {
                    if (WalkNaviEngine.getInstance().getOverlayModel().isOnRoute(this.routeController.getStartPoint()) || WalkNaviEngine.getInstance().getRouteCount() != null) {
                        WalkNaviEngine.getInstance().getOverlayModel().updateOverlay(RouteController.setCurrentIndex(this.routeController, RouteController.getCurrentIndex(this.routeController)), RouteController.getCurrentIndex(this.routeController));
                        WalkNaviEngine.getInstance().getOverlayModel().updateOverlay(WalkNaviEngine.getInstance().getNaviDataManager().getLocation());
                    }
                    if (!(RouteController.getRouteListeners(this.routeController) == null || RouteController.getRouteListeners(this.routeController).isEmpty())) {
                        for (RouteListener listener : RouteController.getRouteListeners(this.routeController)) {
                            listener.onRouteCompleted();
                        }
                    }
                    if (RouteController.getPlanNotifier(this.routeController) != null) {
                        RouteController.getPlanNotifier(this.routeController).onSuccess();
                    }
                } else {
                    if (!(RouteController.getRouteListeners(this.routeController) == null || RouteController.getRouteListeners(this.routeController).isEmpty())) {
                        for (RouteListener listener : RouteController.getRouteListeners(this.routeController)) {
                            listener.onRouteError(arg1);
                        }
                    }
                    if (RouteController.getPlanNotifier(this.routeController) != null) {
                        RouteController.getPlanNotifier(this.routeController).onFailure(arg1);
                    }
                }
            }
        } else if (message.what != 2008) {
        } else {
            // With the segment-update switch on, this block runs only when progress listeners
            // exist and the engine is not already navigating; the current point then decides
            // between onReached and onProgressFailed with arg1.
            if (WalkNaviConfig.getInstance().isSegmentUpdateEnabled() && !(RouteController.getProgressListeners(this.routeController) == null || RouteController.getProgressListeners(this.routeController).isEmpty() || WalkNaviEngine.getInstance().isNavigating())) {
                if (WalkNaviEngine.getInstance().getOverlayModel().isOnRoute(this.routeController.getCurrentPoint())) {
                    RouteController.setNavigating(this.routeController, true);
                    for (ProgressListener listener : RouteController.getProgressListeners(this.routeController)) {
                        listener.onReached();
                    }
                } else {
                    RouteController.setNavigating(this.routeController, false);
                    for (ProgressListener listener : RouteController.getProgressListeners(this.routeController)) {
                        listener.onProgressFailed(message.arg1);
                    }
                }
            }
            // This nav-state block is independent of the one above: with both switches on, both
            // run, each calls isOnRoute itself and each sets the navigating flag.
            if (WalkNaviConfig.getInstance().isNavStateUpdateEnabled() && !(RouteController.getNavStateListeners(this.routeController) == null || RouteController.getNavStateListeners(this.routeController).isEmpty() || WalkNaviEngine.getInstance().isNavigating())) {
                if (WalkNaviEngine.getInstance().getOverlayModel().isOnRoute(this.routeController.getCurrentPoint())) {
                    RouteController.setNavigating(this.routeController, true);
                    for (NavStateListener listener : RouteController.getNavStateListeners(this.routeController)) {
                        listener.onNavStarted();
                    }
                    // Nothing follows this block, so returning here has the same effect as falling
                    // through.
                    return;
                }
                // Off the route, the flag is cleared and every nav-state listener gets
                // onNavStopped with arg1.
                RouteController.setNavigating(this.routeController, false);
                for (NavStateListener listener : RouteController.getNavStateListeners(this.routeController)) {
                    listener.onNavStopped(message.arg1);
                }
            }
        }
    }
}
