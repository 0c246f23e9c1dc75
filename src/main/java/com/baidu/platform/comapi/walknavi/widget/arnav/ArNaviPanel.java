/*
 * Drives the AR walking-navigation overlay inside a host container. It looks up views already
 * present in the container's layout, labels them with text from a NaviStringProvider, sizes them
 * to fractions of the screen height and attaches the separate listener classes of this package.
 * Those listeners keep a reference to the panel and reach its package-private fields and methods,
 * so opening and closing the small map, the POI panel and the status bar all work through this
 * object's shared view fields. The constructor runs readDisplayOption before initViews.
 * onNavStateChanged then chooses to open or close the map, and animation listeners finish each
 * transition by changing visibility when their animation ends.
 */
package com.baidu.platform.comapi.walknavi.widget.arnav;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.R;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.walknavi.model.WalkNaviDisplayOption;
import com.baidu.platform.comapi.walknavi.WalkNaviManager;
import com.baidu.platform.comapi.walknavi.controller.NaviStringProvider;
import com.baidu.platform.comapi.walknavi.controller.WalkNaviListener;
import com.baidu.platform.comapi.wnplatform.WnSettingsManager;
import com.baidu.platform.comapi.wnplatform.util.BaseClickListener;
import com.baidu.platform.comapi.wnplatform.util.ScreenUtils;
import com.baidu.platform.comapi.wnplatform.util.text.TextResolver;

/**
 * Ar导航方案面板, 包括小地图视窗, poi搜索面板等<br>
 */
public class ArNaviPanel {

    /** 父容器 */
    ViewGroup container;

    /** 底栏布局 */
    ViewGroup arBarLayout;
    /** 关闭点点按钮 */
    private LinearLayout arCloseLayout;
    /** 常驻的Ar导航poi搜索按钮 */
    private LinearLayout arSearchPoi;
    /** 常驻的Ar导航关闭poi按钮 */
    private TextView clearPoi;
    /** 展开的下-右关闭 */
    View smallMapCloseBottomBar;
    /** 展开的下-左切换 */
    View smallMapOpenBottomBar;

    /** 剩余时间提示-打开小地图 */
    private TextView remainTimeOpen;
    /** 剩余时间提示-关闭小地图 */
    private TextView remainTimeClose;
    /** poi搜索面板 */
    RelativeLayout indoorPoiPanel;

    /** 用于提示信息, 显示和隐藏-切换操作状态栏 */
    RelativeLayout arStatusBar;
    /** 切换状态 */
    private ImageView statusIcon;
    /** 切换状态 */
    private TextView statusText;
    /** 关闭 */
    private ImageView statusClose;
    /** 网络信息提示 */
    private RelativeLayout netStatusBar;

    /** 小地图视窗容器 */
    private RelativeLayout smallMapContainer;
    /** 小地图中间圆圈 */
    View smallMapArcLayout;
    /** 小地图阴影,提高小地图视野 */
    View smallMapShadow;
    /** 小地图-切换-收起小地图 */
    RelativeLayout smallMapDownArrow;
    /** 小地图-切换-打开小地图 */
    LinearLayout smallMapUpArrow;

    /** 小地图回调 */
    public ArPanelCallback callback;

    /** 解析器 */
    private final NaviStringProvider textProvider;
    /** 关闭小地图的计数 */
    public static int recyclerWidth;
    /** 上下文 */
    Context context;
    /** 监听 */
    WalkNaviListener listener;
    /** 小地图是否开启 */
    private boolean isBottomSmallMapEnabled = true;
    /** 开启小地图按钮 */
    private View arNormalNavSmallMapOpen = null;
    /** 关闭小地图按钮 */
    private View arNormalNavSmallMapClose = null;
    /** 上一个状态 */
    private int lastState = -1;
    private int pendingCount = 0;
    /** 现在的地图模式 */
    private int mapMode = 0;

    /**
     * Ar导航层回调接口<br>
     * 小地图显示和隐藏
     */
    public interface ArPanelCallback {
        /**
         * Called from openSmallMap as soon as the arc animation starts, not when it finishes.
         */
        void onSmallMapShown();
        /**
         * Called by SmallMapArcHideAnimListener only after the 400 ms close animation has ended
         * and the arc is GONE.
         */
        void onSmallMapHidden();
    }

    /**
     * The container must already hold the AR layout, because initViews looks up every view by id
     * and dereferences most results without null checks.
     */
    public ArNaviPanel(Context context, ViewGroup container, WalkNaviListener listener,
            NaviStringProvider textProvider) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.textProvider = textProvider;
        // Must run before initViews and before any onNavStateChanged call, since it sets
        // isBottomSmallMapEnabled, which onNavStateChanged reads to choose between open and close.
        readDisplayOption();
        initViews();
        // recyclerWidth is static, so constructing any new panel resets the shared count of
        // closeSmallMap calls back to 0.
        ArNaviPanel.recyclerWidth = 0;
    }

    /**
     * 关闭Poi搜索面板
     */
    void dismissPoiPanel() {
        // Besides a context, this needs indoorPoiPanel to exist, which holds only after
        // OpenPoiPanelListener has inflated it at least once.
        if (context == null) {
            return;
        }
        // Stops any animation still attached to the panel, so the slide-out does not overlap an
        // earlier one.
        indoorPoiPanel.clearAnimation();
        Animation outAnim =
                AnimationUtils.loadAnimation(context, R.anim.wsdk_anim_rg_right_out);
        // Keeps the panel at the slide-out's end position until PoiPanelRemoveAnimListener removes
        // it, so it does not jump back into place for a frame.
        outAnim.setFillAfter(true);
        outAnim.setAnimationListener(new PoiPanelRemoveAnimListener(this));
        indoorPoiPanel.startAnimation(outAnim);
    }

    /**
     * 开启小地图<br>
     */
    void openSmallMap() {
        // Three animations run together: the centre arc grows in and reveals the shadow when it
        // ends, the open bottom bar grows in, and the close bottom bar fades and is set GONE when
        // it ends.
        setUserNpcMargins(true);

        // 中间小圆
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.wsdk_anim_small_map_in);
        anim.setDuration(400);
        smallMapArcLayout.setAnimation(anim);
        smallMapArcLayout.setVisibility(View.VISIBLE);
        smallMapArcLayout.startAnimation(anim);
        anim.setAnimationListener(new SmallMapOpenAnimListener(this));
        if (null != callback) {
            callback.onSmallMapShown();
        }

        Animation openAnim = AnimationUtils.loadAnimation(context, R.anim.wsdk_anim_small_map_in);
        openAnim.setDuration(400);
        smallMapOpenBottomBar.setVisibility(View.VISIBLE);
        smallMapOpenBottomBar.setAnimation(openAnim);
        smallMapOpenBottomBar.startAnimation(openAnim);

        // No duration override here, so the fade keeps the length defined in its animation
        // resource.
        Animation closeAnim =
                AnimationUtils.loadAnimation(context, R.anim.wsdk_anim_fadeaway);
        smallMapCloseBottomBar.setAnimation(closeAnim);
        smallMapCloseBottomBar.startAnimation(closeAnim);
        closeAnim.setAnimationListener(new SmallMapCloseAnimListener(this));
    }

    /**
     * 关闭小地图
     */
    void closeSmallMap() {
        // Counts every close, including those triggered from onNavStateChanged, across all panels
        // since the last construction; e.g. two closes after a new panel leave it at 2.
        recyclerWidth++;

        setUserNpcMargins(false);
        // The shadow is hidden at once, whereas openSmallMap brings it back only after its arc
        // animation ends.
        smallMapShadow.setVisibility(View.GONE);

        // 中间小圆
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.wsdk_anim_small_map_out);
        anim.setDuration(400);
        smallMapArcLayout.setAnimation(anim);
        // SmallMapArcHideAnimListener sets the arc GONE and sends onSmallMapHidden once these 400
        // ms are over.
        anim.setAnimationListener(new SmallMapArcHideAnimListener(this));
        smallMapArcLayout.startAnimation(anim);

        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.wsdk_anim_comeout);
        // Must be made VISIBLE before animating in, because openSmallMap's fade listener leaves
        // this bar GONE.
        smallMapCloseBottomBar.setVisibility(View.VISIBLE);
        smallMapCloseBottomBar.setAnimation(inAnim);
        smallMapCloseBottomBar.startAnimation(inAnim);

        Animation closeAnim =
                AnimationUtils.loadAnimation(context, R.anim.wsdk_anim_small_map_out);
        closeAnim.setDuration(400);
        smallMapOpenBottomBar.setAnimation(closeAnim);
        smallMapOpenBottomBar.startAnimation(closeAnim);
        // CloseBarAnimListener sets the open bar GONE when this 400 ms animation ends.
        closeAnim.setAnimationListener(new CloseBarAnimListener(this));
    }

    /**
     * 取得配置
     */
    private void readDisplayOption() {
        // Three outcomes: a custom bar layout leaves the flag at its initial true, an option that
        // hides the bottom small map sets false, and a null option or any other option sets true.
        WalkNaviDisplayOption option = WalkNaviManager.getInstance().getDisplayOption();

        // 从参数里面获取
        if (option != null && option.getIsCustomWNaviRgBarLayout()) {

            // 自定义bottom bar
        } else if (option != null && !option.getIsShowBottomSmallMapUI()) {
            isBottomSmallMapEnabled = false;
        } else {
            isBottomSmallMapEnabled = true;
        }
    }

    /**
     * 初始化导航界面<br>
     * 包括poi搜索面板，点点，全景，切换状态，网络信息，关闭按钮等
     */
    private void initViews() {
        arBarLayout = (ViewGroup) container.findViewById(R.id.bnav_ar_bar_layout);
        TextView arCloseText = arBarLayout.findViewById(R.id.ar_close_tv);
        arCloseText.setText(TextResolver.getText(context, textProvider.getCloseText()));
        TextView mapFlag = arBarLayout.findViewById(R.id.tvMapFlag);
        mapFlag.setText(TextResolver.getText(context, textProvider.getMapFlagText()));
        TextView perTv = arBarLayout.findViewById(R.id.tvPeriphery);
        perTv.setText(TextResolver.getText(context, textProvider.getPeripheryText()));
        TextView vpsTv = arBarLayout.findViewById(R.id.vps_btn_txt);
        vpsTv.setText(TextResolver.getText(context, textProvider.getVpsBtnText()));
        TextView normalCloseText = arBarLayout.findViewById(R.id.normal_close_tv);
        normalCloseText.setText(TextResolver.getText(context, textProvider.getCloseText()));
        TextView mapFlagTv = arBarLayout.findViewById(R.id.tvMapFlag1);
        mapFlagTv.setText(TextResolver.getText(context, textProvider.getMapFlagText()));
        TextView normalNavBtnTipText = arBarLayout.findViewById(R.id.normal_nav_btn_tip);
        normalNavBtnTipText.setText(TextResolver.getText(context, textProvider.getNormalNavTipText()));
        // Casting to RelativeLayout.LayoutParams requires the bar's parent to be a RelativeLayout;
        // any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arBarLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Truncated to int: a 2000 px tall screen gives an 1100 px bar anchored to the bottom
        // edge.
        params.height = (int) (ScreenUtils.getScreenHeight(context) * 0.55);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        arBarLayout.setLayoutParams(params);

        arSearchPoi = container.findViewById(R.id.ar_search_poi);
        arSearchPoi.setOnClickListener(new OpenPoiPanelListener(this));

        // bottom bar
        smallMapOpenBottomBar = container.findViewById(R.id.small_map_open_bottom_bar);
        smallMapCloseBottomBar = container.findViewById(R.id.small_map_close_bottom_bar);
        // 小地图
        smallMapContainer = container.findViewById(R.id.small_map_container);
        smallMapArcLayout = container.findViewById(R.id.small_map_arc_layout);
        smallMapShadow = container.findViewById(R.id.small_map_shadow);
        // 开启关闭小地图
        arNormalNavSmallMapOpen = container.findViewById(R.id.ar_normal_nav_small_map_open);
        arNormalNavSmallMapClose = container.findViewById(R.id.ar_normal_nav_small_map_close);
        // Each button gets its own listener instance; both switch to normal navigation and report
        // panel action 0.
        arNormalNavSmallMapOpen.setOnClickListener(new NormalNavClickListener());
        arNormalNavSmallMapClose.setOnClickListener(new NormalNavClickListener());

        //网络，状态提示
        initStatusBar();

        // 小地图中间圆圈
        RelativeLayout.LayoutParams smallMapArcLp =
                (RelativeLayout.LayoutParams) smallMapArcLayout.getLayoutParams();
        smallMapArcLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The same rule at 34 %: a 2000 px screen gives a 680 px arc area, also anchored to the
        // bottom.
        smallMapArcLp.height = (int) (ScreenUtils.getScreenHeight(context) * 0.34);
        smallMapArcLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        smallMapArcLayout.setLayoutParams(smallMapArcLp);
        // 小地图按钮
        smallMapDownArrow = container.findViewById(R.id.small_map_down_arrow);
        smallMapUpArrow = container.findViewById(R.id.small_map_up_arrow);
        // 剩余时间
        remainTimeOpen = container.findViewById(R.id.remain_time_small_map_open);
        remainTimeClose = container.findViewById(R.id.remain_time_small_map_close);

        container.findViewById(R.id.ar_close_small_map_open)
                .setOnClickListener(new ArCloseSmallMapClickListener(this));
        // Both arrows react only on ACTION_UP, with the up arrow opening the small map and the
        // down arrow closing it.
        smallMapUpArrow.setOnTouchListener(new SmallMapUpArrowTouchListener(this));
        smallMapDownArrow.setOnTouchListener(new SmallMapDownArrowTouchListener(this));

        arCloseLayout = container.findViewById(R.id.ar_close);
        arCloseLayout.setOnClickListener(new ArCloseClickListener(this));
        // The field is bound here through the container, after the tip's text was set via a lookup
        // inside arBarLayout, and the tip starts hidden.
        this.normalNavBtnTipText = container.findViewById(R.id.normal_nav_btn_tip);
        this.normalNavBtnTipText.setVisibility(View.GONE);
    }

    /**
     * 初始化状态栏和网络提示
     */
    private void initStatusBar() {
        arStatusBar = container.findViewById(R.id.ar_status_bar);
        arStatusBar.setOnTouchListener(new ArStatusBarTouchListener(this));
        clearPoi = container.findViewById(R.id.clear_poi);
        clearPoi.setOnClickListener(new ClearPoiClickListener(this));
        netStatusBar = container.findViewById(R.id.net_status_bar);
        statusIcon = container.findViewById(R.id.status_icon);
        statusText = container.findViewById(R.id.status_text);
        statusClose = container.findViewById(R.id.status_close);
        statusClose.setOnClickListener(new StatusCloseClickListener(this));
    }


    /**
     * 获取小地图剩余时间打开入口
     */
    public TextView getRemainTimeOpen() {
        return this.remainTimeOpen;
    }

    /**
     * 获取小地图剩余时间关闭入口
     */
    public TextView getRemainTimeClose() {
        return this.remainTimeClose;
    }

    /**
     * 切换到普通导航页面
     */
    public void onNormalNavClicked() {
        arBarLayout.setVisibility(View.GONE);
        // & binds tighter than |, so this clears the bit with value 2 and sets the bit with value
        // 1; e.g. flags 6 (binary 110) become 4, then 5 (binary 101).
        int flags = WnSettingsManager.getInstance().getNaviFlags() & ~2 | 1;
        WalkNaviManager.getInstance().setNaviFlags(flags, false);
        WalkNaviManager.getInstance().getPreferences().putBoolean("normal_nav_btn_has_click", true);
    }

    /**
     * 调整人物模型边距
     */
    private void setUserNpcMargins(boolean bNeedMargins) {
        // Both branches finish by reading the current map status and passing it unchanged back to
        // the map controller after the npc layout change.
        if (bNeedMargins) {

            RelativeLayout rl = (RelativeLayout) container.findViewById(R.id.user_npc);
            RelativeLayout.LayoutParams npcSmallMapParams =
                    (RelativeLayout.LayoutParams) rl.getLayoutParams();
            // Margins are 10 % of the screen height with opposite signs; e.g. a 2000 px screen
            // gives bottomMargin 200 and topMargin -200, and the other branch resets both to 0.
            npcSmallMapParams.bottomMargin = (int) (ScreenUtils.getScreenHeight(context) * 0.1);
            npcSmallMapParams.topMargin = 0 - (int) (ScreenUtils.getScreenHeight(context) * 0.1);

            rl.setLayoutParams(npcSmallMapParams);
            MapStatus mapStatus = WalkNaviManager.getInstance().getMapController().getMapStatus();
            WalkNaviManager.getInstance().getMapController().setMapStatus(mapStatus);
        } else {
            RelativeLayout rl = (RelativeLayout) container.findViewById(R.id.user_npc);
            RelativeLayout.LayoutParams npcSmallMapParams =
                    (RelativeLayout.LayoutParams) rl.getLayoutParams();
            npcSmallMapParams.topMargin = 0;
            npcSmallMapParams.bottomMargin = 0;

            rl.setLayoutParams(npcSmallMapParams);
            MapStatus mapStatus = WalkNaviManager.getInstance().getMapController().getMapStatus();
            WalkNaviManager.getInstance().getMapController().setMapStatus(mapStatus);
        }
    }

    /**
     * 导航状态变化时更新面板<br>
     * 根据配置开启或关闭小地图UI
     * @param state 状态
     */
    public void onNavStateChanged(int state) {
        // With the AR panel enabled, the bar is shown and the small map opened or closed according
        // to the display option read at construction.
        if (WnSettingsManager.getInstance().isArPanelEnabled()) {

            arBarLayout.setVisibility(View.VISIBLE);
            if (isBottomSmallMapEnabled) {
                openSmallMap();
            } else {
                closeSmallMap();
            }

            // This only hides the search button; when the POI panel is enabled, the button's
            // visibility is left as it is.
            if (!WnSettingsManager.getInstance().isPoiPanelEnabled()) {
                arSearchPoi.setVisibility(View.GONE);
            }
        } else {
            // With the AR panel disabled, the map is closed, which also adds to recyclerWidth, and
            // the close bottom bar that closeSmallMap just made visible is then hidden.
            closeSmallMap();
            setUserNpcMargins(false);
            if (null != smallMapCloseBottomBar) {
                smallMapCloseBottomBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置地图开关回调
     */
    public RelativeLayout setCallback(ArPanelCallback cb) {
        // Stores the callback read by openSmallMap and SmallMapArcHideAnimListener, and returns
        // the small-map container looked up in initViews.
        callback = cb;
        return smallMapContainer;
    }

    public void setMapMode(int mode) {
        mapMode = mode;
    }

    /**
     * 普通导航按钮提示文字
     */
    private TextView normalNavBtnTipText;

    /**
     * 切换到普通导航按钮的点击监听
     */
    public class NormalNavClickListener extends BaseClickListener {

        /**
         * Private, so only ArNaviPanel itself creates instances.
         */
        private NormalNavClickListener() {
        }

        @Override
        public void onViewClick(View v) {
            onNormalNavClicked();
            // instanceof is false for null, so this check skips the report when no listener was
            // supplied.
            if(listener instanceof WalkNaviListener){
                listener.onPanelAction(0);
            }
        }
    }
}
