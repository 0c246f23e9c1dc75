/*
 * Hosts a swipeable list of order-alert cards, with a tab strip above it and one map view shared
 * by all cards. The first order comes from the launch intent. Later ones arrive through
 * onNewIntent or a LandAlertOrderEvent and pass through addOrderIfAbsent, which drops duplicates
 * and stops accepting orders once both lists reach 20. handlers and tasks are appended together in
 * the same order and handed to the pager and tab adapters, while logIds holds the orders whose
 * display is still to be reported. Cards leave through closeOrder or closeOrderWithDispatch, and
 * closing the last card finishes the screen. showRoute draws the map and tags it with the card it
 * belongs to.
 */
package com.velvafen.mobile.delivery.land.card.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.OrderNavigator;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.common.map.RouteMapHelper;
import com.velvafen.mobile.delivery.event.HideMapViewEvent;
import com.velvafen.mobile.delivery.event.LandOpenForCEvent;
import com.velvafen.mobile.delivery.event.OpenFetchForCEvent;
import com.velvafen.mobile.delivery.event.landorderalert.LandAlertOrderEvent;
import com.velvafen.mobile.delivery.land.card.LandCardManager;
import com.velvafen.mobile.delivery.land.card.contract.callback.LandOrderAlertCallback;
import com.velvafen.mobile.delivery.land.card.adapter.LandOrderAlertPagerAdapter;
import com.velvafen.mobile.delivery.land.card.adapter.LandOrderAlertTabAdapter;
import com.velvafen.mobile.delivery.land.card.factory.LandOrderAlertFactory;
import com.velvafen.mobile.delivery.land.card.listener.LandAlertPageChangeListener;
import com.velvafen.mobile.delivery.order.card.helper.OrderCardHelper;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.landorderalert.LandAlertOrderInfo;
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool;
import com.velvafen.mobile.delivery.utils.WorkModeUtils;
import com.velvafen.mobile.delivery.utils.dot.DotTracker;
import com.velvafen.mobile.delivery.view.MapViewPager;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DisplayUtils;
import com.pelbeza.commons.tools.PrefsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * LandOrderAlert 的 ViewPager 展示容器
 */
@Route(path = "/landOrderAlertList/activity")
public class ActivityLandOrderAlertList extends ImdadaActivity implements LandOrderAlertCallback {

    /**
     * Pager items, one per order, kept at the same indices as tasks.
     */
    private List<LandOrderAlertPagerAdapter.OrderAlertItem> handlers;
    private List<LandAlertOrderInfo> tasks;
    /**
     * Log ids of orders not yet reported as shown; uploadShowId reports an id and then removes it,
     * so each id is reported once.
     */
    private Set<Long> logIds;
    private LandAlertOrderInfo alertInfo;
    private LandOrderAlertTabAdapter tabAdapter;
    private RouteMapHelper routeMapHelper;
    private LandAlertPageChangeListener pageChangeListener;
    private LandOrderAlertPagerAdapter pagerAdapter;

    @BindView(R.id.viewPager)
    MapViewPager mViewPager;
    @BindView(R.id.recycler_tab_layout)
    LandRecycleTabLayout mRecyclerTabLayout;
    @BindView(R.id.tab_left_fade)
    View mLeftTab;
    @BindView(R.id.tab_right_fade)
    View mRightTab;
    @BindView(R.id.tm_assign_map)
    TextureMapView mMapView;
    @BindView(R.id.map_place_holder)
    View mMapPlaceHolder;

    LandOrderAlertFactory orderAlertFactory;

    /**
     * Set by updateLimitState; while it is true, addOrderIfAbsent ignores incoming orders.
     */
    private boolean limitReached = false;
    /**
     * Card offsets read once in onCreate from LandCardManager and passed to every item created
     * afterwards.
     */
    private int cardOffsetX;
    private int cardOffsetY;

    private OrderCardHelper orderCardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_land_order_alert_list;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected int getNavigationMode() {
        return 0;
    }

    @Override
    protected void initInjector() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInjector.inject(this);
        alertInfo = (LandAlertOrderInfo) getIntentExtras().getSerializable("extra_task");
        LandCardManager.getInstance().getHandler().removeMessages(10);
        String sourceFrom = getIntentExtras().getString("orderAlertFrom");
        int type = getIntentExtras().getInt("orderAlertType");
        DotBundle dotBundle = (DotBundle) getIntentExtras().getSerializable("dotBundle");
        cardOffsetX = LandCardManager.getInstance().getCardOffsetX();
        cardOffsetY = LandCardManager.getInstance().getCardOffsetY();
        // The source is tracked before the task check, so a launch without a task is still
        // recorded.
        uploadOrderAlertFrom(sourceFrom, type, dotBundle);
        // Without a task there is no first card to show, so the screen closes before any view is
        // set up.
        if (alertInfo == null) {
            finish();
            return;
        }
        // The map view needs onCreate before any other use; its lifecycle is forwarded in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        orderCardHelper = new OrderCardHelper(this);
        orderCardHelper.start();
        // initLists must run first, because initViewPager builds both adapters from handlers and
        // tasks.
        initLists(dotBundle);
        initViewPager();
        // The placeholder has no width until layout, so the pager width is read on the first
        // layout pass. The listener then removes itself so this runs only once.
        mMapPlaceHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMapPlaceHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int margin = DisplayUtils.dip2px(getActivity(), 15f);
                // Adds the 15dp page margin set in initViewPager, so the value is one full page
                // step. For example, a 1000px placeholder at density 3 gives 1000 + 45 = 1045.
                pageChangeListener.setPagerWidth(mMapPlaceHolder.getWidth() + margin);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LandAlertOrderInfo task = (LandAlertOrderInfo) intent.getSerializableExtra("extra_task");
        // The source, type, task and dot bundle all come from the new intent.
        String sourceFrom = intent.getStringExtra("orderAlertFrom");
        int type = intent.getIntExtra("orderAlertType", 0);
        DotBundle dotBundle = (DotBundle) intent.getSerializableExtra("dotBundle");
        uploadOrderAlertFrom(sourceFrom, type, dotBundle);
        // addOrderIfAbsent ignores a null task and an order that is already present.
        addOrderIfAbsent(task, dotBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (routeMapHelper != null) {
            routeMapHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (routeMapHelper != null) {
            routeMapHelper.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Same path as onNewIntent, for orders posted on the event bus; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewIntent(LandAlertOrderEvent event) {
        LogTool.logToFile("onEventNewIntent At Activity");
        String sourceFrom = event.getSourceFrom();
        int type = event.getOrderAlertType();
        DotBundle dotBundle = event.getDotBundle();
        uploadOrderAlertFrom(sourceFrom, type, dotBundle);
        addOrderIfAbsent(event.getTask(), dotBundle);
    }

    /**
     * 判断超过额度订单数
     */
    private boolean updateLimitState() {
        int maxCount = 0;
        if (tasks != null) {
            maxCount = tasks.size();
        }
        // The limit holds only when handlers and tasks both hold 20 or more items.
        limitReached = (handlers != null && handlers.size() >= 20)
                && (maxCount >= 20);
        LandCardManager.getInstance().setLimitReached(limitReached);
        // The tab strip is hidden for zero or one order: 1 order gives GONE, 2 give VISIBLE.
        int visibility = maxCount <= 1 ? View.GONE : View.VISIBLE;
        mRecyclerTabLayout.setVisibility(visibility);
        return limitReached;
    }

    private void addOrderIfAbsent(LandAlertOrderInfo task, DotBundle dotBundle) {
        if (limitReached) {
            return;
        }
        if (task == null) {
            return;
        }
        // The helper is started again before the duplicate check, so a repeated order still
        // restarts it.
        orderCardHelper.start();
        // Duplicates are detected by unique card id through the tab adapter.
        if (tabAdapter.indexOfCard(task.getUniqueCardId()) >= 0) {
            return;
        }
        addOrderToPager(task, dotBundle);
        // Setting the offscreen limit to the item count keeps every card page alive instead of
        // letting the pager destroy distant ones.
        mViewPager.setOffscreenPageLimit(handlers.size());
    }

    private void initLists(DotBundle dotBundle) {
        // A capacity of 20 matches the order limit in updateLimitState.
        handlers = new ArrayList<>(20);
        tasks = new ArrayList<>(20);
        logIds = new HashSet<>(20);
        addOrderToAdapter(alertInfo, dotBundle);
    }

    /**
     * Used only for the first order; the adapters do not exist yet at this point, so nothing is
     * notified here.
     */
    private void addOrderToAdapter(LandAlertOrderInfo task, DotBundle dotBundle) {
        LandOrderAlertPagerAdapter.OrderAlertItem handler = orderAlertFactory.createItem(this, task, cardOffsetX, cardOffsetY, dotBundle);
        handlers.add(handler);
        tasks.add(task);
        logIds.add(task.getLogId());
        updateLimitState();
        DotTracker.track(new DotInfo(401, dotBundle));
    }

    /**
     * Appends a later order. The item comes from the pager adapter's static factory with
     * FragmentLandOrderAlert as its page, and both adapters are then told about it.
     */
    private void addOrderToPager(LandAlertOrderInfo task, DotBundle dotBundle) {
        LandOrderAlertPagerAdapter.OrderAlertItem handler = LandOrderAlertPagerAdapter.createItem(task, FragmentLandOrderAlert.class.getName(), this, cardOffsetX, cardOffsetY, dotBundle);
        handlers.add(handler);
        tasks.add(task);
        logIds.add(task.getLogId());

        // The tab adapter shares the tasks list that was just added to, so the new tab is at the
        // last index.
        tabAdapter.notifyItemInserted(tabAdapter.getItemCount() - 1);
        pagerAdapter.notifyDataSetChanged();
        DotTracker.track(new DotInfo(401, dotBundle));
        // Appending a card does not change the current page. So the strip is realigned, and the
        // show report, the card id and the map event all use the current position, not the new
        // card's.
        mRecyclerTabLayout.scrollToTab(mViewPager.getCurrentItem(), 0f, false);

        int position = mViewPager.getCurrentItem();
        uploadShowId(position);
        long cardId = pagerAdapter.getOrderInfo(position).getUniqueCardId();
        EventBus.getDefault().post(new HideMapViewEvent(cardId, mMapView.getVisibility()));
        updateLimitState();
    }

    private void initViewPager() {
        pagerAdapter = new LandOrderAlertPagerAdapter(getSupportFragmentManager(), handlers);
        mViewPager.setAdapter(pagerAdapter);
        // This 15dp page margin matches the margin added to pagerWidth in onCreate.
        mViewPager.setPageMargin(DisplayUtils.dip2px(this, 15f));
        mViewPager.setOffscreenPageLimit(handlers.size());
        tabAdapter = new LandOrderAlertTabAdapter(this, mViewPager, tasks);
        // Subclassed so that each newly selected page also has its display reported.
        pageChangeListener = new LandAlertPageChangeListener(mRecyclerTabLayout, mLeftTab, mRightTab, mMapView) {
            @Override
            public void onPageSelected(int next) {
                super.onPageSelected(next);
                uploadShowId(next);
            }
        };
        mRecyclerTabLayout.setupWithAdapter(tabAdapter, pageChangeListener);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator() {
            // Refreshes the whole tab list after an insert animation. RecyclerView rejects change
            // notifications while it is computing layout, hence the guard.
            @Override
            public void onAddFinished(RecyclerView.ViewHolder item) {
                super.onAddFinished(item);
                if (mRecyclerTabLayout.isComputingLayout()) {
                    return;
                }
                tabAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder item) {
                super.onRemoveFinished(item);
                // Waits 150ms, the length of the remove animation, before restoring state.
                mRecyclerTabLayout.postDelayed(() -> restoreTabState(), 150);
            }

            // removeOrder detaches pageChangeListener and jumps the pager. This method realigns
            // the strip, gives the listener the pager's current item as its position and attaches
            // it again.
            private void restoreTabState() {
                if (mRecyclerTabLayout.isComputingLayout()) {
                    return;
                }
                mRecyclerTabLayout.scrollToTab(mViewPager.getCurrentItem(), 0f, false);
                tabAdapter.notifyDataSetChanged();
                pageChangeListener.setCurrentPosition(mViewPager.getCurrentItem());
                mViewPager.addOnPageChangeListener(pageChangeListener);
            }
        };
        defaultItemAnimator.setAddDuration(150);
        defaultItemAnimator.setRemoveDuration(150);
        defaultItemAnimator.setMoveDuration(100);
        mRecyclerTabLayout.setItemAnimator(defaultItemAnimator);
        mRecyclerTabLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same fade rule as LandAlertPageChangeListener, applied on every tab strip scroll
                // and measured against tasks.size().
                int lastVisibleItemPos = mRecyclerTabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
                int firstVisibleItemPos = mRecyclerTabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
                mLeftTab.setVisibility(firstVisibleItemPos == 0 ? View.GONE : View.VISIBLE);
                mRightTab.setVisibility(lastVisibleItemPos == tasks.size() - 1 ? View.GONE : View.VISIBLE);
            }
        });
        // The first card is on screen as soon as the screen opens, so its display is reported at
        // once.
        uploadShowId(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (orderCardHelper != null) {
            orderCardHelper.stop();
        }
        LandCardManager cardManager = LandCardManager.getInstance();
        // Resets the shared manager and clears its limit flag, so a later alert screen does not
        // start at the limit.
        cardManager.reset();
        cardManager.setLimitReached(false);
    }

    public LandOrderAlertPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void closeOrder(long cardId) {
        // With more than one card, the card is removed in place; the last card closes the screen
        // with a slide-down transition.
        if (pagerAdapter.getCount() > 1) {
            removeOrder(cardId);
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    public void closeOrderWithDispatch(boolean dispatch, long cardId) {
        if (pagerAdapter.getCount() > 1) {
            removeOrder(cardId);
        } else {
            // Only when the last card closes with dispatch set and the app is neither in rest mode
            // nor off work does an order list open. It is the work-mode list when the work_mode
            // pref is "1"; the pref defaults to "0".
            if (dispatch && !WorkModeUtils.isRestMode() && !WorkModeUtils.isOffWork()) {
                if ("1".equals(PrefsManager.getInstance().getString("work_mode", "0"))) {
                    OrderNavigator.openWorkModeOrderList(1, -1, null);
                } else {
                    OrderNavigator.openOrderList(1, -1, null);
                }
            }
            finish();
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFetchForC(OpenFetchForCEvent supplierForCEvent) {
        // The fetch screen opens only when a supplier is present, but this screen closes either
        // way.
        if (supplierForCEvent.getSupplier() != null) {
            orderAlertFactory.openFetch(supplierForCEvent.getSupplier());
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLandOpenForC(LandOpenForCEvent event) {
        finish();
    }

    private void removeOrder(long cardId) {
        int currentItem = mViewPager.getCurrentItem();
        int tabIndex = tabAdapter.indexOfCard(cardId);
        // The map is hidden only if the removed card is the one on screen and the map is tagged
        // with it.
        if (currentItem == tabIndex) {
            hideMapIfTagged(cardId);
        }

        // Clears any swipe offset left on the map.
        mMapView.setTranslationX(0);

        int itemCount = tabAdapter.getItemCount();
        // Removing the last tab resets the card manager.
        if (itemCount - 1 == tabIndex) {
            LandCardManager.getInstance().reset();
        }

        // The log id is looked up before removal, while tabIndex still points at this card.
        logIds.remove(tabAdapter.getLogId(tabIndex));
        // Detached here, re-attached once the tab removal animation has finished
        mViewPager.removeOnPageChangeListener(pageChangeListener);

        tabAdapter.removeCard(cardId);
        pagerAdapter.removeCard(cardId);

        // The factory picks the next page from the old current item, the removed index and the
        // count taken before removal.
        int nextItem = orderAlertFactory.nextPosition(currentItem, tabIndex, itemCount);
        // Jumps without animation. With the listener detached, its onPageSelected does not run, so
        // the show report is made here.
        mViewPager.setCurrentItem(nextItem, false);
        uploadShowId(nextItem);
        long nextCardId = pagerAdapter.getCardId(nextItem);
        // getCardId gives -1 when no card is found, and no event is posted in that case.
        if (nextCardId != -1) {
            EventBus.getDefault().post(new HideMapViewEvent(nextCardId, mMapView.getVisibility()));
        }
        updateLimitState();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /**
     * Builds the route helper on the shared map between the two points and stores it in
     * routeMapHelper.
     */
    private RouteMapHelper initRouteMap(double startLat, double startLng, double endLat, double endLng) {
        routeMapHelper = new RouteMapHelper.Builder()
                .setMapView(mMapView)
                .setStart(new LatLng(startLat, startLng))
                .setEnd(new LatLng(endLat, endLng))
                .setRouteMode(1)
                .setShowRoute(true)
                .build();
        return routeMapHelper;
    }

    public void showRoute(long cardId, double startLat, double startLng, double endLat, double endLng, float maxDistance) {
        // The first call builds the helper; later calls update its route and also mark the device
        // position from PhoneInfo.
        if (routeMapHelper != null) {
            routeMapHelper.updateRoute(new LatLng(startLat, startLng), new LatLng(endLat, endLng), maxDistance);
            routeMapHelper.setMyLocation(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
        } else {
            initRouteMap(startLat, startLng, endLat, endLng);
            routeMapHelper.setMaxDistance(maxDistance);
        }
        mMapView.setVisibility(View.VISIBLE);
        // The card id tag lets hideMapIfTagged and removeOrder tell which card owns the route.
        mMapView.setTag(cardId);
        LatLngBounds.Builder builder = routeMapHelper.getBoundsBuilder();
        LatLngBounds bounds = builder.build();
        // Fits the camera to the route bounds with 120px of padding.
        mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
    }

    public void hideMapIfTagged(long cardId) {
        if (mMapView == null || mMapView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mMapView.getTag() == null) {
            return;
        }
        Long mapViewTag = (Long) mMapView.getTag();
        // Unboxes the tag and compares it numerically with cardId.
        if (mapViewTag != cardId) {
            return;
        }
        mMapView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // The exception is passed only to record the call stack of each finish.
        LogTool.update(1106044, new Exception("ActivityOrderAlertList-finish()"));
    }

    public boolean isCurrentOrder(long cardId) {
        // True when the card's index in the pager adapter equals the pager's current item.
        return getPagerAdapter().indexOfCard(cardId) == mViewPager.getCurrentItem();
    }

    public void uploadShowId(int position) {
        Log.d("ActivityLandOrderAlert", "uploadShowId position = " + position);
        // A position's log id is reported only while it is still in logIds and is then removed, so
        // revisiting a card reports nothing.
        Long logId = tabAdapter.getLogId(position);
        if (logIds.contains(logId)) {
            orderAlertFactory.reportShow(logId);
            logIds.remove(logId);
        }
    }

    private void uploadOrderAlertFrom(String sourceFrom, int type, DotBundle dotBundle) {
        DotInfo dotInfo = new DotInfo(400, dotBundle).addExtra("orderAlertFrom", sourceFrom);
        DotTracker.track(dotInfo);
    }
}
