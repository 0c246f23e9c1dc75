/*
 * Runs the turn-by-turn navigation screen around an AbstractNaviView. onCreateNavi inflates the
 * layout, picks the map view (a gm or an ho), binds the widgets and applies saved preferences.
 * After that, engine callbacks such as updateNaviInfo, updateParallelRoadStatus,
 * showOrHideCrossImage and onNaviViewShowMode drive visibility and layout changes. Most layout
 * decisions read shared fields: landscape, crossImageShown, screenWidth/screenHeight, naviType,
 * isCustomMode and the map show mode (1, 2 or 3), so those fields must be refreshed before the
 * layout methods run. Taps arrive through onClick, settings changes through settingsListener, and
 * UiHandler runs the settings-popup countdown and the exit-menu auto-hide on the main thread.
 */
package app.evrovia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.col._3nsl.gk;
import com.amap.api.col._3nsl.gm;
import com.amap.api.col._3nsl.ho;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviMarkerOptions;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.MyNaviViewListener;
import com.amap.api.navi.OldAmapRouteActivity;
import com.amap.api.navi.R;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.AMapNotAvoidInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.AbstractNaviView;
import com.amap.api.navi.view.DirectionView;
import com.amap.api.navi.view.DriveWayView;
import com.amap.api.navi.view.NaviInfoLayout_L;
import com.amap.api.navi.view.NaviInfoLayout_P;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.OverviewButtonView;
import com.amap.api.navi.view.TrafficProgressBar;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.navi.view.nightmode.NightModeImageView;
import com.amap.api.navi.view.nightmode.NightModeLinearLayout;
import com.amap.api.navi.view.nightmode.NightModeTextView;
import com.amap.api.navi.view.nightmode.NightModeView;
import com.amap.api.navi.view.statusbar.NavigationStatusBarView;
import com.amap.api.navi.view.statusbar.TimeChangeBroadcastReceiver;
import com.autonavi.ae.maps.CoreMapViewPadding;
import com.autonavi.amap.navicore.AMapNaviCoreManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public final class LbsNaviView
        implements View.OnClickListener, View.OnLongClickListener, MyNaviViewListener,
        AbstractNaviView.OnViewChangeListener, TimeChangeBroadcastReceiver.OnTimeChangeCallBack {

    /**
     * Width of the landscape info panel in pixels. The field is static, so every instance shares
     * it. The 540 default only holds until initDimensions replaces it with 180dp. Popup placement,
     * map padding, logo margins and the time/km strip all offset themselves by this width in
     * landscape.
     */
    public static int landPanelWidth = 540;

    /**
     * Height of the landscape info panel while the intersection image is shown. updateCrossLayout
     * pairs it with half the screen width. initDimensions sets it to 74dp.
     */
    public static int landInfoHeight = 220;

    /**
     * Height of the portrait header panel, read from the navi_header_height_p dimension in
     * initDimensions. Without the cross image, the portrait map padding, the settings popup height
     * and the portrait info panel height are all derived from it.
     */
    public static int portHeaderHeight = 342;

    /**
     * Collapsed height of the portrait info panel while the intersection image covers the top of
     * the screen. initDimensions sets it to 40dp.
     */
    public static int portInfoHeight = 120;

    /**
     * Measured width of the portrait info panel, recorded in onNaviViewLoaded once the view has
     * been laid out.
     */
    public static int portInfoWidth = 0;

    /**
     * Despite its name, updateScreenSize sets this to 4/10 of the screen height, with integer
     * division first. For example, 1920 becomes 4 * 192 = 768. Portrait map padding adds it to the
     * top while the cross image is shown.
     */
    public static int halfScreenHeight = 500;

    /**
     * Countdown tick for the settings popup. It is sent once when the popup opens, then re-posted
     * every second while settingsPopupShowing stays true.
     */
    private static final int MSG_DISMISS_SETTINGS = 1;
    /**
     * Sent from the settings popup's dismiss listener. It resets the countdown and clears
     * settingsPopupShowing, which ends the tick loop.
     */
    private static final int MSG_DISMISS_SETTINGS_NOW = 2;
    /**
     * Posted 10 seconds after showExitLayout so the exit menu hides itself. hideExitLayout removes
     * it so a manual close does not trigger a second hide.
     */
    private static final int MSG_DISMISS_EXIT = 3;

    public NightModeLinearLayout simInfoLayout;
    public RelativeLayout footerLandContainer;
    /**
     * Strategy the current route was planned with. The settings dismiss listener compares it with
     * the stored strategy to decide whether a recalculation is needed.
     */
    public int routeStrategy;
    public RelativeLayout exitLayout;
    public FrameLayout serviceMoreLayout;
    /**
     * Time in milliseconds of the last recalculation request. refreshRoute refuses a new request
     * within 6 seconds of it.
     */
    public long lastRecalcTime;
    public LinearLayout bottomLayout;
    public NightModeImageView conciseButton;
    public LinearLayout serviceIconLayout;
    public LinearLayout serviceContainer;
    public TextView speedModeText;
    public NightModeImageView previewButton;
    public NightModeImageView routeTmcButton;
    public RelativeLayout roadNameContainer;
    public AMapNotAvoidInfo notAvoidInfo;// 不走路线信息
    public NightModeTextView remainDistanceText;
    public boolean hasCustomBottomView;// 判断是否添加了自定义导航尾部view
    public NightModeTextView remainTimeText;
    public NightModeTextView roadNameText;
    public NightModeImageView detailButton;
    public NightModeTextView expectDateText;
    public NightModeTextView trafficLightCountText;
    public FrameLayout timeAndKmLayout;
    public LinearLayout serviceNamePortLayout;
    public LinearLayout serviceMoreInfoLayout;
    /**
     * Created lazily by showRouteNotify. It shares the bottom tip slot with suggestPopup, and
     * showing one dismisses the other.
     */
    public RouteNotifyPopup routeNotifyPopup;
    public NightModeTextView exitPortText;
    /**
     * Created in onCreateNavi with settingsListener attached. showSettingsPopup positions and
     * shows it.
     */
    public SettingsPopup settingsPopup;
    public NightModeTextView settingsPortText;
    /**
     * Created lazily by showRouteSuggestion and released in onDestroy.
     */
    public SuggestPopup suggestPopup;
    public NightModeTextView exitLandText;
    /**
     * Only consulted in custom mode, for the overview, back, cancel and settings actions. A null
     * listener makes those paths fall back to the built-in behaviour or do nothing.
     */
    public AMapNaviViewListener viewListener;
    public NightModeTextView settingsLandText;
    public NightModeTextView continueNaviText;
    public OverviewButtonView overviewButton;
    public NightModeTextView exitSimText;
    public NightModeTextView exitNaviText;
    public NightModeTextView cancelNaviText;
    public TextView serviceDistanceText;
    public NightModeImageView trafficLightIcon;
    public Drawable serviceDrawableBlue;
    public NightModeLinearLayout alertLayout;
    public Drawable serviceDrawableSmallBlue;
    public RelativeLayout topLayer;
    public Drawable restDrawable;
    public NightModeLinearLayout broadcastBtnGroup;
    public Drawable restDrawableSmall;
    public NightModeImageView broadcastButton;
    public Drawable restDrawableLight;
    public Drawable restDrawableSmallLight;
    public Drawable restIconDrawable;
    /**
     * Main-thread handler for the popup timers. onCreateNavi creates it before findViews, which
     * passes it to GeoUtil.bindLongClick.
     */
    public UiHandler uiHandler;
    public Drawable serviceFeeDrawable;
    /**
     * Time-change broadcast source. Registered in onCreateNavi so onTimeUpdate can refresh the
     * arrival clock; unregistered in onDestroy.
     */
    public TimeChangeBroadcastReceiver timeReceiver;
    public NaviInfoLayout_L landInfoLayout;
    public NaviInfoLayout_P portInfoLayout;
    public NavigationStatusBarView statusBarView;
    public NightModeImageView zoomOutButton;
    public NightModeImageView zoomInButton;
    public NightModeView broadcastDivider1;
    public FrameLayout customBottomLayout;
    public LinearLayout restFrontInnerLayout;
    public RelativeLayout drivewayContainer;
    public DriveWayView drivewayView;
    public NightModeImageView silenceButton;
    public NightModeView broadcastDivider2;
    public DirectionView directionView;
    public NextTurnTipView nextTurnTipView;
    public View rootView;
    public FrameLayout roadSwitchesContainer;
    public FrameLayout middleLayout;
    public TextView serviceNamePortText;
    public LinearLayout serviceMoreInfoInner;
    public RelativeLayout naviContainer;
    public LinearLayout forbiddenLayout;
    public TextView forbiddenText;
    public NightModeTextView forbiddenLabel;
    public TrafficProgressBar trafficBar;
    public NightModeImageView refreshButton;
    public TextView speedText;
    public ZoomInIntersectionView zoomInIntersectionView;
    public Activity activity;
    public TextView keepOnCaption;
    public NightModeImageView parallelRoadSwitch;
    public FrameLayout serviceLayout;
    public LinearLayout serviceMoreIconLayout;
    public TextView serviceNameMoreText;
    public LinearLayout remainingInfoLayout;
    /**
     * Map and navigation view that nearly every method talks to. onCreateNavi sets it to either a
     * gm or an ho, and the code checks instanceof before calling gm-only methods.
     */
    public AbstractNaviView naviView;
    public LinearLayout expectInfoLayout;
    public AMap aMap;
    public LinearLayout zoomLayout;
    public NightModeImageView elevateSwitch;
    public AMapNavi aMapNavi;
    public NightModeLinearLayout naviInfoLayout;
    public NaviEventHelper naviEventHelper;

    /**
     * Selection of the parallel-road button at the last switch request. It starts as null so the
     * first tap always sends a switch. After that, onClick only sends again when the button's
     * selection differs from this value.
     */
    public Boolean roadSwitchState = null;// 主辅道切换
    /**
     * Same guard as roadSwitchState, used for the elevated-road button and switchParallelRoad(2).
     */
    public Boolean elevateSwitchState = null;// 高架切换
    /**
     * Portrait service icons, ordered by bit position in a service area's detail mask: petrol,
     * catering, toilet, repair, shopping, hotel (as bound in findViews).
     */
    public ImageView[] serviceIconsPort = new ImageView[6];
    /**
     * Same bit-ordered icons for the larger "more" service panel.
     */
    public ImageView[] serviceMoreIcons = new ImageView[6];
    /**
     * Fallback size used until updateScreenSize reads the display metrics.
     */
    public int screenWidth = 480, screenHeight = 800;
    /**
     * Last seen height and width of naviView. onLayoutChanged skips all relayout work while these
     * still match the view.
     */
    public int viewHeight = 0;
    public int viewWidth = 0;
    /**
     * Fractions of the view width and height where the locked car is drawn. updateLockCenter
     * recomputes them, and the road-name and driveway margins read centerX.
     */
    public double centerX = 0.5, centerY = 0.75;
    public AMapNaviViewOptions viewOptions = null;
    /**
     * Set when a recalculation is requested. refreshRoute blocks new requests while it is true;
     * finishRecalculate and cancelRecalculate clear it in custom mode.
     */
    public boolean recalculating = false;
    public boolean landscape = false;
    /**
     * Navigation type from AMapNavi. The code treats 1 as real navigation and 2 as simulated
     * navigation, which pauses instead of opening settings, hides the road switches and shows the
     * simulation info bar.
     */
    public int naviType = 1;
    /**
     * Sum of the parallel and elevated road flags. Zero means neither switch button is shown. Any
     * other value keeps the service-area panels hidden and moves the logo to the right of the
     * switch.
     */
    public int roadStatusFlag = 0;
    /**
     * Pause state of simulated navigation, flipped by each settings tap while naviType is 2.
     */
    public boolean resumed = true;
    public boolean crossImageShown = false;// 路口放大图是否显示
    public int emulatorSpeedLevel = 2;// low-1,middle-2,high-3
    /**
     * Custom-grid mode. When true, layout follows viewOptions, window setup is skipped, and
     * several actions are delegated to viewListener.
     */
    public boolean isCustomMode = false;
    /**
     * Custom margins for the traffic bar. Each one starts at -1 (unset), and
     * updateLayoutForOrientation uses them only when all four are 0 or more.
     */
    public int tmcRouteMarginLeft = -1;
    public int tmcRouteMarginTop = -1;
    public int tmcRouteMarginRight = -1;
    public int tmcRouteMarginBottom = -1;
    /**
     * Route id put into the bundle that exitNavi hands to the closing activity.
     */
    public int routeId = 12;
    /**
     * Keeps the settings countdown loop re-posting while true. It starts true and is cleared by
     * MSG_DISMISS_SETTINGS_NOW.
     */
    public boolean settingsPopupShowing = true;
    /**
     * Whether the speed view currently shows its interval segment. layoutForbiddenView then adds
     * speedIntervalValue in dp to the forbidden banner's top margin.
     */
    public boolean speedIntervalSegment = false;
    public int speedIntervalValue = 0;
    /**
     * Links each caller-supplied marker option object to the map Marker created for it, so
     * updateMarker and removeMarker can find it. Lookup depends on the option object's equals and
     * hashCode.
     */
    public Map<AMapNaviMarkerOptions, Marker> markerMap = new HashMap<AMapNaviMarkerOptions, Marker>();
    /**
     * Latest navigation info, kept so onTimeUpdate can redraw the arrival time between engine
     * updates.
     */
    public InnerNaviInfo currentNaviInfo = null;

    /**
     * These animations scale only the X axis, over 300ms once initDimensions sets durations. The
     * exit menu grows from and shrinks toward its left edge (pivot 0); the info bar and broadcast
     * group use the right edge (pivot 1).
     */
    public ScaleAnimation exitLayoutIn = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    public ScaleAnimation infoLayoutOut = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    public ScaleAnimation exitLayoutOut = new ScaleAnimation(1.0F, 0.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    public ScaleAnimation infoLayoutIn = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    public ScaleAnimation broadcastLayoutIn = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);

    /**
     * Receives changes from the settings popup. Each handler applies the change locally, then
     * forwards it to the page-level INaviInfoCallback when one is registered. Exceptions are
     * printed so one failing callback does not break the popup.
     */
    public final SettingsPopup.SettingsListener settingsListener = new SettingsPopup
            .SettingsListener() {
        @Override
        public final void onMapStyleChanged(MapStyle paramMapStyle) {
            try {
                LbsNaviView.applyMapStyleFor(LbsNaviView.this, paramMapStyle);
                INaviInfoCallback infoCallback = AmapNaviPage.getInstance().getCallback();
                if (infoCallback != null)
                    infoCallback.onDayAndNightModeChanged(paramMapStyle.getValue());
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onBroadcastModeChanged(int broadCast) {
            try {
                INaviInfoCallback infoCallback = AmapNaviPage.getInstance().getCallback();
                if (infoCallback != null) {
                    infoCallback.onBroadcastModeChanged(broadCast);
                    // Mode 3 is the silent broadcast mode (see updateBroadcastButtons), so the
                    // callback is also told to stop speaking.
                    if (3 == broadCast)
                        infoCallback.onStopSpeaking();
                }
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onNaviDirectionChanged(int paramInt) {
            try {
                // applyNaviMode translates the preference value before giving it to naviView and
                // re-pads the map.
                LbsNaviView.this.applyNaviMode(paramInt);
                INaviInfoCallback infoCallback = AmapNaviPage
                        .getInstance().getCallback();
                if (infoCallback != null)
                    infoCallback.onNaviDirectionChanged(paramInt);
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public final void onEyrieOptionChanged(boolean paramBoolean) {
            // Only a gm view accepts this option, through V. The preview button is refreshed
            // afterwards because updatePreviewButton hides it depending on the gm view's state.
            if ((LbsNaviView.getNaviViewOf(LbsNaviView.this) instanceof gm)) {
                ((gm) LbsNaviView
                        .getNaviViewOf(LbsNaviView.this))
                        .V(paramBoolean);
            }
            LbsNaviView.refreshPreviewButtonOf(LbsNaviView.this);
        }

        @Override
        public final void onScaleAutoChanged(boolean paramBoolean) {
            try {
                // Stores the flag in viewOptions and asks naviView to re-read it before the
                // callback hears about it.
                LbsNaviView.applyAutoZoomFor(LbsNaviView.this, paramBoolean);
                INaviInfoCallback localINaviInfoCallback = AmapNaviPage.getInstance().getCallback();
                if (localINaviInfoCallback != null)
                    localINaviInfoCallback.onScaleAutoChanged(paramBoolean);
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }

    };

    public ViewGroup container;
    public Context context;
    public Resources resources;

    /**
     * Only stores the container, its context and resources. Views, the map and the handler are
     * created in onCreateNavi, so other methods must not run before it.
     */
    public LbsNaviView(ViewGroup container) {
        this.container = container;
        this.context = container.getContext();
        this.resources = LayoutUtils.getResources(this.context);
    }

    /**
     * The static accessors below give the anonymous listeners and UiHandler access to instance
     * state through an explicit owner. setRouteStrategy returns the value it assigns.
     */
    public static int setRouteStrategy(LbsNaviView owner, int paramInt) {
        return owner.routeStrategy = paramInt;
    }

    public static SettingsPopup getSettingsPopup(LbsNaviView owner) {
        return owner.settingsPopup;
    }

    public static Activity getActivity(LbsNaviView owner) {
        return owner.activity;
    }

    public static void updateBroadcastModeOf(LbsNaviView owner) {
        owner.updateBroadcastMode();
    }

    public static int getRouteStrategy(LbsNaviView owner) {
        return owner.routeStrategy;
    }

    public static void applyMapStyleFor(LbsNaviView owner,
                                        MapStyle paramMapStyle) {
        owner.applyMapStyle(paramMapStyle);
    }

    public static void updateCrossLayoutOf(LbsNaviView owner) {
        owner.updateCrossLayout();
    }

    public static void applyAutoZoomFor(LbsNaviView owner,
                                        boolean paramBoolean) {
        owner.applyAutoZoom(paramBoolean);
    }

    public static void refreshCompass(LbsNaviView owner) {
        owner.updateCompassVisibility();
    }

    public static boolean isCrossShown(LbsNaviView owner) {
        return owner.crossImageShown;
    }

    public static NaviInfoLayout_L getLandInfoLayout(LbsNaviView owner) {
        return owner.landInfoLayout;
    }

    public static NaviInfoLayout_P getPortInfoLayout(LbsNaviView owner) {
        return owner.portInfoLayout;
    }

    public static void updateMapPaddingOf(LbsNaviView owner) {
        owner.updateMapPadding();
    }

    public static boolean isPointInView(View paramView, int paramInt1,
                                        int paramInt2) {
        return isViewContainsPoint(paramView, paramInt1, paramInt2);
    }

    public static void relayoutForbiddenViewOf(LbsNaviView owner) {
        owner.layoutForbiddenView();
    }

    /**
     * Returns the first via point's info. Returns null when the info is null, has no via array, or
     * the array is empty; updateRemainInfo and updateArrivalTime treat null as "use whole-route
     * values".
     */
    public static AMapNaviToViaInfo getFirstViaInfo(NaviInfo naviInfo) {
        if ((naviInfo == null) || (naviInfo.getToViaInfo() == null)) {
            return null;
        }
        AMapNaviToViaInfo[] viaInfos = naviInfo.getToViaInfo();
        if (viaInfos.length > 0)
            return viaInfos[0];
        return null;
    }

    public static void recalculateRouteWith(LbsNaviView owner,
                                            int paramInt) {
        owner.recalculateRoute(paramInt);
    }

    /**
     * Hit test in screen coordinates against the view's measured bounds, with all four edges
     * inclusive. For example, a 50x30 view at (100, 200) contains (150, 230) but not (151, 230). A
     * null view contains nothing.
     */
    public static boolean isViewContainsPoint(View view, int rawX, int rawY) {
        if (view == null) {
            return false;
        }
        int[] arrayOfInt = new int[2];
        view.getLocationOnScreen(arrayOfInt);
        int i = arrayOfInt[0];
        int j = arrayOfInt[1];
        return ((rawY >= j) && (rawY <= j + view.getMeasuredHeight())
                && (rawX >= i) && (rawX <= i + view.getMeasuredWidth()));
    }

    public static boolean isSettingsPopupShowing(LbsNaviView owner) {
        return owner.settingsPopupShowing;
    }

    public static boolean setCrossShown(LbsNaviView owner, boolean shown) {
        owner.crossImageShown = shown;
        return shown;
    }

    public static boolean clearSettingsPopupShowing(LbsNaviView owner) {
        owner.settingsPopupShowing = false;
        return false;
    }

    public static void hideExitLayoutOf(LbsNaviView owner) {
        owner.hideExitLayout();
    }

    public static AbstractNaviView getNaviViewOf(LbsNaviView owner) {
        return owner.naviView;
    }

    public static void refreshPreviewButtonOf(LbsNaviView owner) {
        owner.updatePreviewButton();
    }

    public static NightModeLinearLayout getBroadcastGroup(LbsNaviView owner) {
        return owner.broadcastBtnGroup;
    }

    public static void hideBroadcastGroupOf(LbsNaviView owner) {
        owner.hideBroadcastGroup();
    }

    public static UiHandler getUiHandler(LbsNaviView owner) {
        return owner.uiHandler;
    }

    /**
     * Turns the screen into its arrived state. updateForbiddenVisibility must run after
     * onArrivedEnd because it checks isArrivedEnd to hide the restriction banner.
     */
    public final void hideArrivalWidgets() {
        keepOnCaption.setVisibility(View.GONE);
        routeTmcButton.setVisibility(View.GONE);
        broadcastButton.setVisibility(View.GONE);
        roadNameText.setVisibility(View.GONE);
        remainingInfoLayout.setVisibility(View.GONE);
        expectInfoLayout.setVisibility(View.GONE);
        this.naviView.onArrivedEnd();
        updateForbiddenVisibility();
    }

    /**
     * In custom mode the host controls the show mode, so the switch to lock-car mode 1 is skipped.
     */
    public final void updateMapShowModeIfNotCustom() {
        if (!isCustomMode)
            this.naviView.updateMapShowMode(1);
    }

    /**
     * Called on layout passes but does real work only when naviView's size changed. It then redoes
     * orientation layout, lock center and padding in that order. The intersection image is sized
     * from the screen in standard mode, and from the view size and stored orientation in custom
     * mode.
     */
    public final void onLayoutChanged() {
        try {
            if (this.viewHeight != naviView.getHeight() || this.viewWidth != naviView.getWidth()) {
                this.viewHeight = naviView.getHeight();
                this.viewWidth = naviView.getWidth();
                updateLayoutForOrientation();
                updateLockCenter();
                updateMapPadding();
                if (!this.isCustomMode) {
                    landscape = naviView.isOrientationLandscape();
                    this.updateScreenSize();
                    naviView.layoutIntersectionView(landscape, screenWidth, screenHeight);
                    return;
                }
                naviView.layoutIntersectionView(landscape, viewWidth, viewHeight);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "LbsNaviView", "onLayout(boolean changed, int left, int top, int right, int bottom)");
        }
    }

    /**
     * Custom mode passes the value straight through. Standard mode maps preference 1 to navi mode
     * 1 and preference 2 to navi mode 0, and ignores other values. updateLockCenter later reads
     * navi mode 0 to place the car lower.
     */
    public final void applyNaviMode(int paramInt) {
        if (isCustomMode) {
            naviView.setNaviMode(paramInt);
        } else {
            if (paramInt == 1)
                naviView.setNaviMode(1);
            else if (paramInt == 2)
                naviView.setNaviMode(0);
        }
        updateMapPadding();
    }

    /**
     * Closes the exit menu when it is open, and then the tip popups.
     */
    public final void dismissPopups() {
        if (this.exitLayout != null && this.exitLayout.getVisibility() == View.VISIBLE)
            hideExitLayout();
        if (this.routeNotifyPopup != null && this.routeNotifyPopup.isShowing())
            this.routeNotifyPopup.dismiss();
        if (this.suggestPopup != null && this.suggestPopup.isShowing())
            this.suggestPopup.dismiss();
    }

    /**
     * Shows the "new route saves about ..." tip in the bottom slot. Nothing happens when the first
     * id is 0 or equal to the second.
     */
    public final void showRouteSuggestion(long paramLong1, long paramLong2,
                                          int paramInt, String paramString) {
        if ((paramLong1 == 0L) || (paramLong1 == paramLong2))
            return;
        try {
            // GeoUtil.formatSaving turns the numeric saving into display text.
            String str = "" + GeoUtil.formatSaving(paramInt);
            if (this.suggestPopup == null) {
                this.suggestPopup = new SuggestPopup(this.context);
                this.suggestPopup
                        .setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
            }
            this.suggestPopup.setContent(paramString, "新路线大约节省" + str, paramLong1);
            layoutPopup(this.suggestPopup);
            // The suggestion and route-notify popups share the same bottom slot, so the other one
            // is closed.
            if (this.routeNotifyPopup != null)
                this.routeNotifyPopup.dismiss();
            com.amap.api.navi.core.d_2.b("composite", "action:suggestChangePath");
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Builds the whole screen, and the order matters. naviView and uiHandler must exist before
     * findViews, which hands widgets to naviView and binds the long click through the handler.
     * Listeners need the found views. applyViewOptions needs the broadcast buttons. Any failure is
     * printed and reported to CrashReporter.
     */
    public final void onCreateNavi(Activity activity, Bundle savedInstanceState) {
        try {
            if (activity != null) {
                this.activity = activity;
            } else {
                // With no activity given, it is derived from the container's context.
                this.activity = GeoUtil.toActivity(this.context);
            }
            // The window is prepared only in standard mode. onNaviViewLoaded and onDestroy reset
            // it.
            if (!this.isCustomMode) {
                GeoUtil.setupWindow(this.activity);
            }
            // Keeps options set before creation; otherwise starts from defaults.
            if (this.viewOptions == null) {
                this.viewOptions = new AMapNaviViewOptions();
            }
            this.aMapNavi = AMapNavi.getInstance(this.context);
            this.naviType = this.aMapNavi.getNaviType();
            this.rootView = LayoutUtils.inflate(this.context, R.layout.amap_navi_lbs_navi_fragment_textture, null);
            this.container.addView(rootView);
            // The gm view is used only when the eyrie_view_able flag (default true) is on and the
            // page's engine type is 0. Otherwise the ho view is used. The gm view is built with
            // the application context.
            boolean eyrieViewEnabled = FeatureFlags.getBoolean(context, "eyrie_view_able", true);
            int engineType = AmapNaviPage.getInstance().getEngineType();
            boolean openEyrie = false;
            if (engineType == 0) {
                openEyrie = true;
            }
            if (!eyrieViewEnabled || !openEyrie) {
                this.naviView = new ho(this.context);
            } else {
                gm eyrieView = new gm(this.activity.getApplicationContext());
                eyrieView.setNaviViewModel(isCustomMode);
                this.naviView = eyrieView;
            }
            this.naviContainer = (RelativeLayout) this.rootView
                    .findViewById(R.id.navi_sdk_navi_container);
            // Index 0 keeps the map view beneath every overlay inside the navi container.
            this.naviContainer.addView(this.naviView, 0);
            this.naviView.onCreate(savedInstanceState);
            this.naviView.addAMapNaviViewListener(this);
            this.naviView.setNaviViewChangeListener(this);
            this.naviEventHelper = new NaviEventHelper(this.context, this);
            this.uiHandler = new UiHandler(this);
            this.initDimensions();
            this.findViews();
            initListeners();
            // The map comes from naviView, so it is only available after naviView exists.
            this.aMap = this.naviView.getMap();
            this.aMap.getUiSettings().setZoomControlsEnabled(false);
            this.aMap.getUiSettings().setGestureScaleByMapCenter(true);
            this.aMap.getUiSettings().setScaleControlsEnabled(false);
            this.setTrafficEnabled(AmapNaviPage.getInstance().isTrafficEnable());
            // The saved mute flag is copied into the static OldAmapRouteActivity.isMuteMode, which
            // applyViewOptions and updateBroadcastMode read later. Speech is only started or
            // stopped when the built-in voice is in use.
            boolean muteMode = OldAmapRouteActivity.isMuteMode = NaviPrefs.getBoolean(this.context, "SCALE_MUTA_CHANGE", false);
            if (this.aMapNavi.getIsUseInnerVoice()) {
                if (muteMode) {
                    this.aMapNavi.stopSpeak();
                } else {
                    this.aMapNavi.startSpeak();
                }
            }
            // Created here, after findViews, so the settings listener is attached before any
            // settings click can show it.
            this.settingsPopup = new SettingsPopup(this.context, true);
            this.settingsPopup.setListener(this.settingsListener);
            // refreshNaviViews runs before applyViewOptions, so the first visibility pass uses the
            // default view options.
            this.refreshNaviViews();
            this.applyViewOptions();
            // Reports a statistics event whose JSON content records view type "2" and whether the
            // eyrie flag was on ("1" or "0").
            StatEvent statEvent = new StatEvent(this.context, "navi", "10.8.0", "O011");
            JSONObject object = new JSONObject();
            object.put("amap_navi_viewType", "2");
            object.put("amap_navi_eyrie", eyrieViewEnabled ? "1" : "0");
            statEvent.setContent(object.toString());
            ReportSender.send(statEvent, this.context);
            // Registers for time changes so onTimeUpdate keeps the arrival clock current.
            // onDestroy removes the callback.
            this.timeReceiver = TimeChangeBroadcastReceiver.getInstance();
            this.timeReceiver.addOnTimeChangeCallBack(this.context, this);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "LbsNaviView", "onCreate(Bundle bundle)");
        }
    }

    /**
     * Forwards state saving to naviView; failures are printed and reported rather than thrown.
     */
    public final void saveNaviState(Bundle paramBundle) {
        try {
            this.naviView.onSaveInstanceState(paramBundle);
            return;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            CrashReporter.report(localThrowable, "LbsNaviView", "onSaveInstanceState(android.os.Bundle paramBundle)");
        }
    }

    public final boolean isCustomUi() {
        return this.isCustomMode;
    }

    /**
     * Places a bottom tip popup 20px above the bottom, plus the custom bottom view's height. In
     * landscape it sits right of the info panel, or on the right half while the cross image is
     * shown. In portrait it spans the full width. For example, with width 1920 and panel 540 it
     * starts at x 540 and is 1380 wide.
     */
    public final void layoutPopup(PopupWindow popup) {
        if (popup == null)
            return;
        int bottomHeight = 20;
        if (this.customBottomLayout != null)
            bottomHeight += this.customBottomLayout.getHeight();
        // A showing popup is moved with update. The -1 height keeps its current height; a hidden
        // one is sized and shown instead.
        if (popup.isShowing()) {
            if (this.landscape) {
                if (this.crossImageShown) {
                    popup.update(this.screenWidth / 2, bottomHeight, this.screenWidth / 2, -1);
                } else {
                    popup.update(landPanelWidth, bottomHeight, this.screenWidth - landPanelWidth, -1);
                }
            } else {
                popup.update(0, bottomHeight, this.screenWidth, -1);
            }
        } else if (this.landscape) {
            if (this.crossImageShown) {
                popup.setWidth(this.screenWidth / 2);
                popup.showAtLocation(this.rootView, Gravity.BOTTOM, this.screenWidth / 2, bottomHeight);
            } else {
                popup.setWidth(this.screenWidth - landPanelWidth);
                popup.showAtLocation(this.rootView, Gravity.BOTTOM, landPanelWidth, bottomHeight);
            }
        } else {
            popup.setWidth(this.screenWidth);
            popup.showAtLocation(this.rootView, Gravity.BOTTOM, 0, bottomHeight);
        }
    }

    /**
     * Re-applies popup geometry after a size or orientation change. The settings popup uses the
     * same formulas as showSettingsPopup: landscape from the panel edge plus 5dp, screen height
     * minus 22dp; portrait full width, screen height minus the header and 50dp.
     */
    public final void updatePopupsLayout() {
        try {
            if ((this.routeNotifyPopup != null) && (this.routeNotifyPopup.isShowing())) {
                layoutPopup(this.routeNotifyPopup);
            }
            if ((this.suggestPopup != null) && (this.suggestPopup.isShowing())) {
                layoutPopup(this.suggestPopup);
            }
            if ((this.settingsPopup != null) && (this.settingsPopup.isShowing())) {
                if (this.landscape) {
                    this.settingsPopup.update(landPanelWidth + GeoUtil.dp2px(this.context, 5), 0, this.screenWidth - landPanelWidth - GeoUtil.dp2px(this.context, 5), this.screenHeight
                            - GeoUtil.dp2px(this.context, 22));
                } else {
                    this.settingsPopup.update(0, 0, this.screenWidth, this.screenHeight - portHeaderHeight
                            - GeoUtil.dp2px(this.context, 50));
                }
            }
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds viewOptions from preferences and page settings, gives them to naviView, sets the
     * broadcast buttons and navi mode, then reports the starting values to the page callback. A
     * fresh RouteOverlayOptions replaces any earlier one, including a custom rectangle that
     * updateMapPadding would use in overview.
     */
    public final void applyViewOptions() {
        this.viewOptions.setRouteOverlayOptions(new RouteOverlayOptions());
        // The bundled traffic textures, start/end bitmaps and car bitmap are applied only to an ho
        // view.
        if ((this.naviView instanceof ho)) {
            RouteOverlayOptions localRouteOverlayOptions = this.viewOptions
                    .getRouteOverlayOptions();
            localRouteOverlayOptions.setSmoothTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_green));
            localRouteOverlayOptions.setUnknownTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture));
            localRouteOverlayOptions.setSlowTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_slow));
            localRouteOverlayOptions.setJamTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_bad));
            localRouteOverlayOptions.setVeryJamTraffic(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_custtexture_grayred));
            localRouteOverlayOptions.setPassRoute(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_pass_custtexture));
            this.viewOptions.setStartPointBitmap(LayoutUtils.getStartPointBitmap());
            this.viewOptions.setEndPointBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_end_point));
            this.viewOptions.setCarBitmap(BitmapFactory.decodeResource(this.resources, R.drawable.amap_navi_lbs_navi_car));
        }
        // Auto-zoom defaults to on when no preference is stored.
        boolean autoZoom = NaviPrefs.getBoolean(this.context, "SCALE_AUTO_CHANGE", true);
        this.viewOptions.setAutoChangeZoom(autoZoom);

        // One page setting controls the real, mode and eyrie cross-image displays together.
        boolean crossShow = AmapNaviPage.getInstance().isShowCrossImage();
        this.viewOptions.setRealCrossDisplayShow(crossShow);
        this.viewOptions.setModeCrossDisplayShow(crossShow);
        this.viewOptions.setEyrieCrossDisplay(crossShow);
        this.viewOptions.setTrafficLine(AmapNaviPage.getInstance().isTrafficEnable());
        this.viewOptions.setAutoLockCar(true);

        if (!this.isCustomMode) {
            this.viewOptions.setLeaderLineEnabled(Color.RED);
        }
        // Day/night style defaults to MapStyle.AUTO. Its stored int is also what the callback
        // receives below.
        int mStyle = NaviPrefs.getInt(this.context, "DAY_NIGHT_MODE", MapStyle.AUTO.getValue());
        MapStyle mapStyle = MapStyle.getEnum(mStyle);
        this.viewOptions.setMapStyle(mapStyle, null);
        this.viewOptions.setAfterRouteAutoGray(true);
        this.viewOptions.setTilt(35);
        this.viewOptions.setDrawBackUpOverlay(AmapNaviPage.getInstance().isDrawBackUpOverlay());
        this.naviView.setViewOptions(this.viewOptions);
        this.naviView.showArrowOnRoute(false);
        boolean isSilence = OldAmapRouteActivity.isMuteMode;
        // Mute forces broadcast mode 3 (silent). Otherwise the saved mode is used, defaulting to 2
        // (detailed).
        int broadCastMode = isSilence ? 3 : NaviPrefs.getInt(this.context, "SCALE_BROADCAST_CHANGE", 2);
        this.updateBroadcastButtons(broadCastMode);
        // Direction preference defaults to 2, which applyNaviMode maps to navi mode 0 outside
        // custom mode.
        int direction = NaviPrefs.getInt(this.context, "CAR_DIRECTION_MODE", 2);
        this.applyNaviMode(direction);
        // Each callback is wrapped on its own, so one throwing does not stop the rest from being
        // told.
        INaviInfoCallback infoCallback = AmapNaviPage.getInstance().getCallback();
        if (infoCallback != null) {
            try {
                infoCallback.onScaleAutoChanged(autoZoom);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                infoCallback.onDayAndNightModeChanged(mStyle);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                infoCallback.onNaviDirectionChanged(direction);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                infoCallback.onBroadcastModeChanged(OldAmapRouteActivity.isMuteMode ? 3 : broadCastMode);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (OldAmapRouteActivity.isMuteMode) {
                    infoCallback.onStopSpeaking();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Creates a map marker from the option's position, icon, z-index and title, and remembers it
     * under the option object. Any exception, such as one from a missing position, is printed and
     * nothing is recorded.
     */
    public final void addMarker(AMapNaviMarkerOptions paramAMapNaviMarkerOptions) {
        if (paramAMapNaviMarkerOptions == null)
            return;
        try {
            Marker localMarker = this.aMap
                    .addMarker(new MarkerOptions()
                            .position(
                                    new LatLng(paramAMapNaviMarkerOptions
                                            .getPosition().getLatitude(),
                                            paramAMapNaviMarkerOptions
                                                    .getPosition().getLongitude()))
                            .icon(paramAMapNaviMarkerOptions
                                    .getBitmapDescriptor())
                            .zIndex(paramAMapNaviMarkerOptions
                                    .getzIndex()).title(paramAMapNaviMarkerOptions.getTitle()));
            this.markerMap.put(paramAMapNaviMarkerOptions, localMarker);
            return;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * Shows the parallel and elevated road switch buttons from the engine's flags. A flag of 0
     * hides its button, 1 selects it and 2 deselects it. The elevated button becomes INVISIBLE
     * rather than GONE, so its width still counts in the logo and time/km layouts. For example,
     * parallel 1 and elevated 0 give a selected parallel button and roadStatusFlag 1.
     */
    public final void updateParallelRoadStatus(
            AMapNaviParallelRoadStatus paramAMapNaviParallelRoadStatus) {
        if (paramAMapNaviParallelRoadStatus == null)
            return;
        try {
            // In simulated navigation both buttons are hidden, and roadStatusFlag and the logo
            // margins are left as they were.
            if (this.naviType == 2) {// 模拟导航隐藏
                this.parallelRoadSwitch.setVisibility(View.GONE);
                this.elevateSwitch.setVisibility(View.INVISIBLE);
                return;
            }

            this.roadStatusFlag = (paramAMapNaviParallelRoadStatus.getmParallelRoadStatusFlag()
                    + paramAMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag());
            if (this.roadStatusFlag == 0) {// 都为0 时隐藏
                this.parallelRoadSwitch.setVisibility(View.GONE);
                this.elevateSwitch.setVisibility(View.INVISIBLE);
            } else {// 某一个不为0

                // Passing null hides both service-area panels, because a nonzero roadStatusFlag
                // forbids them anyway.
                updateServiceAreas(null);
                if (paramAMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() != 0) {
                    this.parallelRoadSwitch.setVisibility(View.VISIBLE);
                    if (paramAMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 1) {
                        this.parallelRoadSwitch.setSelected(true);
                    }
                    if (paramAMapNaviParallelRoadStatus.getmParallelRoadStatusFlag() == 2) {
                        this.parallelRoadSwitch.setSelected(false);
                    }
                } else {
                    this.parallelRoadSwitch.setVisibility(View.GONE);
                }
                if (paramAMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() != 0) {
                    this.elevateSwitch.setVisibility(View.VISIBLE);
                    if (paramAMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 1) {
                        this.elevateSwitch.setSelected(true);
                    }
                    if (paramAMapNaviParallelRoadStatus.getmElevatedRoadStatusFlag() == 2) {
                        this.elevateSwitch.setSelected(false);
                    }
                } else {
                    this.elevateSwitch.setVisibility(View.INVISIBLE);
                }
            }
            // Logo margins depend on roadStatusFlag and the elevated button's width, so they are
            // recomputed last.
            updateLogoMargins();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the saved route strategy and converts the static panel sizes into pixels for this
     * device. It also sets the 300ms duration on each slide animation.
     */
    public final void initDimensions() {
        this.routeStrategy = StrategyUtils.getStrategy(this
                .context);
        landPanelWidth = GeoUtil.dp2px(this.context, 180);
        landInfoHeight = GeoUtil.dp2px(this.context, 74);
        portHeaderHeight = ((int) this.resources.getDimension(R.dimen.navi_header_height_p));
        portInfoHeight = GeoUtil.dp2px(this.context, 40);
        this.exitLayoutIn.setDuration(300L);
        this.infoLayoutOut.setDuration(300L);
        this.exitLayoutOut.setDuration(300L);
        this.infoLayoutIn.setDuration(300L);
        this.broadcastLayoutIn.setDuration(300L);
    }

    /**
     * The new style is stored in viewOptions first, because updateDayNightMode reads it from
     * there.
     */
    public final void applyMapStyle(MapStyle paramMapStyle) {
        this.viewOptions.setMapStyle(paramMapStyle, null);
        this.naviView.updateDayNightMode();
    }

    /**
     * Location type 1 shows "--" in the speed view. Otherwise the speed is truncated to a whole
     * number, so 59.9 shows as 59.
     */
    public final void updateLocation(AMapNaviLocation location) {
        try {
            if (1 == location.getLocationType()) {
                this.naviView.setSpeed("--");
                return;
            }
            this.naviView.setSpeed(String.valueOf((int) location.getSpeed()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the route-notify popup and shows or repositions it in the bottom slot. The suggestion
     * popup is closed so the two never overlap.
     */
    public final void showRouteNotify(AMapNaviRouteNotifyData paramAMapNaviRouteNotifyData) {
        if (this.routeNotifyPopup == null) {
            this.routeNotifyPopup = new RouteNotifyPopup(this.context);
            this.routeNotifyPopup
                    .setAnimationStyle(R.style.amap_navi_anim_tip_pop_bottom);
        }
        this.routeNotifyPopup.setNotifyData(paramAMapNaviRouteNotifyData);
        layoutPopup(this.routeNotifyPopup);
        if (this.suggestPopup != null)
            this.suggestPopup.dismiss();
    }

    /**
     * Recomputes orientation-dependent layout. Custom mode re-reads the orientation and updates
     * padding itself. Standard mode only refreshes the screen size here and relies on landscape
     * being set by onConfigurationChanged or onNaviViewLoaded. The child layout steps at the end
     * read the fields refreshed above.
     */
    @SuppressLint({"NewApi", "ResourceType"})
    public final void updateLayoutForOrientation() {
        if (this.isCustomMode) {
            //如果是 自定义宫格
            try {
                this.landscape = this.naviView.isOrientationLandscape();// 设置是否为横屏
                this.naviView.setIsLandscapeScreen(this.landscape);
                if (this.settingsPopup != null)
                    this.settingsPopup.setLandscape(this.landscape);
                this.updateScreenSize();// 获取宽高
                this.updateMapPadding();
                if (this.landscape)
                    this.updateServiceAreas(null);
            } catch (Throwable localThrowable) {
                localThrowable.printStackTrace();
            }
        } else {
            this.updateScreenSize();//更新屏幕分辨率
        }

        // Footer padding uses the small common margin in landscape and the larger footer margin in
        // portrait. The same value is also subtracted from the gm view's height below.
        int footerHeight = (int) this.resources.getDimension(this.landscape ? R.dimen.drive_common_margin_small : R.dimen.navi_below_margin_footer);
        this.bottomLayout.setPadding(this.bottomLayout.getPaddingLeft(), this.bottomLayout.getPaddingTop(), this.bottomLayout.getPaddingRight(), footerHeight);

        NavigationStatusBarView localObject;
        // The status bar is only looked up in standard mode (see findViews), so it is only laid
        // out then.
        if (!this.isCustomMode) {
            localObject = this.statusBarView;
            Context localContext1 = this.context;
            int navigationStatusBarHeight = GeoUtil.getStatusBarHeight(localContext1);
            localObject.layoutView(localContext1, navigationStatusBarHeight);
        }

        // Custom traffic-bar margins win only when all four were set. Otherwise the traffic bar is
        // laid out from orientation and view size.
        if ((this.isCustomMode) && (this.tmcRouteMarginLeft >= 0) && (this.tmcRouteMarginTop >= 0)
                && (this.tmcRouteMarginRight >= 0)
                && (this.tmcRouteMarginBottom >= 0)) {
            this.naviView.setTMCRouteLayout(this.tmcRouteMarginLeft, this.tmcRouteMarginTop, this.tmcRouteMarginRight,
                    this.tmcRouteMarginBottom);
        } else {
            this.naviView.layoutTMC(this.landscape, this.viewWidth, this.viewHeight);
        }
        // A gm view also gets the view size through k, and through E a size 15px narrower and
        // shorter by the footer padding.
        if ((this.naviView instanceof gm)) {
            CoreMapViewPadding localCoreMapViewPadding = new CoreMapViewPadding();
            localCoreMapViewPadding.screenWidth = this.viewWidth;
            localCoreMapViewPadding.screenHeight = this.viewHeight;
            ((gm) this.naviView).k(localCoreMapViewPadding);
            ((gm) this.naviView)
                    .E(this.viewWidth - 15, this.viewHeight
                            - footerHeight);
        }
        // layoutTimeAndKm needs measured switch and info bar sizes, and updateCrossLayout
        // relayouts the panels for the current orientation.
        layoutTimeAndKm();
        updatePopupsLayout();
        updateCrossLayout();
        if (this.isCustomMode) {
            updateLogoMargins();
            updateInfoPanelVisibility();
        }
    }

    /**
     * Handles each navigation info update. It stores the info for later time ticks, updates
     * remaining distance and time, both info panels, the road name and the arrival clock. A null
     * info is ignored, so the last values stay on screen.
     */
    public final void updateNaviInfo(InnerNaviInfo paramInnerNaviInfo) {
        if (paramInnerNaviInfo == null)
            return;
        try {
            this.currentNaviInfo = paramInnerNaviInfo;
            updateRemainInfo(paramInnerNaviInfo);
            this.landInfoLayout.updateNaviInfo(paramInnerNaviInfo);
            this.portInfoLayout.updateNaviInfo(paramInnerNaviInfo);
            this.roadNameText.setText(paramInnerNaviInfo.getCurrentRoadName());
            updateRoadNameVisibility();
            updateArrivalTime(paramInnerNaviInfo);
            // The next-turn tip exists only in custom mode. A supplied icon bitmap is preferred
            // over the icon type.
            if ((this.isCustomMode) && (this.nextTurnTipView != null)) {
                if (paramInnerNaviInfo.getIconBitmap() != null) {
                    this.nextTurnTipView
                            .setIconBitmap(paramInnerNaviInfo.getIconBitmap());
                } else {
                    this.nextTurnTipView.setIconType(paramInnerNaviInfo
                            .getIconType());
                }
            }
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Shows the restriction banner for a stretch the route cannot avoid. A valid info is stored.
     * Its limit text replaces the banner text only when non-empty, and its distance label shows
     * only when the car is more than 0 away. A null or invalid info clears the stored value, which
     * hides the banner.
     */
    public final void updateNotAvoidInfo(NaviInfo naviInfo) {
        try {
            if ((naviInfo != null) && (naviInfo.getNotAvoidInfo() != null)
                    && (naviInfo.getNotAvoidInfo().isValid())) {
                this.notAvoidInfo = naviInfo.getNotAvoidInfo();
                String limitText = AMapNotAvoidInfo.getLimitText(this.notAvoidInfo.type);
                if (!TextUtils.isEmpty(limitText)) {
                    forbiddenText.setText(limitText);
                }
                if (this.notAvoidInfo.distToCar > 0) {
                    forbiddenLabel.setVisibility(View.VISIBLE);
                    forbiddenLabel.setText(
                            GeoUtil.formatDistance(this.notAvoidInfo.distToCar));
                } else {
                    forbiddenLabel.setVisibility(View.GONE);
                }
            } else {
                this.notAvoidInfo = null;
            }
            updateForbiddenVisibility();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * While the cross image is shown, or custom mode hides the layout, all three bottom bars are
     * hidden. Otherwise portrait shows the real or simulation bar by naviType unless the exit menu
     * is on screen, and landscape shows only the footer container.
     */
    public final void updateInfoLayoutVisibility() {
        if (this.crossImageShown) {
            this.naviInfoLayout.setVisibility(View.GONE);
            this.simInfoLayout.setVisibility(View.GONE);
            this.footerLandContainer.setVisibility(View.GONE);
        } else if ((this.isCustomMode) && (!this.viewOptions.isLayoutVisible())) {
            this.naviInfoLayout.setVisibility(View.GONE);
            this.simInfoLayout.setVisibility(View.GONE);
            this.footerLandContainer.setVisibility(View.GONE);
        } else {
            this.naviInfoLayout.setVisibility((!this.landscape)
                    && (!this.exitLayout.isShown())
                    && (this.naviType != 2) ? View.VISIBLE : View.GONE);
            this.simInfoLayout.setVisibility((!this.landscape)
                    && (!this.exitLayout.isShown())
                    && (this.naviType == 2) ? View.VISIBLE : View.GONE);
            this.footerLandContainer.setVisibility(this.landscape ? View.VISIBLE : View.GONE);
        }
    }

    public final void applyAutoZoom(boolean paramBoolean) {
        this.viewOptions.setAutoChangeZoom(paramBoolean);
        this.naviView.updateAutoChangeZoom();
    }

    /**
     * In landscape the road name is moved right by screenWidth * (2 * centerX - 1). With 1920
     * pixels and centerX 0.65 that is 576px; with the cross image (0.75) it is 960px. Portrait
     * keeps it centred and lowers the bottom margin from 64dp to 10dp while the cross image is up.
     */
    public final void updateRoadNameMargins() {
        RelativeLayout.LayoutParams roadNameMargin = (RelativeLayout.LayoutParams) roadNameContainer.getLayoutParams();
        if (landscape) {
            roadNameMargin.leftMargin = (int) (screenWidth * (centerX * 2D - 1D));
            roadNameMargin.bottomMargin = GeoUtil.dp2px(this.context, 10);
        } else {
            if (crossImageShown) {
                roadNameMargin.bottomMargin = GeoUtil.dp2px(this.context, 10);
            } else {
                roadNameMargin.bottomMargin = GeoUtil.dp2px(this.context, 64);
            }
            roadNameMargin.leftMargin = 0;
        }
        this.roadNameContainer.setLayoutParams(roadNameMargin);
    }

    /**
     * Shows up to two upcoming service areas. The first entry goes to the larger "more" panel and
     * the second to the smaller panel. A null or empty array, any road switch being shown,
     * landscape, details being disabled, a show mode other than 1, or the cross image hides both
     * panels, so callers pass null to hide them.
     */
    public final void updateServiceAreas(AMapServiceAreaInfo[] serviceAreas) {
        try {
            if ((serviceAreas == null) || (serviceAreas.length == 0)
                    || (this.roadStatusFlag != 0) || (this.landscape)
                    || (!AMapNavi.getInstance(this.context)
                    .getServiceAreaDetailsEnable())
                    || (this.naviView.getMapShowMode() != 1)
                    || (this.crossImageShown)) {
                this.serviceMoreLayout.setVisibility(View.GONE);
                this.serviceLayout.setVisibility(View.GONE);
                return;
            }

            if (serviceAreas.length > 0) {
                this.serviceLayout.setVisibility(View.GONE);
                this.serviceMoreLayout.setVisibility(View.VISIBLE);
                AMapServiceAreaInfo info = serviceAreas[0];
                // An entry without a name or with no remaining distance hides the first panel.
                if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                    serviceMoreLayout.setVisibility(View.GONE);
                }

                // The bare words 收费站 and 服务区 are kept as the whole name. Otherwise they are
                // removed from the name, so a name ending in 服务区 loses that suffix.
                String serviceName = info.getName();
                if ((serviceName.equals("收费站")) || (serviceName.equals("服务区"))) {
                } else {
                    serviceName = serviceName.replace("收费站", "").replace("服务区", "");
                }
                Drawable BG1 = null;
                Drawable BG2 = null;
                Drawable nameIcon = null;
                // Type 1 gets the blue backgrounds and the fee icon; any other type gets the
                // rest-area look.
                if (info.getType() == 1) {
                    BG1 = this.serviceDrawableBlue;
                    BG2 = this.serviceDrawableSmallBlue;
                    nameIcon = this.serviceFeeDrawable;
                } else {
                    BG1 = this.restDrawable;
                    BG2 = this.restDrawableSmall;
                    nameIcon = this.restIconDrawable;
                }

                this.serviceMoreInfoLayout.setBackground(BG1);
                this.serviceMoreInfoInner.setBackground(BG2);
                if (info.getDetail() > 0) {
                    this.serviceMoreIconLayout.setVisibility(View.VISIBLE);
                    int iconCount = 0;

                    // 每一位表示一项服务设施，最多显示三个图标
                    int detail = info.getDetail();
                    // Bits 0 to 5 of the detail mask select the icons, and at most three are
                    // shown. The counter rises before the check, so the fourth set bit and beyond
                    // stay hidden. For example, detail 45 (bits 0, 2, 3, 5) shows icons 0, 2 and 3
                    // and hides 5.
                    for (int m = 0; m < 6; m++) {
                        int isShow = (detail >> m & 1) == 1 ? 1 : 0;
                        if (isShow != 0) {
                            iconCount++;
                        }
                        this.serviceMoreIcons[m].setVisibility(iconCount > 3 ? View.GONE
                                : isShow != 0 ? View.VISIBLE : View.GONE);
                    }

                    this.serviceNameMoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    this.serviceNameMoreText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    LinearLayout.LayoutParams serviceNameMoreParam = (LinearLayout.LayoutParams) this.serviceNameMoreText.getLayoutParams();
                    serviceNameMoreParam.setMargins(serviceNameMoreParam.leftMargin, GeoUtil.dp2px(this.context, 5),
                            serviceNameMoreParam.rightMargin, serviceNameMoreParam.bottomMargin);
                    this.serviceNameMoreText.setLayoutParams(serviceNameMoreParam);

                    this.serviceDistanceText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                    LinearLayout.LayoutParams serliceContainerParam = (LinearLayout.LayoutParams) this.serviceContainer.getLayoutParams();
                    serliceContainerParam.setMargins(0, 4, 0, 0);
                    this.serviceContainer.setLayoutParams(serliceContainerParam);
                    // With the icon row present, the smaller panel's bottom margin is 78dp;
                    // without it, 53dp (set below). This keeps the smaller panel clear of the
                    // taller first panel.
                    FrameLayout.LayoutParams serviceLyParam = (FrameLayout.LayoutParams) this.serviceLayout.getLayoutParams();
                    serviceLyParam.setMargins(serviceLyParam.leftMargin, serviceLyParam.topMargin,
                            serviceLyParam.rightMargin, GeoUtil.dp2px(this.context, 78));
                    this.serviceLayout.setLayoutParams(serviceLyParam);
                } else {
                    this.serviceMoreIconLayout.setVisibility(View.GONE);
                    this.serviceNameMoreText.setCompoundDrawablesWithIntrinsicBounds(nameIcon, null, null, null);
                    this.serviceNameMoreText.setGravity(Gravity.TOP | Gravity.RIGHT);
                    LinearLayout.LayoutParams serliceContainerParam = (LinearLayout.LayoutParams) this.serviceNameMoreText.getLayoutParams();
                    serliceContainerParam.setMargins(serliceContainerParam.leftMargin, 0, serliceContainerParam.rightMargin, serliceContainerParam.bottomMargin);
                    this.serviceNameMoreText.setLayoutParams(serliceContainerParam);

                    this.serviceDistanceText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

                    LinearLayout.LayoutParams serliceContainerParam2 = (LinearLayout.LayoutParams) this.serviceContainer.getLayoutParams();
                    serliceContainerParam2.setMargins(0, 0, 0, 0);
                    this.serviceContainer.setLayoutParams(serliceContainerParam2);
                    FrameLayout.LayoutParams serviceLyParam = (FrameLayout.LayoutParams) this.serviceLayout.getLayoutParams();
                    serviceLyParam.setMargins(serviceLyParam.leftMargin, serviceLyParam.topMargin,
                            serviceLyParam.rightMargin, GeoUtil.dp2px(this.context, 53));
                    this.serviceLayout.setLayoutParams(serviceLyParam);
                }

                this.serviceNameMoreText.setText(serviceName);
                // The distance is rendered as a span with sizes 20 and 12, as in the second panel.
                SpannableStringBuilder mileStr = GeoUtil.distanceSpan(info.getRemainDist(), 20, 12);
                this.serviceDistanceText.setText(mileStr);
            }

            // The second panel's backgrounds follow the same type rule, but use the light
            // rest-area variants.
            if (serviceAreas.length >= 2) {
                this.serviceLayout.setVisibility(View.VISIBLE);
                AMapServiceAreaInfo info = serviceAreas[1];

                if (info == null || TextUtils.isEmpty(info.getName()) || info.getRemainDist() <= 0) {
                    this.serviceLayout.setVisibility(View.GONE);
                }
                Drawable BG1 = null;
                Drawable BG2 = null;
                Drawable nameIcon = null;
                if (info.getType() == 1) {
                    BG1 = this.serviceDrawableBlue;
                    BG2 = this.serviceDrawableSmallBlue;
                    nameIcon = this.serviceFeeDrawable;
                } else {
                    BG1 = this.restDrawableLight;
                    BG2 = this.restDrawableSmallLight;
                    nameIcon = this.restIconDrawable;
                }

                this.serviceNamePortLayout.setBackground(BG1);

                this.restFrontInnerLayout.setBackground(BG2);
                // Same three-icon bit rule as the first panel. The name-side icon is only drawn
                // when no service bits are set.
                int detail = info.getDetail();
                if (detail > 0) {
                    int iconCount = 0;
                    for (int m = 0; m < 6; m++) {
                        int isShow = (detail >> m & 1) == 1 ? 1 : 0;
                        if (isShow != 0) {
                            iconCount++;
                        }
                        this.serviceIconsPort[m].setVisibility(iconCount > 3 ? View.GONE
                                : isShow != 0 ? View.VISIBLE : View.GONE);
                    }

                    this.serviceIconLayout.setVisibility(View.VISIBLE);
                    this.serviceNamePortText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    this.serviceNamePortText.setGravity(Gravity.RIGHT);
                } else {
                    this.serviceIconLayout.setVisibility(View.GONE);
                    this.serviceNamePortText.setCompoundDrawablesWithIntrinsicBounds(nameIcon, null, null, null);
                    this.serviceNamePortText.setGravity(Gravity.TOP | Gravity.RIGHT);
                }
                // The smaller panel's text view receives the distance span.
                SpannableStringBuilder mileStr = GeoUtil.distanceSpan(info.getRemainDist(), 20, 12);
                serviceNamePortText.setText(mileStr);
            }
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * In landscape the lane guidance is placed 20dp from the top and shifted right like the road
     * name. In portrait with the cross image it goes to 41dp + 4/10 of the screen height - 51dp,
     * just below the image; for example, 768px - 10dp on a 1920px screen. Otherwise it is 140dp
     * from the top.
     */
    public final void updateDrivewayMargins() {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) drivewayContainer.getLayoutParams();
        if (landscape) {
            localLayoutParams.topMargin = GeoUtil.dp2px(this.context, 20);
            localLayoutParams.leftMargin = (int) (screenWidth * (centerX * 2D - 1D));
        } else {
            if (crossImageShown) {//显示放大图时下移
                localLayoutParams.topMargin = GeoUtil.dp2px(this.context, 41)
                        + screenHeight / 10 * 4
                        - GeoUtil.dp2px(this.context, 51);
            } else {
                localLayoutParams.topMargin = GeoUtil.dp2px(this.context, 140);
            }
            localLayoutParams.leftMargin = 0;
        }
        drivewayContainer.setLayoutParams(localLayoutParams);
    }

    public final void showLockCarMode() {
        this.naviView.updateMapShowMode(1);
    }

    /**
     * Shows at most one toast when navigation starts. A connected Bluetooth audio device is
     * reported first. If none is connected, it shows a silent-mode notice when muted, or a
     * low-volume warning when the music stream is below a third of its maximum. With a maximum of
     * 15, volume 4 warns (12 < 15) and 5 does not.
     */
    public final void showVoiceStatusToast() {
        boolean join;
        join = NaviPrefs.getBoolean(this.context, "SCALE_MUTA_CHANGE", false);
        View localView = LayoutUtils.inflate(this.context,
                R.layout.toast_view, null);
        TextView localTextView = (TextView) localView.findViewById(R.id.toast_text);
        ImageView localImageView = (ImageView) localView.findViewById(R.id.toast_image);
        boolean isBTConnected = false;
        try {
            // Either Bluetooth permission is enough to query the adapter.
            if ((ExceptionUtil.hasPermission(this.context, "android.permission.BLUETOOTH"))
                    || (ExceptionUtil.hasPermission(this.context, "android.permission.BLUETOOTH_CONNECT"))) {

                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    // 2:A2DP 1:HEADSET 3:HEALTH
                    int a2dpState = bluetoothAdapter.getProfileConnectionState(2);
                    int headsetState = bluetoothAdapter.getProfileConnectionState(1);
                    int healthState = bluetoothAdapter.getProfileConnectionState(3);
                    // Profiles 2, 1 and 3 are checked, and state 2 is
                    // BluetoothProfile.STATE_CONNECTED. Any one of them connected counts.
                    isBTConnected = a2dpState == 2 || headsetState == 2 || healthState == 2;
                }

                if (isBTConnected) {
                    StringBuilder localObject = new StringBuilder("已连接蓝牙");
                    for (BluetoothDevice localDevice : bluetoothAdapter.getBondedDevices()) {
                        // The hidden BluetoothDevice.isConnected method is called through
                        // reflection to pick which bonded devices to name.
                        Method localMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", new Class[0]);
                        localMethod.setAccessible(true);
                        if (((Boolean) localMethod.invoke(localDevice, new Object[0])) && (!TextUtils.isEmpty(localDevice.getName()))) {
                            localObject.append(localDevice.getName());
                            localObject.append("、");
                        }
                    }
                    // Names are joined with 、 and the trailing separator is removed. If no device
                    // had a name, the toast shows only the prefix text.
                    String names = localObject.toString();
                    if (names.contains("、"))
                        names = names.substring(0, names.length() - 1);
                    Toast localToast = new Toast(this.context);
                    localTextView.setText(names);
                    localImageView.setImageResource(R.drawable.toast_icon_bluetooth);
                    localToast.setView(localView);
                    localToast.setDuration(Toast.LENGTH_SHORT);
                    localToast.show();
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        if (!isBTConnected)
            if (join) {
                Toast localToast = new Toast(this.context);
                localTextView.setText("当前导航处于静音模式");
                localImageView.setImageResource(R.drawable.toast_icon_voice_silence);
                localToast.setView(localView);
                localToast.setDuration(Toast.LENGTH_SHORT);
                localToast.show();
                return;
            } else {
                AudioManager localAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                if (localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 3 < localAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                    Toast localToast = new Toast(this.context);
                    localTextView.setText("音量过低，请调高");
                    localImageView.setImageResource(R.drawable.toast_icon_voice_low);
                    localToast.setView(localView);
                    localToast.setDuration(Toast.LENGTH_SHORT);
                    localToast.show();
                }

            }
    }

    /**
     * Reads the full display size from the default display, not the view size. It also recomputes
     * halfScreenHeight as 40% of the height.
     */
    public final void updateScreenSize() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        WindowManager localWindowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        this.screenWidth = localDisplayMetrics.widthPixels;
        this.screenHeight = localDisplayMetrics.heightPixels;
        halfScreenHeight = (4 * (this.screenHeight / 10));
    }

    /**
     * Must run after findViews, since every view here comes from the inflated layout. Both
     * land-panel buttons also route into onClick.
     */
    public final void initListeners() {
        try {
            keepOnCaption.setOnClickListener(this);
            settingsPortText.setOnClickListener(this);
            settingsLandText.setOnClickListener(this);
            exitPortText.setOnClickListener(this);
            exitLandText.setOnClickListener(this);
            exitSimText.setOnClickListener(this);
            continueNaviText.setOnClickListener(this);
            parallelRoadSwitch.setOnClickListener(this);
            elevateSwitch.setOnClickListener(this);
            refreshButton.setOnClickListener(this);
            exitNaviText.setOnClickListener(this);
            cancelNaviText.setOnClickListener(this);
            speedModeText.setOnClickListener(this);
            routeTmcButton.setOnClickListener(this);
            previewButton.setOnClickListener(this);
            broadcastButton.setOnClickListener(this);
            silenceButton.setOnClickListener(this);
            conciseButton.setOnClickListener(this);
            detailButton.setOnClickListener(this);
            zoomOutButton.setOnClickListener(this);
            zoomInButton.setOnClickListener(this);
            landInfoLayout.getContinueButton().setOnClickListener(this);
            landInfoLayout.getSimSpeedButton().setOnClickListener(this);
        } catch (Throwable e1) {
            e1.printStackTrace();
            CrashReporter.report(e1, "LbsNaviView", "initListener()");
        }
    }

    /**
     * Re-reads orientation, tells naviView and the settings popup, then refreshes size and
     * padding. Landscape hides service areas. A landscape report with height greater than width is
     * logged as a layout error.
     */
    public final void onConfigurationChanged() {
        try {
            this.landscape = this.naviView.isOrientationLandscape();
            this.naviView.setIsLandscapeScreen(this.landscape);
            if (settingsPopup != null) {
                settingsPopup.setLandscape(landscape);
            }
            updateScreenSize();
            updateMapPadding();
            if (this.landscape) {
                this.updateServiceAreas(null);
            }
            if (this.landscape && this.screenHeight > this.screenWidth) {
                com.amap.api.navi.core.d_2.b("layoutErr", "onConfigurationChanged err");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "LbsNaviView", "onConfigurationChanged(Configuration newConfig)");
        }
    }

    /**
     * Binds every widget from the inflated layout and wires naviView's sub-views. It relies on
     * naviView and uiHandler already existing, so onCreateNavi calls it after creating both.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final void findViews() {
        try {
            this.roadSwitchesContainer = (FrameLayout) this.rootView.findViewById(R.id.navigation_road_switches_container);
            this.parallelRoadSwitch = (NightModeImageView) this.rootView
                    .findViewById(R.id.navigation_road_switches);
            this.elevateSwitch = (NightModeImageView) this.rootView
                    .findViewById(R.id.navigation_elevate_switches);
            this.landInfoLayout = (NaviInfoLayout_L) this.rootView
                    .findViewById(R.id.navi_sdk_lbs_navi_expand_land);// 横屏信息面板
            this.portInfoLayout = (NaviInfoLayout_P) this.rootView
                    .findViewById(R.id.navi_sdk_lbs_navi_expand_port);// 竖屏上部信息面板
            // Both info panels start with the current GPS strength before any engine update
            // arrives.
            gk loacationQuanlity = gk.a(AMapNaviCoreManager
                    .getCurrentGpsStrength());
            this.landInfoLayout.updateGpsStatus(loacationQuanlity);// 横屏更新gps 定位状态
            this.portInfoLayout.updateGpsStatus(loacationQuanlity);// 竖屏更新gps 定位状态
            this.speedText = (TextView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_speed);
            this.forbiddenLayout = (LinearLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_forbidden);
            this.forbiddenText = (TextView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden);
            this.forbiddenLabel = (NightModeTextView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_text_forbidden_label);
            this.trafficBar = (TrafficProgressBar) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_traffic_bar);
            this.refreshButton = (NightModeImageView) this.rootView.findViewById(R.id.btn_port_navi_refresh);
            // The intersection view is found in the container rather than in rootView.
            this.zoomInIntersectionView = (ZoomInIntersectionView) this.container.findViewById(R.id.navi_sdk_enlarge_road_layout);
            this.exitLayout = (RelativeLayout) this.rootView.findViewById(R.id.exit_layout);
            this.alertLayout = (NightModeLinearLayout) this.rootView.findViewById(R.id.navi_alert_layout);
            this.drivewayContainer = (RelativeLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_driveway_container);
            this.drivewayView = (DriveWayView) this.rootView.findViewById(R.id.navi_sdk_driveway);
            this.remainDistanceText = (NightModeTextView) this.rootView.findViewById(R.id.remaining_distance_portrait);
            this.remainTimeText = (NightModeTextView) this.rootView.findViewById(R.id.remaining_time_portrait);
            this.expectDateText = (NightModeTextView) this.rootView.findViewById(R.id.expect_date_portrait);
            this.trafficLightCountText = (NightModeTextView) this.rootView.findViewById(R.id.traffic_light_count_portrait);
            this.trafficLightIcon = (NightModeImageView) this.rootView.findViewById(R.id.traffic_light);
            this.keepOnCaption = (TextView) this.rootView.findViewById(R.id.keep_on_navigation_caption_portrait);
            this.remainingInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.remaining_info_portrait);
            this.expectInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.expect_info_portrait);
            this.middleLayout = (FrameLayout) this.rootView.findViewById(R.id.lbs_navi_middle);
            this.settingsPortText = (NightModeTextView) this.rootView.findViewById(R.id.navigation_settings_portrait);
            this.settingsLandText = (NightModeTextView) this.rootView.findViewById(R.id.navigation_settings_land);
            this.exitPortText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navigation_portrait);
            this.exitLandText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navigation_land);
            this.exitSimText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navigation_sim);
            this.continueNaviText = (NightModeTextView) this.rootView.findViewById(R.id.autonavi_continue_navi);
            this.exitNaviText = (NightModeTextView) this.rootView.findViewById(R.id.exit_navi_tv);
            this.cancelNaviText = (NightModeTextView) this.rootView.findViewById(R.id.cancel_navi_tv);
            this.speedModeText = (TextView) this.rootView.findViewById(R.id.autonavi_speed_mode);
            this.routeTmcButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_sdk_lbs_navi_route_tmc);
            this.previewButton = (NightModeImageView) this.rootView.findViewById(R.id.navigation_preview);
            this.directionView = (DirectionView) this.rootView.findViewById(R.id.navi_sdk_directionView);
            GeoUtil.bindLongClick(this.uiHandler, this.previewButton, this);
            this.broadcastButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_sdk_lbs_broadcast);
            this.topLayer = (RelativeLayout) this.rootView.findViewById(R.id.top_layer);
            // While the broadcast group is open, the top layer catches touches. A touch inside the
            // group passes through (returns false); any other touch closes the group and is
            // consumed.
            this.topLayer.setOnTouchListener(
                    new View.OnTouchListener() {
                        @Override
                        public final boolean onTouch(View paramAnonymousView,
                                                     MotionEvent paramAnonymousMotionEvent) {
                            if (LbsNaviView.isPointInView(LbsNaviView.getBroadcastGroup(LbsNaviView.this),
                                    (int) paramAnonymousMotionEvent.getRawX(),
                                    (int) paramAnonymousMotionEvent.getRawY()))
                                return false;
                            LbsNaviView.hideBroadcastGroupOf(LbsNaviView.this);
                            return true;
                        }
                    });
            this.broadcastBtnGroup = (NightModeLinearLayout) this.rootView.findViewById(R.id.broadcast_btn_group);
            this.silenceButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_lbs_silence);
            this.conciseButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_lbs_concise);
            this.detailButton = (NightModeImageView) this.rootView.findViewById(R.id.navi_lbs_detail);
            this.broadcastDivider1 = (NightModeView) this.rootView.findViewById(R.id.broadcast_divider_1);
            this.broadcastDivider2 = (NightModeView) this.rootView.findViewById(R.id.broadcast_divider_2);
            this.zoomLayout = (LinearLayout) this.rootView.findViewById(R.id.navigation_zoom_layout);
            this.zoomOutButton = (NightModeImageView) this.rootView.findViewById(R.id.navigation_zoom_out);
            this.zoomInButton = (NightModeImageView) this.rootView.findViewById(R.id.navigation_zoom_in);
            this.timeAndKmLayout = (FrameLayout) this.rootView.findViewById(R.id.lbs_navi_time_and_km);
            this.customBottomLayout = (FrameLayout) this.rootView.findViewById(R.id.lbs_navi_custom_bottom_view);
            this.roadNameContainer = (RelativeLayout) this.rootView.findViewById(R.id.navi_sdk_lbs_road_name_container);
            this.roadNameText = (NightModeTextView) this.rootView.findViewById(R.id.navi_sdk_lbs_road_name);
            this.naviInfoLayout = (NightModeLinearLayout) this.rootView.findViewById(R.id.navigation_info_layout);
            this.simInfoLayout = (NightModeLinearLayout) this.rootView.findViewById(R.id.navigation_info_layout_sim);
            this.footerLandContainer = (RelativeLayout) this.rootView.findViewById(R.id.navigation_footer_land_container);
            this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_layout);
            // The status bar exists only in standard mode; the null checks elsewhere depend on
            // this.
            if (!this.isCustomMode) {
                this.statusBarView = (NavigationStatusBarView) this.rootView.findViewById(R.id.status_bar_container);
                this.statusBarView.onCreate();
            }
            this.portInfoLayout.setSecondActionVisible(AmapNaviPage.getInstance().isSecondActionVisible());
            this.roadNameText.setPadding(GeoUtil.dp2px(this.context, 15), this.roadNameText.getPaddingTop(), GeoUtil.dp2px(this.context, 15), this.roadNameText.getPaddingBottom());
            // naviView takes over the intersection image, traffic bar, lane view, compass and
            // speed text from here on.
            this.naviView.setZoomInIntersectionView(this.zoomInIntersectionView, true);// 设置路口放大图
            this.naviView.setTrafficProgressBar(this.trafficBar, true);
            this.naviView.setDriveWayView(this.drivewayView, true);
            this.naviView.setDirectionView(this.directionView, true);// 设置罗盘
            this.naviView.setNaviSpeedView(this.speedText);
            // The chained assignment stores serviceLayout and then finds its inner panel.
            this.serviceNamePortLayout = (LinearLayout) (this.serviceLayout = (FrameLayout) this.rootView.findViewById(R.id.navigation_service_ly)).findViewById(R.id.rest_front_info);
            this.restFrontInnerLayout = (LinearLayout) this.serviceLayout.findViewById(R.id.rest_front_info_inner);
            this.serviceIconLayout = (LinearLayout) this.serviceLayout.findViewById(R.id.service_ly_icon);
            this.serviceIconsPort[0] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_petrol);
            this.serviceIconsPort[1] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_catering);
            this.serviceIconsPort[2] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_toilet);
            this.serviceIconsPort[3] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_repair);
            this.serviceIconsPort[4] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_shopping);
            this.serviceIconsPort[5] = (ImageView) this.serviceIconLayout.findViewById(R.id.service_area_navi_icon_hotel);
            this.serviceNamePortText = (TextView) this.serviceLayout.findViewById(R.id.service_name);
            this.serviceMoreInfoLayout = (LinearLayout) (this.serviceMoreLayout = (FrameLayout) this.rootView.findViewById(R.id.navigation_service_more_ly)).findViewById(R.id.rest_front_info_more);
            this.serviceMoreInfoInner = (LinearLayout) this.serviceMoreLayout.findViewById(R.id.rest_front_info_inner_more);
            this.serviceContainer = (LinearLayout) this.serviceMoreLayout.findViewById(R.id.service_container);
            this.serviceMoreIconLayout = (LinearLayout) this.serviceMoreLayout.findViewById(R.id.service_more_ly_icon);
            this.serviceMoreIcons[0] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_petrol_more);
            this.serviceMoreIcons[1] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_catering_more);
            this.serviceMoreIcons[2] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_toilet_more);
            this.serviceMoreIcons[3] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_repair_more);
            this.serviceMoreIcons[4] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_shopping_more);
            this.serviceMoreIcons[5] = (ImageView) this.serviceMoreIconLayout.findViewById(R.id.service_area_navi_icon_hotel_more);
            this.serviceNameMoreText = (TextView) this.serviceMoreLayout.findViewById(R.id.service_name_more);
            this.serviceDistanceText = (TextView) this.serviceMoreLayout.findViewById(R.id.service_distance);
            // Background drawables are loaded once and reused by both service panels on each
            // update.
            this.serviceDrawableBlue = LayoutUtils.getResources(this.context).getDrawable(R.drawable.autonavi_corner_blue);
            this.serviceDrawableSmallBlue = LayoutUtils.getResources(this.context).getDrawable(R.drawable.autonavi_corner_small_blue);
            this.restDrawable = LayoutUtils.getResources(this.context).getDrawable(R.drawable.autonavi_corner);
            this.restDrawableSmall = LayoutUtils.getResources(this.context).getDrawable(R.drawable.autonavi_corner_small);
            this.restDrawableLight = LayoutUtils.getResources(this.context).getDrawable(R.drawable.autonavi_corner_light);
            this.restDrawableSmallLight = LayoutUtils.getResources(this.context).getDrawable(R.drawable.autonavi_corner_small_light);
            this.restIconDrawable = LayoutUtils.getResources(this.context).getDrawable(R.drawable.navi_icon_rest);
            this.serviceFeeDrawable = LayoutUtils.getResources(this.context).getDrawable(R.drawable.ic_navi_service_fee);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "LbsNaviView", "findView()");
        }
    }

    /**
     * The type is stored before refreshNaviViews so real/simulated visibility is right. Overview
     * is shown when the options ask for it; otherwise standard mode locks onto the car. The voice
     * status toast comes last.
     */
    public final void onNaviStart(int paramInt) {
        try {
            this.naviType = paramInt;
            this.naviView.onNaviStart();
            if (this.viewOptions.isAutoDisplayOverview())
                showOverview();
            else if (!this.isCustomMode)
                this.showLockCarMode();
            this.refreshNaviViews();
            this.showVoiceStatusToast();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells naviView how much of the map is covered by panels. The custom rectangle is used only
     * in overview (mode 2) and only when set. Otherwise landscape pads left by 68dp plus the
     * panel, and portrait pads top by 68dp plus the header, plus halfScreenHeight while the cross
     * image is shown.
     */
    public final void updateMapPadding() {
        Rect localRect;
        RouteOverlayOptions localRouteOverlayOptions = this.viewOptions.getRouteOverlayOptions();
        if ((localRouteOverlayOptions == null) || (localRouteOverlayOptions.getRect() == null) || (this.naviView.getMapShowMode() != 2)) {
            if (this.landscape) {
                localRect = new Rect(GeoUtil.dp2px(this.context, 68) + landPanelWidth,
                        GeoUtil.dp2px(this.context, 58), GeoUtil.dp2px(this.context, 40), GeoUtil.dp2px(this.context, 65));
            } else {
                localRect = new Rect(GeoUtil.dp2px(this.context, 65), GeoUtil.dp2px(this.context, 68)
                        + portHeaderHeight + (this.crossImageShown ? halfScreenHeight : 0),
                        GeoUtil.dp2px(this.context, 65), GeoUtil.dp2px(this.context, 120));
            }
        } else {
            localRect = localRouteOverlayOptions.getRect();
        }
        this.naviView.setMapViewPadding(localRect, this.viewWidth, this.viewHeight);
    }

    /**
     * Clears queued handler messages so no popup timer fires after leaving. It then asks an
     * OldAmapRouteActivity host to close with from=2 and the route id; other hosts are not closed
     * here.
     */
    public final void exitNavi() {
        this.uiHandler.removeCallbacksAndMessages(null);
        Bundle localBundle = new Bundle();
        localBundle.putInt("from", 2);
        localBundle.putInt("route_id", this.routeId);
        if ((this.activity instanceof OldAmapRouteActivity))
            ((OldAmapRouteActivity) this.activity).closeScr(localBundle);
    }

    /**
     * The broadcast choice group opens only in show mode 3. The top layer is shown with it so an
     * outside touch can close it.
     */
    public final void showBroadcastGroup() {
        if (this.naviView.getMapShowMode() != 3)
            return;
        this.broadcastButton.setVisibility(View.GONE);
        this.broadcastBtnGroup.setVisibility(View.VISIBLE);
        this.broadcastBtnGroup.startAnimation(this.broadcastLayoutIn);
        this.topLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Updates only markers previously added with the same option object. A null position or icon,
     * or a z-index of 0, leaves that attribute as it was.
     */
    public final void updateMarker(AMapNaviMarkerOptions paramAMapNaviMarkerOptions) {
        if (paramAMapNaviMarkerOptions != null) {
            Marker localMarker = (Marker) this.markerMap.get(paramAMapNaviMarkerOptions);
            if (localMarker == null) {
                return;
            }
            if (paramAMapNaviMarkerOptions.getPosition() != null) {
                localMarker
                        .setPosition(new LatLng(paramAMapNaviMarkerOptions.getPosition().getLatitude(), paramAMapNaviMarkerOptions.getPosition().getLongitude()));
            }
            if (paramAMapNaviMarkerOptions.getzIndex() != 0)
                localMarker.setZIndex(paramAMapNaviMarkerOptions.getzIndex());
            if (paramAMapNaviMarkerOptions.getBitmapDescriptor() != null)
                localMarker.setIcon(paramAMapNaviMarkerOptions.getBitmapDescriptor());
            return;
        }
    }

    /**
     * Sizes and shows the settings popup above the container and dims the window to alpha 0.7. It
     * then starts the one-second auto-close countdown.
     */
    public final void showSettingsPopup() {
        try {
            if (this.landscape) {
                this.settingsPopup.setHeight(this.screenHeight
                        - GeoUtil.dp2px(this.context, 22));
                this.settingsPopup.setWidth(this.screenWidth - landPanelWidth
                        - GeoUtil.dp2px(this.context, 5));
                this.settingsPopup.showAtLocation(this.container, Gravity.BOTTOM,
                        landPanelWidth + GeoUtil.dp2px(this.context, 5), 0);
            } else {
                this.settingsPopup.setHeight(this.screenHeight - portHeaderHeight
                        - GeoUtil.dp2px(this.context, 50));
                this.settingsPopup.setWidth(this.screenWidth);
                this.settingsPopup.showAtLocation(this.container, Gravity.BOTTOM,
                        0, 0);
            }

            final WindowManager.LayoutParams params = this.activity.getWindow()
                    .getAttributes();
            params.alpha = 0.7F;
            this.activity.getWindow().setAttributes(params);
            // On dismiss the countdown is stopped, the window brightness restored and the
            // broadcast buttons refreshed. If the saved strategy now differs from the current one,
            // the route is recalculated and the callback told.
            this.settingsPopup
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public final void onDismiss() {
                            try {
                                LbsNaviView.getUiHandler(LbsNaviView.this).sendEmptyMessage(MSG_DISMISS_SETTINGS_NOW);
                                params.alpha = 1.0F;
                                LbsNaviView.getActivity(LbsNaviView.this).getWindow().setAttributes(params);
                                LbsNaviView.updateBroadcastModeOf(LbsNaviView.this);
                                int routeStrategy = StrategyUtils.getStrategy(LbsNaviView.getActivity(LbsNaviView.this).getApplicationContext());
                                if (routeStrategy != LbsNaviView.getRouteStrategy(LbsNaviView.this)) {
                                    com.amap.api.navi.core.d_2.b("composite", "strategy:" + routeStrategy);
                                    LbsNaviView.setRouteStrategy(LbsNaviView.this, routeStrategy);
                                    LbsNaviView.recalculateRouteWith(LbsNaviView.this, routeStrategy);
                                    INaviInfoCallback infoCallback = AmapNaviPage
                                            .getInstance().getCallback();
                                    if (infoCallback != null) {
                                        infoCallback.onStrategyChanged(routeStrategy);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // Set before the first tick so UiHandler keeps re-posting it.
            this.settingsPopupShowing = true;
            this.uiHandler.sendEmptyMessage(MSG_DISMISS_SETTINGS);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the broadcast group. The single broadcast button comes back only in show mode 3,
     * where it is meant to be visible.
     */
    public final void hideBroadcastGroup() {
        Object localObject = this.broadcastButton;
        int j;
        if (this.naviView.getMapShowMode() == 3)
            j = View.VISIBLE;
        else
            j = View.GONE;
        ((NightModeImageView) localObject).setVisibility(j);
        this.broadcastBtnGroup.setVisibility(View.GONE);
        this.topLayer.setVisibility(View.GONE);
    }

    /**
     * Synchronized because it is reached both from navigation updates and from the time-change
     * callback. The text is built from the remaining path time as day, optional period, then
     * clock, using the device's 24-hour setting.
     */
    public final synchronized void updateArrivalTime(InnerNaviInfo paramInnerNaviInfo) {
        if (paramInnerNaviInfo == null)
            return;
        try {
            AMapNaviToViaInfo localAMapNaviToViaInfo = getFirstViaInfo(paramInnerNaviInfo);
            // With ETA mode 1 and a via point, the remaining values refer to the via point, so the
            // destination arrival time is hidden.
            if ((AMapNavi.getInstance(this.context).getNaviSetting().getEtaShowMode() == 1) && (localAMapNaviToViaInfo != null)) {
                this.expectDateText.setVisibility(View.GONE);
                return;
            }
            boolean is24HourFormat = DateFormat.is24HourFormat(this.context);
            StringBuffer localStringBuffer = new StringBuffer();
            String str = "";

            localStringBuffer.append(GeoUtil.formatArrivalDay(paramInnerNaviInfo.getPathRetainTime()));
            str = GeoUtil.formatArrivalPeriod(is24HourFormat, paramInnerNaviInfo.getPathRetainTime());
            if (str != null)
                localStringBuffer.append(str);
            localStringBuffer.append(GeoUtil.formatArrivalClock(paramInnerNaviInfo.getPathRetainTime(), is24HourFormat));
            this.expectDateText.setVisibility(View.VISIBLE);
            this.expectDateText.setText(localStringBuffer.toString());
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * The static mute flag overrides the saved broadcast mode, mapping to silent mode 3.
     */
    public final void updateBroadcastMode() {
        updateBroadcastButtons(OldAmapRouteActivity.isMuteMode ? 3
                : NaviPrefs.getInt(this.context, "SCALE_BROADCAST_CHANGE",
                2));
        if ((this.statusBarView != null)
                && (this.statusBarView.getVolumeView() != null)) {
            this.statusBarView.getVolumeView().updateMuteMode();
        }
    }

    /**
     * Refresh is allowed only when more than 6 seconds have passed since the last recalculation
     * and none is pending. A tap 5 seconds after the last one just shows the "already the best
     * route" toast.
     */
    public final void refreshRoute() {
        if ((System.currentTimeMillis() - this.lastRecalcTime > 6000L)
                && (!this.recalculating)) {
            recalculateRoute(this.routeStrategy);
            return;
        } else {
            ToastUtils.show(this.activity, "当前为最优路线");
            return;
        }
    }

    /**
     * The traffic button's selected state mirrors the map layer. The null check covers calls made
     * before the button is bound.
     */
    public final void setTrafficEnabled(boolean paramBoolean) {
        this.aMap.setTrafficEnabled(paramBoolean);
        if (this.routeTmcButton != null)
            this.routeTmcButton.setSelected(paramBoolean);
    }

    public final void toggleTraffic() {
        boolean bool = this.aMap.isTrafficEnabled();
        setTrafficEnabled(true ^ bool);
    }

    /**
     * The road name is hidden when custom mode hides the layout, the name is empty or is the
     * unnamed-road text, navigation is not real (type 1), a custom time view is present, or the
     * map is in show mode 3.
     */
    public final void updateRoadNameVisibility() {
        if (((((this.isCustomMode) && (!this.viewOptions.isLayoutVisible()))
                || (TextUtils.isEmpty(this.roadNameText.getText().toString())))
                || ("无名道路".equals(this.roadNameText.getText().toString())))
                || ((this.naviType != 1) || (this.hasCustomBottomView)) || (this.naviView.getMapShowMode() == 3)) {
            this.roadNameText.setVisibility(View.GONE);
            return;
        } else {
            this.roadNameText.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Resets the navigating widgets. The landscape settings label reads 暂停 (pause) in simulated
     * navigation and 设置 (settings) otherwise. Refresh and speed views take opposite visibility
     * depending on show mode 3, and both need real navigation.
     */
    public final void refreshNaviViews() {
        this.keepOnCaption.setVisibility(View.GONE);
        this.remainingInfoLayout.setVisibility(View.VISIBLE);
        this.expectInfoLayout.setVisibility(View.VISIBLE);
        String sim = this.naviType == 2 ? "暂停" : "设置";
        this.settingsLandText.setText(sim);
        if ((this.naviView.getMapShowMode() == 3) && (this.naviType == 1))
            this.refreshButton.setVisibility(View.VISIBLE);
        else
            this.refreshButton.setVisibility(View.GONE);
        if ((this.naviView.getMapShowMode() != 3) && (this.naviType == 1))
            this.naviView.setSpeedViewVisibility(View.VISIBLE);
        else
            this.naviView.setSpeedViewVisibility(View.GONE);
        this.landInfoLayout.updateEmulatorInfo(this.emulatorSpeedLevel);
        this.landInfoLayout.updateLandContinueLayout(
                this.naviView.getMapShowMode() != 3,
                this.naviType);
        this.landInfoLayout.setGPSViewVisible(2 != this.naviType);
        this.portInfoLayout.setGPSViewVisible(2 != this.naviType);
        updateRoadNameVisibility();
        updateInfoLayoutVisibility();
    }

    /**
     * Main relayout after the cross image appears or disappears, or after orientation changes. It
     * resizes the info panels first, then runs the dependent updates. updateLockCenter must come
     * before the driveway and road-name margins because they read centerX.
     */
    public final void updateCrossLayout() {
        this.landInfoLayout.expandNaviInfo(!this.crossImageShown);
        this.portInfoLayout.expandNaviInfo(!this.crossImageShown);
        if (this.isCustomMode)
            this.landscape = this.naviView.isOrientationLandscape();

        if (crossImageShown) {
            roadSwitchesContainer.setVisibility(View.GONE);
            if (landscape) {
                RelativeLayout.LayoutParams localObject = (RelativeLayout.LayoutParams) this.landInfoLayout.getLayoutParams();
                localObject.width = screenWidth / 2;
                localObject.height = landInfoHeight;
                landInfoLayout.setVisibility(View.VISIBLE);
                landInfoLayout.setLayoutParams(localObject);
                portInfoLayout.setVisibility(View.GONE);
                // Landscape reported with a taller-than-wide screen is logged as a layout error.
                if (screenHeight > screenWidth) {
                    com.amap.api.navi.core.d_2.b("layoutErr", "onCrossOrOrientationChange err");
                }
            } else {
                RelativeLayout.LayoutParams localObject = (RelativeLayout.LayoutParams) portInfoLayout.getLayoutParams();
                localObject.height = portInfoHeight;
                portInfoLayout.setVisibility(View.VISIBLE);
                this.portInfoLayout.setLayoutParams(localObject);
                landInfoLayout.setVisibility(View.GONE);
            }
        } else {
            roadSwitchesContainer.setVisibility(View.VISIBLE);
            if (this.landscape) {
                RelativeLayout.LayoutParams localObject = (RelativeLayout.LayoutParams) this.landInfoLayout.getLayoutParams();
                // -1 is MATCH_PARENT, so the landscape panel runs full height at its fixed width
                // without the cross image.
                localObject.height = -1;
                localObject.width = landPanelWidth;
                landInfoLayout.setLayoutParams(localObject);
                landInfoLayout.setVisibility(View.VISIBLE);
                portInfoLayout.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams localObject = (RelativeLayout.LayoutParams) portInfoLayout.getLayoutParams();
                localObject.height = portHeaderHeight;// 显示竖屏上部详细信息
                portInfoLayout.setVisibility(View.VISIBLE);
                portInfoLayout.setLayoutParams(localObject);
                landInfoLayout.setVisibility(View.GONE);
            }
        }
        // Custom mode re-applies the host's panel and switch visibility over the defaults above.
        if (this.isCustomMode) {
            this.updateInfoPanelVisibility();
            this.updateRoadSwitchesVisibility();
        }
        this.updateLockCenter();// 地图中心位置
        this.updateDrivewayMargins();
        this.updateInfoLayoutVisibility();
        updateRoadNameMargins();
        this.updateTimeAndKmVisibility();
        updateMiddleVisibility();
        updateForbiddenVisibility();
        updatePreviewButton();

        updateLogoMargins();
        // The speed view is laid out last, using the final cross-image, orientation and
        // screen-size state.
        this.naviView.layoutSpeed(this.crossImageShown, this.landscape, this.screenWidth, this.screenHeight);
        this.container.requestLayout();
    }

    public final void onResume() {
        try {
            this.naviView.onResume();
            return;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            CrashReporter.report(localThrowable, "LbsNaviView",
                    "onResume()");
        }
    }

    /**
     * Host-supplied center fractions above 0 win in custom mode. Otherwise X is 0.5 in portrait,
     * and 0.65 in landscape (0.75 with the cross image) to clear the left panel. Y is 0.75 in navi
     * mode 0, 0.7 in portrait with the cross image, and 0.5 otherwise.
     */
    public final void updateLockCenter() {
        if ((this.isCustomMode) && (this.viewOptions.getMapCenter_X() > 0.0D)) {
            this.centerX = this.viewOptions.getMapCenter_X();
        } else if (this.landscape) {
            if (this.crossImageShown) {
                this.centerX = 0.75D;
            } else {
                this.centerX = 0.65D;
            }
        } else {
            centerX = 0.5D;
        }
        if ((this.isCustomMode) && (this.viewOptions.getMapCenter_Y() > 0.0D)) {
            this.centerY = this.viewOptions.getMapCenter_Y();
        } else if (this.naviView.getNaviMode() == 0) {
            this.centerY = 0.75D;
        } else if ((this.crossImageShown) && (!this.landscape)) {
            this.centerY = 0.7D;
        } else {
            this.centerY = 0.5D;
        }
        this.naviView.setCustomizedLockCenter(centerX, centerY);
    }

    /**
     * Both info panels receive the same wrapped GPS level.
     */
    public final void updateGpsStatus(int paramInt) {
        gk localGPSLevelEnumWrapper = gk.a(paramInt);
        this.landInfoLayout.updateGpsStatus(localGPSLevelEnumWrapper);
        this.portInfoLayout.updateGpsStatus(localGPSLevelEnumWrapper);
    }

    /**
     * Positions the map logo clear of whatever panel is on screen. For example, landscape without
     * road switches puts it at the panel width plus 12dp from the left and 72dp up. Portrait with
     * a switch shown moves it right by the elevated button's width.
     */
    public final void updateLogoMargins() {
        int bottomMargin;
        int leftMargin;
        if ((this.isCustomMode) && (!this.viewOptions.isLayoutVisible())) {
            bottomMargin = GeoUtil.dp2px(this.context, 12);
            leftMargin = GeoUtil.dp2px(this.context, 5);
        } else if (this.crossImageShown) {
            if (!this.landscape) {
                bottomMargin = GeoUtil.dp2px(this.context, 10);
                leftMargin = GeoUtil.dp2px(this.context, 5);
            } else {
                bottomMargin = GeoUtil.dp2px(this.context, 12);
                leftMargin = screenWidth / 2 + GeoUtil.dp2px(this.context, 12);
            }
        } else if (!this.landscape) {
            if (this.roadStatusFlag == 0) {
                bottomMargin = GeoUtil.dp2px(this.context, 80);
                leftMargin = GeoUtil.dp2px(this.context, 5);
            } else {
                bottomMargin = GeoUtil.dp2px(this.context, 80);
                leftMargin = this.elevateSwitch.getWidth() + GeoUtil.dp2px(this.context, 5);
            }
        } else if (this.roadStatusFlag == 0) {
            bottomMargin = GeoUtil.dp2px(this.context, 72);
            leftMargin = landPanelWidth + GeoUtil.dp2px(this.context, 12);
        } else {
            bottomMargin = GeoUtil.dp2px(this.context, 72);
            leftMargin = landPanelWidth + this.elevateSwitch.getWidth() + GeoUtil.dp2px(this.context, 12);
        }
        this.aMap.getUiSettings().setLogoBottomMargin(bottomMargin);
        this.aMap.getUiSettings().setLogoLeftMargin(leftMargin);
    }

    /**
     * The host view needs layout params, because its height sizes the container. Each call adds
     * another child.
     */
    public final void setCustomBottomView(View paramView) {
        try {
            if ((paramView == null) || (paramView.getLayoutParams() == null) || (this.customBottomLayout == null)) {
                return;
            }
            this.customBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paramView.getLayoutParams().height));
            this.customBottomLayout.addView(paramView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, paramView.getLayoutParams().height));
            return;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
    }

    /**
     * Places the time/km strip above the element with id iv. Landscape starts it at 20dp plus the
     * panel plus two switch widths; portrait centres it above the info bar. Nothing is placed
     * until the switch and panel have measured sizes, because a zero size means layout has not run
     * yet.
     */
    public final void layoutTimeAndKm() {
        if (this.landscape) {
            if ((this.elevateSwitch.getWidth() != 0) && (landPanelWidth != 0)) {
                RelativeLayout.LayoutParams timeAndKmLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                timeAndKmLayoutParams.leftMargin = GeoUtil.dp2px(this.context, 20) + landPanelWidth + this.elevateSwitch.getWidth() * 2;
                timeAndKmLayoutParams.bottomMargin = GeoUtil.dp2px(this.context, 2);
                timeAndKmLayoutParams.rightMargin = GeoUtil.dp2px(this.context, 10) + this.elevateSwitch.getWidth();
                timeAndKmLayoutParams.height = this.elevateSwitch.getHeight();
                timeAndKmLayoutParams.addRule(RelativeLayout.ABOVE, R.id.iv);
                timeAndKmLayout.setLayoutParams(timeAndKmLayoutParams);
            }
        } else if ((this.elevateSwitch.getWidth() != 0) && (this.naviInfoLayout.getHeight() != 0)) {
            RelativeLayout.LayoutParams timeAndKmLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeAndKmLayoutParams.leftMargin = GeoUtil.dp2px(this.context, 10) + this.elevateSwitch.getWidth();
            timeAndKmLayoutParams.rightMargin = GeoUtil.dp2px(this.context, 10) + this.elevateSwitch.getWidth();
            timeAndKmLayoutParams.bottomMargin = GeoUtil.dp2px(this.context, 5) + this.naviInfoLayout.getHeight();
            timeAndKmLayoutParams.height = this.elevateSwitch.getHeight();
            timeAndKmLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeAndKmLayoutParams.addRule(RelativeLayout.ABOVE, R.id.iv);
            timeAndKmLayout.setLayoutParams(timeAndKmLayoutParams);
        }
        updateTimeAndKmVisibility();
        updateMiddleVisibility();
        updateCustomBottomVisibility();
        updateRoadNameVisibility();
    }

    /**
     * Removes the marker from the map and its entry from markerMap. onDestroy clears the map
     * after removing all markers.
     */
    public final void removeMarker(AMapNaviMarkerOptions paramAMapNaviMarkerOptions) {
        // The entry is removed from markerMap before the marker is destroyed. onDestroy relies on
        // this while iterating over a copy of the keys.
        if (paramAMapNaviMarkerOptions != null) {
            Marker localMarker = (Marker) this.markerMap.remove(paramAMapNaviMarkerOptions);
            if (localMarker == null) {
                return;
            }
            localMarker.remove();
            localMarker.destroy();
        }
    }

    /**
     * Only applies when a custom time view was added; it hides that view while the cross image is
     * shown.
     */
    public final void updateTimeAndKmVisibility() {
        if (this.hasCustomBottomView) {
            int m;
            if (this.crossImageShown) {
                m = View.GONE;
            } else {
                m = View.VISIBLE;
            }
            this.timeAndKmLayout.setVisibility(m);
        }
    }

    /**
     * Fills the remaining distance, time and traffic-light count. Long text gets smaller fonts: 15
     * or more characters of distance digits plus time text shrink sizes by 4, and 14 shrinks them
     * by 2. For example, 123456 and a 9-character time make 15, giving sizes 19 and 11.
     */
    public final void updateRemainInfo(NaviInfo naviInfo) {
        try {
            AMapNaviToViaInfo aMapNaviToViaInfo = getFirstViaInfo(naviInfo);
            int remainTime = 0;
            int remainDist = 0;
            int remainTrafficCount = 0;
            // ETA mode 1 with a via point shows values to that via point instead of the
            // destination.
            if ((AMapNavi.getInstance(this.context).getNaviSetting().getEtaShowMode() == 1) && (aMapNaviToViaInfo != null)) {
                remainTime = aMapNaviToViaInfo.getTime();
                remainDist = aMapNaviToViaInfo.getDistance();
                remainTrafficCount = aMapNaviToViaInfo.getTrafficlightNum();
            } else {
                remainTime = naviInfo.getPathRetainTime();
                remainDist = naviInfo.getPathRetainDistance();
                remainTrafficCount = naviInfo.getRouteRemainLightCount();
            }
            String timeText = GeoUtil.formatTime(remainTime);
            int distLen = String.valueOf(remainDist).length();
            int timeLen = timeText.length();
            int totalLen = distLen + timeLen;
            // 距离和时间文字较长时缩小字号
            int sizeScale = 0;
            if (totalLen >= 15) {
                sizeScale = 4;
            } else if (totalLen > 13) {
                sizeScale = 2;
            }

            // 展示剩余的公里数 和时间
            if (remainDistanceText != null) {
                SpannableStringBuilder distanceStr = GeoUtil.distanceSpan(remainDist, 23 - sizeScale, 15 - sizeScale);
                this.remainDistanceText.setText(distanceStr);
            }

            if (remainTimeText != null) {
                SpannableStringBuilder timeStr = GeoUtil.timeSpan(timeText, 23 - sizeScale, 15 - sizeScale);
                remainTimeText.setText(timeStr);
            }

            if (this.trafficLightCountText != null) {
                // The light count is hidden when there are none left or the distance is 100000 or
                // more.
                if ((remainTrafficCount <= 0) || (remainDist >= 100000)) {
                    this.trafficLightCountText.setVisibility(View.GONE);
                    this.trafficLightIcon.setVisibility(View.GONE);
                    return;
                }
                this.trafficLightCountText.setVisibility(View.VISIBLE);
                this.trafficLightIcon.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams trafficLightIconParam = this.trafficLightIcon.getLayoutParams();
                // The light icon is square, 5dp smaller than the main font: 18dp at normal size,
                // 14dp at the smallest.
                int trafficLightIconWidth = GeoUtil.dp2px(this.context, 23 - sizeScale - 5);
                int trafficLightIconHeight = trafficLightIconWidth;

                trafficLightIconParam.width = trafficLightIconHeight;
                trafficLightIconParam.height = trafficLightIconWidth;
                this.trafficLightIcon.setLayoutParams(trafficLightIconParam);

                this.trafficLightCountText.setText(GeoUtil.textSpan(String.valueOf(remainTrafficCount), 23 - sizeScale, "", 0));
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Host views added through addMiddleView show only in portrait without the cross image. An
     * empty container is left alone.
     */
    public final void updateMiddleVisibility() {
        if (this.middleLayout.getChildCount() > 0)
            this.middleLayout.setVisibility(
                    (this.landscape) || (this.crossImageShown) ? View.GONE
                            : View.VISIBLE);
    }

    /**
     * A custom bottom view shows only in portrait.
     */
    public final void updateCustomBottomVisibility() {
        if (this.customBottomLayout.getChildCount() > 0)
            this.customBottomLayout.setVisibility(
                    this.landscape ? View.GONE : View.VISIBLE);
    }

    public final void onPause() {
        try {
            this.naviView.onPause();
            return;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            CrashReporter.report(localThrowable, "LbsNaviView", "onPause()");
        }
    }

    /**
     * Mode 2 goes back to mode 1; any other mode, including 3, goes to overview. Custom hosts are
     * told after the switch.
     */
    public final void toggleOverview() {
        try {
            if (this.naviView.getMapShowMode() == 2)
                this.naviView.updateMapShowMode(1);
            else
                this.naviView.updateMapShowMode(2);
            if (this.isCustomMode) {
                AMapNaviViewListener localAMapNaviViewListener = this.viewListener;
                if (localAMapNaviViewListener != null)
                    localAMapNaviViewListener.onScanViewButtonClick();
            }
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the chosen button to a broadcast mode: silence is 3, concise is 1, detail (or anything
     * else) is 2. It then syncs the settings popup, the button icons and the status-bar volume
     * view.
     */
    public final void onBroadcastButtonClick(int paramId) {
        hideBroadcastGroup();

        int broadcastMode = 2;
        if (R.id.navi_lbs_silence == paramId) {
            broadcastMode = 3;
        } else if (R.id.navi_lbs_concise == paramId) {
            broadcastMode = 1;
        }
        if (settingsPopup != null) {
            settingsPopup.setBroadcastMode(broadcastMode);
        }
        updateBroadcastButtons(broadcastMode);
        if ((this.statusBarView != null) && (this.statusBarView
                .getVolumeView() != null)) {
            this.statusBarView.getVolumeView().updateMuteMode();
        }

        com.amap.api.navi.core.d_2.b("composite", "broadcast:" + broadcastMode);
    }

    /**
     * Cancels the pending auto-hide first so a later message cannot hide it again. In portrait the
     * info bar slides back in.
     */
    public final void hideExitLayout() {
        // 取消定时关闭菜单
        this.uiHandler.removeMessages(MSG_DISMISS_EXIT);
        this.exitLayout.setVisibility(View.GONE);
        this.exitLayout.startAnimation(this.exitLayoutOut);
        if (!this.landscape) {
            this.naviInfoLayout.setVisibility(View.VISIBLE);
            this.naviInfoLayout.startAnimation(this.infoLayoutIn);
        }
    }

    /**
     * Disables zoom-in at zoom 20 and zoom-out at 3, the limits this screen treats as max and min.
     * Exact float comparison means intermediate zooms keep both enabled.
     */
    @Override
    public final void onCameraChange(CameraPosition position) {
        float zoom = position.zoom;
        this.zoomInButton.setEnabled(zoom != 20.0F);
        this.zoomOutButton.setEnabled(zoom != 3.0F);
    }

    /**
     * Routes every registered tap by view id; failures are printed and reported.
     */
    @Override
    public final void onClick(View view) {
        try {
            int id = view.getId();
            if (R.id.navigation_road_switches == id) {
                if (this.naviView.isArrivedEnd()) {
                    ToastUtils.show(this.context, "已到达目的地");
                    return;
                }
                Boolean state = this.roadSwitchState;
                // A switch request is sent only when the button's selection changed since the last
                // request. Argument 1 targets the parallel road; the elevated branch below uses 2.
                if (state == null || state.booleanValue() != this.parallelRoadSwitch.isSelected()) {
                    this.roadSwitchState = this.parallelRoadSwitch.isSelected();
                    this.aMapNavi.switchParallelRoad(1);
                }
            } else if (R.id.navigation_elevate_switches == id) {
                if (this.naviView.isArrivedEnd()) {
                    ToastUtils.show(this.context, "已到达目的地");
                    return;
                }
                Boolean state = this.elevateSwitchState;
                if (state == null || state.booleanValue() != this.elevateSwitch.isSelected()) {
                    this.elevateSwitchState = this.elevateSwitch.isSelected();
                    this.aMapNavi.switchParallelRoad(2);
                }
            } else if (R.id.keep_on_navigation_caption_portrait == id
                    || R.id.navi_sdk_lbs_naviinfo_land_navi_continue == id) {
                this.naviView.updateMapShowMode(1);
            } else if (R.id.navigation_settings_portrait == id || R.id.navigation_settings_land == id
                    || R.id.autonavi_continue_navi == id) {
                onSettingsClick();
            } else if (R.id.exit_navigation_portrait == id || R.id.exit_navigation_land == id
                    || R.id.exit_navigation_sim == id) {
                // In custom mode the host decides. The exit menu opens only when there is no
                // listener or it returns false.
                if (this.isCustomMode) {
                    AMapNaviViewListener listener = this.viewListener;
                    if (listener == null || !listener.onNaviBackClick()) {
                        showExitLayout();
                    }
                    return;
                }
                // Real navigation with the exit dialog enabled toggles the exit menu. Simulated
                // navigation, or a disabled dialog, exits at once.
                if (this.naviType != 2 && AmapNaviPage.getInstance().showExitNaviDialog()) {
                    if (this.exitLayout.getVisibility() == View.VISIBLE) {
                        hideExitLayout();
                        return;
                    }
                    showExitLayout();
                    return;
                }
                exitNavi();
            } else if (R.id.btn_port_navi_refresh == id) {
                refreshRoute();
            } else if (R.id.autonavi_speed_mode == id || R.id.sim_speed == id) {
                // The simulation speed can be changed from the portrait text or the landscape
                // panel button.
                switchEmulatorSpeed();
            } else if (R.id.exit_navi_tv == id) {
                // Confirming in the exit menu exits; custom hosts also get onNaviCancel.
                exitNavi();
                if (this.isCustomMode) {
                    AMapNaviViewListener listener = this.viewListener;
                    if (listener != null) {
                        listener.onNaviCancel();
                    }
                }
            } else if (R.id.cancel_navi_tv == id) {
                hideExitLayout();
            } else if (R.id.navigation_zoom_out == id) {
                this.naviView.zoomOut();
            } else if (R.id.navigation_zoom_in == id) {
                this.naviView.zoomIn();
            } else if (R.id.navigation_preview == id) {
                toggleOverview();
            } else if (R.id.navi_sdk_lbs_navi_route_tmc == id) {
                toggleTraffic();
            } else if (R.id.navi_sdk_lbs_broadcast == id) {
                showBroadcastGroup();
            } else if (R.id.navi_lbs_silence == id || R.id.navi_lbs_concise == id || R.id.navi_lbs_detail == id) {
                onBroadcastButtonClick(id);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "LbsNaviView", "onClick(View v)");
        }
    }

    /**
     * Consumes the long press on the preview button and records it in the static
     * GeoUtil.previewLongPressed flag.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (this.previewButton == view) {
            GeoUtil.previewLongPressed = true;
            return true;
        }
        return false;
    }

    /**
     * Map type 6 is treated as night. Each themed widget and the settings popup are switched, then
     * the callback receives the raw type.
     */
    @Override
    public final void onMapTypeChanged(int i) {
        boolean night = i == 6;
        if (this.statusBarView != null)
            this.statusBarView.processNightMode(night);
        if (this.routeTmcButton != null)
            this.routeTmcButton.processNightMode(night);
        if (this.broadcastButton != null)
            this.broadcastButton.processNightMode(night);
        if (this.settingsPortText != null)
            this.settingsPortText.processNightMode(night);
        if (this.exitPortText != null)
            this.exitPortText.processNightMode(night);
        if (this.remainDistanceText != null)
            this.remainDistanceText.processNightMode(night);
        if (this.trafficLightCountText != null)
            this.trafficLightCountText.processNightMode(night);
        if (this.trafficLightIcon != null)
            this.trafficLightIcon.processNightMode(night);
        if (this.remainTimeText != null)
            this.remainTimeText.processNightMode(night);
        if (this.exitLandText != null)
            this.exitLandText.processNightMode(night);
        if (this.settingsLandText != null)
            this.settingsLandText.processNightMode(night);
        if (this.continueNaviText != null)
            this.continueNaviText.processNightMode(night);
        if (this.exitSimText != null)
            this.exitSimText.processNightMode(night);
        if (this.exitNaviText != null)
            this.exitNaviText.processNightMode(night);
        if (this.cancelNaviText != null)
            this.cancelNaviText.processNightMode(night);
        if (this.roadNameText != null) {
            this.roadNameText.processNightMode(night);
            // The 15dp horizontal padding set in findViews is re-applied after the night-mode
            // switch.
            this.roadNameText.setPadding(GeoUtil.dp2px(this.context, 15), this.roadNameText.getPaddingTop(), GeoUtil.dp2px(this.context, 15), this.roadNameText.getPaddingBottom());
        }
        if (this.settingsPopup != null)
            this.settingsPopup.processNightMode(night);
        if (this.zoomInButton != null)
            this.zoomInButton.processNightMode(night);
        if (this.zoomOutButton != null)
            this.zoomOutButton.processNightMode(night);
        if (this.refreshButton != null)
            this.refreshButton.processNightMode(night);
        if (this.previewButton != null)
            this.previewButton.processNightMode(night);
        if (this.alertLayout != null)
            this.alertLayout.processNightMode(night);
        if (this.naviInfoLayout != null)
            this.naviInfoLayout.processNightMode(night);
        if (this.simInfoLayout != null)
            this.simInfoLayout.processNightMode(night);
        if (this.parallelRoadSwitch != null)
            this.parallelRoadSwitch.processNightMode(night);
        if (this.elevateSwitch != null)
            this.elevateSwitch.processNightMode(night);
        if (this.forbiddenLabel != null)
            this.forbiddenLabel.processNightMode(night);
        if (this.broadcastBtnGroup != null)
            this.broadcastBtnGroup.processNightMode(night);
        if (this.conciseButton != null)
            this.conciseButton.processNightMode(night);
        if (this.detailButton != null)
            this.detailButton.processNightMode(night);
        if (this.silenceButton != null)
            this.silenceButton.processNightMode(night);
        if (this.broadcastDivider1 != null)
            this.broadcastDivider1.processNightMode(night);
        if (this.broadcastDivider2 != null)
            this.broadcastDivider2.processNightMode(night);
        INaviInfoCallback infoCallback = AmapNaviPage.getInstance().getCallback();
        if (infoCallback != null) {
            infoCallback.onMapTypeChanged(i);
        }
    }

    /**
     * Lock center depends on navi mode 0, so it is recomputed on each mode change.
     */
    @Override
    public final void onNaviMapMode(int i) {
        updateLockCenter();
    }

    /**
     * First point where naviView has a real size. It records sizes and orientation, then pads the
     * map and sizes the intersection image from the screen.
     */
    @Override
    public final void onNaviViewLoaded() {
        if (!this.isCustomMode) {
            GeoUtil.resetWindow(this.activity);
        }
        this.viewHeight = this.naviView.getHeight();
        this.viewWidth = this.naviView.getWidth();
        portInfoWidth = this.portInfoLayout.getWidth();
        this.landscape = this.naviView.isOrientationLandscape();
        if (this.settingsPopup != null) {
            this.settingsPopup.setLandscape(this.landscape);
        }
        updateScreenSize();
        updateMapPadding();
        this.naviView.layoutIntersectionView(this.landscape, this.screenWidth, this.screenHeight);
    }

    /**
     * Updates controls when the show mode changes. Mode 3 brings the zoom, traffic, refresh and
     * broadcast buttons and the keep-on caption, and hides the remaining-info rows. Mode 2 selects
     * the preview button. Modes other than 1 hide the service areas.
     */
    @Override
    public final void onNaviViewShowMode(int i) {
        try {
            this.previewButton.setSelected(i == 2);
            this.landInfoLayout.updateLandContinueLayout(i != 3, this.naviType);
            // Zoom and traffic buttons also need layoutVisible in the options.
            this.zoomLayout.setVisibility(i == 3 && this.viewOptions.isLayoutVisible() ? View.VISIBLE : View.GONE);
            this.refreshButton.setVisibility(i == 3 && this.naviType == 1 ? View.VISIBLE : View.GONE);
            this.naviView.setSpeedViewVisibility(i != 3 && this.naviType == 1 ? View.VISIBLE : View.GONE);
            this.routeTmcButton.setVisibility(i == 3 && this.viewOptions.isLayoutVisible() ? View.VISIBLE : View.GONE);
            if (!this.isCustomMode) {
                this.broadcastButton.setVisibility(i != 3 ? View.GONE : View.VISIBLE);
            }
            this.keepOnCaption.setVisibility(i != 3 ? View.GONE : View.VISIBLE);
            this.remainingInfoLayout.setVisibility(i != 3 ? View.VISIBLE : View.GONE);
            this.expectInfoLayout.setVisibility(i != 3 ? View.VISIBLE : View.GONE);
            // Leaving mode 3 closes the broadcast group, which only belongs there.
            if (i != 3) {
                hideBroadcastGroup();
            }
            updatePreviewButton();
            updateRoadNameVisibility();
            updateForbiddenVisibility();
            updateSecondAction();
            // The map scale bar shows only in mode 3.
            this.aMap.getUiSettings().setScaleControlsEnabled(i == 3);
            if (i != 1) {
                updateServiceAreas(null);
            }
            if (this.isCustomMode && this.overviewButton != null) {
                this.overviewButton.setChecked(this.naviView.getMapShowMode() == 2);
            }
            // Entering overview re-pads so a custom overview rectangle takes effect.
            if (i == 2) {
                updateMapPadding();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "LbsNaviView", "setCarLock(boolean isLock, boolean autoRestore)");
        }
    }

    /**
     * Redraws the arrival clock from the last navigation info on each time tick; nothing shows
     * until the first update arrives.
     */
    @Override
    public final void onTimeUpdate() {
        updateArrivalTime(this.currentNaviInfo);
    }

    /**
     * Swaps the info bar for the exit menu with slide animations. It schedules MSG_DISMISS_EXIT so
     * the menu closes itself after 10 seconds.
     */
    public final void showExitLayout() {
        if (this.isCustomMode) {
            this.naviInfoLayout.setVisibility(View.GONE);
            this.simInfoLayout.setVisibility(View.GONE);
            this.footerLandContainer.setVisibility(View.GONE);
        }
        this.naviInfoLayout.setVisibility(View.GONE);
        this.naviInfoLayout.startAnimation(this.infoLayoutOut);
        this.exitLayout.setVisibility(View.VISIBLE);
        this.exitLayout.startAnimation(this.exitLayoutIn);

        this.uiHandler.sendEmptyMessageDelayed(MSG_DISMISS_EXIT, 10000L);
    }

    /**
     * Cycles the simulation speed: level 1 moves to 2 at 80, level 2 to 3 at 120, and level 3 back
     * to 1 at 40. Any other level is left as it is. Starting from the default level 2, the first
     * tap sets 120 and the high-speed label.
     */
    public final void switchEmulatorSpeed() {
        switch (this.emulatorSpeedLevel) {
            default:
                break;

            case 1: {
                this.aMapNavi.setEmulatorNaviSpeed(80);
                this.emulatorSpeedLevel = 2;
                String str2 = "中速";
                this.speedModeText.setText(str2);
                break;
            }
            case 2: {
                this.aMapNavi.setEmulatorNaviSpeed(120);
                this.emulatorSpeedLevel = 3;
                String str3 = "高速";
                this.speedModeText.setText(str3);
                break;
            }
            case 3: {
                this.aMapNavi.setEmulatorNaviSpeed(40);
                this.emulatorSpeedLevel = 1;
                String str1 = "低速";
                this.speedModeText.setText(str1);
                break;
            }
        }
        // The landscape panel is told the level whether or not it changed.
        landInfoLayout.updateEmulatorInfo(this.emulatorSpeedLevel);
    }

    /**
     * Undoes onCreateNavi. It resets the window, unregisters the time receiver, releases popups
     * and pending messages, removes views and markers, stops built-in speech, and destroys
     * naviView last.
     */
    public final void onDestroy() {
        try {
            if (!this.isCustomMode) {
                GeoUtil.resetWindow(this.activity);
            }
            if (this.timeReceiver != null) {
                this.timeReceiver.removeOnTimeChangeCallBack(
                        this.context, this);
            }
            if (this.hasCustomBottomView) {
                this.timeAndKmLayout.removeAllViews();
            }
            if (this.routeNotifyPopup != null) {
                this.routeNotifyPopup.release();
                this.routeNotifyPopup = null;
            }

            if (this.suggestPopup != null) {
                this.suggestPopup.dismiss();
                this.suggestPopup = null;
            }
            if (this.uiHandler != null) {
                this.uiHandler.removeCallbacksAndMessages(null);
            }
            if (this.settingsPopup != null && this.settingsPopup.isShowing()) {
                this.settingsPopup.dismiss();
            }
            if (this.naviEventHelper != null) {
                this.naviEventHelper.release();
            }
            if (this.statusBarView != null) {
                this.statusBarView.onDestroy();
            }
            if (this.container != null) {
                this.container.removeAllViews();
            }
            if (this.markerMap != null) {
                // Iterates over a copy of the keys because removeMarker deletes entries from
                // markerMap during the loop.
                for (AMapNaviMarkerOptions aMapNaviMarkerOptions : new ArrayList<AMapNaviMarkerOptions>(this.markerMap.keySet())) {
                    this.removeMarker(aMapNaviMarkerOptions);
                }
                this.markerMap.clear();
            }
            // Speech is stopped only in standard mode with the built-in voice. The callback's
            // onStopSpeaking is always attempted.
            if (!this.isCustomMode && this.aMapNavi.getIsUseInnerVoice()) {
                this.aMapNavi.stopSpeak();
            }

            try {
                INaviInfoCallback infoCallback = AmapNaviPage
                        .getInstance().getCallback();
                if (infoCallback != null) {
                    infoCallback.onStopSpeaking();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.naviView.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReporter.report(e, "LbsNaviView", "onDestroy()");
        }
    }

    /**
     * In real navigation this opens the built-in settings popup, or in custom mode asks the host.
     * In simulated navigation it toggles pause: labels switch to 开始 (start) while paused and back
     * to 暂停 (pause) while running.
     */
    public final void onSettingsClick() {
        if (this.naviType != 2) {
            if (!this.isCustomMode) {
                showSettingsPopup();
            }
            if (this.isCustomMode && this.viewListener != null)
                this.viewListener.onNaviSetting();
        } else {
            if (this.resumed) {
                this.settingsLandText.setText("开始");
                this.continueNaviText.setText("开始");
                this.aMapNavi.pauseNavi();
                this.resumed = false;
                return;
            }
            this.continueNaviText.setText("暂停");
            this.settingsLandText.setText("暂停");
            this.aMapNavi.resumeNavi();
            this.resumed = true;
        }
    }

    /**
     * Highlights the matching choice and sets the broadcast button icon: 3 silence, 2 detail, 1
     * concise. Other values clear all three highlights and keep the current icon.
     */
    public final void updateBroadcastButtons(int broadCast) {
        this.silenceButton.setSelected(broadCast == 3);
        this.detailButton.setSelected(broadCast == 2);
        this.conciseButton.setSelected(broadCast == 1);

        if (broadCast == 3) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_silence_selected, R.drawable.btn_broadcast_silence_selected);
        } else if (broadCast == 2) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_detail_day, R.drawable.btn_broadcast_detail_night);
        } else if (broadCast == 1) {
            this.broadcastButton.setDayNightModeImageResource(R.drawable.btn_broadcast_concise_day, R.drawable.btn_broadcast_concise_night);
        }
    }

    /**
     * Places the restriction banner. In portrait with the cross image it goes below the eyrie
     * cross rectangle, or, without that rectangle, 1dp above 40% of the screen height. The speed
     * interval segment adds its height, so 30 gives a 36dp top margin plus that offset.
     */
    public final void layoutForbiddenView() {
        ViewGroup.MarginLayoutParams localMarginLayoutParams = (ViewGroup.MarginLayoutParams) this.forbiddenLayout.getLayoutParams();
        int offset = 0;
        if (this.crossImageShown && !this.landscape) {
            Rect eyrieCrossVertical = this.viewOptions.getEyrieCrossVertical();
            offset = eyrieCrossVertical != null ? eyrieCrossVertical.bottom
                    : (int) (this.screenHeight * 0.4D) - GeoUtil.dp2px(this.context, 1);
        }
        if (this.speedIntervalSegment)
            localMarginLayoutParams.topMargin = GeoUtil.dp2px(this.context, this.speedIntervalValue + 6) + offset;
        else
            localMarginLayoutParams.topMargin = GeoUtil.dp2px(this.context, 6) + offset;
        localMarginLayoutParams.leftMargin = GeoUtil.dp2px(this.context, 18);
        this.forbiddenLayout.setLayoutParams(localMarginLayoutParams);
    }

    /**
     * Custom mode only: restores the window and ends the pending-recalculation state.
     */
    public final void finishRecalculate() {
        if (this.isCustomMode) {
            GeoUtil.resetWindow(this.activity);
            if (this.recalculating)
                this.recalculating = false;
        }
    }

    /**
     * Engine callbacks may arrive off the UI thread, so the work is posted to it. The cross flag
     * is set first because the cross layout, compass, GPS and padding updates all read it.
     */
    @Override
    public final void showOrHideCrossImage(final boolean show) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                LbsNaviView.setCrossShown(LbsNaviView.this, show);
                LbsNaviView.updateCrossLayoutOf(LbsNaviView.this);
                LbsNaviView.refreshCompass(LbsNaviView.this);
                NaviInfoLayout_L landLayout = LbsNaviView.getLandInfoLayout(LbsNaviView.this);
                // GPS indicators hide in simulated navigation and while the cross image is up.
                landLayout.setGPSViewVisible(2 != LbsNaviView.this.naviType && !LbsNaviView.isCrossShown(LbsNaviView.this));
                NaviInfoLayout_P portLayout = LbsNaviView.getPortInfoLayout(LbsNaviView.this);
                portLayout.setGPSViewVisible(2 != LbsNaviView.this.naviType && !LbsNaviView.isCrossShown(LbsNaviView.this));
                if (LbsNaviView.isCrossShown(LbsNaviView.this)) {
                    LbsNaviView.this.updateServiceAreas(null);
                }
                LbsNaviView.updateMapPaddingOf(LbsNaviView.this);
            }
        });
    }

    /**
     * Acts only when the segment state flips. The banner is relaid out immediately only if it is
     * on screen; otherwise the stored values are used when layoutForbiddenView next runs.
     */
    @Override
    public final void speedViewShowOrHideIntervalSegment(boolean show, float height) {
        if (this.speedIntervalSegment != show) {
            this.speedIntervalSegment = show;
            this.speedIntervalValue = (int) height;
            if (this.forbiddenLayout.isShown()) {
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        LbsNaviView.relayoutForbiddenViewOf(LbsNaviView.this);
                    }
                });
            }
        }
    }

    /**
     * The banner shows only when not in mode 3, no cross image, not arrived, and a restriction is
     * stored.
     */
    public final void updateForbiddenVisibility() {
        if ((this.naviView.getMapShowMode() != 3)
                && (!this.crossImageShown)
                && (!this.naviView.isArrivedEnd()) && (this.notAvoidInfo != null)) {
            this.forbiddenLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            this.forbiddenLayout.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Requests a new route with the given strategy, unless the destination is reached. The time
     * and flag are recorded so refreshRoute can throttle repeated requests.
     */
    public final void recalculateRoute(int paramInt) {
        try {
            if (this.naviView.isArrivedEnd()) {
                ToastUtils.show(this.context, "已到达目的地");
                return;
            }
            com.amap.api.navi.core.d_2.b("composite", "action:recalculate");
            // The window is prepared when j_2's c() reports 0.
            if (com.amap.api.navi.core.j_2.a(this.activity
                    .getApplicationContext()).c() == 0)
                GeoUtil.setupWindow(this.activity);
            this.aMapNavi.reCalculateRoute(paramInt);
            this.recalculating = true;
            this.lastRecalcTime = System.currentTimeMillis();
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A gm view whose W() is true hides the preview button, and in custom mode also the overview
     * button. Custom mode otherwise needs layoutVisible, the route list button enabled and a show
     * mode other than 3. Standard mode needs only a show mode other than 3.
     */
    public final void updatePreviewButton() {
        int i;
        if (this.previewButton != null) {
            if (((this.naviView instanceof gm))
                    && (((gm) this.naviView).W())) {
                this.previewButton.setVisibility(View.GONE);
                if (this.isCustomMode && this.overviewButton != null)
                    this.overviewButton.setVisibility(View.GONE);
            } else if (this.isCustomMode) {
                NightModeImageView localImageView2 = this.previewButton;
                if ((this.viewOptions.isLayoutVisible()) && (this.viewOptions.isRouteListButtonShow())
                        && (this.naviView.getMapShowMode() != 3))
                    i = View.VISIBLE;
                else
                    i = View.GONE;
                localImageView2.setVisibility(i);
            } else {
                NightModeImageView localImageView1 = this.previewButton;
                if (this.naviView.getMapShowMode() != 3)
                    i = View.VISIBLE;
                else
                    i = View.GONE;
                localImageView1.setVisibility(i);
            }
        }

    }

    /**
     * Custom mode only: the compass follows the host's option and hides under the cross image.
     */
    public final void updateCompassVisibility() {
        if (!this.isCustomMode)
            return;
        if (this.directionView != null) {
            int i;
            ImageView localImageView = this.directionView;
            if ((this.viewOptions.isCompassEnabled()) && (!this.crossImageShown))
                i = View.VISIBLE;
            else
                i = View.GONE;
            localImageView.setVisibility(i);
        }
    }

    /**
     * Custom mode helper. It shows the panel that matches the orientation, or neither when the
     * host hides the layout.
     */
    public final void updateInfoPanelVisibility() {
        boolean bool = this.naviView.isOrientationLandscape();
        NaviInfoLayout_L localNaviInfoLayout_L = this.landInfoLayout;
        int i;
        int j;
        if ((this.viewOptions.isLayoutVisible()) && (bool))
            i = View.VISIBLE;
        else
            i = View.GONE;
        localNaviInfoLayout_L.setVisibility(i);
        NaviInfoLayout_P localNaviInfoLayout_P = this.portInfoLayout;
        if ((!this.viewOptions.isLayoutVisible()) || (bool))
            j = View.GONE;
        else
            j = View.VISIBLE;
        localNaviInfoLayout_P.setVisibility(j);
    }

    public final void cancelRecalculate() {
        if (this.isCustomMode) {
            GeoUtil.resetWindow(this.activity);
            if (this.recalculating)
                this.recalculating = false;
        }
    }

    /**
     * Custom mode only: the road switches follow layoutVisible and hide under the cross image.
     */
    public final void updateRoadSwitchesVisibility() {
        if (!this.isCustomMode) {
            return;
        }
        if (this.roadSwitchesContainer != null) {
            FrameLayout localFrameLayout = this.roadSwitchesContainer;
            int i;
            if ((this.viewOptions.isLayoutVisible()) && (!this.crossImageShown))
                i = View.VISIBLE;
            else
                i = View.GONE;
            localFrameLayout.setVisibility(i);
        }
    }

    public final void requestExit() {
        exitNavi();
    }

    /**
     * Custom mode only: the host's second-action option is given to the core manager and the
     * portrait panel.
     */
    public final void updateSecondAction() {
        if (!this.isCustomMode) {
            return;
        }
        AMapNaviCoreManager.setOpenNextRoadInfo(this.viewOptions.isSecondActionVisible());
        if (this.portInfoLayout != null)
            this.portInfoLayout
                    .setSecondActionVisible(this.viewOptions.isSecondActionVisible());
    }

    public final void showOverview() {
        this.naviView.updateMapShowMode(2);
    }

    /**
     * Host views stack in the middle container; updateMiddleVisibility controls when they show.
     */
    public final void addMiddleView(View view) {
        if (view != null && this.middleLayout != null) {
            this.middleLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Adding a view marks that a custom time view exists, which changes road-name and time/km
     * visibility. Passing null only clears the flag.
     */
    public final void setCustomTimeView(View view) {
        try {
            if (view != null && this.timeAndKmLayout != null) {
                this.hasCustomBottomView = true;
                this.timeAndKmLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }
            this.hasCustomBottomView = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The remaining listener callbacks do nothing here; onNaviBackClick returns false.
     */
    @Override
    public final void onAMapNaviViewExit() {
    }

    @Override
    public final void onBroadcastModeChanged(int i) {
    }

    @Override
    public final void onControlMusicVolumeModeChanged(int i) {
    }

    @Override
    public final void onDayAndNightModeChanged(int i) {
    }

    @Override
    public final void onEagleChanged(boolean z) {
    }

    @Override
    public final void onListenToVoiceDuringCallChanged(boolean z) {
    }

    @Override
    public final void onLockMap(boolean z) {
    }

    @Override
    public final boolean onNaviBackClick() {
        return false;
    }

    @Override
    public final void onNaviCancel() {
    }

    @Override
    public final void onNaviRouteHighlightChange(long l, int i) {
    }

    @Override
    public final void onNaviSetting() {
    }

    @Override
    public final void onNaviTurnClick() {
    }

    @Override
    public final void onNextRoadClick() {
    }

    @Override
    public final void onScaleAutoChanged(boolean z) {
    }

    @Override
    public final void onScanViewButtonClick() {
    }

    @Override
    public final void onStopSpeaking() {
    }

    @Override
    public final void onStrategyChanged(int i) {
    }

    @Override
    public final void onViewTypeChanged(AmapPageType type) {
    }

    /**
     * Runs on the main looper, so messages posted from any thread execute on the UI thread. It
     * holds the view weakly so queued delayed messages do not keep it alive. Messages for a
     * collected view are dropped.
     */
    public static final class UiHandler extends Handler {
        public WeakReference<LbsNaviView> weakReference;

        public UiHandler(LbsNaviView owner) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<LbsNaviView>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                LbsNaviView owner = weakReference.get();
                if (owner == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_DISMISS_SETTINGS:
                        SettingsPopup.tick();
                        // The settings popup closes itself when the shared countdown in
                        // SettingsPopup reaches zero. Clearing pending ticks first stops a later
                        // tick from acting on a dismissed popup.
                        if (SettingsPopup.getCountdown() == 0) {
                            this.removeMessages(MSG_DISMISS_SETTINGS);
                            LbsNaviView.getSettingsPopup(owner).dismiss();
                        }
                        // The countdown continues one second at a time until
                        // MSG_DISMISS_SETTINGS_NOW clears the showing flag.
                        if (LbsNaviView.isSettingsPopupShowing(owner)) {
                            this.sendEmptyMessageDelayed(MSG_DISMISS_SETTINGS, 1000L);
                        }
                        break;
                    // Triggered by the popup's dismiss listener. Clearing the flag stops the next
                    // tick from re-posting itself.
                    case MSG_DISMISS_SETTINGS_NOW:
                        SettingsPopup.resetCountdown();
                        LbsNaviView.clearSettingsPopupShowing(owner);
                        break;
                    // The 10-second exit-menu timeout runs hideExitLayout, the same as tapping
                    // cancel.
                    case MSG_DISMISS_EXIT:
                        LbsNaviView.hideExitLayoutOf(owner);
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
