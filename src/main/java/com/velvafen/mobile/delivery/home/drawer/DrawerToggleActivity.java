package com.velvafen.mobile.delivery.home.drawer;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.SideBarViewStateChangedEvent;
import com.velvafen.mobile.delivery.event.UpdateSideBarGrayEvent;
import com.velvafen.mobile.delivery.event.UpdateWorkModeEvent;
import com.velvafen.mobile.delivery.home.sidebar.SideBarCustomView;
import com.velvafen.mobile.delivery.home.sidebar.SideBarPresenterV2;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfo;
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.pelbeza.commons.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.banner.BannerManager;
import app.common.permission.WorkModeUtils;
import app.delivery.api.TaskOperationApi;
import app.drawer.DrawerPresenter;
import app.drawer.SideBarView;
import app.navigation.NamedExtras;
import k.i.g.f.m.workmode.WorkModeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 侧边栏activity: the home screen's base. It holds the drawer (the old list drawer or the new
 * SideBarCustomView), the toolbar, and a ViewStub that the subclass fills with its own content.
 */
public abstract class DrawerToggleActivity extends ImdadaActivity implements SideBarView, WorkModeView {

    /** Home screens use the dark top bar and tab style (white tab text, white indicators). */
    public static boolean isHomeGuideEnabled = true;

    /** The drawer shows the new sidebar (SideBarCustomView) instead of the old list drawer. */
    public static boolean useNewHomeTab = true;

    public DrawerLayout drawerLayout;
    public FrameLayout llDrawerContainer;
    public LinearLayout llOldDrawerContainer;
    public SideBarCustomView llNewDrawerContainer;
    public Toolbar toolbar;
    public View llDrawerWorkMode;
    public TextView tvWorkModeName;
    public View llDrawerPersonCenter;
    public View llWorkModeContent;
    public RecyclerView rvWorkModeList;
    public View rlHeader;
    public View flDadaPersonInfo;
    public View llDadaName;
    public TextView tvMine;
    public CheckBox cbNameToggle;
    public ImageView ivDadaGrade;
    public ImageView ivDrawerArrow;
    public View rlAvatar;
    public CircleImageView ivDadaAvatar;
    public View vRoleType;
    public View llDrawerVip;
    public ImageView ivVipIcon;
    public TextView tvDrawerKnownVip;
    public RecyclerView rvDrawerList;
    public LinearLayout llExponentialScore;
    public TextView tvExponentialScore;
    public View tvSettingGuideTip;
    public View llBottomContainer;
    public View vBottomArrow;
    public View vBottomArrowTipRedDot;
    public RecyclerView rvBottomIcons;
    public View xHomeTopHintViews;
    public ViewStub emergencyStub;

    /** Set by the app component (DrawerToggleFieldSetters) before onCreate. */
    public BannerManager pagePresenter;
    public TaskOperationApi sideBarHelper;
    public DrawerPresenter workModePresenter;
    public SideBarPresenterV2 sideBarPresenter;

    public DrawerListAdapter drawerListAdapter;
    public DrawerBottomAdapter drawerBottomAdapter;
    public WorkModeSettingAdapter workModeAdapter;

    /** True while the sidebar is shown in grey (a mourning or degrade day set by the server). */
    public boolean sideBarGray = false;

    protected abstract int getContentLayoutId();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_drawer_toggle;
    }

    /**
     * The drawer layout carries its own toolbar (lib_toolbar), so no toolbar wrapper is built
     * around it.
     */
    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The subclass content goes into the stub; inflate() can only run once per activity.
        ViewStub stub = findViewById(R.id.content_stub);
        if (stub != null) {
            stub.setLayoutResource(getContentLayoutId());
            stub.inflate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        initDrawer();
        loadDrawerData(true);
    }

    public void initDrawer() {
        if (drawerLayout == null) return;
        drawerLayout.setDrawerTitle(Gravity.START, "导航");
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Each opening reloads the drawer, using the cache while it is still fresh.
                loadDrawerData(true);
                EventBus.getDefault().postSticky(new SideBarViewStateChangedEvent(true));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // The side bar's ad pager scrolls only while the drawer is open.
                EventBus.getDefault().postSticky(new SideBarViewStateChangedEvent(false));
            }
        });

        if (useNewHomeTab) {
            llOldDrawerContainer.setVisibility(View.GONE);
            llNewDrawerContainer.setVisibility(View.VISIBLE);
            if (sideBarPresenter != null) {
                llNewDrawerContainer.attachPresenter(sideBarPresenter);
            }
        } else {
            llNewDrawerContainer.setVisibility(View.GONE);
            llOldDrawerContainer.setVisibility(View.VISIBLE);
        }

        drawerListAdapter = new DrawerListAdapter(this, rvDrawerList);
        rvDrawerList.setLayoutManager(new LinearLayoutManager(this));
        rvDrawerList.setAdapter(drawerListAdapter);

        drawerBottomAdapter = new DrawerBottomAdapter();
        rvBottomIcons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvBottomIcons.setAdapter(drawerBottomAdapter);
        vBottomArrow.setOnClickListener(v -> {
            // The arrow folds the bottom icon row in and out.
            boolean show = rvBottomIcons.getVisibility() != View.VISIBLE;
            rvBottomIcons.setVisibility(show ? View.VISIBLE : View.GONE);
            vBottomArrow.setRotation(show ? 180f : 0f);
            vBottomArrowTipRedDot.setVisibility(View.GONE);
        });

        workModeAdapter = new WorkModeSettingAdapter(new ArrayList<>());
        rvWorkModeList.setLayoutManager(new LinearLayoutManager(this));
        rvWorkModeList.setAdapter(workModeAdapter);
        workModeAdapter.setOnItemClickListener((adapter, view, position) -> {
            OrderSettingItem item = workModeAdapter.getItem(position);
            if (item != null && workModePresenter != null) {
                workModePresenter.changeWorkMode(item);
            }
        });
        llDrawerWorkMode.setOnClickListener(v -> {
            boolean open = llWorkModeContent.getVisibility() != View.VISIBLE;
            llWorkModeContent.setVisibility(open ? View.VISIBLE : View.GONE);
            ivDrawerArrow.setRotation(open ? 180f : 0f);
            // The list of work modes is fetched when the section is opened.
            if (open && workModePresenter != null) {
                workModePresenter.loadWorkModes();
            }
        });
        cbNameToggle.setOnCheckedChangeListener((buttonView, isChecked) -> updateMineView());
        tvWorkModeName.setText(WorkModeUtils.getWorkModeName());
        updateMineView();
    }

    /**
     * Reloads the drawer: the new sidebar goes through SideBarPresenterV2, the old drawer through
     * DrawerPresenter.
     */
    public void loadDrawerData(boolean useCache) {
        if (!Transporter.isLogin()) return;
        if (useNewHomeTab) {
            if (sideBarPresenter != null) {
                sideBarPresenter.refreshDrawerInfo(useCache);
                sideBarPresenter.loadWorkModeItems();
            }
        } else if (workModePresenter != null) {
            workModePresenter.loadDrawerData(useCache);
        }
    }

    protected void updateMineView() {
        if (Transporter.isLogin()) {
            String name = Transporter.get().getName();
            // The name is masked to its first character unless the toggle is checked.
            if (!cbNameToggle.isChecked() && !TextUtils.isEmpty(name)) {
                StringBuilder masked = new StringBuilder(name.substring(0, 1));
                for (int i = 1; i < name.length(); i++) masked.append('*');
                name = masked.toString();
            }
            tvMine.setText(name);
        } else {
            tvMine.setText("请登录");
            ivVipIcon.setVisibility(View.GONE);
            ivDadaAvatar.setImageResource(R.drawable.dada_icon);
        }
    }

    public void openDrawer() {
        if (drawerLayout != null) drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.START);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back only leaves the screen with the drawer shut.
        if (isDrawerOpen()) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The drawer starts closed when the user comes back.
        closeDrawer();
    }

    // ==================== SideBarView (old drawer) ====================

    @Override
    public void showSideBarInfo(@NotNull SideBarAllInfo sideBarInfo, boolean fromCache) {
        if (sideBarInfo.getMiddleList() != null) {
            drawerListAdapter.setNewData(new ArrayList<>(sideBarInfo.getMiddleList()));
        }
        if (sideBarInfo.getBottomList() != null) {
            drawerBottomAdapter.setNewData(new ArrayList<>(sideBarInfo.getBottomList()));
            llBottomContainer.setVisibility(sideBarInfo.getBottomList().isEmpty() ? View.GONE : View.VISIBLE);
        }
        llDrawerVip.setVisibility(sideBarInfo.getVip() != null ? View.VISIBLE : View.GONE);
        if (sideBarInfo.getDadaScoreGrayStrategy() != null
                && Boolean.TRUE.equals(sideBarInfo.getDadaScoreGrayStrategy().getShowDadaScore())) {
            llExponentialScore.setVisibility(View.VISIBLE);
            tvExponentialScore.setText(String.valueOf(sideBarInfo.getDadaScoreGrayStrategy().getDadaScore()));
        } else {
            llExponentialScore.setVisibility(View.GONE);
        }
        updateMineView();
    }

    @Override
    public void onWorkModeChanged(@NotNull UpdateWorkModeEvent event) {
        if (event.getItem() != null) {
            tvWorkModeName.setText(event.getItem().getName());
            workModeAdapter.setSelectedValue(event.getItem().getValue());
        }
        if (event.getSideBarAllInfo() != null) {
            showSideBarInfo(event.getSideBarAllInfo(), false);
        }
        setSideBarGray(event.isSideBarGrayStatus());
    }

    @Override
    public void showWorkModeItems(@NotNull List<OrderSettingItem> data) {
        workModeAdapter.setNewData(new ArrayList<>(data));
        workModeAdapter.setSelectedValue(WorkModeUtils.getCurrentWorkMode());
    }

    // ==================== WorkModeView (new sidebar) ====================

    @Override
    public void onWorkModeUpdated(@NotNull UpdateWorkModeEvent updateWorkModeEvent) {
        llNewDrawerContainer.updateWorkMode(updateWorkModeEvent.getItem());
        if (updateWorkModeEvent.getSideBarAllInfoV2() != null) {
            llNewDrawerContainer.updateSideBarInfo(updateWorkModeEvent.getSideBarAllInfoV2());
        }
        setSideBarGray(updateWorkModeEvent.isSideBarGrayStatus());
    }

    @Override
    public void showOrderSettings(@NotNull List<OrderSettingItem> list) {
        llNewDrawerContainer.setWorkModeList(new ArrayList<>(list));
    }

    @Override
    public void updateSideBar(@NotNull SideBarAllInfoV2 sideBarAllInfoV2, boolean isRefresh) {
        llNewDrawerContainer.updateSideBarInfo(sideBarAllInfoV2);
    }

    // ==================== events ====================

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateSideBarGray(UpdateSideBarGrayEvent event) {
        setSideBarGray(Boolean.TRUE.equals(event.getGrayStatus()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fecthImax(NamedExtras extras) {
        // Only the "fetchImax" request is meant for this screen; other named requests are ignored.
        if ("fetchImax".equals(extras.getName()) && pagePresenter != null) {
            pagePresenter.loadImax(this);
        }
    }

    /** Draws the whole drawer in greyscale while gray is true, and in colour otherwise. */
    public void setSideBarGray(boolean gray) {
        if (sideBarGray == gray || llDrawerContainer == null) return;
        sideBarGray = gray;
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0f);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            llDrawerContainer.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            llDrawerContainer.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
