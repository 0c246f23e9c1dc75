/*
 * Shows a delivery task's orders on a map, with a swipeable card per order, and offers accept and
 * refuse actions. onCreate reads the Task from the intent, fills the header texts, and turns each
 * order's receiver coordinates into map end markers. It then builds one pager fragment per order
 * and, if the task has a URL, opens a banner screen on top. An event-bus event carrying a
 * LatLngBounds.Builder supplies the map bounds. These fit the camera the first time and later
 * serve the locate button. Taps go to the presenter, which calls back through the SevenFreshView
 * methods at the bottom.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.activity.jdorder.ActivitySevenFreshRefuse;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperation;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.delivery.pojo.v2.SevenFreshOrder;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.common.map.MapHelper;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.config.UrlConfig;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.view.CirclePageIndicator;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivitySevenFresh extends BaseMvpActivity<SevenFreshPresenter> implements SevenFreshView {
    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    @BindView(R.id.mv_seven_fresh)
    MapView mMapView;
    @BindView(R.id.ll_sevenfresh_bottom)
    View vSevenRefreshBottom;
    @BindView(R.id.ll_bottom_container)
    View vBottomContainer;
    @BindView(R.id.vp_order_item)
    ViewPager vpOrderItem;
    @BindView(R.id.cpi_order_item)
    CirclePageIndicator cpiOrderItem;
    @BindView(R.id.tv_order_desc)
    TextView tvOrderDesc;
    @BindView(R.id.tv_task_id)
    TextView tvTaskId;
    MapHelper mapHelper;
    IDialogUtil dialogUtil;
    Animator expandAnimator;
    Animator collapseAnimator;
    AMap aMap;
    /**
     * Status bar height in pixels, used as the unit for every camera padding in clickLocate and
     * onMapLoaded.
     */
    int padding;
    /**
     * Set only in onMapLoaded; stays null until the first map-loaded event arrives.
     */
    LatLngBounds bounds;
    Task task;
    /**
     * Toggled by clickExpand; clickLocate uses it to pick between an animated fit and an instant
     * padded fit.
     */
    private boolean expanded;
    private List<LatLng> latLngs = new ArrayList();
    /**
     * Ensures the automatic camera fit in onMapLoaded happens once; later events only refresh
     * bounds.
     */
    boolean boundsFitted = false;
    /**
     * Added to the bottom edge of the camera padding in both padded fits; starts at 0.
     */
    int topOffset = 0;
    List<Fragment> fragments = new ArrayList();
    private PagerAdapter pagerAdapter;
    private List<SevenFreshOrder> orders = new ArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_seven_fresh;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onContentReady() {
        StatusBarUtils.setTranslucent(this, 0f);
        StatusBarUtils.setLightMode(getActivity(), true);
    }

    /**
     * The "extra_task" key must match the one onCreate reads back with getSerializableExtra.
     */
    public static Intent getLaunchIntent(Context context, Task task) {
        Intent itn = new Intent(context, ActivitySevenFresh.class);
        itn.putExtra("extra_task", task);
        return itn;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        // Registration is what lets onMapLoaded receive its @Subscribe events.
        eventBus.register(this);
        // AMap's MapView needs each lifecycle call forwarded, starting with onCreate before the
        // map is used.
        mMapView.onCreate(bundle);
        padding = StatusBarUtils.getStatusBarHeight((Context) this);
        task = (Task) getIntent().getSerializableExtra("extra_task");

        // The formatted string resource may hold markup, so Html.fromHtml renders it instead of
        // showing tags.
        tvOrderDesc.setText(Html.fromHtml(String.format(getResources().getString(R.string.sevenfresh_total_income),
                task.getTotalCount())));
        tvTaskId.setText(getString(R.string.sevenfresh_task_id, task.getBatchNo()));

        // loadOrders must run before initViewPager, which builds its fragments from the orders
        // list that loadOrders fills.
        loadOrders();
        initBottomLayoutListener();
        initViewPager();

        // The banner slides in from the bottom over this screen, which stays underneath.
        if (!TextUtils.isEmpty(task.getUrl())) {
            startActivityWithAnim(getActivity(), ActivityBanner.newIntent(this, task.getUrl(), task.getSourceId(),
                    "7-fresh"), R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    private void loadOrders() {
        orders.clear();
        orders.addAll(task.getOrderList());
        // With no orders, mapHelper and aMap stay null; onResume and onPause guard mapHelper, and
        // clickLocate guards aMap, but the map-loaded handler uses aMap unguarded.
        if (orders == null || orders.size() == 0) {
            return;
        }
        // One LatLng per order, in order, so selected index 0 in the builder below is the first
        // order; three orders give three end markers.
        latLngs.clear();
        for (SevenFreshOrder order : orders) {
            latLngs.add(new LatLng(order.getReceiverLat(), order.getReceiverLng()));
        }
        // The start-point list is empty, so the map shows only the orders' end markers.
        mapHelper = new MapHelper.Builder().setMapView(mMapView).setStartPoints(new ArrayList<LatLng>()).setEndPoints(latLngs)
                .setSelectedIndex(0).setStartMarkerType(1).setEndMarkerType(3).build();
        aMap = mMapView.getMap();
    }

    /**
     * Each fragment gets its order's address and distance as arguments under keys that
     * FragmentSevenFreshPagerItem reads back.
     */
    private void initViewPager() {
        fragments.clear();
        for (SevenFreshOrder order : orders) {
            FragmentSevenFreshPagerItem f = new FragmentSevenFreshPagerItem();
            Bundle bundle = new Bundle();
            bundle.putString("address", order.getAddress());
            bundle.putFloat("distance", order.getDistance());
            f.setArguments(bundle);
            fragments.add(f);
        }
        pagerAdapter = new SevenFreshPagerAdapter(this, getSupportFragmentManager());
        vpOrderItem.setAdapter(pagerAdapter);
        // The indicator and page listener attach only when the task's total count exceeds one; a
        // single order shows no page dots.
        if (task.getTotalCount() > 1) {
            cpiOrderItem.setViewPager(vpOrderItem);
            cpiOrderItem.setOnPageChangeListener(new OrderPageChangeListener(this));
        }
    }

    private void initBottomLayoutListener() {
        // The global-layout listener fires on each layout pass of the bottom panel, not just once.
        vSevenRefreshBottom.getViewTreeObserver().addOnGlobalLayoutListener(new BottomLayoutListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (mapHelper != null) {
            mapHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mapHelper != null) {
            mapHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding saved state lets the MapView restore itself when onCreate receives this
        // bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @OnClick
    public void clickLocate() {
        // bounds is set only by onMapLoaded; a tap before the map has loaded does nothing.
        if (aMap == null || bounds == null) {
            return;
        }
        // Expanded uses a uniform 100 px margin with animation. Collapsed jumps with uneven
        // padding. With padding 24 that is 48 left, 48 right, 96 top and topOffset+48 bottom.
        if (expanded) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding * 2, padding * 2, padding * 4,
                    topOffset + padding * 2));
        }
    }

    @OnClick
    public void clickExpand() {
        // The icon and flag flip together with a 500 ms animator start, so the next tap always
        // runs the opposite animation.
        if (expanded) {
            ivExpand.setImageResource(R.drawable.map_expand);
            collapseAnimator.setDuration(500).start();
            expanded = false;
        } else {
            ivExpand.setImageResource(R.drawable.map_shrink);
            expandAnimator.setDuration(500).start();
            expanded = true;
        }
    }

    @OnClick
    public void clickAcceptAndFetchOrder() {
        presenter.acceptAndFetchOrder(task);
    }

    @OnClick
    public void clickRefuse() {
        presenter.getRejectReasons();
    }

    @Subscribe
    public void onMapLoaded(LatLngBounds.Builder builder) {
        // Every event replaces bounds, so clickLocate always fits the most recent set of points.
        bounds = builder.build();
        // Only the first event moves the camera; later events leave any position the user has
        // chosen untouched.
        if (!boundsFitted) {
            aMap.moveCamera(
                    CameraUpdateFactory.newLatLngBoundsRect(bounds, padding * 2, padding * 2, padding * 4, topOffset +
                            padding * 2));
            boundsFitted = true;
        }
    }

    @Override
    public void initViews() {
        // Fills this activity's injected members through the activity component.
        getActivityComponent().inject(this);
    }

    @Override
    public void goToReject(List<SevenFreshRefuseReason> sevenFreshRefuseReasonList) {
        // The reasons travel inside the task object, so the refuse screen gets them from the same
        // intent extra.
        task.setSevenFreshRefuseReasonList(sevenFreshRefuseReasonList);
        startActivity(ActivitySevenFreshRefuse.createIntent(this, task));
    }

    @Override
    public void showAcceptAndFetchErrorAlert(String message) {
        // An alert with one "i know" button that the user may also dismiss with back.
        new MultiDialogView("acceptAndFetchSevenFreshError", null, message, null, null, new String[] {getString(R
                .string.i_know)}, this, MultiDialogView.Style.Alert, 1, new AcceptErrorDialogListener(this, this))
                .setCancelable(true).show();
    }

    @Override
    public void goToInterval() {
        startActivity(JDCollectOrdersOperation.createTaskIntent(this, task, 1));
        // Finishing removes this screen, so back from the next screen does not return to the
        // accept prompt.
        finish();
    }

    @Override
    public void jumpToInsurance() {
        Intent intent = ActivityInsuranceProtocol.newIntent(getActivity(), 1,
                UrlConfig.getInsuranceProtocolUrl());
        startActivity(intent);
    }

    public BaseMvpActivity getMvpActivity() {
        return this;
    }
}
