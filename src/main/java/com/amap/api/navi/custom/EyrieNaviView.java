/*
 * Hosts a TextureMapView inside a FrameLayout and drives a native navigation view manager that
 * draws routes, widgets and overlays on that map. Construction builds the map and registers this
 * object for the map's load, camera, touch, marker, polyline, resource and single-click callbacks.
 * It also initialises the native manager; onMapLoaded later activates it, and destroy and
 * destroyMapEngine take it down. Touches and taps change a show mode (1, 2 or 3) that is pushed to
 * the engine, moves the camera and notifies listeners. An EyrieHandler on the main looper returns
 * the view to mode 1 after a delay and hides the scale controls. Most setters forward to the view
 * manager and do nothing while it is null, and path limit, forbidden and incident data become map
 * markers kept for later removal.
 */
package com.amap.api.navi.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficIncidentInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.AbstractNaviView;
import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.ae.maps.CoreRouteArrowStyle;
import com.autonavi.ae.maps.CoreRouteDashedLineColor;
import com.autonavi.ae.maps.CoreRoutePassLineColor;
import com.autonavi.ae.maps.CoreRouteTrafficStatusColor;
import com.autonavi.ae.maps.CoreTexture;
import com.autonavi.amap.navicore.AMapNaviCoreManager;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieManager;
import com.autonavi.amap.navicore.eyrie.AMapNaviCoreEyrieViewManager;
import com.autonavi.base.ae.gmap.AMapAppRequestParam;
import com.autonavi.base.ae.gmap.AMapAppResourceItem;
import com.autonavi.base.ae.gmap.ResourceCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.evrovia.ResourceItemLoader;
import navisdk.common.internal.support.util.ErrorLogger;
import app.evrovia.FeatureSwitch;
import app.evrovia.GeoUtil;
import app.evrovia.ContextProxy;
import app.evrovia.EventLogger;
import app.evrovia.LayoutUtils;

import org.json.JSONObject;

/**
 * The class implements the map's listener interfaces and CustomRenderer itself, so one instance
 * receives every map callback. initView registers it for all of them, and the runnable in
 * destroyMapEngine unregisters it from each of the same seven listener lists.
 */
public class EyrieNaviView extends FrameLayout implements AMap.AMapAppResourceRequestListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener, AMap.OnPolylineClickListener,
        AMap.SignleClickInterceptorListener, CustomRenderer {
    /**
     * Holds the requested cross-widget state even before the engine is active, so onMapLoaded can
     * push it once activation has happened.
     */
    private boolean crossWidgetEffective;
    /**
     * Shared by every instance in the process. It maps a resource id to an image name in lower
     * case and is filled from the engine's JSON only while it is empty.
     */
    public static SparseArray<String> resourceImageNames = new SparseArray<>();
    public int status = 0;
    private Context context;
    private AMap map;
    private TextureMapView mapView;
    private Activity activity;
    private AMapNaviCoreEyrieManager eyrieManager;
    private AMapNaviCoreEyrieViewManager viewManager;
    private com.amap.api.navi.core.a viewObserver;
    private Bitmap footTurnPointBitmap;
    private Bitmap ferryBubbleBitmap;
    private GestureDetector gestureDetector;
    public EyrieHandler handler;
    private AMapNavi navi;
    private List<Marker> markers;
    /**
     * A value of -1 means setWidgetFrame has not been called. While any of the four is negative,
     * onLayout computes a default frame for widget 1 instead of re-sending these values.
     */
    private int widgetX;
    private int widgetY;
    private int widgetWidth;
    private int widgetHeight;
    private boolean showRouteAnnotation;
    private boolean showFootFerryMarkers;
    private boolean showFacilityMarkers;
    private boolean showExtraAnnotation;
    private boolean showLastAnnotation;
    private BitmapDescriptor roadFacility81Icon;
    private BitmapDescriptor roadFacility82Icon;
    private BitmapDescriptor forbidden4Icon;
    private BitmapDescriptor forbidden0Icon;
    private BitmapDescriptor forbidden1Icon;
    private BitmapDescriptor forbidden2Icon;
    private BitmapDescriptor forbidden3Icon;
    private BitmapDescriptor roadCloseIcon;
    /**
     * The current show mode, starting at 1. setShowMode compares each request against it to decide
     * whether the engine, camera and listeners must be updated.
     */
    public int showMode;
    /**
     * The defaults 0.5 and 0.75 are the screen anchor ratios. setProjectRatio replaces them and
     * pushes them to the engine, and setMapViewPadding copies them into every padding it builds.
     */
    private float widthProjectRatio;
    private float heightProjectRatio;
    /**
     * When true, leaving mode 1 arms a delayed message 1001 that brings the view back to mode 1
     * after autoRecoverDelay milliseconds (7000 by default).
     */
    private boolean autoRecover;
    private boolean enabled;
    public boolean showing;
    private CoreRouteArrowStyle arrowStyle;
    /**
     * The flag is changed only under the class lock in activateEngine and deactivateEngine. The
     * animation and per-frame tasks check it and do nothing until the engine is active.
     */
    private volatile boolean activated;
    private volatile boolean resumed;
    /**
     * Set once by destroy. A map-loaded callback that arrives afterwards then skips activation.
     */
    private volatile boolean destroyed;
    private volatile boolean eagleMapEffective;
    private final f_2 callback;
    private Resources resources;
    private List<AMapNaviViewListener> viewListeners;
    private int viewWidth;
    private int viewHeight;
    private long autoRecoverDelay;
    /**
     * The last zoom and tilt that changeCamera applied. Starting at Integer.MAX_VALUE makes the
     * first call adopt whatever the options hold.
     */
    private int currentZoom;
    private int currentTilt;
    private AMapNaviViewOptions viewOptions;

    /**
     * All defaults are assigned before initView, which creates the handler, the map and the native
     * manager and then calls setters on them.
     */
    public EyrieNaviView(Context context, f_2 callback) {
        super(context);
        this.widgetX = -1;
        this.widgetY = -1;
        this.widgetWidth = -1;
        this.widgetHeight = -1;
        this.widthProjectRatio = 0.5F;
        this.heightProjectRatio = 0.75F;
        this.viewOptions = new AMapNaviViewOptions();
        this.showMode = 1;
        this.arrowStyle = new CoreRouteArrowStyle();
        this.activated = false;
        this.resumed = false;
        this.destroyed = false;
        this.eagleMapEffective = false;
        this.crossWidgetEffective = true;
        this.autoRecover = true;
        this.autoRecoverDelay = 7000L;
        this.enabled = true;
        this.showing = true;
        this.viewListeners = new ArrayList<>();
        this.markers = new ArrayList<>();
        this.currentZoom = Integer.MAX_VALUE;
        this.currentTilt = Integer.MAX_VALUE;
        this.callback = callback;
        this.initView(context);
    }

    /**
     * Keeps mode 2 if it is already active and otherwise asks for mode 3. zoomInMap and zoomOutMap
     * call it before animating the camera.
     */
    private void toggleViewMode() {
        this.requestShowMode(this.showMode != 2 ? 3 : 2);
    }

    /**
     * These static accessors let the handler, the gesture listener and the runnable posted by
     * destroyMapEngine reach private state and methods.
     */
    public static AMap getMapOf(EyrieNaviView view) {
        return view.map;
    }

    public static TextureMapView getMapViewOf(EyrieNaviView view) {
        return view.mapView;
    }

    public static boolean isEagleMapEffectiveOf(EyrieNaviView view) {
        return view.eagleMapEffective;
    }

    public static void beginMapAnimationOf(EyrieNaviView view) {
        view.beginAnimationTask();
    }

    public static void endMapAnimationOf(EyrieNaviView view) {
        view.endAnimationTask();
    }

    /**
     * The callback is told about a mode only when setShowMode reports a real change, so a request
     * for the current mode produces no callback.
     */
    private void requestShowMode(int mode) {
        if (this.updateShowMode(mode) && this.callback != null) {
            this.callback.e(mode);
        }
    }

    private boolean updateShowMode(int mode) {
        return this.setShowMode(mode);
    }

    /**
     * Returns true only when the mode differs from showMode. The timer and scale-control steps run
     * before that check, so even an unchanged request re-arms message 1001 and re-shows or hides
     * the scale controls.
     */
    private boolean setShowMode(int mode) {
        // Leaving mode 1 schedules an automatic return to it after the configured delay.
        if (mode != 1 && this.autoRecover) {
            this.handler.removeMessages(1001);
            // When the navi type is -1 the timer stays cleared and nothing brings the view back to
            // mode 1. Example: with a delay of 7000, a request for mode 3 posts 1001, and the
            // handler calls requestShowMode(1) seven seconds later unless another request resets
            // the timer first.
            if (this.navi.getNaviType() != -1) {
                this.handler.sendEmptyMessageDelayed(1001, this.autoRecoverDelay);
            }
        } else if (!this.autoRecover && this.handler.hasMessages(1001)) {
            this.handler.removeMessages(1001);
        }

        // Scale controls are shown only in mode 3. Showing them also schedules message 1005, which
        // hides them one second later.
        this.setScaleControlsVisible(mode == 3);
        if (this.showMode == mode) {
            return false;
        }

        this.showMode = mode;
        this.applyShowModeToEngine(mode);
        // With engine type -1 the mode is still stored and pushed to the native manager, but the
        // camera is not moved and no listener is notified.
        if (-1 != this.navi.getEngineType()) {
            this.changeCamera();
            for (AMapNaviViewListener listener : this.viewListeners) {
                listener.onNaviViewShowMode(mode);
            }
        }

        return true;
    }

    private void applyShowModeToEngine(int mode) {
        if (this.viewManager != null) {
            this.viewManager.switchShowMode(mode);
        }

    }

    /**
     * The static name map is filled only while it is empty, so the JSON parse and the asset copy
     * into filesDir/horusAssets happen only for the first instance in a process. Any failure, such
     * as a key that is not a number, is printed and not rethrown.
     */
    private void initResourceIds() {
        try {
            this.eyrieManager = new AMapNaviCoreEyrieManager();
            if (resourceImageNames.size() == 0) {
                JSONObject imageJson = new JSONObject(this.eyrieManager.getResourceIdImageJson());
                Iterator keys = imageJson.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    resourceImageNames.put(Integer.parseInt(key), imageJson.getString(key).toLowerCase());
                }
                this.copyAssets(this.context, "horusAssets", "/horusAssets");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void applyTmcStyle() {
        if (this.viewManager != null) {
            this.viewManager.setTMCStyle(4291940817L, 3, 35, 35, 3, 31, 19);
        }
    }

    private void applyVectorlineWidth() {
        if (this.viewManager != null) {
            this.viewManager.setVectorlineWidth(2);
        }
    }

    /**
     * The camera moves only in mode 1, and only for a zoom or tilt that differs from the last
     * recorded one. Zoom is skipped while the options enable automatic zoom. Example: options zoom
     * 17 with currentZoom still MAX_VALUE records 17 and, in mode 1, calls zoomTo(17); a second
     * call with 17 does nothing.
     */
    private void changeCamera() {
        try {
            int value;
            if (this.viewOptions.getZoom() != this.currentZoom && !this.viewOptions.isAutoChangeZoom()) {
                value = this.viewOptions.getZoom();
                this.currentZoom = value;
                if (this.showMode == 1) {
                    this.map.moveCamera(CameraUpdateFactory.zoomTo(value));
                }
            }
            if (this.viewOptions.getTilt() != this.currentTilt) {
                value = this.viewOptions.getTilt();
                this.currentTilt = value;
                if (this.showMode == 1) {
                    this.map.moveCamera(CameraUpdateFactory.changeTilt(value));
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorLogger.logException(throwable, "EyrieView", "changeCamera");
        }
    }

    /**
     * Locks on the class object, so activation and deactivation are serialised across all
     * instances. The flag makes a repeated call, such as a second map-loaded callback, do nothing.
     */
    private void activateEngine() {
        synchronized (EyrieNaviView.class) {
            if (!this.activated) {
                this.activateView(this.map.getNativeMapController());
                this.activated = true;
            }
        }
    }

    /**
     * Like activateEngine, this holds the class lock and acts only on a state change, so calling
     * destroy twice deactivates the manager once.
     */
    private void deactivateEngine() {
        synchronized (EyrieNaviView.class) {
            if (this.activated) {
                this.deactivateViewManager();
                this.activated = false;
            }
        }
    }

    private void deactivateViewManager() {
        if (this.viewManager != null) {
            this.viewManager.deactivate();
        }

    }

    private void beginAnimationTask() {
        if (this.activated && this.viewManager != null) {
            this.viewManager.beginAnimationTask();
        }
    }

    private void endAnimationTask() {
        if (this.activated && this.viewManager != null) {
            this.viewManager.endAnimationTask();
        }
    }

    private void applyCarCompassRadius() {
        if (this.viewManager != null) {
            this.viewManager.setCarCompassRadius(48);
        }
    }

    /**
     * Reports landscape when the activity requested SCREEN_ORIENTATION_LANDSCAPE (0) or its
     * configuration is ORIENTATION_LANDSCAPE (2). Without an activity, the context's configuration
     * decides. Any exception is printed and counts as portrait.
     */
    private boolean isLandscapeOrientation() {
        try {
            return this.activity != null && (this.activity.getRequestedOrientation() == 0 || this.activity.getResources().getConfiguration().orientation == 2) || this.context != null && this.context.getResources().getConfiguration().orientation == 2;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    /**
     * Sends raw pixel bytes, not PNG, in a buffer sized exactly getByteCount, which
     * copyPixelsToBuffer needs to hold the whole bitmap. The same bytes, length and size are
     * registered under each of the eleven ids 110986 to 110996. A null bitmap does nothing.
     */
    public final void setCustomCameraImages(Bitmap bitmap) {
        if (bitmap != null) {
            int byteCount = bitmap.getByteCount();
            ByteBuffer buffer = ByteBuffer.allocate(byteCount);
            bitmap.copyPixelsToBuffer(buffer);
            byte[] pixels = buffer.array();
            this.setCustomCameraImage(110986, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110987, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110988, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110989, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110990, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110991, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110992, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110993, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110994, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110995, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            this.setCustomCameraImage(110996, pixels, byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }

    }

    /**
     * Registers the image as custom route image 5 in PNG form. The length passed is the encoded
     * byte count, not width times height.
     */
    public final void setRouteBitmap5(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] png = compressBitmapToPng(bitmap);
            this.setCustomRouteImage(5, png, png.length, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }

    }

    public final void setVectorlineVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowVectorline(visible);
        }

    }

    /**
     * Returns true only while the eagle map is on and the touch point falls inside it as reported
     * by the native manager.
     */
    @Override
    public boolean isInterceptorSignleClick(MotionEvent event) {
        return this.eagleMapEffective && this.isEagleMapClicked(event.getX(), event.getY());
    }

    public final void setMultiplePathBubblesVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowMultiplePathBubbles(visible);
        }

    }

    public final void setRouteArrow3d(boolean is3d) {
        if (this.viewManager != null) {
            this.arrowStyle.is3d = is3d;
            this.arrowStyle.width = 0;
            this.viewManager.setRouteArrowStyle(this.arrowStyle);
        }

    }

    public final void setCameraVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowCamera(visible);
        }

    }

    /**
     * Camera moves are passed on to the callback; without one they are dropped.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
        if (this.callback != null) {
            this.callback.a(position);
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        if (this.callback != null) {
            this.callback.b(position);
        }

    }

    /**
     * Called for each rendered frame. Posting message 1004 makes performFrameTasks run on the main
     * looper instead of inside this callback.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        this.handler.sendEmptyMessage(1004);
    }

    @Override
    public void OnMapReferencechanged() {

    }

    /**
     * Work runs only when the view size actually changed, so a layout pass at the same size
     * re-sends nothing to the engine.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        try {
            if (this.viewHeight != this.getHeight() || this.viewWidth != this.getWidth()) {
                this.viewHeight = this.getHeight();
                this.viewWidth = this.getWidth();
                // The bottom offset for the eagle map depends on orientation. For example, a 1080
                // by 1920 view with a 100 px margin puts it at (1065, 1820).
                int margin = (int) this.resources.getDimension(this.isLandscapeOrientation() ? R.dimen.drive_common_margin_small : R.dimen.navi_below_margin_footer);
                this.setEaglePosition((float) (this.viewWidth - 15), (float) (this.viewHeight - margin));
                // A negative value means no custom frame, so widget 1 gets the orientation-based
                // default. Otherwise the stored frame is re-sent at each resize.
                if (this.widgetX < 0 || this.widgetY < 0 || this.widgetHeight < 0 || this.widgetWidth < 0) {
                    this.updateWidgetFrame(this.isLandscapeOrientation(), this.viewWidth, this.viewHeight);
                } else {
                    this.applyWidgetFrame(1, this.widgetX, this.widgetY, this.widgetWidth, this.widgetHeight);
                }

                this.updateEyrieCrossFrame(this.isLandscapeOrientation(), this.viewWidth, this.viewHeight);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorLogger.logException(throwable, "AMapNaviView", "onLayout(boolean changed, int left, int top, int right, int bottom)");
        }
    }

    /**
     * Does nothing after destroy. Activation comes first so that the stored cross-widget state
     * reaches the engine, because setCrossWidgetEffective only pushes it while the engine is
     * active.
     */
    @Override
    public void onMapLoaded() {
        if (!this.destroyed) {
            this.activateEngine();
            this.setCrossWidgetEffective(this.crossWidgetEffective);
            if (this.callback != null) {
                this.callback.L();
            }

        }
    }

    /**
     * Without a callback the click is not consumed, and the map keeps its default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return this.callback != null && this.callback.a(marker);
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
        if (this.callback != null) {
            this.callback.a(polyline);
        }

    }

    /**
     * Answers the map's image requests. The native manager's custom image for the URL is tried
     * first, then ResourceItemLoader, and the request fails only when both give no data. A null
     * parameter or callback is ignored.
     */
    @Override
    public void onRequest(AMapAppRequestParam param) {
        if (param != null && param.getCallback() != null) {
            ResourceCallback resourceCallback = param.getCallback();
            AMapAppResourceItem resourceItem = new AMapAppResourceItem();
            if (param.getUrl() != null && this.viewManager != null) {
                CoreTexture texture = this.viewManager.getCustomImage(param.getUrl());
                if (texture != null && resourceCallback != null) {
                    resourceItem.setData(texture.data);
                    resourceItem.setImageWidth(texture.width);
                    resourceItem.setImageHeight(texture.height);
                    resourceItem.setSize(texture.data.length);
                    resourceItem.setPreAlpha(true);
                    resourceItem.setImageScale(1.0F);
                    resourceItem.setResourceType(1);
                }
            }

            // Size zero means the native manager had no texture for this URL, or there was no
            // manager or URL at all.
            if (resourceItem.getSize() <= 0L) {
                resourceItem = ResourceItemLoader.load(this.context, param);
            }

            if (resourceItem.getSize() > 0L) {
                resourceCallback.callSuccess(resourceItem);
            } else {
                resourceCallback.callFailed(param.getUrl());
            }
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    /**
     * Each touch first goes to GeoUtil, then updates the show mode, then reaches the engine, the
     * gesture detector and the callback, in that order.
     */
    @Override
    public void onTouch(MotionEvent event) {
        GeoUtil.onMapTouch(this.activity, this.map, event);
        // Maps the motion action to the engine's touch type.
        int touchType;
        if (event.getAction() == 0) {
            touchType = 0;
        } else if (1 == event.getAction()) {
            touchType = 1;
        } else if (3 == event.getAction()) {
            touchType = 3;
        } else {
            touchType = 5;
        }

        // A touch outside the eagle map, or any touch while it is off, moves the view to mode 3.
        // Touches inside it leave the mode to handleEagleClick when the tap is confirmed.
        if (!this.eagleMapEffective) {
            this.requestShowMode(3);
        } else if (!this.isEagleMapClicked(event.getX(), event.getY())) {
            this.requestShowMode(3);
        }

        // The engine sees every touch before the gesture detector, which may then fire onDown,
        // onLongPress or onSingleTapConfirmed below.
        this.onTouchEventAt(event.getX(), event.getY(), touchType);
        this.gestureDetector.onTouchEvent(event);
        if (this.callback != null) {
            this.callback.a(event);
        }

    }

    public static void requestShowModeOf(EyrieNaviView view, int mode) {
        view.requestShowMode(mode);
    }

    /**
     * Registers the image as custom route image 1, PNG-encoded. A null bitmap does nothing.
     */
    public final void setCustomRouteBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] png = compressBitmapToPng(bitmap);
            this.setCustomRouteImage(1, png, png.length, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }

    }

    /**
     * Unlike the PNG setters, image 2 receives uncompressed pixel bytes of getByteCount length.
     */
    public final void setRawPixelsBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int byteCount = bitmap.getByteCount();
            ByteBuffer buffer = ByteBuffer.allocate(byteCount);
            bitmap.copyPixelsToBuffer(buffer);
            this.setCustomRouteImage(2, buffer.array(), byteCount, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }

    }

    public final void setFootIconBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] png = compressBitmapToPng(bitmap);
            this.setCustomRouteImage(3, png, png.length, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }

    }

    public final void setRouteBitmap4(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] png = compressBitmapToPng(bitmap);
            this.setCustomRouteImage(4, png, png.length, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }

    }

    /**
     * Passed straight to the engine. isAutoZoomEnabled and changeCamera read the view options
     * instead, not this engine setting.
     */
    public final void setAutoZoomMapLevel(boolean enabled) {
        if (this.viewManager != null) {
            this.viewManager.switchAutoZoomMapLevel(enabled);
        }

    }

    /**
     * Gives the gesture listener access to handleEagleClick; the result tells it whether the tap
     * was used by the eagle map.
     */
    public static boolean handleEagleTapOf(EyrieNaviView view, float x, float y) {
        return view.handleEagleClick(x, y);
    }

    private void updateNightMode(boolean isNight) {
        if (this.viewManager != null) {
            this.viewManager.updateMapViewIsNight(isNight);
        }

    }

    public final void setCarVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowCar(visible);
        }

    }

    /**
     * Releases the native manager's state. destroyMapEngine calls it first, on the main thread.
     */
    public final void destroyEngine() {
        if (this.viewManager != null) {
            this.viewManager.nativeDestroy();
        }

    }

    /**
     * Records the choice in the view options and toggles the map's own traffic layer. Errors are
     * printed and logged under "setTrafficLine".
     */
    public final void setTrafficLineVisible(boolean visible) {
        try {
            this.viewOptions.setTrafficLine(visible);
            this.map.setTrafficEnabled(visible);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorLogger.logException(throwable, "EyrieView", "setTrafficLine");
        }

    }

    public final void setTurnArrowVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowTurnArrow(visible);
        }

    }

    /**
     * Returns false when there are no options.
     */
    public final boolean isAutoZoomEnabled() {
        return this.viewOptions != null && this.viewOptions.isAutoChangeZoom();
    }

    /**
     * Leaves mode 1 while keeping mode 2, shows the scale controls for one second and animates one
     * zoom step out.
     */
    public final void zoomOutMap() {
        try {
            this.toggleViewMode();
            this.setScaleControlsVisible(true);
            this.map.animateCamera(CameraUpdateFactory.zoomOut());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public final void setTrafficLightsVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowTrafficLights(visible);
        }

    }

    public final void setGreyAfterPassVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowGreyAfterPass(visible);
        }

    }

    public final void setTrafficLightViewVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowTrafficLightView(visible);
        }

    }

    /**
     * Builds the map and listeners first, then the native manager and its fixed styles, then
     * decodes the marker bitmaps.
     */
    private void initView(Context context) {
        try {
            // A ContextProxy is unwrapped so resources, files and the map all use its base
            // context.
            if (context instanceof ContextProxy) {
                this.context = ((ContextProxy) context).getBaseContext();
            } else {
                this.context = context;
            }

            this.resources = LayoutUtils.getResources(this.context);
            this.activity = GeoUtil.getActivity(this.context);
            this.navi = AMapNavi.getInstance(this.context);
            this.handler = new EyrieHandler(this);

            // The map view is built with the application context, not the context passed in.
            this.addView(this.mapView = new TextureMapView(this.context.getApplicationContext()));
            this.mapView.setVisibility(View.VISIBLE);
            this.map = this.mapView.getMap();
            this.map.addOnMapLoadedListener(this);
            this.map.addOnCameraChangeListener(this);
            this.map.addOnMapTouchListener(this);
            this.map.addOnMarkerClickListener(this);
            this.map.addOnPolylineClickListener(this);
            this.map.addAMapAppResourceListener(this);
            this.map.addSignleClickInterceptorListener(this);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The native manager is created before the setters below, because each of them does
        // nothing while it is null.
        this.viewManager = new AMapNaviCoreEyrieViewManager();
        this.viewObserver = new com.amap.api.navi.core.a(this.context, this);
        // initResourceIds runs before initNative, which hands the engine the same
        // filesDir/horusAssets directory that the first instance fills.
        this.initResourceIds();
        this.gestureDetector = new GestureDetector(this.context, new com.amap.api.navi.custom.EyrieNaviView.GestureListener());
        // Registering this object as the renderer is what makes onDrawFrame post message 1004 for
        // each frame.
        this.map.setCustomRenderer(this);
        this.map.getUiSettings().setZoomControlsEnabled(false);
        this.map.setNaviLabelEnable(true, 10, 0);
        // The feature switch picks one of two values for the sixth TMC status colour, here and
        // again in setTmcRouteColors.
        boolean isExclusiveApp = FeatureSwitch.isEnabled();
        this.initNative(this.context.getResources().getDisplayMetrics().density, this.map.getNativeMapEngineID(), isExclusiveApp);
        this.setScreenScale(this.context.getResources().getDisplayMetrics().density);
        this.applyCarCompassRadius();
        this.applyVectorlineWidth();
        this.applyTmcRouteStatusColors(4278227455L, 4278237727L, 4294949376L, 4294122784L, 4289202443L, isExclusiveApp ? 4278291561L : 4278237727L);
        this.applyTmcStyle();
        // All annotation flags start on, which also enables the foot, ferry and facility markers
        // in showPathOverlays.
        this.setRouteAnnotationVisible(true, true, true, true, true);
        this.setGreyAfterPassVisible(true);
        this.footTurnPointBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_foot_turnpoint);
        this.ferryBubbleBitmap = BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_bubble_car_ferry);
        // The marker icons are decoded once here and reused for every marker added later.
        Resources iconResources = LayoutUtils.getResources(context);
        this.roadFacility81Icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_path_map_roadfacility_81));
        this.roadFacility82Icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_path_map_roadfacility_82));
        this.forbidden4Icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_path_map_forbidden_4));
        this.forbidden0Icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_path_map_forbidden_0));
        this.forbidden1Icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_path_map_forbidden_1));
        this.forbidden2Icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_path_map_forbidden_2));
        this.forbidden3Icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_path_map_forbidden_3));
        this.roadCloseIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(iconResources, R.drawable.default_layer_texture_roadclose_normal));
    }

    /**
     * Returns whether the tap hit the eagle map. A hit toggles between modes 2 and 1, while a miss
     * with the eagle map on requests mode 3. With the eagle map off it returns false and leaves
     * the mode alone.
     */
    private boolean handleEagleClick(float x, float y) {
        if (this.eagleMapEffective) {
            boolean clicked = this.isEagleMapClicked(x, y);
            if (clicked) {
                if (this.showMode != 2) {
                    this.requestShowMode(2);
                } else {
                    this.requestShowMode(1);
                }
            } else {
                this.requestShowMode(3);
            }

            return clicked;
        } else {
            return false;
        }
    }

    /**
     * Resumes the map view and marks the app as being in the foreground. Errors are printed only.
     */
    public final void resume() {
        try {
            this.mapView.onResume();
            this.resumed = true;
            AMapNaviCoreManager.setTheAppInForeground(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Marks the view destroyed and deactivates the engine once. Native destruction and listener
     * removal happen in destroyMapEngine instead.
     */
    public final void destroy() {
        try {
            if (!this.destroyed) {
                this.destroyed = true;
                this.deactivateEngine();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void updatePath() {
        if (this.viewManager != null) {
            this.viewManager.updateNaviPath();
        }

    }

    /**
     * Posts to the main looper. The handler then ends the animation task only while the engine is
     * active.
     */
    public final void postEndAnimation() {
        this.handler.sendEmptyMessage(1003);
    }

    /**
     * Updates the options and moves the camera only for a new tilt. The camera still moves only in
     * mode 1.
     */
    public final void setTilt(int tilt) {
        if (tilt != this.viewOptions.getTilt()) {
            this.viewOptions.setTilt(tilt);
            this.changeCamera();
        }

    }

    /**
     * Returns the configured zoom, or 18 when there are no options, and not the map's live camera
     * zoom.
     */
    public final int getZoomLevel() {
        return this.viewOptions != null ? this.viewOptions.getZoom() : 18;
    }

    public final void zoomInMap() {
        try {
            this.toggleViewMode();
            this.setScaleControlsVisible(true);
            this.map.animateCamera(CameraUpdateFactory.zoomIn());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Mirrors resume: pauses the map view and marks the app as being in the background.
     */
    public final void pause() {
        try {
            this.mapView.onPause();
            this.resumed = false;
            AMapNaviCoreManager.setTheAppInForeground(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public final void setZoomLevel(int zoom) {
        if (zoom != this.viewOptions.getZoom()) {
            this.viewOptions.setZoom(zoom);
            this.changeCamera();
        }

    }

    /**
     * Runs on the main looper for message 1004, once per rendered frame, and only after
     * activation.
     */
    public final void performFrameTasks() {
        if (this.activated && this.viewManager != null) {
            this.viewManager.performTasksBeforeFrameRendering();
        }

    }

    public final void setLandscapeScreen(boolean landscape) {
        if (this.viewManager != null) {
            this.viewManager.setIsLandscapeScreen(landscape);
        }

    }

    public final void setDriveCongestionVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowDriveCongestion(visible);
        }

    }

    private void setEaglePosition(float x, float y) {
        if (this.viewManager != null) {
            this.viewManager.setEaglePosition(x, y);
        }

    }

    /**
     * PNG is lossless, so the quality value of 100 does not change the output.
     */
    private static byte[] compressBitmapToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Forwards state saving to the map view; errors are printed only.
     */
    public final void saveInstanceState(Bundle bundle) {
        try {
            this.mapView.onSaveInstanceState(bundle);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * The flag is stored even without a manager, but the engine, padding and eagle position are
     * updated only when one exists.
     */
    public final void setEagleMapEffective(boolean effective) {
        this.eagleMapEffective = effective;
        if (this.viewManager != null) {
            this.viewManager.setWidgetEagleMapffective(effective);
            // The TMC widget is turned off whenever the eagle map is on, and turned back on when
            // it is off.
            this.setTmcWidgetEffective(!effective);
            if (effective) {
                CoreMapViewPadding padding = new CoreMapViewPadding();
                padding.screenWidth = this.viewWidth;
                padding.screenHeight = this.viewHeight;
                this.setPagePadding(padding);
                // Same placement as in onLayout: 15 px from the right edge and an
                // orientation-dependent margin from the bottom.
                int margin = (int) this.resources.getDimension(this.isLandscapeOrientation() ? R.dimen.drive_common_margin_small : R.dimen.navi_below_margin_footer);
                this.setEaglePosition((float) (this.viewWidth - 15), (float) (this.viewHeight - margin));
            }

            try {
                // Reports one event when the eagle map is switched on and then clears
                // EventLogger.shouldReport, so later calls skip the report while that flag stays
                // false. Reporting errors are swallowed.
                if (effective && EventLogger.shouldReport) {
                    JSONObject event = new JSONObject();
                    event.put("EME", "SW");
                    EventLogger.report(this.context, "O012", event);
                    EventLogger.shouldReport = false;
                }
            } catch (Throwable ignored) {
            }
        }

    }

    public final void setTmcWidgetEffective(boolean effective) {
        if (this.viewManager != null) {
            this.viewManager.setWidgetTMCEffective(effective);
        }

    }

    public final void setSpeedWidgetEffective(boolean effective) {
        if (this.viewManager != null) {
            this.viewManager.setWidgetSpeedEffective(effective);
        }

    }

    public final void setOverSpeedPulseEffective(boolean effective) {
        if (this.viewManager != null) {
            this.viewManager.setWidgetOverSpeedPulseEffective(effective);
        }

    }

    public final void setCameraDistanceVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowCameraDistance(visible);
        }

    }

    public final void setRouteVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.setShowRoute(visible);
        }

    }

    /**
     * Adds a marker for each incident in order. Each marker is drawn or skipped by
     * addIncidentMarker.
     */
    private void addIncidentMarkers(List<AMapTrafficIncidentInfo> incidents) {
        Iterator iterator = incidents.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }

            AMapTrafficIncidentInfo incident = (AMapTrafficIncidentInfo) iterator.next();
            this.addIncidentMarker(incident);
        }
    }

    public final void setVectorlineColor(int color) {
        if (this.viewManager != null) {
            this.viewManager.setVectorlineColor(color);
        }

    }

    /**
     * Removes every tracked marker from the map and empties the list. Errors are printed only.
     */
    public final void clearMarkers() {
        try {
            Iterator iterator = this.markers.iterator();
            while (iterator.hasNext()) {
                Marker marker = (Marker) iterator.next();
                marker.remove();
            }

            this.markers.clear();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Adds a marker for each forbidden entry; addForbiddenMarker decides whether one is drawn.
     */
    private void addForbiddenMarkers(List<AMapNaviForbiddenInfo> forbiddenInfos) {
        for (int index = 0; index < forbiddenInfos.size(); ++index) {
            this.addForbiddenMarker((AMapNaviForbiddenInfo) forbiddenInfos.get(index));
        }

    }

    public final void setTrackingMode(int mode) {
        if (this.viewManager != null) {
            this.viewManager.switchTrackingMode(mode);
        }

    }

    public final void setBackupRouteVisible(boolean visible) {
        if (this.viewManager != null) {
            this.viewManager.switchShowBackupRoute(visible);
        }

    }

    /**
     * arrowStyle is one shared object, so each arrow setter re-sends the surface colour, wall
     * colour and 3D flag set so far.
     */
    public final void setArrowSurfaceColor(int color) {
        if (this.viewManager != null) {
            this.arrowStyle.surfaceColor = color;
            this.viewManager.setRouteArrowStyle(this.arrowStyle);
        }

    }

    /**
     * The value is always stored but reaches the engine only after activation. onMapLoaded
     * re-applies it, so a call made before the map loads is not lost.
     */
    public final void setCrossWidgetEffective(boolean effective) {
        this.crossWidgetEffective = effective;
        if (this.viewManager != null && this.activated) {
            this.viewManager.setWidgetCrossEffective(effective);
        }

    }

    /**
     * Returns false while there is no native manager.
     */
    public final boolean isEagleMapClicked(float x, float y) {
        return this.viewManager != null ? this.viewManager.isClickEagleMap(x, y) : false;
    }

    public final int getShowMode() {
        return this.showMode;
    }

    /**
     * Posts message 1002 to the main looper. The handler begins the animation task only while the
     * engine is active.
     */
    public final void postBeginAnimation() {
        this.handler.sendEmptyMessage(1002);
    }

    private void updateScreenAnchor(float x, float y) {
        if (this.viewManager != null) {
            this.viewManager.updateMapViewScreenAnchor(x, y);
        }

    }

    public final void setArrowWallColor(int color) {
        if (this.viewManager != null) {
            this.arrowStyle.wallColor = color;
            this.viewManager.setRouteArrowStyle(this.arrowStyle);
        }

    }

    /**
     * Default frame for widget 1: 13 dp wide and 15 dp from the right edge. It starts 33 dp from
     * the top in landscape and 140 dp in portrait, and its height is the view height minus 154 dp
     * or 350 dp. Example with 2 px per dp, portrait, 1080 by 1920: x = 1080 − 26 − 30 = 1024, y =
     * 280, width 26, height 1220.
     */
    private void updateWidgetFrame(boolean landscape, int width, int height) {
        int widgetSize = GeoUtil.dpToPx(this.context, 13);
        if (landscape) {
            this.applyWidgetFrame(1, width - widgetSize - GeoUtil.dpToPx(this.context, 15), GeoUtil.dpToPx(this.context, 33), widgetSize, height - GeoUtil.dpToPx(this.context, 154));
        } else {
            this.applyWidgetFrame(1, width - widgetSize - GeoUtil.dpToPx(this.context, 15), GeoUtil.dpToPx(this.context, 140), widgetSize, height - GeoUtil.dpToPx(this.context, 350));
        }

    }

    /**
     * Only types 4 and 6 are accepted, and only when they differ from the current type. The engine
     * is told it is night unless the map is now type 4.
     */
    public final void setMapType(int mapType) {
        if ((mapType == 4 || mapType == 6) && this.map.getMapType() != mapType) {
            this.map.setMapType(mapType);
            this.updateNightMode(!(this.map.getMapType() == 4));
        }

    }

    private void setScreenScale(float scale) {
        if (this.viewManager != null) {
            this.viewManager.setScreenScale(scale);
        }

    }

    private void addLimitMarkers(List<AMapNaviLimitInfo> limitInfos) {
        for (int index = 0; index < limitInfos.size(); ++index) {
            this.addLimitMarker((AMapNaviLimitInfo) limitInfos.get(index));
        }

    }

    private void activateView(long mapController) {
        if (this.viewManager != null) {
            this.viewManager.activate(mapController);
        }

    }

    /**
     * Forwards one camera image to the native manager; setCustomCameraImages calls it once per id.
     */
    private void setCustomCameraImage(int imageId, byte[] data, int length, float width, float height) {
        if (this.viewManager != null) {
            this.viewManager.setCustomCameraImage(imageId, data, length, width, height);
        }

    }

    private void setPagePadding(CoreMapViewPadding padding) {
        if (this.viewManager != null) {
            this.viewManager.setPagePadding(padding);
        }

    }

    /**
     * Called by the gesture listener with the press position in view pixels.
     */
    public final void onLongPressMap(float x, float y) {
        if (this.viewManager != null) {
            this.viewManager.onLongPress(x, y);
        }

    }

    /**
     * Returns false while there is no native manager; otherwise returns the manager's result.
     */
    public final boolean setCommonOverlayData(String data) {
        return this.viewManager != null ? this.viewManager.setCommonOverlayData(data) : false;
    }

    public final AMap getMap() {
        return this.map;
    }

    public final void setRouteBitmap0(Bitmap bitmap) {
        if (bitmap != null) {
            byte[] png = compressBitmapToPng(bitmap);
            this.setCustomRouteImage(0, png, png.length, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        }

    }

    /**
     * Only stores the values. They take effect at the next setShowMode, which arms or clears
     * message 1001.
     */
    public final void setAutoChange(boolean enabled, long delay) {
        this.autoRecover = enabled;
        this.autoRecoverDelay = delay;
    }

    /**
     * Forwards creation to the map view; errors are printed only.
     */
    public final void onCreateMap(Bundle bundle) {
        try {
            this.mapView.onCreate(bundle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Unlike requestShowMode, this does not notify the callback of the change.
     */
    public final void applyShowMode(int mode) {
        this.setShowMode(mode);
    }

    /**
     * Showing the controls cancels any pending hide and schedules a new one one second later.
     * Example: zooming at 0 s and again at 0.6 s hides them at 1.6 s.
     */
    public final void setScaleControlsVisible(boolean visible) {
        if (this.map != null && this.map.getUiSettings() != null) {
            this.map.getUiSettings().setScaleControlsEnabled(visible);
            this.handler.removeMessages(1005);
            if (visible) {
                this.handler.sendEmptyMessageDelayed(1005, 1000L);
            }

        }
    }

    /**
     * Stores the frame so onLayout re-sends it after each resize instead of computing the default.
     */
    public final void setWidgetFrame(int x, int y, int width, int height) {
        this.widgetX = x;
        this.widgetY = y;
        this.widgetWidth = width;
        this.widgetHeight = height;
        this.applyWidgetFrame(1, x, y, width, height);
    }

    /**
     * When the feature switch is off, the sixth colour is replaced by the second, matching the
     * default chosen in initView.
     */
    public final void setTmcRouteColors(int color0, int color1, int color2, int color3, int color4, int color5) {
        if (FeatureSwitch.isEnabled()) {
            this.applyTmcRouteStatusColors((long) color0, (long) color1, (long) color2, (long) color3, (long) color4, (long) color5);
        } else {
            this.applyTmcRouteStatusColors((long) color0, (long) color1, (long) color2, (long) color3, (long) color4, (long) color1);
        }

    }

    private void applyTmcRouteStatusColors(long color0, long color1, long color2, long color3, long color4, long color5) {
        if (this.viewManager != null) {
            this.viewManager.setTMCRouteStatusColor(color0, color1, color2, color3, color4, color5);
        }

    }

    /**
     * A null or empty path is ignored; otherwise custom styling is enabled with that style file.
     */
    public final void setCustomMapStylePath(String stylePath) {
        if (!TextUtils.isEmpty(stylePath)) {
            this.map.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleDataPath(stylePath));
        }
    }

    /**
     * Places widget 4 as a 60 dp square. In portrait it sits at (194 dp, 20 dp) when top-aligned,
     * otherwise at (11 dp, 134 dp). In landscape it sits at half the width plus 14 dp and 20 dp
     * down when top-aligned, otherwise at 11 dp left and 60 dp below the cross frame's bottom.
     */
    public final void updateSecondaryWidgetFrame(boolean landscape, boolean topAligned, int width, int height) {
        int frameWidth = GeoUtil.dpToPx(this.context, 60);
        int frameHeight = GeoUtil.dpToPx(this.context, 60);
        if (landscape) {
            if (topAligned) {
                this.applyWidgetFrame(4, width / 2 + GeoUtil.dpToPx(this.context, 14), GeoUtil.dpToPx(this.context, 20), frameWidth, frameHeight);
                return;
            }
            // The bottom comes from the vertical cross rect when one is set, else 40 percent of
            // the height minus 1 dp. Example: height 1000 at 2 px per dp gives 398 px, so y = 120
            // + 398 = 518.
            Rect crossVertical = this.viewOptions.getEyrieCrossVertical();
            int crossBottom = crossVertical != null ? crossVertical.bottom : (int) (height * 0.4) - GeoUtil.dpToPx(this.context, 1);
            this.applyWidgetFrame(4, GeoUtil.dpToPx(this.context, 11), GeoUtil.dpToPx(this.context, 60) + crossBottom, frameWidth, frameHeight);
            return;
        }
        if (topAligned) {
            this.applyWidgetFrame(4, GeoUtil.dpToPx(this.context, 194), GeoUtil.dpToPx(this.context, 20), frameWidth, frameHeight);
            return;
        }
        this.applyWidgetFrame(4, GeoUtil.dpToPx(this.context, 11), GeoUtil.dpToPx(this.context, 134), frameWidth, frameHeight);
    }

    /**
     * Does nothing unless the options enable the cross display. A rect from the options for the
     * current orientation wins over the computed defaults.
     */
    public final void updateEyrieCrossFrame(boolean landscape, int width, int height) {
        if (!this.viewOptions.isEyrieCrossDisplay()) {
            return;
        }
        Rect crossRect;
        if (landscape) {
            crossRect = this.viewOptions.getEyrieCrossLandscape();
        } else {
            crossRect = this.viewOptions.getEyrieCrossVertical();
        }
        // The rect's right and bottom are passed in the width and height arguments of
        // applyWidgetFrame.
        if (crossRect != null) {
            this.applyWidgetFrame(3, crossRect.left, crossRect.top, crossRect.right, crossRect.bottom);
            return;
        }
        // Landscape default: 4 dp from the left, 81 dp from the top, half the width plus 2 dp
        // wide, and the height minus 82 dp tall.
        if (landscape) {
            int left = GeoUtil.dpToPx(this.context, 4);
            int top = GeoUtil.dpToPx(this.context, 81);
            int halfWidth = width / 2;
            this.applyWidgetFrame(3, left, top, GeoUtil.dpToPx(this.context, 2) + halfWidth, height - GeoUtil.dpToPx(this.context, 82));
            return;
        }
        // Portrait default: 5 dp from the left, 50 dp from the top, the width minus 10 dp wide,
        // and 40 percent of the height minus 1 dp tall. Example: 1080 by 1920 at 2 px per dp gives
        // (10, 100, 1060, 766).
        this.applyWidgetFrame(3, GeoUtil.dpToPx(this.context, 5), GeoUtil.dpToPx(this.context, 50), width - GeoUtil.dpToPx(this.context, 10), (int) (height * 0.4) - GeoUtil.dpToPx(this.context, 1));
    }

    /**
     * Passes the value and type on to the callback.
     */
    public final void forwardEvent(long value, int type) {
        this.callback.a(value, type);
    }

    /**
     * The work is posted to the main looper so it runs after handlers already queued. Native
     * destruction comes first, then all pending handler messages are dropped, then every listener
     * is unregistered and the child views are removed.
     */
    public final void destroyMapEngine(long engineId) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                EyrieNaviView.this.destroyEngine();
                if (EyrieNaviView.this.handler != null) {
                    // Clearing the queue drops any pending return to mode 1, scale-control hide or
                    // frame task, so none runs against the destroyed engine.
                    EyrieNaviView.this.handler.removeCallbacksAndMessages((Object) null);
                }

                if (EyrieNaviView.getMapOf(EyrieNaviView.this) != null) {
                    getMapOf(EyrieNaviView.this).removeOnMapLoadedListener(EyrieNaviView.this);
                    getMapOf(EyrieNaviView.this).removeOnCameraChangeListener(EyrieNaviView.this);
                    getMapOf(EyrieNaviView.this).removeOnMapTouchListener(EyrieNaviView.this);
                    getMapOf(EyrieNaviView.this).removeOnMarkerClickListener(EyrieNaviView.this);
                    getMapOf(EyrieNaviView.this).removeOnPolylineClickListener(EyrieNaviView.this);
                    getMapOf(EyrieNaviView.this).removeAMapAppResourceListener(EyrieNaviView.this);
                    getMapOf(EyrieNaviView.this).removeSignleClickInterceptorListener(EyrieNaviView.this);
                }

                EyrieNaviView.this.removeAllViews();
                // The map view is destroyed only when its engine id still matches the id passed
                // in.
                if (getMapOf(EyrieNaviView.this).getNativeMapEngineID() == engineId) {
                    getMapViewOf(EyrieNaviView.this).onDestroy();
                }

            }
        });
    }

    /**
     * The ratios are stored for later padding updates and also sent to the engine right away as
     * the screen anchor.
     */
    public final void setProjectRatio(double widthRatio, double heightRatio) {
        this.widthProjectRatio = (float) widthRatio;
        this.heightProjectRatio = (float) heightRatio;
        this.updateScreenAnchor(this.widthProjectRatio, this.heightProjectRatio);
    }

    /**
     * The rect's four fields are used as padding on each side, not as coordinates. The current
     * projection ratios travel with them in the same padding object.
     */
    public final void setMapViewPadding(Rect rect, int screenWidth, int screenHeight) {
        CoreMapViewPadding padding = new CoreMapViewPadding();
        padding.paddingLeft = rect.left;
        padding.paddingTop = rect.top;
        padding.paddingRight = rect.right;
        padding.paddingBottom = rect.bottom;
        padding.widthProjectRatio = this.widthProjectRatio;
        padding.heightProjectRatio = this.heightProjectRatio;
        padding.screenWidth = screenWidth;
        padding.screenHeight = screenHeight;
        this.updateMapViewPadding(padding);
    }

    /**
     * Adds limit, forbidden and incident markers, a marker at the car-to-foot point, and one
     * marker per car-to-fairway point. Existing markers are not removed here; clearMarkers removes
     * all the tracked ones.
     */
    public final void showPathOverlays(AMapNaviPath path) {
        if (path.getLimitInfos() != null) {
            this.addLimitMarkers(path.getLimitInfos());
        }

        if (path.getForbiddenInfos() != null) {
            this.addForbiddenMarkers(path.getForbiddenInfos());
        }

        if (path.getTrafficIncidentInfo() != null) {
            this.addIncidentMarkers(path.getTrafficIncidentInfo());
        }

        // The foot and ferry markers are drawn only while the second annotation flag is on and the
        // bitmap decoded in initView exists.
        NaviLatLng footPoint = path.getCarToFootPoint();
        if (footPoint != null && this.footTurnPointBitmap != null && this.showFootFerryMarkers) {
            this.addMarker(BitmapDescriptorFactory.fromBitmap(this.footTurnPointBitmap), GeoUtil.toLatLng(footPoint, true));
        }

        List fairwayPoints = path.getCarToFairwayPointList();
        if (fairwayPoints != null && this.ferryBubbleBitmap != null && this.showFootFerryMarkers) {
            Iterator iterator = fairwayPoints.iterator();

            while (iterator.hasNext()) {
                NaviLatLng point = (NaviLatLng) iterator.next();
                this.addMarker(BitmapDescriptorFactory.fromBitmap(this.ferryBubbleBitmap), GeoUtil.toLatLng(point, true));
            }
        }

    }

    /**
     * Only forbidden types 0 to 4 have icons; any other type adds nothing. The info object is
     * attached to the marker so click handling can read it back.
     */
    private void addForbiddenMarker(AMapNaviForbiddenInfo info) {
        BitmapDescriptor icon = null;
        switch (info.forbiddenType) {
            case 0:
                icon = this.forbidden0Icon;
                break;
            case 1:
                icon = this.forbidden1Icon;
                break;
            case 2:
                icon = this.forbidden2Icon;
                break;
            case 3:
                icon = this.forbidden3Icon;
                break;
            case 4:
                icon = this.forbidden4Icon;
        }

        if (icon != null && this.showFacilityMarkers) {
            this.addMarker(icon, new LatLng(info.latitude, info.longitude)).setObject(info);
        }

    }

    /**
     * Only limit types 81 and 82 have icons; other types add nothing.
     */
    private void addLimitMarker(AMapNaviLimitInfo info) {
        BitmapDescriptor icon = null;
        switch (info.type) {
            case 81:
                icon = this.roadFacility81Icon;
                break;
            case 82:
                icon = this.roadFacility82Icon;
        }

        if (icon != null && this.showFacilityMarkers) {
            this.addMarker(icon, new LatLng(info.latitude, info.longitude)).setObject(info);
        }

    }

    /**
     * Types 0 to 3 all use the road-close icon and fall through into the default branch that adds
     * the marker. Any other type leaves the icon null, so nothing is added.
     */
    private void addIncidentMarker(AMapTrafficIncidentInfo info) {
        BitmapDescriptor icon = null;
        switch (info.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
                icon = this.roadCloseIcon;
            default:
                if (icon != null && this.showFacilityMarkers) {
                    this.addMarker(icon, new LatLng(info.getLatitude(), info.getLongitude())).setObject(info);
                }
        }
    }

    /**
     * Markers are centred on their position with anchor 0.5, 0.5 and recorded in markers, so
     * clearMarkers can remove them.
     */
    private Marker addMarker(BitmapDescriptor icon, LatLng position) {
        Marker marker = this.map.addMarker((new MarkerOptions()).position(position).anchor(0.5F, 0.5F).icon(icon));
        marker.setVisible(true);
        this.markers.add(marker);
        return marker;
    }

    /**
     * The path handed to the engine is filesDir/horusAssets/ with a trailing separator, the
     * directory that copyAssets fills.
     */
    private void initNative(float density, int engineId, boolean isExclusiveApp) {
        if (this.viewManager != null) {
            String assetsPath = this.context.getFilesDir().getAbsolutePath() + File.separator + "horusAssets" + File.separator;
            this.viewManager.nativeInit(this.viewObserver, density, engineId, isExclusiveApp, assetsPath);
        }

    }

    private void updateMapViewPadding(CoreMapViewPadding padding) {
        if (this.viewManager != null) {
            this.viewManager.updateMapViewPadding(padding);
        }

    }

    /**
     * The flags are stored only when a manager exists. The second flag also gates the foot and
     * ferry markers and the third gates the facility markers in showPathOverlays.
     */
    public final void setRouteAnnotationVisible(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4) {
        if (this.viewManager != null) {
            this.showRouteAnnotation = flag0;
            this.showFootFerryMarkers = flag1;
            this.showFacilityMarkers = flag2;
            this.showExtraAnnotation = flag3;
            this.showLastAnnotation = flag4;
            this.viewManager.setShowRouteAnnotation(flag0, flag1, flag2, flag3, flag4);
        }

    }

    public final void setLineWidth(float width) {
        if (this.viewManager != null) {
            this.viewManager.setLineWidth(width);
        }

    }

    /**
     * A null colour is ignored, and so is a call made while there is no native manager.
     */
    public final void setDashedLineColor(CoreRouteDashedLineColor color) {
        if (this.viewManager != null && color != null) {
            this.viewManager.setDashedLineColor(color);
        }

    }

    public final void setPassLineColor(CoreRoutePassLineColor color) {
        if (this.viewManager != null && color != null) {
            this.viewManager.setRouteGreyColor(color);
        }

    }

    /**
     * A null or empty list is ignored, so the engine keeps its previous colours.
     */
    public final void setRouteStatusColors(List<CoreRouteTrafficStatusColor> colors) {
        if (this.viewManager != null && colors != null && !colors.isEmpty()) {
            this.viewManager.setRouteStatusColor(colors);
        }

    }

    /**
     * Forwards a custom route image. The id is the slot the caller picked, from 0 to 5 among the
     * setters above.
     */
    private void setCustomRouteImage(int imageId, byte[] data, int length, float width, float height) {
        if (this.viewManager != null) {
            this.viewManager.setCustomRouteImage(imageId, data, length, width, height);
        }

    }

    /**
     * Passes the listener to the view observer created in initView.
     */
    public final void setViewChangeListener(AbstractNaviView.OnViewChangeListener listener) {
        if (this.viewObserver != null) {
            this.viewObserver.setEyrieViewChangeListener(listener);
        }

    }

    /**
     * The widget types used in this class are 1 for the frame from onLayout and setWidgetFrame, 3
     * for the cross frame and 4 for the secondary frame.
     */
    private void applyWidgetFrame(int widgetType, int x, int y, int width, int height) {
        if (this.viewManager != null) {
            this.viewManager.setWidgetFrame(widgetType, x, y, width, height);
        }

    }

    /**
     * Receives taps that the eagle map did not use, from onSingleTapConfirmed.
     */
    public final void onMapClick(float x, float y) {
        if (this.viewManager != null) {
            this.viewManager.onClick(x, y);
        }

    }

    /**
     * Sends a touch to the engine as 0 for down, 1 for up, 3 for cancel and 5 for any other
     * action.
     */
    private void onTouchEventAt(float x, float y, int touchType) {
        if (this.viewManager != null) {
            this.viewManager.onTouchEvent(x, y, touchType);
        }

    }

    /**
     * Replaces the whole options object and applies its zoom and tilt at once. A null value is
     * ignored.
     */
    public final void setViewOptions(AMapNaviViewOptions options) {
        if (options != null) {
            this.viewOptions = options;
            this.changeCamera();
        }
    }

    /**
     * A listener is added once; null and duplicate entries are ignored.
     */
    public final void addViewListener(AMapNaviViewListener listener) {
        if (listener != null && !this.viewListeners.contains(listener)) {
            this.viewListeners.add(listener);
        }

    }

    // Recursively copies an asset file or folder into the app's files directory.
    private void copyAssets(Context context, String assetPath, String targetPath) {
        System.currentTimeMillis();

        try {
            // A non-empty listing marks a directory. An asset path whose listing is empty is
            // handled as a file.
            String[] names = context.getAssets().list(assetPath);
            int length = names.length;
            int index = 0;
            // The target directory tree is created before the children are copied into it.
            if (length > 0) {
                File directory = new File(context.getFilesDir(), targetPath);
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                int count = names.length;
                for (; index < count; ++index) {
                    String name = names[index];
                    // An empty assetPath means the asset root, so child names are used without a
                    // leading separator.
                    if (!assetPath.equals("")) {
                        this.copyAssets(context, assetPath + File.separator + name, targetPath + File.separator + name);
                    } else {
                        this.copyAssets(context, name, targetPath + File.separator + name);
                    }
                }
                return;
            }

            File target = new File(context.getFilesDir(), targetPath);
            // Existing files are overwritten. The streams are closed even if a step fails.
            try (InputStream input = context.getAssets().open(assetPath);
                 FileOutputStream output = new FileOutputStream(target)) {
                // Copies in 1 KB chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];

                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    output.write(buffer, 0, read);
                }

                output.flush();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void setLogoMargins(int leftMargin, int bottomMargin) {
        this.map.getUiSettings().setLogoLeftMargin(leftMargin);
        this.map.getUiSettings().setLogoBottomMargin(bottomMargin);
    }

    /**
     * Every callback returns false so the detector never consumes events. Only down, long press
     * and confirmed single tap do any work.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent event) {
            // Repeats the mode-3 rule from onTouch for the down event.
            if (EyrieNaviView.isEagleMapEffectiveOf(EyrieNaviView.this) && !EyrieNaviView.this.isEagleMapClicked(event.getX(), event.getY())) {
                EyrieNaviView.requestShowModeOf(EyrieNaviView.this, 3);
            }

            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public final boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent first, MotionEvent second, float velocityX, float velocityY) {
            return false;
        }

        /**
         * A long press is sent to the native manager at the press position.
         */
        @Override
        public final void onLongPress(MotionEvent event) {
            EyrieNaviView.this.onLongPressMap(event.getX(), event.getY());
        }

        @Override
        public final boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent event) {
        }

        /**
         * A confirmed tap goes to the eagle map first. The engine gets it as a map click only when
         * the eagle map did not use it.
         */
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event) {
            if (!EyrieNaviView.handleEagleTapOf(EyrieNaviView.this, event.getX(), event.getY())) {
                EyrieNaviView.this.onMapClick(event.getX(), event.getY());
            }

            return false;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent event) {
            return false;
        }
    }

    /**
     * Runs on the main looper and holds the view weakly, so delayed messages such as 1001 do not
     * keep a discarded view alive.
     */
    public static final class EyrieHandler extends Handler {
        private WeakReference<EyrieNaviView> viewRef;

        public EyrieHandler(EyrieNaviView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        // 1001 returns to show mode 1, 1002/1003 begin/end the animation task,
        // 1004 runs per-frame tasks, 1005 hides the scale controls.
        @Override
        public final void handleMessage(Message message) {
            try {
                EyrieNaviView view;
                // Once the view has been collected, every message is dropped.
                if ((view = viewRef.get()) == null) {
                    return;
                }

                // Errors from any branch are printed, so one failing frame task does not stop
                // later messages.
                switch (message.what) {
                    case 1001:
                        EyrieNaviView.requestShowModeOf(view, 1);
                        return;
                    case 1002:
                        EyrieNaviView.beginMapAnimationOf(view);
                        return;
                    case 1003:
                        EyrieNaviView.endMapAnimationOf(view);
                        return;
                    case 1004:
                        view.performFrameTasks();
                        break;
                    case 1005:
                        view.setScaleControlsVisible(false);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        }
    }
}
