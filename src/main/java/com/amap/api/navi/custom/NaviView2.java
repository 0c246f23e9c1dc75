/*
 * Drives the on-screen navigation overlay. init inflates one layout and findViews caches its child
 * views. After that, guidance data arrives through the public update methods and the overrides,
 * taps arrive through the single onClick dispatcher, and size or overview changes re-run
 * updateInfoLayouts. Visibility decisions read the shared fields naviStatus, naviMode,
 * overviewMode and landscape together with the h_2 state, and setNaviStatus and postOverviewMode
 * follow each change with a refresh. Map-side actions go to the nullable g_2 listener, checked
 * before every call, while a main-looper NaviHandler runs the bottom-popup countdown and the
 * exit-panel auto-hide.
 */
package com.amap.api.navi.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.col._3nsl.gk;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.R;
import com.amap.api.navi.core.d_2;
import com.amap.api.navi.core.j_2;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NaviInfoLayout_L;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;
import com.amap.api.navi.view.nightmode.NightModeView;
import com.amap.api.navi.view.statusbar.NavigationStatusBarView;
import com.autonavi.amap.navicore.AMapNaviCoreManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import app.evrovia.fa;
import app.evrovia.mb;
import app.evrovia.q4;
import app.evrovia.r5;
import app.evrovia.s4;
import app.evrovia.s5;
import app.evrovia.w5;
import app.evrovia.x4;
import app.evrovia.y4;

/**
 * Acts as its own click and long-click listener; setListeners registers this instance on every
 * control, so all taps funnel into onClick and are told apart by view id. The overrides named a,
 * b, c and d come from the superclass b.
 */
public final class NaviView2 extends b implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Inflated once in init with this view as the parent, so every child view found in findViews
     * lives inside this instance.
     */
    private static final int LAYOUT_ID = R.layout.amap_navi_lbs_navi_view;
    /**
     * These four sizes are static and public, so they are shared by every instance.
     * applyDimensions overwrites them from r5.c values and a dimension resource, and until then
     * the pixel defaults here apply. Popup sizing, camera padding, info-panel sizing and
     * showPopupAt all read them.
     */
    public static int landInfoWidth = 540;
    public static int collapsedLandHeight = 220;
    public static int portInfoHeight = 342;
    public static int collapsedPortHeight = 120;
    /**
     * Stays null until the first tap after a reset. onClick compares it with the switch's current
     * selected state and forwards a tap only when the two differ, and resetRoadSwitches puts it
     * back to null after a route result.
     */
    private Boolean roadSwitchState = null;
    private Boolean elevateSwitchState = null;
    /**
     * Index i matches bit i of a service area's detail value in updateServiceArea. findViews fills
     * the six slots in the order petrol, catering, toilet, repair, shopping, hotel.
     */
    public ImageView[] serviceIcons = new ImageView[6];
    public ImageView[] serviceMoreIcons = new ImageView[6];
    /**
     * The defaults apply only until updateScreenSize copies the real display metrics, which
     * happens on every layout pass through updateLayoutForOrientation and updateInfoLayouts.
     */
    private int screenWidth = 480;
    private int screenHeight = 800;
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private boolean landscape = false;
    /**
     * Set only by startNavi. Mode 2 changes the landscape settings label to pause and hides the
     * GPS views. In mode 2, toggleSimulation pauses or resumes instead of opening the popup, and
     * b() exits directly instead of showing the exit panel.
     */
    private int naviMode = 1;
    /**
     * Holds the sum of the parallel-road and elevated-road flags from updateRoadStatus. While it
     * is nonzero, updateCameraPadding adds the width of elevateSwitches to the left padding and
     * updateServiceArea hides both service panels.
     */
    private int roadStatusFlag = 0;
    /**
     * Only meaningful in naviMode 2, where toggleSimulation flips it together with the pause and
     * resume calls on navi.
     */
    private boolean simPlaying = true;
    private boolean overviewMode = false;
    /**
     * Cycles 1 to 2 to 3 and back to 1 in switchEmulatorSpeed. Nothing sends a speed to navi until
     * the first tap, so the initial 2 only affects what landInfoLayout is told to show.
     */
    private int emulatorSpeedLevel = 2;
    /**
     * Written only by setNaviStatus, which immediately runs updateViewsForState. Status 3 shows
     * zoom, refresh and broadcast controls and hides remaining-distance info. Status 2 checks the
     * preview button and calls d(). Status 1 alone allows lane and service-area panels.
     */
    private int naviStatus = 1;
    private int unusedState = 0;
    private boolean tmcEnabled = true;
    /**
     * Mirrors the h_2 field n. It is copied in refreshAll and in a(boolean), and
     * applyPreviewHidden sets it from the bottom popup.
     */
    private boolean previewHidden = false;
    /**
     * A cache: isRouteActive overwrites it from the listener whenever one is set, so the default
     * true is only returned while no listener exists.
     */
    private boolean routeActive = true;
    /**
     * Set true by showLaneInfo and false by hideLaneInfo. The lane view also needs the h_2 field q
     * and navi status 1 to be visible.
     */
    private boolean laneVisible = false;
    /**
     * Set true when the bottom popup opens and cleared by handler message 2. The once-per-second
     * message-1 tick re-queues itself only while this is true.
     */
    private boolean popupTimerActive = true;
    /**
     * Only a change in offsetActive is acted on in updateOffset. offsetPixels is added to the
     * 6-unit base before both are passed through r5.c for the forbidden layout's top margin.
     */
    private boolean offsetActive = false;
    private int offsetPixels = 0;
    /**
     * Replaced as a whole in a(h_2) by routeConfig.a(). Most visibility helpers read its fields,
     * so a new state only reaches the screen through the refreshAll call that follows.
     */
    private h_2 naviState = new h_2();
    /**
     * Works with lastRecalcTime to throttle the refresh button. It is set after a recalculation
     * request and cleared by either route-result callback, a(AMapCalcRouteResult) or
     * b(AMapCalcRouteResult).
     */
    private boolean recalculating = false;
    /**
     * ScaleAnimation takes fromX, toX, fromY, toY, then pivot type and value for X and for Y. Here
     * the width grows from 0 to 1 with height fixed at 1 and an X pivot value of 0.0, and
     * showExitLayout plays it on exitLayout. applyDimensions gives all five animations 300 ms, so
     * before onCreateView they run with the default duration.
     */
    private ScaleAnimation expandInAnim = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 1, 0.0F, 1, 0.0F);
    /**
     * Width shrinks from 1 to 0 around X pivot value 1.0. showExitLayout plays it on infoLayout as
     * that layout is hidden.
     */
    private ScaleAnimation collapseOutAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, 1, 1.0F, 1, 0.0F);
    /**
     * Width shrinks from 1 to 0 around X pivot value 0.0. hideExitLayout plays it on exitLayout.
     */
    private ScaleAnimation collapseLeftAnim = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, 1, 0.0F, 1, 0.0F);
    /**
     * Width grows from 0 to 1 around X pivot value 1.0. hideExitLayout plays it when infoLayout
     * comes back in portrait mode 1.
     */
    private ScaleAnimation expandRightAnim = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 1, 1.0F, 1, 0.0F);
    /**
     * Same parameters as expandRightAnim but a separate instance, used by toggleBroadcastMenu so
     * the broadcast group's animation does not share state with the info layout's.
     */
    private ScaleAnimation broadcastExpandAnim = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 1, 1.0F, 1, 0.0F);
    /**
     * onDestroyView sets context, resources and activity to null. activity comes from r5.E in
     * init; the popup-dimming and recalculation paths check it for null before use.
     */
    private Context context;
    private Resources resources;
    private Activity activity;
    /**
     * Stays null if AMapNavi.getInstance throws in init; exitNavi and the refresh-button path
     * check for that.
     */
    private AMapNavi navi;
    private View rootView;
    private TextView speedText;
    private LinearLayout forbiddenLayout;
    private TextView forbiddenText;
    private NightModeTextView forbiddenLabel;
    private TrafficProgressBar trafficBar;
    private ZoomInIntersectionView enlargeRoadView;
    private NightModeImageView refreshButton;
    private NightModeLinearLayout alertLayout;
    private RelativeLayout exitLayout;
    private RelativeLayout drivewayContainer;
    private DriveWayView drivewayView;
    private DirectionView directionView;
    private NightModeTextView remainingDistanceText;
    private NightModeTextView remainingTimeText;
    private NightModeTextView expectDateText;
    private NightModeTextView trafficLightCountText;
    private NightModeImageView trafficLightIcon;
    private TextView keepOnCaption;
    private LinearLayout remainingInfoLayout;
    private LinearLayout expectInfoLayout;
    private NightModeTextView settingsPortraitText;
    private NightModeTextView settingsLandText;
    private NightModeTextView exitPortraitText;
    private NightModeTextView exitLandText;
    private NightModeTextView exitSimText;
    private NightModeTextView continueNaviText;
    private NightModeTextView exitNaviText;
    private NightModeTextView cancelNaviText;
    private TextView speedModeText;
    private NightModeImageView tmcButton;
    private NightModeImageView previewButton;
    private NightModeImageView broadcastButton;
    private NightModeLinearLayout broadcastButtonGroup;
    private NightModeImageView silenceButton;
    private NightModeImageView conciseButton;
    private NightModeImageView detailButton;
    private NightModeView broadcastDivider1;
    private NightModeView broadcastDivider2;
    private RelativeLayout topLayer;
    private LinearLayout zoomLayout;
    private NightModeImageView zoomOutButton;
    private NightModeImageView zoomInButton;
    private RelativeLayout roadNameContainer;
    private NightModeTextView roadNameText;
    private NightModeLinearLayout infoLayout;
    private NightModeLinearLayout infoLayoutSim;
    private RelativeLayout footerLandContainer;
    private LinearLayout bottomLayout;
    private NavigationStatusBarView statusBarView;
    private FrameLayout roadSwitchesContainer;
    private NightModeImageView roadSwitches;
    private NightModeImageView elevateSwitches;
    private NaviInfoLayout_L landInfoLayout;
    private NaviInfoLayout_P portInfoLayout;
    /**
     * Created in onCreateView and wired to bottomPopupListener; onDestroyView dismisses it and
     * sets it to null.
     */
    private y4 bottomPopup;
    /**
     * Both popups are created lazily on first use. Showing either one dismisses the other, so at
     * most one of them is left open by these methods.
     */
    private x4 suggestPopup;
    private s4 routeNotifyPopup;
    /**
     * Seeded from the h_2 field i in a(h_2). After the bottom popup closes, it is compared with
     * s5.b(state), and only a difference updates it and is forwarded to the listener.
     */
    private int routeStrategy;
    private AMapNotAvoidInfo notAvoidInfo;
    private g_2 listener;
    /**
     * Keeps the latest guidance info so refreshEtaInfo can redraw the arrival text without new
     * data.
     */
    private InnerNaviInfo lastNaviInfo;
    private NaviHandler mainHandler;
    /**
     * Wall-clock time of the last accepted refresh tap, compared against a 6000 ms window in
     * onClick.
     */
    private long lastRecalcTime;
    /**
     * soundPool is created on the first ring sound. secondSoundPool records the pool reported to
     * the load callback. onDestroyView releases both and drops the loader.
     */
    private SoundPool soundPool;
    private SoundPool secondSoundPool;
    private SoundLoader soundLoader;
    /**
     * The public service-area views are looked up in findViews. serviceMoreLayout shows the first
     * entry of the array passed to updateServiceArea, and serviceLayout shows the second.
     */
    public FrameLayout serviceLayout;
    public LinearLayout restFrontInfo;
    public LinearLayout restFrontInfoInner;
    public LinearLayout serviceIconLayout;
    public TextView serviceName;
    public FrameLayout serviceMoreLayout;
    public LinearLayout restFrontInfoMore;
    public LinearLayout restFrontInfoInnerMore;
    public LinearLayout serviceMoreIconLayout;
    public TextView serviceNameMore;
    public LinearLayout serviceContainer;
    public TextView serviceDistance;
    /**
     * Chosen per entry in updateServiceArea. The blue pair is used for type 1, the plain pair for
     * other types on the first entry, and the light pair for other types on the second.
     */
    public Drawable cornerBlueDrawable;
    public Drawable cornerSmallBlueDrawable;
    public Drawable cornerDrawable;
    public Drawable cornerSmallDrawable;
    public Drawable cornerLightDrawable;
    public Drawable cornerSmallLightDrawable;
    public Drawable restIconDrawable;
    public Drawable feeIconDrawable;
    /**
     * Receives choices made in the bottom popup and forwards each one to the listener when one is
     * set; onCreateView registers it through bottomPopup.e.
     */
    private final y4.j_2 bottomPopupListener = new y4.j_2() {
        @Override
        public final void a(MapStyle style) {
            try {
                if (getListener(NaviView2.this) != null) {
                    getListener(NaviView2.this).e(style.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void b(int mode) {
            try {
                if (getListener(NaviView2.this) != null) {
                    getListener(NaviView2.this).d(mode);
                    // Mode 3 causes an extra k() call on the listener, right after d(mode).
                    if (3 == mode) {
                        getListener(NaviView2.this).k();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void c(int mode) {
            if (getListener(NaviView2.this) != null) {
                getListener(NaviView2.this).h(mode);
            }

        }

        @Override
        public final void c(boolean show) {
            if (getListener(NaviView2.this) != null) {
                getListener(NaviView2.this).e(show);
            }

            // Besides forwarding, the choice is stored as previewHidden and the preview button's
            // visibility is recomputed at once, so the button follows the popup without waiting
            // for a new state.
            applyPreviewHidden(NaviView2.this, show);
            refreshPreview(NaviView2.this);
        }

        @Override
        public final void a(int orientation) {
            if (getListener(NaviView2.this) != null) {
                getListener(NaviView2.this).g(orientation);
            }

        }

        @Override
        public final void b(boolean isCallChange) {
            if (getListener(NaviView2.this) != null) {
                getListener(NaviView2.this).d(isCallChange);
            }

        }

        @Override
        public final void a(boolean autoScale) {
            try {
                if (getListener(NaviView2.this) != null) {
                    getListener(NaviView2.this).c(autoScale);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Only init runs here: views are found and the handler is built. Dimensions, click listeners
     * and the bottom popup wait for onCreateView.
     */
    public NaviView2(Context context) {
        super(context);
        this.init(context);
    }

    /**
     * Sizes the popup to the area not covered by the info panel. In landscape it sits right of the
     * panel, starting at landInfoWidth plus r5.c(context, 5). In portrait it is full width, and
     * its height leaves out portInfoHeight and r5.c(context, 50). For example, a screenHeight of
     * 1920 and portInfoHeight of 342 give a height of 1578 minus r5.c(context, 50).
     */
    private void showBottomPopup() {
        try {
            if (this.landscape) {
                this.bottomPopup.setHeight(this.screenHeight - r5.c(this.context, 22));
                this.bottomPopup.setWidth(this.screenWidth - landInfoWidth - r5.c(this.context, 5));
                this.bottomPopup.showAtLocation(this, 80, landInfoWidth + r5.c(this.context, 5), 0);
            } else {
                this.bottomPopup.setHeight(this.screenHeight - portInfoHeight - r5.c(this.context, 50));
                this.bottomPopup.setWidth(this.screenWidth);
                this.bottomPopup.showAtLocation(this, 80, 0, 0);
            }

            // Dims the host window to 70 percent alpha while the popup is open; the dismiss
            // listener below restores it to 1.0.
            if (this.activity != null) {
                WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
                attributes.alpha = 0.7F;
                this.activity.getWindow().setAttributes(attributes);
            }

            // On dismiss, message 2 stops the countdown, the window alpha returns to 1.0, and the
            // broadcast icons are re-applied from state. The strategy computed by s5.b is then
            // compared with routeStrategy, and only a change is logged, stored and passed to the
            // listener, so closing without a change forwards nothing.
            this.bottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public final void onDismiss() {
                    try {
                        getMainHandler(NaviView2.this).sendEmptyMessage(2);
                        if (getActivity(NaviView2.this) != null) {
                            WindowManager.LayoutParams attributes = getActivity(NaviView2.this).getWindow().getAttributes();
                            attributes.alpha = 1.0F;
                            getActivity(NaviView2.this).getWindow().setAttributes(attributes);
                        }

                        applyBroadcastModeFor(NaviView2.this);
                        int strategy = s5.b(NaviView2.this.getNaviState());
                        if (strategy != getRouteStrategy(NaviView2.this)) {
                            d_2.b("composite", "strategy:" + strategy);
                            setRouteStrategy(NaviView2.this, strategy);
                            if (getListener(NaviView2.this) != null) {
                                getListener(NaviView2.this).a(strategy);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
            // The flag must be true before message 1 is sent, because the handler re-queues the
            // next one-second tick only while the flag holds.
            this.popupTimerActive = true;
            this.mainHandler.sendEmptyMessage(1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same computation as refreshBroadcastMode: the silent flag forces mode 3, otherwise the h_2
     * field j decides.
     */
    private void applyBroadcastMode() {
        this.updateBroadcastIcons(this.getBroadcastMode());
    }

    /**
     * Only acts in navi status 3, where the single broadcast button is shown. It swaps that button
     * for the three-choice group and shows topLayer, whose touch listener closes the group on a
     * tap outside it.
     */
    private void toggleBroadcastMenu() {
        if (this.getNaviStatus() != 3) {
            return;
        }
        this.broadcastButton.setVisibility(View.GONE);
        this.broadcastButtonGroup.setVisibility(View.VISIBLE);
        this.broadcastButtonGroup.startAnimation(this.broadcastExpandAnim);
        this.topLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses toggleBroadcastMenu. The single button returns only in status 3, and each view is
     * null-checked because updateViewsForState can call this for any status.
     */
    private void hideBroadcastButtons() {
        if (this.broadcastButton != null) {
            this.broadcastButton.setVisibility(this.getNaviStatus() != 3 ? View.GONE : View.VISIBLE);
        }

        if (this.broadcastButtonGroup != null) {
            this.broadcastButtonGroup.setVisibility(View.GONE);
        }

        if (this.topLayer != null) {
            this.topLayer.setVisibility(View.GONE);
        }

    }

    private void toggleTmc() {
        this.setTmcChecked(!this.isTmcEnabled());
    }

    private boolean isTmcEnabled() {
        return this.tmcEnabled;
    }

    /**
     * Reads the text already on roadNameText, so updateNaviInfo sets the text before calling this.
     * Empty text or 无名道路 (unnamed road) always hides the view; otherwise it shows only in naviMode
     * 1 outside status 3.
     */
    private void updateRoadName() {
        if (this.roadNameText == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.roadNameText.getText().toString()) && !"无名道路".equals(this.roadNameText.getText().toString())) {
            if (this.naviMode == 1 && this.getNaviStatus() != 3) {
                this.roadNameText.setVisibility(View.VISIBLE);
            } else {
                this.roadNameText.setVisibility(View.GONE);
            }
        } else {
            this.roadNameText.setVisibility(View.GONE);
        }

    }

    /**
     * All three conditions must hold: the h_2 field q, a lane picture received through
     * showLaneInfo, and navi status 1.
     */
    private void updateLaneInfoVisibility() {
        if (this.drivewayView != null) {
            boolean visible = this.getNaviState().q && this.laneVisible && this.getNaviStatus() == 1;
            this.drivewayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resets mode-dependent controls; startNavi, onConfigChanged and onCreateView call it. Near
     * the end it re-applies the current navi status through setNaviStatus, which re-runs every
     * status-dependent visibility rule, and then recomputes camera padding.
     */
    private void refreshLayout() {
        this.exitSimText.setLayoutParams(new LinearLayout.LayoutParams(r5.c(this.context, 50), r5.c(this.context, 60)));
        this.continueNaviText.setLayoutParams(new LinearLayout.LayoutParams(r5.c(this.context, 50), r5.c(this.context, 60)));
        // Restores the traffic toggle from the h_2 field h, replacing whatever the user last
        // tapped.
        this.setTmcChecked(this.getNaviState().h);
        this.keepOnCaption.setVisibility(View.GONE);
        this.remainingInfoLayout.setVisibility(View.VISIBLE);
        this.expectInfoLayout.setVisibility(View.VISIBLE);
        // In mode 2 the landscape button starts as 暂停 (pause); toggleSimulation later swaps it
        // between 开始 (start) and 暂停.
        this.settingsLandText.setText(this.naviMode == 2 ? "暂停" : "设置");
        this.refreshButton.setVisibility(this.getNaviStatus() == 3 && this.naviMode == 1 ? View.VISIBLE : View.GONE);
        this.landInfoLayout.updateEmulatorInfo(this.emulatorSpeedLevel);
        this.landInfoLayout.updateLandContinueLayout(this.getNaviStatus() != 3, this.naviMode);
        this.landInfoLayout.setGPSViewVisible(this.naviMode != 2 && !this.overviewMode);
        this.portInfoLayout.setGPSViewVisible(this.naviMode != 2 && !this.overviewMode);
        this.updateRoadName();
        this.updateInfoVisibility();
        // Re-assigns the same status purely to trigger updateViewsForState.
        this.setNaviStatus(this.getNaviStatus());
        this.updateCameraPadding();
    }

    /**
     * Sizes whichever info panel fits the orientation and hides the other. In overview, landscape
     * uses half the screen width by collapsedLandHeight, and portrait uses collapsedPortHeight.
     * Normal landscape is full height by landInfoWidth, and normal portrait is portInfoHeight
     * tall. The margin and visibility helpers then run, and the listener receives overview,
     * orientation and size.
     */
    private void updateInfoLayouts() {
        this.landInfoLayout.expandNaviInfo(!this.overviewMode);
        this.portInfoLayout.expandNaviInfo(!this.overviewMode);
        this.landscape = this.isLandscape();
        RelativeLayout.LayoutParams layoutParams;
        if (this.overviewMode) {
            this.roadSwitchesContainer.setVisibility(View.GONE);
            if (this.landscape) {
                layoutParams = (RelativeLayout.LayoutParams) this.landInfoLayout.getLayoutParams();
                layoutParams.width = this.screenWidth / 2;
                layoutParams.height = collapsedLandHeight;
                this.landInfoLayout.setVisibility(View.VISIBLE);
                this.landInfoLayout.setLayoutParams(layoutParams);
                this.portInfoLayout.setVisibility(View.GONE);
                // Only logs: the landscape flag is set while the last measured screen is taller
                // than wide.
                if (this.screenHeight > this.screenWidth) {
                    d_2.b("layoutErr", "onCrossOrOrientationChange err");
                }
            } else {
                layoutParams = (RelativeLayout.LayoutParams) this.portInfoLayout.getLayoutParams();
                layoutParams.height = collapsedPortHeight;
                this.portInfoLayout.setVisibility(View.VISIBLE);
                this.portInfoLayout.setLayoutParams(layoutParams);
                this.landInfoLayout.setVisibility(View.GONE);
            }
        } else {
            this.roadSwitchesContainer.setVisibility(View.VISIBLE);
            if (this.landscape) {
                layoutParams = (RelativeLayout.LayoutParams) this.landInfoLayout.getLayoutParams();
                layoutParams.height = -1;
                layoutParams.width = landInfoWidth;
                this.landInfoLayout.setLayoutParams(layoutParams);
                this.landInfoLayout.setVisibility(View.VISIBLE);
                this.portInfoLayout.setVisibility(View.GONE);
            } else {
                layoutParams = (RelativeLayout.LayoutParams) this.portInfoLayout.getLayoutParams();
                layoutParams.height = portInfoHeight;
                this.portInfoLayout.setVisibility(View.VISIBLE);
                this.portInfoLayout.setLayoutParams(layoutParams);
                this.landInfoLayout.setVisibility(View.GONE);
            }
        }

        // The half-width used above comes from the previous measurement; the fresh size read here
        // feeds the margin helpers that follow.
        this.updateScreenSize();
        this.notifyLayoutChanged();
        this.updateDrivewayMargins();
        this.updateInfoVisibility();
        this.updateRoadNameMargins();
        this.updateForbiddenVisibility();
        this.updatePreviewVisibility();
        this.updateForbiddenLayout();
        this.updateFrameVisibility();
        // Runs after every margin helper so the listener sees the sizes those helpers used.
        if (this.listener != null) {
            this.listener.a(this.overviewMode, this.landscape, this.screenWidth, this.screenHeight);
        }

        this.requestLayout();
        this.updateCameraPadding();
    }

    private void notifyLayoutChanged() {
        if (this.listener != null) {
            this.listener.l();
        }

    }

    /**
     * The listener receives the negation of the button's current checked state. Status then moves
     * from 2 to 1, and from any other status to 2, so a tap in status 3 also lands on 2.
     */
    private void onPreviewClick() {
        try {
            if (this.listener != null) {
                this.listener.b(!this.previewButton.isChecked());
            }

            // isSimulating is simply status equal to 2.
            if (this.isSimulating()) {
                this.setNaviStatus(1);
            } else {
                this.setNaviStatus(2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The pending message 3 is removed first, so the ten-second auto-hide cannot run
     * hideExitLayout a second time. infoLayout reappears only in portrait naviMode 1.
     */
    private void hideExitLayout() {
        this.mainHandler.removeMessages(3);
        this.exitLayout.setVisibility(View.GONE);
        this.exitLayout.startAnimation(this.collapseLeftAnim);
        if (!this.landscape && this.getNaviMode() == 1) {
            this.infoLayout.setVisibility(View.VISIBLE);
            this.infoLayout.startAnimation(this.expandRightAnim);
        }

    }

    /**
     * Schedules message 3 ten seconds out; NaviHandler answers it through dismissExitLayout, which
     * calls hideExitLayout.
     */
    private void showExitLayout() {
        this.infoLayout.setVisibility(View.GONE);
        this.infoLayout.startAnimation(this.collapseOutAnim);
        this.exitLayout.setVisibility(View.VISIBLE);
        this.exitLayout.startAnimation(this.expandInAnim);
        this.mainHandler.sendEmptyMessageDelayed(3, 10000L);
    }

    /**
     * Each tap moves one step around the cycle and sends the matching speed. Level 1 sends 80 and
     * becomes 2 (中速, medium). Level 2 sends 120 and becomes 3 (高速, high). Level 3 sends 40 and
     * becomes 1 (低速, low). Any other level changes nothing except the final panel update.
     */
    private void switchEmulatorSpeed() {
        switch (this.emulatorSpeedLevel) {
            case 1:
                this.navi.setEmulatorNaviSpeed(80);
                this.emulatorSpeedLevel = 2;
                this.speedModeText.setText("中速");
                break;
            case 2:
                this.navi.setEmulatorNaviSpeed(120);
                this.emulatorSpeedLevel = 3;
                this.speedModeText.setText("高速");
                break;
            case 3:
                this.navi.setEmulatorNaviSpeed(40);
                this.emulatorSpeedLevel = 1;
                this.speedModeText.setText("低速");
                break;
        }

        // Runs even when the level was outside 1 to 3, so the landscape panel always reflects the
        // stored level.
        this.landInfoLayout.updateEmulatorInfo(this.emulatorSpeedLevel);
    }

    /**
     * In naviMode 2 it pauses or resumes navi and flips both labels between 开始 (start) and 暂停
     * (pause). In other modes it opens the bottom popup only when the h_2 field d is set.
     */
    private void toggleSimulation() {
        if (this.naviMode == 2) {
            if (this.simPlaying) {
                this.settingsLandText.setText("开始");
                this.continueNaviText.setText("开始");
                this.navi.pauseNavi();
                this.simPlaying = false;
            } else {
                this.continueNaviText.setText("暂停");
                this.settingsLandText.setText("暂停");
                this.navi.resumeNavi();
                this.simPlaying = true;
            }
        } else if (this.getNaviState().d) {
            this.showBottomPopup();
        }

    }

    private void hideSpeedText() {
        if (this.speedText != null) {
            this.speedText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Places the 64-unit forbidden marker below any portrait overview panel. With no eyrie cross
     * rectangle, the offset is 40 percent of screenHeight minus r5.c(context, 1); for example,
     * 1920 gives 768 minus that value. When the offset is active, offsetPixels is added to the
     * base 6 before r5.c is applied.
     */
    private void updateForbiddenLayout() {
        int width = r5.c(this.context, 64);
        int height = r5.c(this.context, 64);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.forbiddenLayout.getLayoutParams();
        int crossOffset = 0;
        if (this.overviewMode && !this.landscape) {
            Rect crossRect = this.getViewOptions().getEyrieCrossVertical();
            crossOffset = crossOffset + (crossRect != null ? crossRect.bottom : (int) ((double) this.screenHeight * 0.4D) - r5.c(this.context, 1));
        }

        if (this.offsetActive) {
            layoutParams.topMargin = r5.c(this.context, this.offsetPixels + 6) + crossOffset;
        } else {
            layoutParams.topMargin = r5.c(this.context, 6) + crossOffset;
        }

        layoutParams.leftMargin = r5.c(this.context, 15);
        layoutParams.width = width;
        this.forbiddenLayout.setLayoutParams(layoutParams);
        // The inner text gets the same 64 by 64 size, using LinearLayout parameters.
        setViewSize(this.forbiddenText, width, height);
    }

    /**
     * Shown only when a not-avoid notice exists, the status is not 3, overview is off and the
     * listener does not report arrival.
     */
    private void updateForbiddenVisibility() {
        if (this.forbiddenLayout == null) {
            return;
        }
        if (this.getNaviStatus() != 3 && !this.overviewMode && !this.isArrived() && this.notAvoidInfo != null) {
            this.forbiddenLayout.setVisibility(View.VISIBLE);
        } else {
            this.forbiddenLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Needs all three: not hidden by the user, the h_2 field g set, and a status other than 3.
     */
    private void updatePreviewVisibility() {
        if (this.previewButton != null) {
            this.previewButton.setVisibility(!this.isPreviewHidden() && this.getNaviState().g && this.getNaviStatus() != 3 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * postOverviewMode calls this too, so the compass follows overview changes as well as state
     * changes.
     */
    private void updateDirectionVisibility() {
        if (this.directionView != null) {
            boolean visible = this.getNaviState().o && !this.overviewMode;
            this.directionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The traffic button appears only in status 3 and only when the h_2 field a is set.
     */
    private void updateTmcButtonVisibility() {
        if (this.tmcButton != null) {
            boolean visible = this.getNaviState().a && this.getNaviStatus() == 3;
            this.tmcButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    private void updateFrameVisibility() {
        if (this.roadSwitchesContainer != null) {
            this.roadSwitchesContainer.setVisibility(!this.overviewMode ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Pushes the h_2 field p both to AMapNaviCoreManager's next-road switch and to the portrait
     * panel's second action, so the two stay in step.
     */
    private void updateNextRoadInfo() {
        AMapNaviCoreManager.setOpenNextRoadInfo(this.getNaviState().p);
        if (this.portInfoLayout != null) {
            this.portInfoLayout.setSecondActionVisible(this.getNaviState().p);
        }

    }

    private boolean isSimulating() {
        return this.getNaviStatus() == 2;
    }

    /**
     * Shows at most one notice. A Bluetooth audio connection wins. Without one, silent mode gives
     * its notice, and otherwise a volume below one third of the maximum gives a low-volume notice.
     */
    private void showBluetoothToast() {
        boolean silent = this.isSilent();
        View toastView = w5.c(this.context, R.layout.toast_view, null);
        TextView toastText = (TextView) toastView.findViewById(R.id.toast_text);
        ImageView toastImage = (ImageView) toastView.findViewById(R.id.toast_image);
        boolean bluetoothConnected = false;

        try {
            // When fa.l returns false for both permission names, the adapter is never queried and
            // bluetoothConnected stays false.
            if (!fa.l(this.context, "android.permission.BLUETOOTH") && !fa.l(this.context, "android.permission.BLUETOOTH_CONNECT")) {
                bluetoothConnected = false;
            } else {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    // profiles 2, 1 and 3 are A2DP, headset and health; state 2 is connected
                    int a2dpState = adapter.getProfileConnectionState(2);
                    int headsetState = adapter.getProfileConnectionState(1);
                    int healthState = adapter.getProfileConnectionState(3);
                    bluetoothConnected = a2dpState == 2 || headsetState == 2 || healthState == 2;
                } else {
                    bluetoothConnected = false;
                }

                if (bluetoothConnected) {
                    // Starts from 已连接蓝牙 (Bluetooth connected) and appends each bonded device that
                    // the hidden isConnected method reports as connected, each followed by 、. For
                    // example, two such devices A and B yield 已连接蓝牙A、B after the trailing
                    // separator is removed.
                    StringBuilder builder = new StringBuilder("已连接蓝牙");
                    // An exception from the reflective call jumps to the catch with
                    // bluetoothConnected already true, so neither this toast nor the fallback
                    // notices appear.
                    for (BluetoothDevice device : adapter.getBondedDevices()) {
                        Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class<?>[]) null);
                        isConnected.setAccessible(true);
                        if ((Boolean) isConnected.invoke(device, (Object[]) null) && !TextUtils.isEmpty(device.getName())) {
                            builder.append(device.getName());
                            builder.append("、");
                        }
                    }

                    // Removes the last separator only when at least one name was appended; with no
                    // names the bare prefix is shown.
                    StringBuilder message = builder.toString().contains("、")
                            ? new StringBuilder(builder.substring(0, builder.length() - 1)) : builder;
                    Toast toast = new Toast(this.context.getApplicationContext());
                    toastText.setText(message);
                    toastImage.setImageResource(R.drawable.toast_icon_bluetooth);
                    toast.setView(toastView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!bluetoothConnected) {
            if (silent) {
                Toast toast = new Toast(this.context.getApplicationContext());
                toastText.setText("当前导航处于静音模式");
                toastImage.setImageResource(R.drawable.toast_icon_voice_silence);
                toast.setView(toastView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                // Integer comparison: with a maximum of 15, a volume of 4 gives 12, below 15, so
                // the notice shows, while 5 gives 15 and it does not.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 3 < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    Toast toast = new Toast(this.context.getApplicationContext());
                    toastText.setText("音量过低，请调高");
                    toastImage.setImageResource(R.drawable.toast_icon_voice_low);
                    toast.setView(toastView);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }

    }

    /**
     * Like the other static accessors here, it lets the anonymous listeners and NaviHandler reach
     * private fields; it returns the value it stored.
     */
    public static int setRouteStrategy(NaviView2 view, int strategy) {
        view.routeStrategy = strategy;
        return strategy;
    }

    private boolean isLandscape() {
        return this.landscape;
    }

    private int getNaviStatus() {
        return this.naviStatus;
    }

    /**
     * With no listener this always reports not arrived.
     */
    private boolean isArrived() {
        return this.listener != null ? this.listener.n() : false;
    }

    private boolean isPreviewHidden() {
        return this.previewHidden;
    }

    private int getNaviMode() {
        return this.naviMode;
    }

    /**
     * Re-reads the negated listener answer j() on every call; only without a listener does the
     * cached value, initially true, come back.
     */
    private boolean isRouteActive() {
        if (this.listener != null) {
            this.routeActive = !this.listener.j();
        }

        return this.routeActive;
    }

    private boolean isSilent() {
        return this.getNaviState().r;
    }

    /**
     * Modes 1, 2 and 3 match the concise, detail and silence buttons in updateBroadcastIcons; the
     * silent flag overrides the h_2 field j.
     */
    private int getBroadcastMode() {
        return this.isSilent() ? 3 : this.getNaviState().j;
    }

    /**
     * Order of steps: close the exit panel, notify the listener with a null bundle, report exit
     * code 1 to the page callback if one is registered, then stop inner voice speech when navi
     * uses it.
     */
    private void exitNavi() {
        this.hideExitLayout();
        if (this.listener != null) {
            this.listener.a((Bundle) null);
        }

        // The callback comes from the AmapNaviPage singleton, not from the listener, so it fires
        // even when no listener is set.
        INaviInfoCallback callback = AmapNaviPage.getInstance().getCallback();
        if (callback != null) {
            callback.onExitPage(1);
        }

        if (this.navi != null && this.navi.getIsUseInnerVoice()) {
            this.navi.stopSpeak();
        }

    }

    /**
     * Uses getVisibility rather than isShown, so a panel marked visible inside a hidden parent
     * still counts as open.
     */
    private void toggleExitLayout() {
        if (this.exitLayout != null && this.exitLayout.getVisibility() == View.VISIBLE) {
            this.hideExitLayout();
        } else {
            this.showExitLayout();
        }

    }

    private void zoomOut() {
        if (this.listener != null) {
            this.listener.b();
        }

    }

    private void zoomIn() {
        if (this.listener != null) {
            this.listener.a();
        }

    }

    private void refreshAll() {
        this.setPreviewHidden(this.getNaviState().n);
        this.setTmcChecked(this.getNaviState().h);
        this.updateLaneInfoVisibility();
        this.updatePreviewVisibility();
        this.updateDirectionVisibility();
        this.updateTmcButtonVisibility();
        this.updateNextRoadInfo();
        setTextVisible(this.settingsPortraitText, this.getNaviState().c);
        this.setSettingsVisible(this.settingsLandText, this.getNaviState().c);
        this.setLayoutVisibleByStatus(this.zoomLayout);
        this.setImageVisibleByStatus(this.broadcastButton);
        this.applyBroadcastMode();
        setStatusBarVisible(this.statusBarView, this.getNaviState().E);
    }

    /**
     * Computes the map padding that keeps content clear of the overlay and sends it as left then
     * top. In landscape normal mode with a road switch showing, left is landInfoWidth plus the
     * width of elevateSwitches plus r5.c(context, 12), and top is r5.c(context, 72).
     */
    private void updateCameraPadding() {
        r5.c(this.context, 12);
        r5.c(this.context, 5);
        int top;
        int left;
        // Landscape overview starts left at half the screen because updateInfoLayouts gives the
        // collapsed landscape panel exactly half the width.
        if (this.overviewMode) {
            if (!this.landscape) {
                top = r5.c(this.context, 10);
                left = r5.c(this.context, 5);
            } else {
                top = r5.c(this.context, 12);
                left = this.screenWidth / 2 + r5.c(this.context, 12);
            }
        } else if (!this.landscape) {
            top = r5.c(this.context, 80);
            if (this.roadStatusFlag == 0) {
                left = r5.c(this.context, 5);
            } else {
                // elevateSwitches is hidden with INVISIBLE, not GONE, so it keeps its layout space
                // and getWidth returns its laid-out width here.
                left = this.elevateSwitches.getWidth() + r5.c(this.context, 5);
            }
        } else {
            top = r5.c(this.context, 72);
            if (this.roadStatusFlag == 0) {
                left = landInfoWidth + r5.c(this.context, 12);
            } else {
                left = landInfoWidth + this.elevateSwitches.getWidth() + r5.c(this.context, 12);
            }
        }

        if (this.listener != null) {
            this.listener.a(left, top);
        }

    }

    /**
     * Bound to the main looper so its work runs on the UI thread whatever thread posts. It holds
     * the view only weakly, so queued delayed messages do not keep a discarded view alive. Message
     * 1 is the popup countdown tick, 2 stops the countdown, and 3 closes the exit panel.
     */
    public static final class NaviHandler extends Handler {
        private WeakReference<NaviView2> viewRef;

        public NaviHandler(NaviView2 view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                // A collected view drops the message silently.
                NaviView2 view = this.viewRef.get();
                if (view == null) {
                    return;
                }

                switch (msg.what) {
                    case 1:
                        y4.q();
                        // When the popup counter reaches 0, pending ticks are cleared
                        // before the popup closes, so no further ticks run.
                        if (y4.k() == 0) {
                            this.removeMessages(1);
                            getBottomPopup(view).dismiss();
                        }

                        // Message 2, sent by the popup's dismiss listener, clears this flag so the
                        // tick stops re-queuing.
                        if (isPopupTimerActive(view)) {
                            this.sendEmptyMessageDelayed(1, 1000L);
                        }
                        break;
                    // y4.b() runs before the flag is cleared.
                    case 2:
                        y4.b();
                        clearPopupTimer(view);
                        break;
                    case 3:
                        dismissExitLayout(view);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public static y4 getBottomPopup(NaviView2 view) {
        return view.bottomPopup;
    }

    public static boolean isPopupTimerActive(NaviView2 view) {
        return view.popupTimerActive;
    }

    public static boolean clearPopupTimer(NaviView2 view) {
        view.popupTimerActive = false;
        return false;
    }

    public static void dismissExitLayout(NaviView2 view) {
        view.hideExitLayout();
    }

    public static g_2 getListener(NaviView2 view) {
        return view.listener;
    }

    public static void refreshPreview(NaviView2 view) {
        view.updatePreviewVisibility();
    }

    public static NightModeLinearLayout getBroadcastGroup(NaviView2 view) {
        return view.broadcastButtonGroup;
    }

    public static void hideBroadcast(NaviView2 view) {
        view.hideBroadcastButtons();
    }

    public static NaviHandler getMainHandler(NaviView2 view) {
        return view.mainHandler;
    }

    public static Activity getActivity(NaviView2 view) {
        return view.activity;
    }

    public static void applyBroadcastModeFor(NaviView2 view) {
        view.applyBroadcastMode();
    }

    public static int getRouteStrategy(NaviView2 view) {
        return view.routeStrategy;
    }

    public static void updateInfoLayoutsFor(NaviView2 view) {
        view.updateInfoLayouts();
    }

    public static void updateDirectionFor(NaviView2 view) {
        view.updateDirectionVisibility();
    }

    public static int getNaviModeOf(NaviView2 view) {
        return view.naviMode;
    }

    public static boolean getOverviewMode(NaviView2 view) {
        return view.overviewMode;
    }

    public static NaviInfoLayout_L getLandInfo(NaviView2 view) {
        return view.landInfoLayout;
    }

    public static NaviInfoLayout_P getPortInfo(NaviView2 view) {
        return view.portInfoLayout;
    }

    public static void updateScreenSizeFor(NaviView2 view) {
        view.updateScreenSize();
    }

    public static void updateForbiddenFor(NaviView2 view) {
        view.updateForbiddenLayout();
    }

    /**
     * Copies the display's pixel size; it runs before each layout computation because the width
     * and height swap when the screen rotates.
     */
    private void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }

    /**
     * Registers this view on each control; any exception is reported through mb.r and leaves the
     * remaining registrations undone.
     */
    private void setListeners() {
        try {
            this.keepOnCaption.setOnClickListener(this);
            this.settingsPortraitText.setOnClickListener(this);
            this.settingsLandText.setOnClickListener(this);
            this.exitPortraitText.setOnClickListener(this);
            this.exitLandText.setOnClickListener(this);
            this.exitSimText.setOnClickListener(this);
            this.continueNaviText.setOnClickListener(this);
            this.roadSwitches.setOnClickListener(this);
            this.elevateSwitches.setOnClickListener(this);
            this.refreshButton.setOnClickListener(this);
            this.exitNaviText.setOnClickListener(this);
            this.cancelNaviText.setOnClickListener(this);
            this.speedModeText.setOnClickListener(this);
            this.tmcButton.setOnClickListener(this);
            this.previewButton.setOnClickListener(this);
            this.broadcastButton.setOnClickListener(this);
            this.silenceButton.setOnClickListener(this);
            this.conciseButton.setOnClickListener(this);
            this.detailButton.setOnClickListener(this);
            this.zoomOutButton.setOnClickListener(this);
            this.zoomInButton.setOnClickListener(this);
            this.landInfoLayout.getContinueButton().setOnClickListener(this);
            this.landInfoLayout.getSimSpeedButton().setOnClickListener(this);
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "initListener()");
        }

    }

    /**
     * One try block covers every lookup, so a failure leaves all later fields null; most update
     * helpers therefore null-check the views they touch. Besides lookups, it seeds both panels
     * with the current GPS strength and starts the status bar. It also hides the
     * enlarged-intersection view, the traffic bar and the speed text.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void findViews() {
        try {
            this.roadSwitchesContainer = (FrameLayout) this.rootView.findViewById(R.id.navigation_road_switches_container);
            this.roadSwitches = (NightModeImageView) this.rootView.findViewById(R.id.navigation_road_switches);
            this.elevateSwitches = (NightModeImageView) this.rootView.findViewById(R.id.navigation_elevate_switches);
            this.landInfoLayout = (NaviInfoLayout_L) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_expand_land);
            this.portInfoLayout = (NaviInfoLayout_P) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_expand_port);
            // Both orientation panels get the same initial GPS level; updateGpsStatus keeps them
            // aligned afterwards.
            gk gpsStatus = gk.a(AMapNaviCoreManager.getCurrentGpsStrength());
            this.landInfoLayout.updateGpsStatus(gpsStatus);
            this.portInfoLayout.updateGpsStatus(gpsStatus);
            this.speedText = (TextView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_speed);
            this.forbiddenLayout = (LinearLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_forbidden);
            this.forbiddenText = (TextView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden);
            this.forbiddenLabel = (NightModeTextView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden_label);
            this.trafficBar = (TrafficProgressBar) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_traffic_bar);
            this.refreshButton = (NightModeImageView) this.rootView.findViewById(R.id.btn_port_navi_refresh);
            this.enlargeRoadView = (ZoomInIntersectionView) this.rootView.findViewById(R.id.navi_sdk_enlarge_road_layout);
            this.exitLayout = (RelativeLayout) this.rootView.findViewById(R.id.exit_layout);
            this.alertLayout = (NightModeLinearLayout) this.rootView.findViewById(R.id.navi_alert_layout);
            this.drivewayContainer = (RelativeLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_driveway_container);
            this.drivewayView = (DriveWayView) this.rootView.findViewById(R.id.navi_sdk_driveway);
            this.remainingDistanceText = (NightModeTextView) this.rootView.findViewById(R.id.remaining_distance_portrait);
            this.remainingTimeText = (NightModeTextView) this.rootView.findViewById(R.id.remaining_time_portrait);
            this.expectDateText = (NightModeTextView) this.rootView.findViewById(R.id.expect_date_portrait);
            this.trafficLightCountText = (NightModeTextView) this.rootView.findViewById(R.id.traffic_light_count_portrait);
            this.trafficLightIcon = (NightModeImageView) this.rootView.findViewById(R.id.traffic_light);
            this.keepOnCaption = (TextView) this.rootView.findViewById(R.id.keep_on_navigation_caption_portrait);
            this.remainingInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.remaining_info_portrait);
            this.expectInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.expect_info_portrait);
            this.settingsPortraitText = (NightModeTextView) this.rootView.findViewById(R.id.navigation_settings_portrait);
            this.settingsLandText = (NightModeTextView) this.rootView.findViewById(R.id.navigation_settings_land);
            this.exitPortraitText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navigation_portrait);
            this.exitLandText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navigation_land);
            this.exitSimText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navigation_sim);
            this.continueNaviText = (NightModeTextView) this.rootView.findViewById(R.id.autonavi_continue_navi);
            this.exitNaviText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navi_tv);
            this.cancelNaviText = (NightModeTextView) this.rootView.findViewById(R.id.cancel_navi_tv);
            this.speedModeText = (TextView) this.rootView.findViewById(R.id.autonavi_speed_mode);
            this.tmcButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_route_tmc);
            this.previewButton = (NightModeImageView) this.rootView.findViewById(R.id.navigation_preview);
            this.directionView = (DirectionView) this.rootView.findViewById(R.id.navi_sdk_directionView);
            r5.w(this.mainHandler, this.previewButton, this);
            this.broadcastButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_sdk_lbs_broadcast);
            this.topLayer = (RelativeLayout) this.rootView.findViewById(R.id.top_layer);
            // Touches inside the open broadcast group return false so its buttons still receive
            // them; any other touch closes the group and is consumed. Raw screen coordinates match
            // the on-screen location used by isPointInView.
            this.topLayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    if (containsPoint(getBroadcastGroup(NaviView2.this), (int) event.getRawX(), (int) event.getRawY())) {
                        return false;
                    }
                    hideBroadcast(NaviView2.this);
                    return true;
                }
            });
            this.broadcastButtonGroup = (NightModeLinearLayout) this.rootView.findViewById(R.id.broadcast_btn_group);
            this.silenceButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_lbs_silence);
            this.conciseButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_lbs_concise);
            this.detailButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_lbs_detail);
            this.broadcastDivider1 = (NightModeView) this.rootView.findViewById(R.id.broadcast_divider_1);
            this.broadcastDivider2 = (NightModeView) this.rootView.findViewById(R.id.broadcast_divider_2);
            this.zoomLayout = (LinearLayout) this.rootView.findViewById(R.id.navigation_zoom_layout);
            this.zoomOutButton = (NightModeImageView) this.rootView.findViewById(R.id.navigation_zoom_out);
            this.zoomInButton = (NightModeImageView) this.rootView.findViewById(R.id.navigation_zoom_in);
            this.roadNameContainer = (RelativeLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_road_name_container);
            this.roadNameText = (NightModeTextView) this.rootView.findViewById(R.id.navi_sdk_lbs_road_name);
            this.infoLayout = (NightModeLinearLayout) this.rootView.findViewById(R.id.navigation_info_layout);
            this.infoLayoutSim = (NightModeLinearLayout) this.rootView.findViewById(R.id.navigation_info_layout_sim);
            this.footerLandContainer = (RelativeLayout) this.rootView.findViewById(R.id.navigation_footer_land_container);
            this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_layout);
            this.statusBarView = (NavigationStatusBarView) this.rootView.findViewById(R.id.status_bar_container);
            // The status bar is started here and stopped in onDestroyView.
            this.statusBarView.onCreate();
            this.portInfoLayout.setSecondActionVisible(this.getNaviState().p);
            this.roadNameText.setPadding(r5.c(this.context, 15), this.roadNameText.getPaddingTop(), r5.c(this.context, 15), this.roadNameText.getPaddingBottom());
            // These start hidden no matter what the layout declares.
            hideRoadView(this.enlargeRoadView);
            hideTrafficBar(this.trafficBar);
            this.hideSpeed();
            // Both service panels send taps to onClick, which forwards either to the listener's
            // q().
            this.serviceLayout = (FrameLayout) this.rootView.findViewById(R.id.navigation_service_ly);
            this.serviceLayout.setOnClickListener(this);
            this.restFrontInfo = (LinearLayout) this.serviceLayout.findViewById(R.id.rest_front_info);
            this.restFrontInfoInner = (LinearLayout) this.serviceLayout.findViewById(R.id.rest_front_info_inner);
            this.serviceIconLayout = (LinearLayout) this.serviceLayout.findViewById(R.id.service_ly_icon);
            this.serviceIcons[0] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_petrol);
            this.serviceIcons[1] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_catering);
            this.serviceIcons[2] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_toilet);
            this.serviceIcons[3] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_repair);
            this.serviceIcons[4] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_shopping);
            this.serviceIcons[5] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_hotel);
            this.serviceName = (TextView) this.serviceLayout.findViewById(R.id.service_name);
            this.serviceMoreLayout = (FrameLayout) this.rootView.findViewById(R.id.navigation_service_more_ly);
            this.serviceMoreLayout.setOnClickListener(this);
            this.restFrontInfoMore = (LinearLayout) this.serviceMoreLayout.findViewById(R.id.rest_front_info_more);
            this.restFrontInfoInnerMore = (LinearLayout) this.serviceMoreLayout.findViewById(R.id.rest_front_info_inner_more);
            this.serviceContainer = (LinearLayout) this.serviceMoreLayout.findViewById(R.id.service_container);
            this.serviceMoreIconLayout = (LinearLayout) this.serviceMoreLayout.findViewById(R.id.service_more_ly_icon);
            this.serviceMoreIcons[0] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_petrol_more);
            this.serviceMoreIcons[1] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_catering_more);
            this.serviceMoreIcons[2] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_toilet_more);
            this.serviceMoreIcons[3] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_repair_more);
            this.serviceMoreIcons[4] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_shopping_more);
            this.serviceMoreIcons[5] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_hotel_more);
            this.serviceNameMore = (TextView) this.serviceMoreLayout.findViewById(R.id.service_name_more);
            this.serviceDistance = (TextView) this.serviceMoreLayout.findViewById(R.id.service_distance);
            // Loaded once through w5.j's resources; updateServiceArea only picks among them per
            // entry type.
            this.cornerBlueDrawable = w5.j(this.context).getDrawable(R.drawable.autonavi_corner_blue);
            this.cornerSmallBlueDrawable = w5.j(this.context).getDrawable(R.drawable.autonavi_corner_small_blue);
            this.cornerDrawable = w5.j(this.context).getDrawable(R.drawable.autonavi_corner);
            this.cornerSmallDrawable = w5.j(this.context).getDrawable(R.drawable.autonavi_corner_small);
            this.cornerLightDrawable = w5.j(this.context).getDrawable(R.drawable.autonavi_corner_light);
            this.cornerSmallLightDrawable = w5.j(this.context).getDrawable(R.drawable.autonavi_corner_small_light);
            this.restIconDrawable = w5.j(this.context).getDrawable(R.drawable.navi_icon_rest);
            this.feeIconDrawable = w5.j(this.context).getDrawable(R.drawable.ic_navi_service_fee);
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "findView()");
        }

    }

    private void hideSpeed() {
        this.hideSpeedText();
    }

    /**
     * Called after a route result, it forgets the last recorded switch states, deselects and hides
     * both switches, and zeroes roadStatusFlag. Camera padding then drops the switch width.
     * Exceptions are swallowed.
     */
    private void resetRoadSwitches() {
        try {
            this.roadSwitchState = null;
            if (this.roadSwitches != null) {
                this.roadSwitches.setSelected(false);
                this.roadSwitches.setVisibility(View.GONE);
            }

            this.elevateSwitchState = null;
            if (this.elevateSwitches != null) {
                this.elevateSwitches.setSelected(false);
                // INVISIBLE keeps the switch's layout space, unlike roadSwitches, which becomes
                // GONE.
                this.elevateSwitches.setVisibility(View.INVISIBLE);
            }

            this.roadStatusFlag = 0;
            this.updateCameraPadding();
        } catch (Throwable e) {
        }

    }

    /**
     * Dispatches by view id through nested negative tests. Keep-on and land-continue call g() and
     * set status 1. Settings or continue call h() and then toggleSimulation. The exit buttons run
     * b(). Refresh is throttled, the speed labels cycle emulator speed, and the remaining ids
     * handle exit, zoom, preview, traffic, broadcast and service panels.
     */
    @Override
    public final void onClick(View view) {
        try {
            int id = view.getId();
            // The selected state read here is set by updateRoadStatus from the road flags, not by
            // the tap itself.
            if (R.id.navigation_road_switches == id) {
                if (this.isArrived()) {
                    q4.b(this.context, "已到达目的地");
                } else if (this.roadSwitchState == null || this.roadSwitchState.booleanValue() != this.roadSwitches.isSelected()) {
                    this.roadSwitchState = this.roadSwitches.isSelected();
                    if (this.listener != null) {
                        this.listener.f(1);
                    }
                }
            } else if (R.id.navigation_elevate_switches == id) {
                if (this.isArrived()) {
                    q4.b(this.context, "已到达目的地");
                } else if (this.elevateSwitchState == null || this.elevateSwitchState.booleanValue() != this.elevateSwitches.isSelected()) {
                    this.elevateSwitchState = this.elevateSwitches.isSelected();
                    if (this.listener != null) {
                        this.listener.f(2);
                    }
                }
            } else if (R.id.keep_on_navigation_caption_portrait != id && R.id.navi_sdk_lbs_naviinfo_land_navi_continue != id) {
                if (R.id.navigation_settings_portrait != id && R.id.navigation_settings_land != id && R.id.autonavi_continue_navi != id) {
                    if (R.id.exit_navigation_portrait != id && R.id.exit_navigation_land != id && R.id.exit_navigation_sim != id) {
                        if (R.id.btn_port_navi_refresh == id) {
                            // Accepts a tap only when more than 6000 ms have passed and no
                            // recalculation is pending. A tap at 15000 after one at 10000 gives
                            // 5000, so 当前为最优路线 (already the best route) is shown instead.
                            if (System.currentTimeMillis() - this.lastRecalcTime > 6000L && !this.recalculating) {
                                try {
                                    if (this.navi != null) {
                                        if (this.isArrived()) {
                                            q4.b(this.context, "已到达目的地");
                                            return;
                                        }

                                        d_2.b("composite", "action:recalculate");
                                        if (this.activity != null && j_2.a(this.activity.getApplicationContext()).c() == 0) {
                                            r5.s(this.activity);
                                        }

                                        if (this.listener != null) {
                                            this.listener.c(this.routeStrategy);
                                        }

                                        // Set only when navi exists and the destination is not
                                        // reached; either route-result callback clears it.
                                        this.recalculating = true;
                                        this.lastRecalcTime = System.currentTimeMillis();
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else {
                                q4.b(this.context, "当前为最优路线");
                            }
                        } else if (R.id.autonavi_speed_mode != id && R.id.sim_speed != id) {
                            if (R.id.exit_navi_tv == id) {
                                if (this.listener != null) {
                                    this.listener.i();
                                }

                                this.exitNavi();
                            } else if (R.id.cancel_navi_tv == id) {
                                this.hideExitLayout();
                            } else if (R.id.navigation_zoom_out == id) {
                                this.zoomOut();
                            } else if (R.id.navigation_zoom_in == id) {
                                this.zoomIn();
                            } else if (R.id.navigation_preview == id) {
                                this.onPreviewClick();
                            } else if (R.id.navi_sdk_lbs_navi_route_tmc == id) {
                                // The listener gets the new value before the local toggle flips
                                // tmcEnabled, so both end up on the same value.
                                if (this.listener != null) {
                                    this.listener.a(!this.isTmcEnabled());
                                }

                                this.toggleTmc();
                            } else if (R.id.navi_sdk_lbs_broadcast == id) {
                                this.toggleBroadcastMenu();
                            } else if (R.id.navi_lbs_silence != id && R.id.navi_lbs_concise != id && R.id.navi_lbs_detail != id) {
                                if (R.id.navigation_service_ly == id || R.id.navigation_service_more_ly == id) {
                                    if (this.listener != null) {
                                        this.listener.q();
                                    }
                                }
                            } else {
                                this.onBroadcastModeSelected(id);
                            }
                        } else {
                            this.switchEmulatorSpeed();
                        }
                    } else {
                        // Exit buttons reuse the back logic in b(), so route state and mode decide
                        // between exiting and toggling the panel.
                        this.b();
                    }
                } else {
                    if (this.listener != null) {
                        this.listener.h();
                    }

                    this.toggleSimulation();
                }
            } else {
                // The continue path also returns status to 1, which rebuilds all status-dependent
                // views.
                if (this.listener != null) {
                    this.listener.g();
                }

                this.setNaviStatus(1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "onClick(View v)");
        }

    }

    /**
     * Only the preview button's long press is consumed, after setting the static flag r5.k_3;
     * other views fall back to normal handling.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (view == this.previewButton) {
            r5.k_3 = true;
            return true;
        } else {
            return false;
        }
    }

    public static SoundPool getSoundPool(NaviView2 view) {
        return view.soundPool;
    }

    private AMapNaviViewOptions getViewOptions() {
        return this.viewOptions;
    }

    /**
     * Repositions popups that are already open after a size change. It uses the same geometry as
     * showPopupAt and showBottomPopup, so rotation moves them without closing them.
     */
    private void updatePopups() {
        try {
            if (this.routeNotifyPopup != null && this.routeNotifyPopup.isShowing()) {
                this.showPopupAt(this.routeNotifyPopup);
            }

            if (this.suggestPopup != null && this.suggestPopup.isShowing()) {
                this.showPopupAt(this.suggestPopup);
            }

            // update takes x, y, width, height in that order, mirroring the values showBottomPopup
            // set.
            if (this.bottomPopup != null && this.bottomPopup.isShowing()) {
                if (this.landscape) {
                    this.bottomPopup.update(landInfoWidth + r5.c(this.context, 5), 0, this.screenWidth - landInfoWidth - r5.c(this.context, 5), this.screenHeight - r5.c(this.context, 22));
                } else {
                    this.bottomPopup.update(0, 0, this.screenWidth, this.screenHeight - portInfoHeight - r5.c(this.context, 50));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Same computation as applyBroadcastMode, used on creation and configuration change.
     */
    private void refreshBroadcastMode() {
        this.updateBroadcastIcons(this.getBroadcastMode());
    }

    /**
     * Overwrites the shared static sizes for every instance, using r5.c for three and a dimension
     * resource for the portrait header height.
     */
    private void applyDimensions() {
        landInfoWidth = r5.c(this.context, 180);
        collapsedLandHeight = r5.c(this.context, 74);
        portInfoHeight = (int) this.resources.getDimension(R.dimen.navi_header_height_p);
        collapsedPortHeight = r5.c(this.context, 40);
        this.expandInAnim.setDuration(300L);
        this.collapseOutAnim.setDuration(300L);
        this.collapseLeftAnim.setDuration(300L);
        this.expandRightAnim.setDuration(300L);
        this.broadcastExpandAnim.setDuration(300L);
    }

    /**
     * Pushes the orientation into the bottom popup, clears service panels in landscape and
     * measures the screen before padding and popups are placed. Then updateInfoLayouts and the
     * camera padding run with the fresh size.
     */
    private void updateLayoutForOrientation() {
        this.landscape = this.isLandscape();
        if (this.bottomPopup != null) {
            // Called before the popup positions are updated below, so a showing popup receives its
            // new orientation first.
            this.bottomPopup.i(this.landscape);
        }

        // Service panels are only drawn in portrait, so landscape passes null to hide them.
        if (this.landscape) {
            this.updateServiceArea((AMapServiceAreaInfo[]) null);
        }

        this.updateScreenSize();
        // Landscape uses the small common margin under the bottom layout; portrait uses the footer
        // margin.
        int bottomPadding = (int) this.resources.getDimension(this.landscape ? R.dimen.drive_common_margin_small : R.dimen.navi_below_margin_footer);
        this.bottomLayout.setPadding(this.bottomLayout.getPaddingLeft(), this.bottomLayout.getPaddingTop(), this.bottomLayout.getPaddingRight(), bottomPadding);
        this.statusBarView.layoutView(this.context, r5.H(this.context));
        this.updatePopups();
        this.updateInfoLayouts();
        this.updateCameraPadding();
    }

    /**
     * Overview hides all three. Otherwise the portrait info bar and the sim bar split by naviMode
     * and stay hidden while the exit panel is shown, and the land footer appears only in
     * landscape.
     */
    private void updateInfoVisibility() {
        if (this.isOverviewMode()) {
            this.infoLayout.setVisibility(View.GONE);
            this.infoLayoutSim.setVisibility(View.GONE);
            this.footerLandContainer.setVisibility(View.GONE);
        } else {
            // Uses isShown, so the exit panel counts only when it and its parents are visible.
            this.infoLayout.setVisibility(!this.landscape && !this.exitLayout.isShown() && this.naviMode != 2 ? View.VISIBLE : View.GONE);
            this.infoLayoutSim.setVisibility(!this.landscape && !this.exitLayout.isShown() && this.naviMode == 2 ? View.VISIBLE : View.GONE);
            int footerVisibility = View.GONE;
            if (this.landscape) {
                footerVisibility = View.VISIBLE;
            }

            this.footerLandContainer.setVisibility(footerVisibility);
        }

    }

    /**
     * Falls back to the static a.b when there is no listener.
     */
    private double getViewRatio() {
        double defaultRatio = com.amap.api.navi.custom.a.b;
        return this.listener != null ? this.listener.m() : defaultRatio;
    }

    /**
     * In portrait overview the road name sits at r5.c(context, 10) from the bottom, and in normal
     * portrait at r5.c(context, 64). Landscape also shifts it right by the ratio-based margin.
     */
    private void updateRoadNameMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.roadNameContainer.getLayoutParams();
        if (this.landscape) {
            // The left margin is screenWidth times (2 × ratio − 1). A ratio of 0.75 on a 1920-wide
            // screen gives 960, and a ratio of 0.5 gives 0.
            layoutParams.leftMargin = (int) ((double) this.screenWidth * (this.getViewRatio() * 2.0D - 1.0D));
            layoutParams.bottomMargin = r5.c(this.context, 10);
        } else {
            if (this.overviewMode) {
                layoutParams.bottomMargin = r5.c(this.context, 10);
            } else {
                layoutParams.bottomMargin = r5.c(this.context, 64);
            }

            layoutParams.leftMargin = 0;
        }

        this.roadNameContainer.setLayoutParams(layoutParams);
    }

    /**
     * Lane guidance uses the same ratio-based left margin in landscape as the road name. In
     * portrait the left margin is zero and only the top margin changes.
     */
    private void updateDrivewayMargins() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.drivewayContainer.getLayoutParams();
        if (this.landscape) {
            layoutParams.topMargin = r5.c(this.context, 20);
            layoutParams.leftMargin = (int) ((double) this.screenWidth * (this.getViewRatio() * 2.0D - 1.0D));
        } else {
            if (this.overviewMode) {
                // Integer division runs first: a screenHeight of 1925 gives 192 × 4 = 768, which
                // is added to r5.c(context, 41) minus r5.c(context, 51).
                layoutParams.topMargin = r5.c(this.context, 41) + this.screenHeight / 10 * 4 - r5.c(this.context, 51);
            } else {
                layoutParams.topMargin = r5.c(this.context, 140);
            }

            layoutParams.leftMargin = 0;
        }

        this.drivewayContainer.setLayoutParams(layoutParams);
    }

    /**
     * Passes the mode straight to applyNightMode, where only 6 counts as night.
     */
    public final void onNightModeChanged(int mode) {
        this.applyNightMode(mode);
    }

    /**
     * The mode is stored before refreshLayout, because refreshLayout reads naviMode for labels,
     * the refresh button and GPS views. The audio-route notice follows.
     */
    public final void startNavi(int type) {
        try {
            this.setNaviMode(type);
            this.refreshLayout();
            this.showBluetoothToast();
        } catch (Exception e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "onStartNavi(int type)");
        }

    }

    /**
     * Maps the raw strength through gk.a once and gives the result to both panels.
     */
    public final void updateGpsStatus(int gpsStrength) {
        gk gpsStatus = gk.a(gpsStrength);
        this.landInfoLayout.updateGpsStatus(gpsStatus);
        this.portInfoLayout.updateGpsStatus(gpsStatus);
    }

    /**
     * Reuses the info from the last updateNaviInfo; it does nothing before the first one arrives.
     */
    public final void refreshEtaInfo() {
        this.updateEtaText(this.lastNaviInfo);
    }

    /**
     * Same sequence as the end of onCreateView: refresh controls, broadcast icons, then the full
     * layout pass.
     */
    public final void onConfigChanged() {
        try {
            this.refreshLayout();
            this.refreshBroadcastMode();
            this.onLayoutView();
            // Only logs an orientation mismatch; nothing is corrected.
            if (this.landscape && this.screenHeight > this.screenWidth) {
                d_2.b("layoutErr", "onConfigurationChanged err");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "onConfigurationChanged(Configuration newConfig)");
        }

    }

    /**
     * Order matters: dimensions and animation durations come first because the layout pass uses
     * them. The bottom popup must exist before onLayoutView, which hands it the orientation
     * through updateLayoutForOrientation.
     */
    public final void onCreateView() {
        try {
            if (this.viewOptions == null) {
                this.viewOptions = new AMapNaviViewOptions();
            }

            this.applyDimensions();
            this.setListeners();
            // A new popup replaces any earlier one without dismissing it.
            this.bottomPopup = new y4(this.context, true);
            this.bottomPopup.e(this.bottomPopupListener);
            this.refreshLayout();
            this.refreshBroadcastMode();
            // Ends with a full orientation and layout pass.
            this.onLayoutView();
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "onCreate()");
        }

    }

    /**
     * Pending handler work is removed first, so no countdown tick or auto-hide runs against fields
     * released below. Context, resources and activity are then set to null and child views
     * removed, so the instance is not meant to be used again.
     */
    public final void onDestroyView() {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }

        try {
            // r5.C is called with the activity before it is set to null below.
            r5.C(this.activity);
            if (this.soundPool != null) {
                this.soundPool.release();
                this.soundPool = null;
            }

            if (this.secondSoundPool != null) {
                this.secondSoundPool.release();
                this.secondSoundPool = null;
            }

            this.soundLoader = null;
            if (this.routeNotifyPopup != null) {
                this.routeNotifyPopup.a();
                this.routeNotifyPopup = null;
            }

            if (this.suggestPopup != null) {
                this.suggestPopup.dismiss();
                this.suggestPopup = null;
            }

            if (this.statusBarView != null) {
                this.statusBarView.onDestroy();
                this.statusBarView = null;
            }

            if (this.bottomPopup != null) {
                this.bottomPopup.dismiss();
                this.bottomPopup = null;
            }

            if (this.activity != null) {
                this.activity = null;
            }

            if (this.context != null) {
                this.context = null;
            }

            if (this.resources != null) {
                this.resources = null;
            }

            // Removes all children inflated in init.
            this.removeAllViews();
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "onDestroy()");
        }

    }

    /**
     * Runs updateLayoutForOrientation, then tells the listener through l() that the layout
     * changed.
     */
    public final void onLayoutView() {
        try {
            this.landscape = this.isLandscape();
            this.updateLayoutForOrientation();
            this.notifyLayoutChanged();
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "onLayout(boolean changed, int left, int top, int right, int bottom)");
        }

    }

    /**
     * Clears only the flag; the lane picture stays loaded in the driveway view for the next
     * showLaneInfo.
     */
    public final void hideLaneInfo() {
        try {
            this.laneVisible = false;
            this.updateLaneInfoVisibility();
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "hideLaneInfo");
        }

    }

    /**
     * Read by postOverviewMode's runnable right after setOverviewMode.
     */
    public final boolean isOverviewMode() {
        return this.overviewMode;
    }

    /**
     * Returns the live object, so callers that write its fields, such as the a(boolean) overrides,
     * change state shared with the whole view.
     */
    public final h_2 getNaviState() {
        return this.naviState;
    }

    /**
     * The loader's completion callback uses this to remember the pool it played from.
     */
    public static SoundPool setSecondSoundPool(NaviView2 view, SoundPool pool) {
        view.secondSoundPool = pool;
        return pool;
    }

    private void setInnerNaviInfo(InnerNaviInfo innerNaviInfo) {
        this.lastNaviInfo = innerNaviInfo;
    }

    private void setTmcEnabled(boolean tmcEnabled) {
        this.tmcEnabled = tmcEnabled;
    }

    public static void applyPreviewHidden(NaviView2 view, boolean hidden) {
        view.setPreviewHidden(hidden);
    }

    /**
     * Inclusive hit test on screen coordinates using measured size. A view at (100, 200) measured
     * 50 by 40 accepts x from 100 to 150 and y from 200 to 240. A null view never matches.
     */
    private static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = view.getMeasuredWidth() + left;
        int bottom = view.getMeasuredHeight() + top;
        // Both ends are inclusive, so a touch exactly on the right or bottom edge still counts as
        // inside.
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * The field is written before updateViewsForState, which reads it back through getNaviStatus
     * for some views.
     */
    public final void setNaviStatus(int naviStatus) {
        this.naviStatus = naviStatus;
        this.updateViewsForState(naviStatus);
    }

    public static boolean containsPoint(View view, int x, int y) {
        return isPointInView(view, x, y);
    }

    /**
     * Only stores the flag; postOverviewMode is the path that also refreshes the layout.
     */
    public final void setOverviewMode(boolean overviewMode) {
        this.overviewMode = overviewMode;
    }

    /**
     * Order is required: context first, then the activity and navi, then inflation into this view
     * and the resources. The handler must exist before findViews, which passes it to r5.w.
     */
    private void init(Context context) {
        this.context = context;
        this.activity = r5.E(this.context);

        try {
            // On failure navi stays null and initialization continues.
            this.navi = AMapNavi.getInstance(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // w5.c inflates LAYOUT_ID into this view, and the returned root is used for every
        // findViewById.
        this.rootView = w5.c(this.context, LAYOUT_ID, this);
        this.resources = w5.j(this.context);
        // Must exist before findViews, which hands it to r5.w with the preview button.
        this.mainHandler = new NaviHandler(this);
        this.findViews();
    }

    private void setNaviMode(int naviMode) {
        this.naviMode = naviMode;
    }

    /**
     * Builds a Rect in left, top, right, bottom order for the listener from fixed r5.c units, one
     * set per orientation. updateViewsForState calls it whenever the status becomes 2.
     */
    @Override
    public final void d() {
        if (this.listener != null) {
            Rect rect;
            if (this.isLandscape()) {
                // The landscape left edge adds r5.c(context, 68) to r5.c(context, 180), the same
                // 180 that applyDimensions uses for landInfoWidth.
                rect = new Rect(r5.c(this.context, 180) + r5.c(this.context, 68), r5.c(this.context, 58), r5.c(this.context, 40), r5.c(this.context, 65));
            } else {
                rect = new Rect(r5.c(this.context, 65), r5.c(this.context, 114) + r5.c(this.context, 68), r5.c(this.context, 65), r5.c(this.context, 120));
            }

            this.listener.a(rect);
        }

    }

    /**
     * Applies status-dependent visibility. Status 3 shows zoom, refresh (mode 1 only), broadcast
     * and keep-on, and hides remaining and expected info; the other statuses do the reverse. Any
     * status other than 1 clears the service panels, and status 2 also calls d(). Exceptions are
     * reported through mb.r.
     */
    private void updateViewsForState(int naviStatus) {
        try {
            if (this.previewButton != null) {
                this.previewButton.setChecked(naviStatus == 2);
            }

            if (this.landInfoLayout != null) {
                this.landInfoLayout.updateLandContinueLayout(naviStatus != 3, this.naviMode);
            }

            if (this.zoomLayout != null) {
                // Reads the field through getNaviStatus, which already holds the new value because
                // setNaviStatus stores it first.
                this.zoomLayout.setVisibility(this.getNaviStatus() != 3 ? View.GONE : View.VISIBLE);
            }

            if (this.refreshButton != null) {
                this.refreshButton.setVisibility(naviStatus == 3 && this.naviMode == 1 ? View.VISIBLE : View.GONE);
            }

            if (this.broadcastButton != null) {
                this.broadcastButton.setVisibility(naviStatus != 3 ? View.GONE : View.VISIBLE);
            }

            if (this.keepOnCaption != null) {
                this.keepOnCaption.setVisibility(naviStatus != 3 ? View.GONE : View.VISIBLE);
            }

            if (this.remainingInfoLayout != null) {
                this.remainingInfoLayout.setVisibility(naviStatus != 3 ? View.VISIBLE : View.GONE);
            }

            if (this.expectInfoLayout != null) {
                this.expectInfoLayout.setVisibility(naviStatus != 3 ? View.VISIBLE : View.GONE);
            }

            // Leaving status 3 also closes an open broadcast group and its outside-tap layer.
            if (naviStatus != 3) {
                this.hideBroadcastButtons();
            }

            this.updatePreviewVisibility();
            this.updateRoadName();
            this.updateForbiddenVisibility();
            this.updateNextRoadInfo();
            this.updateTmcButtonVisibility();
            this.updateLaneInfoVisibility();
            // Service panels need status 1, so any other status hides them at once.
            if (naviStatus != 1) {
                this.updateServiceArea((AMapServiceAreaInfo[]) null);
            }

            // Entering status 2 sends the padding rectangle from d() to the listener.
            if (naviStatus == 2) {
                this.d();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "setCarLock(boolean isLock, boolean autoRestore)");
        }

    }

    /**
     * Hides the traffic, broadcast and road-name controls, the keep-on caption and the remaining
     * and expected info without changing naviStatus. The forbidden marker is then recomputed under
     * the usual rules.
     */
    @Override
    public final void c() {
        this.keepOnCaption.setVisibility(View.GONE);
        this.tmcButton.setVisibility(View.GONE);
        this.broadcastButton.setVisibility(View.GONE);
        this.roadNameText.setVisibility(View.GONE);
        this.remainingInfoLayout.setVisibility(View.GONE);
        this.expectInfoLayout.setVisibility(View.GONE);
        this.updateForbiddenVisibility();
    }

    /**
     * Maps the tapped id to a mode: silence gives 3, concise gives 1, and any other id gives 2.
     * The group is closed first, then the bottom popup, the icons and the log all receive the same
     * mode.
     */
    private void onBroadcastModeSelected(int viewId) {
        this.hideBroadcastButtons();
        int mode;
        if (viewId == R.id.navi_lbs_silence) {
            mode = 3;
        } else if (viewId == R.id.navi_lbs_concise) {
            mode = 1;
        } else {
            mode = 2;
        }

        if (this.bottomPopup != null) {
            this.bottomPopup.c(mode);
        }

        this.updateBroadcastIcons(mode);
        d_2.b("composite", "broadcast:" + mode);
    }

    /**
     * Unlike a(AMapCalcRouteResult), this path leaves naviStatus and the listener alone; it clears
     * the pending recalculation, resets the road switches and calls r5.C. Exceptions are
     * swallowed.
     */
    @Override
    public final void b(AMapCalcRouteResult result) {
        try {
            if (this.recalculating) {
                this.recalculating = false;
            }

            this.resetRoadSwitches();
            r5.C(this.activity);
        } catch (Throwable e) {
        }

    }

    /**
     * Null info, a null array and an empty array all give null, which callers read as no waypoint.
     */
    private static AMapNaviToViaInfo getToViaInfo(NaviInfo naviInfo) {
        return naviInfo != null && naviInfo.getToViaInfo() != null && naviInfo.getToViaInfo().length > 0
                ? naviInfo.getToViaInfo()[0] : null;
    }

    /**
     * Selects exactly one of the three buttons for modes 1 to 3 and sets the matching day and
     * night icon. Any other value deselects all three and leaves the icon as it was. The
     * status-bar volume view turns mute on only for mode 3.
     */
    private void updateBroadcastIcons(int mode) {
        this.silenceButton.setSelected(mode == 3);
        this.detailButton.setSelected(mode == 2);
        this.conciseButton.setSelected(mode == 1);
        // Silence uses one drawable for both day and night.
        if (mode == 3) {
            int silenceIcon = R.drawable.btn_broadcast_silence_selected;
            this.broadcastButton.setDayNightModeImageResource(silenceIcon, silenceIcon);
        } else if (mode == 2) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_detail_day, R.drawable.btn_broadcast_detail_night);
        } else if (mode == 1) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_concise_day, R.drawable.btn_broadcast_concise_night);
        }

        // Both the status bar and its volume view may be absent, hence the two checks.
        if (this.statusBarView != null && this.statusBarView.getVolumeView() != null) {
            this.statusBarView.getVolumeView().setMuteMode(mode == 3);
        }

    }

    /**
     * When the ETA mode is 1 and a waypoint exists, the arrival text is hidden, because
     * updateRemainingInfo then shows the waypoint's figures. Otherwise it joins r5.n of the
     * remaining time, r5.r's text when it is not null, and r5.o using the device's 24-hour
     * setting.
     */
    private synchronized void updateEtaText(InnerNaviInfo innerNaviInfo) {
        if (innerNaviInfo == null) {
            return;
        }
        try {
            AMapNaviToViaInfo toViaInfo = getToViaInfo((NaviInfo) innerNaviInfo);
            // Reads the ETA mode from navi settings on every call, so a settings change shows up
            // at the next update.
            if (this.navi.getNaviSetting().getEtaShowMode() != 1 || toViaInfo == null) {
                boolean is24HourFormat = DateFormat.is24HourFormat(this.context);
                StringBuffer buffer = new StringBuffer();
                buffer.append(r5.n(innerNaviInfo.getPathRetainTime()));
                String dayText = r5.r(is24HourFormat, innerNaviInfo.getPathRetainTime());
                if (dayText != null) {
                    buffer.append(dayText);
                }

                StringBuffer etaText = buffer.append(r5.o(innerNaviInfo.getPathRetainTime(), is24HourFormat));

                this.expectDateText.setVisibility(View.VISIBLE);
                this.expectDateText.setText(etaText.toString());
            } else {
                this.expectDateText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replacing the listener takes effect at once, because every path reads the field at call
     * time.
     */
    public final void setListener(g_2 listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless the h_2 field C is set. The popup is built once with a bottom tip
     * animation, filled, placed and shown, and any open suggestion popup is dismissed.
     */
    public final void showRouteNotify(AMapNaviRouteNotifyData notifyData) {
        if (!this.getNaviState().C) {
            return;
        }
        if (this.routeNotifyPopup == null) {
            this.routeNotifyPopup = new s4(this.context);
            this.routeNotifyPopup.setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
        }

        this.routeNotifyPopup.b(notifyData);
        this.showPopupAt(this.routeNotifyPopup);
        // Keeps the suggestion and route-notice popups from showing together.
        if (this.suggestPopup != null) {
            this.suggestPopup.dismiss();
        }

    }

    /**
     * Posting to the main-looper handler lets callers on any thread change overview mode. The
     * runnable stores the flag, re-sizes the info panels and updates the compass and GPS views.
     * Entering overview also hides the service panels.
     */
    public final void postOverviewMode(final boolean overviewMode) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                NaviView2.this.setOverviewMode(overviewMode);
                updateInfoLayoutsFor(NaviView2.this);
                updateDirectionFor(NaviView2.this);
                getLandInfo(NaviView2.this).setGPSViewVisible(2 != getNaviModeOf(NaviView2.this) && !getOverviewMode(NaviView2.this));
                getPortInfo(NaviView2.this).setGPSViewVisible(2 != getNaviModeOf(NaviView2.this) && !getOverviewMode(NaviView2.this));
                // Leaving overview does not redraw service panels; they come back only with the
                // next updateServiceArea call that has data.
                if (NaviView2.this.isOverviewMode()) {
                    NaviView2.this.updateServiceArea((AMapServiceAreaInfo[]) null);
                }

            }
        });
    }

    /**
     * Stores the flag and mirrors it on the button, so isTmcEnabled and the button agree.
     */
    private void setTmcChecked(boolean tmcChecked) {
        this.setTmcEnabled(tmcChecked);
        if (this.tmcButton != null) {
            this.tmcButton.setChecked(tmcChecked);
        }

    }

    /**
     * Back handling: both tip popups close first. With no active route, or in naviMode 2,
     * navigation exits and the result is true. Otherwise the exit panel toggles and the result is
     * false.
     */
    @Override
    public final boolean b() {
        if (this.routeNotifyPopup != null && this.routeNotifyPopup.isShowing()) {
            this.routeNotifyPopup.dismiss();
        }

        if (this.suggestPopup != null && this.suggestPopup.isShowing()) {
            this.suggestPopup.dismiss();
        }

        // isRouteActive re-reads the listener here, so the decision uses the current answer.
        if (!this.isRouteActive()) {
            this.exitNavi();
            return true;
        } else if (this.getNaviMode() == 2) {
            this.exitNavi();
            return true;
        } else {
            this.toggleExitLayout();
            return false;
        }
    }

    private void setPreviewHidden(boolean previewHidden) {
        this.previewHidden = previewHidden;
    }

    /**
     * Anchors a popup r5-independent 20 pixels up from the bottom. Landscape overview uses the
     * right half of the screen, normal landscape uses the area right of landInfoWidth, and
     * portrait uses the full width. For example, a 1920-wide landscape overview places it at x 960
     * with width 960. A popup already showing is moved with update instead of being shown again.
     */
    private void showPopupAt(PopupWindow popup) {
        if (popup == null) {
            return;
        }
        // Height -1 in update keeps the popup's current height.
        if (popup.isShowing()) {
            if (this.landscape) {
                if (this.overviewMode) {
                    popup.update(this.screenWidth / 2, 20, this.screenWidth / 2, -1);
                } else {
                    popup.update(landInfoWidth, 20, this.screenWidth - landInfoWidth, -1);
                }
            } else {
                popup.update(0, 20, this.screenWidth, -1);
            }
        } else if (this.landscape) {
            if (this.overviewMode) {
                popup.setWidth(this.screenWidth / 2);
                popup.showAtLocation(this.rootView, 80, this.screenWidth / 2, 20);
            } else {
                popup.setWidth(this.screenWidth - landInfoWidth);
                popup.showAtLocation(this.rootView, 80, landInfoWidth, 20);
            }
        } else {
            popup.setWidth(this.screenWidth);
            popup.showAtLocation(this.rootView, 80, 0, 20);
        }

    }

    /**
     * Mode 2 forces the landscape button visible whatever the state says, because it is the pause
     * and start control there.
     */
    private void setSettingsVisible(NightModeTextView view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible || this.getNaviMode() == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills remaining distance, time and traffic lights. Waypoint figures are used when the ETA
     * mode is 1 and a waypoint exists; otherwise whole-route figures are used. Text size shrinks
     * for long values, and the traffic-light count is hidden when there are none or the distance
     * is 100000 or more.
     */
    private void updateRemainingInfo(NaviInfo naviInfo) {
        try {
            AMapNaviToViaInfo toViaInfo = getToViaInfo(naviInfo);
            int remainTime;
            int remainDistance;
            int remainLightCount;
            // navi is not null-checked here; an exception is caught and printed, leaving the
            // previous text.
            if (this.navi.getNaviSetting().getEtaShowMode() == 1 && toViaInfo != null) {
                remainTime = toViaInfo.getTime();
                remainDistance = toViaInfo.getDistance();
                remainLightCount = toViaInfo.getTrafficlightNum();
            } else {
                remainTime = naviInfo.getPathRetainTime();
                remainDistance = naviInfo.getPathRetainDistance();
                remainLightCount = naviInfo.getRouteRemainLightCount();
            }
            String timeText = r5.B(remainTime);
            // Adds the formatted time's length to the digit count of the distance. A 9-character
            // time with 12345 gives 14, so sizes drop by 3 to 20 and 12.
            int len = timeText.length() + String.valueOf(remainDistance).length();
            // shrink the text sizes when distance and time together get long
            int sizeReduction;
            if (len >= 15) {
                sizeReduction = 5;
            } else if (len >= 13) {
                sizeReduction = 3;
            } else {
                sizeReduction = 0;
            }

            if (this.remainingDistanceText != null) {
                SpannableStringBuilder distanceText = r5.e(remainDistance, 23 - sizeReduction, 15 - sizeReduction);
                this.remainingDistanceText.setText(distanceText);
            }

            if (this.remainingTimeText != null) {
                SpannableStringBuilder remainTimeText = r5.f(timeText, 23 - sizeReduction, 15 - sizeReduction);
                this.remainingTimeText.setText(remainTimeText);
            }

            if (this.trafficLightCountText != null) {
                // Both the count and the distance limit must hold, otherwise the text and icon are
                // hidden together.
                if (remainLightCount > 0 && remainDistance < 100000) {
                    this.trafficLightCountText.setVisibility(View.VISIBLE);
                    this.trafficLightIcon.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = this.trafficLightIcon.getLayoutParams();
                    int textSize = 23 - sizeReduction;
                    // The icon is square with side r5.c(context, textSize − 5); a text size of 20
                    // gives r5.c(context, 15).
                    layoutParams.width = layoutParams.height = r5.c(this.context, textSize - 5);
                    this.trafficLightIcon.setLayoutParams(layoutParams);
                    this.trafficLightCountText.setText(r5.g(String.valueOf(remainLightCount), textSize, "", 0));
                } else {
                    this.trafficLightCountText.setVisibility(View.GONE);
                    this.trafficLightIcon.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe helper used by refreshAll for the portrait settings button.
     */
    private static void setTextVisible(NightModeTextView view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Visible only in navi status 3, the same rule updateViewsForState applies to the zoom layout.
     */
    private void setLayoutVisibleByStatus(LinearLayout layout) {
        if (layout != null) {
            layout.setVisibility(getNaviStatus() == 3 ? VISIBLE : GONE);
        }
    }

    private void setImageVisibleByStatus(NightModeImageView view) {
        if (view != null) {
            view.setVisibility(getNaviStatus() == 3 ? VISIBLE : GONE);
        }
    }

    private static void setStatusBarVisible(NavigationStatusBarView view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Only mode 6 switches to night; every other value selects day. Each view is null-checked
     * because findViews may have stopped early.
     */
    private void applyNightMode(int mode) {
        // A single boolean is computed once and passed to every view below.
        boolean night = mode == 6;
        if (this.statusBarView != null) {
            this.statusBarView.processNightMode(night);
        }

        if (this.tmcButton != null) {
            this.tmcButton.processNightMode(night);
        }

        if (this.broadcastButton != null) {
            this.broadcastButton.processNightMode(night);
        }

        if (this.settingsPortraitText != null) {
            this.settingsPortraitText.processNightMode(night);
        }

        if (this.exitPortraitText != null) {
            this.exitPortraitText.processNightMode(night);
        }

        if (this.remainingDistanceText != null) {
            this.remainingDistanceText.processNightMode(night);
        }

        if (this.trafficLightCountText != null) {
            this.trafficLightCountText.processNightMode(night);
        }

        if (this.trafficLightIcon != null) {
            this.trafficLightIcon.processNightMode(night);
        }

        if (this.remainingTimeText != null) {
            this.remainingTimeText.processNightMode(night);
        }

        if (this.exitLandText != null) {
            this.exitLandText.processNightMode(night);
        }

        if (this.settingsLandText != null) {
            this.settingsLandText.processNightMode(night);
        }

        if (this.continueNaviText != null) {
            this.continueNaviText.processNightMode(night);
        }

        if (this.exitSimText != null) {
            this.exitSimText.processNightMode(night);
        }

        if (this.exitNaviText != null) {
            this.exitNaviText.processNightMode(night);
        }

        if (this.cancelNaviText != null) {
            this.cancelNaviText.processNightMode(night);
        }

        if (this.roadNameText != null) {
            this.roadNameText.processNightMode(night);
            // Padding is set again right after the mode change, to the same 15 horizontal units
            // that findViews uses.
            this.roadNameText.setPadding(r5.c(this.context, 15), this.roadNameText.getPaddingTop(), r5.c(this.context, 15), this.roadNameText.getPaddingBottom());
        }

        if (this.bottomPopup != null) {
            this.bottomPopup.processNightMode(night);
        }

        if (this.zoomInButton != null) {
            this.zoomInButton.processNightMode(night);
        }

        if (this.zoomOutButton != null) {
            this.zoomOutButton.processNightMode(night);
        }

        if (this.refreshButton != null) {
            this.refreshButton.processNightMode(night);
        }

        if (this.previewButton != null) {
            this.previewButton.processNightMode(night);
        }

        if (this.alertLayout != null) {
            this.alertLayout.processNightMode(night);
        }

        if (this.infoLayout != null) {
            this.infoLayout.processNightMode(night);
        }

        if (this.infoLayoutSim != null) {
            this.infoLayoutSim.processNightMode(night);
        }

        if (this.roadSwitches != null) {
            this.roadSwitches.processNightMode(night);
        }

        if (this.elevateSwitches != null) {
            this.elevateSwitches.processNightMode(night);
        }

        if (this.forbiddenLabel != null) {
            this.forbiddenLabel.processNightMode(night);
        }

        if (this.broadcastButtonGroup != null) {
            this.broadcastButtonGroup.processNightMode(night);
        }

        if (this.conciseButton != null) {
            this.conciseButton.processNightMode(night);
        }

        if (this.detailButton != null) {
            this.detailButton.processNightMode(night);
        }

        if (this.silenceButton != null) {
            this.silenceButton.processNightMode(night);
        }

        if (this.broadcastDivider1 != null) {
            this.broadcastDivider1.processNightMode(night);
        }

        if (this.broadcastDivider2 != null) {
            this.broadcastDivider2.processNightMode(night);
        }

    }

    /**
     * Does nothing unless the h_2 field C is set. A new path id of 0, or one equal to the old id,
     * is ignored. Otherwise the popup shows the label and 新路线大约节省 (new route saves about) followed
     * by r5.F of the saved distance, and the route-notice popup closes.
     */
    public final void showSuggestChangePath(long newPathId, long oldPathId, int saveDist, String routeLab) {
        try {
            if (!this.getNaviState().C) {
                return;
            }
            // A zero id counts as no new path.
            if (newPathId != 0L) {
                if (newPathId != oldPathId) {
                    String saveText = "新路线大约节省" + r5.F(saveDist);
                    if (this.suggestPopup == null) {
                        this.suggestPopup = new x4(this.context);
                        this.suggestPopup.setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
                    }

                    this.suggestPopup.a(routeLab, saveText, newPathId);
                    this.showPopupAt(this.suggestPopup);
                    if (this.routeNotifyPopup != null) {
                        this.routeNotifyPopup.dismiss();
                    }

                    d_2.b("composite", "action:suggestChangePath");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null-safe so findViews can call it even when the lookup failed.
     */
    private static void hideRoadView(ZoomInIntersectionView view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    private static void hideTrafficBar(TrafficProgressBar bar) {
        if (bar != null) {
            bar.setVisibility(GONE);
        }

    }

    /**
     * Draws up to two panels from the first two entries. Null, an empty array, or any failed
     * condition hides both panels. The conditions are: portrait, not overview, no road switch
     * showing, status 1, and service details enabled on navi. Exceptions are reported through
     * mb.r.
     */
    public final void updateServiceArea(AMapServiceAreaInfo[] serviceAreaInfoArray) {
        try {
            // Without all of these views nothing changes, not even hiding.
            if (this.serviceMoreLayout != null && this.serviceLayout != null && this.restFrontInfoMore != null && this.restFrontInfoInnerMore != null && this.serviceMoreIconLayout != null && this.serviceNameMore != null && this.serviceDistance != null && this.serviceContainer != null) {
                if (serviceAreaInfoArray != null && serviceAreaInfoArray.length != 0 && this.roadStatusFlag == 0 && !this.landscape && this.navi.getServiceAreaDetailsEnable()
                        && this.getNaviStatus() == 1 && !this.overviewMode) {
                    if (serviceAreaInfoArray.length > 0) {
                        this.serviceLayout.setVisibility(View.GONE);
                        this.serviceMoreLayout.setVisibility(View.VISIBLE);
                        // The first entry drives the larger panel.
                        AMapServiceAreaInfo info = serviceAreaInfoArray[0];
                        if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                            this.serviceMoreLayout.setVisibility(View.GONE);
                        }

                        String name = info.getName();
                        // Removes 收费站 (toll station) and 服务区 (service area) from the name unless
                        // the name is exactly one of those words. For example, Lakeside服务区 becomes
                        // Lakeside.
                        if (!name.equals("收费站") && !name.equals("服务区")) {
                            name = name.replace("收费站", "").replace("服务区", "");
                        }

                        Drawable background;
                        Drawable innerBackground;
                        Drawable icon;
                        // Type 1 gets the blue backgrounds and the fee icon; other types get plain
                        // backgrounds and the rest icon.
                        if (info.getType() == 1) {
                            background = this.cornerBlueDrawable;
                            innerBackground = this.cornerSmallBlueDrawable;
                            icon = this.feeIconDrawable;
                        } else {
                            background = this.cornerDrawable;
                            innerBackground = this.cornerSmallDrawable;
                            icon = this.restIconDrawable;
                        }

                        // Only type 0 stays clickable and reaches the listener's q() through
                        // onClick.
                        if (info.getType() == 0) {
                            this.serviceMoreLayout.setClickable(true);
                        } else {
                            this.serviceMoreLayout.setClickable(false);
                        }

                        this.restFrontInfoMore.setBackground(background);
                        this.restFrontInfoInnerMore.setBackground(innerBackground);
                        // With facilities, the icon row replaces the inline name icon and the name
                        // moves down r5.c(context, 5). The second panel's bottom margin becomes
                        // r5.c(context, 78), against r5.c(context, 53) without icons.
                        if (info.getDetail() > 0) {
                            this.serviceMoreIconLayout.setVisibility(View.VISIBLE);
                            int detail = info.getDetail();
                            int shownCount = 0;
                            // each bit of the detail flags one facility; at most three icons are shown
                            for (int index = 0; index < 6; index++) {
                                boolean available = (detail >> index & 1) == 1;
                                if (available) {
                                    shownCount++;
                                }

                                // At most three available facilities get icons. For detail 43
                                // (binary 101011), bits 0, 1 and 3 show, and bit 5 is the fourth
                                // available one, so it is hidden.
                                if (shownCount > 3) {
                                    this.serviceMoreIcons[index].setVisibility(View.GONE);
                                } else {
                                    this.serviceMoreIcons[index].setVisibility(available ? View.VISIBLE : View.GONE);
                                }
                            }

                            this.serviceNameMore.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            this.serviceNameMore.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) this.serviceNameMore.getLayoutParams();
                            nameParams.setMargins(nameParams.leftMargin, r5.c(this.context, 5), nameParams.rightMargin, nameParams.bottomMargin);
                            this.serviceNameMore.setLayoutParams(nameParams);
                            this.serviceDistance.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) this.serviceContainer.getLayoutParams();
                            containerParams.setMargins(0, 4, 0, 0);
                            this.serviceContainer.setLayoutParams(containerParams);
                            FrameLayout.LayoutParams serviceParams = (FrameLayout.LayoutParams) this.serviceLayout.getLayoutParams();
                            // The first entry's layout decides where the second panel sits,
                            // through this bottom margin.
                            serviceParams.setMargins(serviceParams.leftMargin, serviceParams.topMargin, serviceParams.rightMargin, r5.c(this.context, 78));
                            this.serviceLayout.setLayoutParams(serviceParams);
                        } else {
                            this.serviceMoreIconLayout.setVisibility(View.GONE);
                            this.serviceNameMore.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                            this.serviceNameMore.setGravity(Gravity.TOP | Gravity.RIGHT);
                            LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) this.serviceNameMore.getLayoutParams();
                            nameParams.setMargins(nameParams.leftMargin, 0, nameParams.rightMargin, nameParams.bottomMargin);
                            this.serviceNameMore.setLayoutParams(nameParams);
                            this.serviceDistance.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) this.serviceContainer.getLayoutParams();
                            containerParams.setMargins(0, 0, 0, 0);
                            this.serviceContainer.setLayoutParams(containerParams);
                            FrameLayout.LayoutParams serviceParams = (FrameLayout.LayoutParams) this.serviceLayout.getLayoutParams();
                            // Without icons, the second panel sits r5.c(context, 53) above the
                            // bottom.
                            serviceParams.setMargins(serviceParams.leftMargin, serviceParams.topMargin, serviceParams.rightMargin, r5.c(this.context, 53));
                            this.serviceLayout.setLayoutParams(serviceParams);
                        }

                        this.serviceNameMore.setText(name);
                        SpannableStringBuilder distanceText = r5.e(info.getRemainDist(), 20, 12);
                        this.serviceDistance.setText(distanceText);
                    }

                    // The second panel appears only when at least two entries exist; with one
                    // entry it keeps its earlier visibility.
                    if (this.restFrontInfo != null && this.restFrontInfoInner != null && this.serviceIconLayout != null && this.serviceName != null && serviceAreaInfoArray.length >= 2) {
                        this.serviceLayout.setVisibility(View.VISIBLE);
                        // The second entry uses the light backgrounds for non-fee types instead of
                        // the plain ones.
                        AMapServiceAreaInfo info = serviceAreaInfoArray[1];
                        if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                            this.serviceLayout.setVisibility(View.GONE);
                        }

                        Drawable background;
                        Drawable innerBackground;
                        Drawable icon;
                        if (info.getType() == 1) {
                            background = this.cornerBlueDrawable;
                            innerBackground = this.cornerSmallBlueDrawable;
                            icon = this.feeIconDrawable;
                        } else {
                            background = this.cornerLightDrawable;
                            innerBackground = this.cornerSmallLightDrawable;
                            icon = this.restIconDrawable;
                        }

                        if (info.getType() == 0) {
                            this.serviceLayout.setClickable(true);
                        } else {
                            this.serviceLayout.setClickable(false);
                        }

                        this.restFrontInfo.setBackground(background);
                        this.restFrontInfoInner.setBackground(innerBackground);
                        // Same bit loop as for the first entry, capped at three visible icons.
                        int detail = info.getDetail();
                        if (detail > 0) {
                            int shownCount = 0;
                            for (int index = 0; index < 6; index++) {
                                boolean available = (detail >> index & 1) == 1;
                                if (available) {
                                    shownCount++;
                                }

                                if (shownCount > 3) {
                                    this.serviceIcons[index].setVisibility(View.GONE);
                                } else {
                                    this.serviceIcons[index].setVisibility(available ? View.VISIBLE : View.GONE);
                                }
                            }

                            this.serviceIconLayout.setVisibility(View.VISIBLE);
                            this.serviceName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            this.serviceName.setGravity(Gravity.RIGHT);
                        } else {
                            this.serviceIconLayout.setVisibility(View.GONE);
                            this.serviceName.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                            this.serviceName.setGravity(Gravity.TOP | Gravity.RIGHT);
                        }

                        SpannableStringBuilder distanceText = r5.e(info.getRemainDist(), 20, 12);
                        // This panel's text view receives the remaining distance, not the name.
                        this.serviceName.setText(distanceText);
                    }
                    return;
                }

                // Reached whenever the show conditions fail, including null input from the many
                // callers that pass null to clear the panels.
                this.serviceMoreLayout.setVisibility(View.GONE);
                this.serviceLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "buildServiceAreaView(AMapServiceAreaInfo[] infoArray)");
        }

    }

    /**
     * Reuses the existing parameters when present and casts them to LinearLayout parameters, so
     * the view must sit in a LinearLayout.
     */
    private static void setViewSize(View view, int width, int height) {
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only stores the flag; the next layout pass acts on it.
     */
    public final void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Plays a ring asset by type: 1 plays the reroute tone, 100 the warning, 101 the camera tone,
     * and 102 or 103 the dingdong. Other types play nothing, and the silent flag r suppresses all
     * of them. Exceptions are reported through r5.x.
     */
    @Override
    public final void a(int ringType) {
        try {
            if (this.getNaviState().r) {
                return;
            }

            switch (ringType) {
                case 1:
                    this.playRingSound(this.context, "ring/autoreroute.ogg");
                    break;
                case 100:
                    this.playRingSound(this.context, "ring/navi_warning.ogg");
                    break;
                case 101:
                    this.playRingSound(this.context, "ring/camera.ogg");
                    break;
                case 102:
                case 103:
                    this.playRingSound(this.context, "ring/edog_dingdong.mp3");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            r5.x(e, "NaviView", "onPlayRing");
        }

    }

    /**
     * Creates the pool lazily with room for 5 streams on the music stream, and creates one loader.
     * The loader is registered again on every call, then asked to load the asset, and playback
     * happens in its completion callback.
     */
    private void playRingSound(Context context, String assetPath) {
        try {
            if (this.soundPool == null) {
                this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
            }

            if (this.soundLoader == null) {
                this.soundLoader = new SoundLoader();
            }

            this.soundPool.setOnLoadCompleteListener(this.soundLoader);
            this.soundLoader.loadSound(context, assetPath);
        } catch (Exception e) {
            r5.x(e, "NaviView", "playNaviWarningSound");
        }

    }

    /**
     * Clears the pending recalculation, tells the listener through g(), returns to status 1 and
     * calls r5.C. Exceptions are swallowed.
     */
    @Override
    public final void a(AMapCalcRouteResult result) {
        try {
            if (this.recalculating) {
                this.recalculating = false;
            }

            if (this.listener != null) {
                this.listener.g();
            }

            this.setNaviStatus(1);
            r5.C(this.activity);
        } catch (Throwable e) {
        }

    }

    /**
     * Ignores null. It stores the info for refreshEtaInfo and updates remaining figures and both
     * panels. The road name text is set before updateRoadName, which reads that text, and the
     * arrival text is updated last.
     */
    public final void updateNaviInfo(InnerNaviInfo innerNaviInfo) {
        if (innerNaviInfo == null) {
            return;
        }
        try {
            this.setInnerNaviInfo(innerNaviInfo);
            this.updateRemainingInfo((NaviInfo) innerNaviInfo);
            this.landInfoLayout.updateNaviInfo(innerNaviInfo);
            this.portInfoLayout.updateNaviInfo(innerNaviInfo);
            this.roadNameText.setText(innerNaviInfo.getCurrentRoadName());
            this.updateRoadName();
            this.updateEtaText(innerNaviInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores null. The picture is loaded before laneVisible turns true, so the view never becomes
     * visible with stale content from a new call.
     */
    public final void showLaneInfo(AMapLaneInfo laneInfo) {
        if (laneInfo == null) {
            return;
        }
        try {
            if (this.drivewayView != null) {
                this.drivewayView.loadDriveWayBitmap(laneInfo);
            }

            this.laneVisible = true;
            this.updateLaneInfoVisibility();
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "showLaneInfo");
        }

    }

    /**
     * Ignores null. In naviMode 2 both switches are hidden without touching roadStatusFlag or
     * padding. Otherwise each nonzero flag shows its switch: 1 selects it, 2 deselects it, and
     * other nonzero values keep the selection. For example, parallel 1 and elevated 0 shows a
     * selected road switch, hides the elevate switch and clears service panels.
     */
    public final void updateRoadStatus(AMapNaviParallelRoadStatus status) {
        if (status == null) {
            return;
        }
        try {
            if (this.naviMode == 2) {
                this.roadSwitches.setVisibility(View.GONE);
                this.elevateSwitches.setVisibility(View.INVISIBLE);
            } else {
                // The sum is stored as the flag; any nonzero total shifts camera padding and
                // suppresses service panels.
                this.roadStatusFlag = status.getmParallelRoadStatusFlag() + status.getmElevatedRoadStatusFlag();
                if (this.roadStatusFlag == 0) {
                    this.roadSwitches.setVisibility(View.GONE);
                    this.elevateSwitches.setVisibility(View.INVISIBLE);
                } else {
                    this.updateServiceArea((AMapServiceAreaInfo[]) null);
                    if (status.getmParallelRoadStatusFlag() != 0) {
                        this.roadSwitches.setVisibility(View.VISIBLE);
                        if (status.getmParallelRoadStatusFlag() == 1) {
                            this.roadSwitches.setSelected(true);
                        }

                        if (status.getmParallelRoadStatusFlag() == 2) {
                            this.roadSwitches.setSelected(false);
                        }
                    } else {
                        this.roadSwitches.setVisibility(View.GONE);
                    }

                    if (status.getmElevatedRoadStatusFlag() != 0) {
                        this.elevateSwitches.setVisibility(View.VISIBLE);
                        if (status.getmElevatedRoadStatusFlag() == 1) {
                            this.elevateSwitches.setSelected(true);
                        }

                        if (status.getmElevatedRoadStatusFlag() == 2) {
                            this.elevateSwitches.setSelected(false);
                        }
                    } else {
                        this.elevateSwitches.setVisibility(View.INVISIBLE);
                    }
                }

                // Runs for every non-mode-2 update, so padding follows the switch width.
                this.updateCameraPadding();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Exact float comparisons: zoom-in is disabled only at exactly 20 and zoom-out only at exactly
     * 3. The compass turns opposite to the map, so a bearing of 90 rotates it to 270. Exceptions
     * are reported through mb.r.
     */
    @Override
    public final void a(CameraPosition cameraPosition) {
        try {
            float zoom = cameraPosition.zoom;
            this.zoomInButton.setEnabled(zoom != 20.0F);
            this.zoomOutButton.setEnabled(zoom != 3.0F);

            if (this.directionView != null) {
                this.directionView.setRotate(360.0F - cameraPosition.bearing);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            mb.r(e, "NaviView", "onCameraChange(CameraPosition cameraPosition)");
        }

    }

    public final void updateOffset(boolean offsetActive, float offsetPixels) {
        // Only a change in the flag is handled, so a new pixel value with the same flag is not
        // stored.
        if (this.offsetActive != offsetActive) {
            this.offsetActive = offsetActive;
            this.offsetPixels = (int) offsetPixels;
            // The recomputation is posted to the main handler and runs only while the marker is
            // shown.
            if (this.forbiddenLayout.isShown()) {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        updateScreenSizeFor(NaviView2.this);
                        updateForbiddenFor(NaviView2.this);
                    }
                });
            }
        }

    }

    /**
     * Location type 1 shows "--"; other types show the speed truncated, so 42.9 becomes 42.
     */
    public final void updateSpeed(AMapNaviLocation location) {
        try {
            if (1 == location.getLocationType()) {
                this.setSpeedText("--");
            } else {
                this.setSpeedText(String.valueOf((int) location.getSpeed()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setSpeedText(String speedText) {
        if (this.speedText != null) {
            this.speedText.setText(speedText);
        }

    }

    /**
     * A valid notice sets the limit text when it is non-empty and shows the distance label only
     * for a positive distance to the car. Anything else clears the stored notice. Visibility is
     * recomputed either way.
     */
    public final void updateNotAvoid(NaviInfo naviInfo) {
        try {
            if (naviInfo != null && naviInfo.getNotAvoidInfo() != null && naviInfo.getNotAvoidInfo().isValid()) {
                this.notAvoidInfo = naviInfo.getNotAvoidInfo();
                String limitText = AMapNotAvoidInfo.getLimitText(this.notAvoidInfo.type);
                if (!TextUtils.isEmpty(limitText)) {
                    this.forbiddenText.setText(limitText);
                }

                if (this.notAvoidInfo.distToCar > 0) {
                    this.forbiddenLabel.setVisibility(View.VISIBLE);
                    this.forbiddenLabel.setText(r5.m(this.notAvoidInfo.distToCar));
                } else {
                    this.forbiddenLabel.setVisibility(View.GONE);
                }
            } else {
                // Clearing the notice alone is enough to hide the marker in
                // updateForbiddenVisibility.
                this.notAvoidInfo = null;
            }

            this.updateForbiddenVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores null. The new options replace the old ones, and the preview and traffic buttons
     * redraw from their normal and pressed bitmaps.
     */
    public final void setViewOptions(AMapNaviViewOptions viewOptions) {
        if (viewOptions == null) {
            return;
        }

        try {
            this.viewOptions = viewOptions;
            if (this.previewButton != null) {
                this.previewButton.reDrawBackground(this.getViewOptions().getDefaultOverBitmap(), this.getViewOptions().getPressedOverBitmap());
            }

            if (this.tmcButton != null) {
                this.tmcButton.reDrawBackground(this.getViewOptions().getDefaultTrafficBitmap(), this.getViewOptions().getPressedTrafficBitmap());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores null. The state becomes routeConfig.a(), is passed to s5.a and then to the bottom
     * popup. routeStrategy is re-seeded from the field i before refreshAll applies everything to
     * the views.
     */
    @Override
    public final void a(h_2 routeConfig) {
        if (routeConfig == null) {
            return;
        }
        // After this, naviState holds whatever routeConfig.a() returns, not routeConfig itself.
        this.naviState = routeConfig.a();
        s5.a(this.getNaviState());
        if (this.bottomPopup != null) {
            this.bottomPopup.g(this.getNaviState());
        }

        this.routeStrategy = this.getNaviState().i;
        this.refreshAll();
    }

    /**
     * Stores f on the state, then applies the preview flag through a(boolean).
     */
    @Override
    public final void a(boolean isLightOn, boolean previewHidden) {
        this.getNaviState().f = isLightOn;
        this.a(previewHidden);
    }

    /**
     * Writes the flag both into the state and into previewHidden, so later refreshAll calls keep
     * it.
     */
    @Override
    public final void a(boolean previewHidden) {
        this.getNaviState().n = previewHidden;
        this.setPreviewHidden(previewHidden);
        this.updatePreviewVisibility();
    }

    /**
     * Keeps one sample at a time: loading a new asset unloads the previous id first. Playback
     * starts only once the pool reports the load complete.
     */
    public final class SoundLoader implements SoundPool.OnLoadCompleteListener {
        private int soundId = -1;

        public final void loadSound(Context context, String assetPath) {
            try {
                AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
                try {
                    SoundPool pool = getSoundPool(NaviView2.this);
                    // -1 means nothing was loaded yet.
                    if (this.soundId != -1) {
                        pool.unload(this.soundId);
                    }
                    this.soundId = pool.load(fd, 1);
                } finally {
                    // The descriptor is closed in finally, whether or not load throws.
                    fd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onLoadComplete(SoundPool pool, int sampleId, int status) {
            // Records the reporting pool so onDestroyView releases it as well.
            setSecondSoundPool(NaviView2.this, pool);
            pool.play(this.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
        }
    }

}
