/*
 * Runs a swipeable stack of incoming order-alert cards, with a tab strip above it and one shared
 * map that draws a card's route on request. The first card comes from the launching intent in
 * onCreate, and later cards arrive through onNewIntent or bus events, all going through
 * handleNewOrder, which replaces a matching card or appends a new one. pages, orders and logIds
 * are kept in step. pages feeds the pager, orders feeds the tab adapter, and logIds holds log ids
 * not yet reported as read. Closing a card reports its ids, removes it from both adapters and
 * re-selects a page; closing the only card finishes the activity.
 */
package com.velvafen.mobile.land.card.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.HideMapViewEvent;
import com.velvafen.mobile.delivery.event.RefreshMapWhenOverLineOverEvent;
import com.velvafen.mobile.delivery.event.land.OpenFetchEvent;
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool;
import com.velvafen.mobile.delivery.view.MapViewPager;
import com.velvafen.mobile.land.event.LandAlertOrderEvent;
import com.velvafen.mobile.land.event.fetch.FetchDialogUpdateEvent;
import com.velvafen.mobile.land.event.fetch.LandOpenForCEvent;
import com.velvafen.mobile.land.pojo.LandAlertOrderInfo;
import com.pelbeza.commons.pojo.PhoneInfo;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.order.alert3.ScreenWakeController;
import app.fetch.batch.AcceptProgressController;
import app.dot.report.DotReporter;
import app.util3.DisplayUtils;
import land.listen.OrderAlertManager;
import land.listen.OrderAlertPayload;
import land.listen.OrderListenCache;
import land.order.alert.pager.OrderAlertPagerAdapter;
import land.order.alert.pager.OrderAlertTabAdapter;
import land.order.alert.presenter.OrderAlertListPresenter;
import land.order.alert.tabs.OrderAlertPageListener;

import app.mvp.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the router path; as a BaseView it lets the list presenter attach once layout is
 * ready and detach in onDestroy.
 */
@Route(path = "/landOrderAlertList/activity")
public class ActivityLandOrderAlertList extends ImdadaActivity implements BaseView {
    @BindView(R.id.viewPager)
    public MapViewPager mViewPager;

    @BindView(R.id.recycler_tab_layout)
    public LandRecycleTabLayout mRecyclerTabLayout;

    @BindView(R.id.tab_left_fade)
    public View mLeftTab;

    @BindView(R.id.tab_right_fade)
    public View mRightTab;

    @BindView(R.id.tm_assign_map)
    public TextureMapView mMapView;

    @BindView(R.id.map_place_holder)
    public View mMapPlaceHolder;

    public AMapPresenter mapPresenter;
    /**
     * Created with the activity but only attached in onLayoutReady, so presenter calls that need
     * the view should not run before that.
     */
    public OrderAlertListPresenter landOrderPresenter = new OrderAlertListPresenter();
    /**
     * One pager item per card, index-aligned with orders. It is handed to the pager adapter in
     * initViews, and each append or in-place swap is followed by notifyDataSetChanged.
     */
    public List<OrderAlertPagerAdapter.OrderAlertItem> pages;
    /**
     * Order info per card. replaceOrder assumes index i here describes the same card as
     * pages.get(i), so both lists must change together.
     */
    public List<LandAlertOrderInfo> orders;

    /**
     * Log ids of cards whose pages have not yet been marked read. markPageRead reports a page's
     * ids and then removes them, so each page is reported as read at most once.
     */
    public Set<Long> logIds;
    /**
     * Set in onCreate from alert-manager values and passed unchanged into every card item built by
     * this activity.
     */
    public int cityId;
    public int businessId;
    /**
     * Keeps the screen awake. It is acquired in onCreate and again for each incoming order, and
     * released in onDestroy.
     */
    public ScreenWakeController mapHelper;
    /**
     * Written only by updateFullState; while true, handleNewOrder drops every incoming order.
     */
    public boolean maxReached = false;
    /**
     * Order carried by the launching intent; when it is null, onCreate finishes before any view
     * setup.
     */
    public LandAlertOrderInfo firstOrder;
    public OrderAlertTabAdapter tabAdapter;
    public OrderAlertPageListener pageChangeListener;
    public OrderAlertPagerAdapter pagerAdapter;
    public final AcceptProgressController dialogHelper = new AcceptProgressController();

    @Override
    public void onLayoutReady() {
        landOrderPresenter.attachView(this);
    }

    public OrderAlertPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Appends a card after the adapters exist. It grows all three lists, notifies both adapters,
     * reports the arrival, and leaves the selection on the page already shown.
     */
    public final void addOrder(LandAlertOrderInfo task, DotBundle dotBundle) {
        pages.add(createFragmentItem(task, dotBundle));
        orders.add(task);
        logIds.addAll(task.getLogIds());

        // The tab adapter shares orders, which already holds the new order, so the new tab is at
        // the last index, the end of the strip.
        tabAdapter.notifyItemInserted(tabAdapter.getItemCount() - 1);
        pagerAdapter.notifyDataSetChanged();

        DotReporter.reportDot(new DotInfo(401, dotBundle));
        // Appending can shift the strip, so it is scrolled back to the page still on screen,
        // without animation.
        mRecyclerTabLayout.scrollToPosition(mViewPager.getCurrentItem(), 0, false);

        // Broadcasts the id of the card still on screen together with the current map visibility.
        // removePage sends the same event after it re-selects a page.
        int currentPosition = mViewPager.getCurrentItem();
        long uniqueCardId = pagerAdapter.getOrderInfo(currentPosition).getUniqueCardId();
        EventBus.getDefault().post(new HideMapViewEvent(uniqueCardId, mMapView.getVisibility()));

        // Adding the twentieth card makes this return true, which pauses the alert manager and
        // blocks further orders.
        updateFullState();
    }

    /**
     * 立刻移除订单
     */
    public void closeOrder(long aggreId) {
        // A count of one or less means this is the last card, so instead of emptying the pager the
        // listen cache is cleared and the screen slides out downward.
        if (pagerAdapter.getCount() <= 1) {
            OrderListenCache.obtain().clear2();
            finish();
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        } else {
            removePage(aggreId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_land_order_alert_list;
    }

    /**
     * Both lists must hold at least 20 entries for the cap to apply. With 19 cards this gives
     * false and unpauses the manager; with 20 it gives true and pauses it. Null lists count as
     * zero, so before initLists it reports false.
     */
    public final boolean updateFullState() {
        int count = orders != null ? orders.size() : 0;
        int maxCount = pages != null ? pages.size() : 0;

        // no more cards are taken once 20 are shown
        maxReached = maxCount >= 20 && count >= 20;
        // Called on every add and removal, so dropping back below 20 resumes the alert manager.
        OrderAlertManager.getInstance().setPaused(maxReached);

        // The tab strip only shows with two or more cards; a single card hides it.
        mRecyclerTabLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

        return maxReached;
    }

    /**
     * Builds a presenter on the shared map view for the given start and end points, stores it in
     * mapPresenter and also returns it.
     */
    public final AMapPresenter createMapPresenter(double fromLat, double fromLng, double toLat, double toLng) {
        return mapPresenter = new AMapPresenter.MapBuilder()
                .mapView(mMapView)
                .setStartPoint(new LatLng(fromLat, fromLng))
                .setEndPoint(new LatLng(toLat, toLng))
                .setMode(1)
                .setAnimate(true)
                .build();
    }

    /**
     * Items for cards added after startup use FragmentLandOrderAlert. The first card is built by
     * the presenter's createOrderAlertItem in addOrderItem instead.
     */
    public final OrderAlertPagerAdapter.OrderAlertItem createFragmentItem(LandAlertOrderInfo orderInfo, DotBundle dotBundle) {
        return OrderAlertPagerAdapter.createItem(orderInfo, FragmentLandOrderAlert.class.getName(), this, cityId, businessId, dotBundle);
    }

    /**
     * Entry point for every order after the first. Null orders and orders past the cap are
     * ignored. An order whose card id already has a tab goes to replaceOrder, which swaps the
     * entry with the same aggreNo in place; otherwise the order is appended.
     */
    public final void handleNewOrder(LandAlertOrderInfo task, DotBundle dotBundle) {
        if (maxReached) return;
        if (task == null) return;

        mapHelper.acquireScreenLock();

        if (tabAdapter.indexOfCardId(task.getUniqueCardId()) >= 0) {
            replaceOrder(task, dotBundle);
        } else {
            addOrder(task, dotBundle);
        }

        // Marks the order in the listen cache with the same status the first order gets in
        // onCreate.
        OrderListenCache.obtain().setStatus(task.getAggreNo(), 20);
        // Setting the offscreen limit to the card count keeps every card's page kept in memory,
        // not only its neighbours.
        mViewPager.setOffscreenPageLimit(pages.size());
    }

    /**
     * Same branching as closeOrder, except that finishing on the last card leaves the listen cache
     * untouched.
     */
    public void closeOrderById(long taskId) {
        if (pagerAdapter.getCount() > 1) {
            removePage(taskId);
            return;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Closes one card and keeps the rest consistent. It hides the map if the card owns it,
     * silences the alert when the last tab goes, reports the card's ids, removes it from both
     * adapters, and selects a new page. The page listener is detached for the removal and
     * re-attached by the tab animator's refreshTabs once the remove animation ends.
     */
    public final void removePage(long cardId) {
        int current = mViewPager.getCurrentItem();
        int index = tabAdapter.indexOfCardId(cardId);

        if (current == index) {
            hideMapIfTagged(cardId);
        }

        mMapView.setTranslationX(0);
        // Taken before removal, so lastIndex + 1 below is the count before removal. Example:
        // removing index 2 of 3 cards gives lastIndex 2, which stops the sound.
        int lastIndex = tabAdapter.getItemCount() - 1;
        if (lastIndex == index) OrderAlertManager.getInstance().stopSound();

        // Dropping these first stops markPageRead from reporting this card as read;
        // flushPageLogIds reports it with action 2 instead.
        logIds.removeAll(tabAdapter.getLogIds(index));

        // 因为最后一个item移除之后导致选中item变化会触发 mViewPager 的 OnPageChangeListener，所以要提前remove掉
        mViewPager.removeOnPageChangeListener(pageChangeListener);
        // Must run before removeCard, because it looks the card's index up in the tab adapter.
        flushPageLogIds(cardId);
        // The returned key is what the listen cache is cleared with at the end.
        String landOrder = tabAdapter.removeCard(cardId);
        pagerAdapter.removeItem(cardId);

        int targetIndex = landOrderPresenter.adjustIndexAfterRemoval(current, index, lastIndex + 1);
        mViewPager.setCurrentItem(targetIndex, false);

        markPageRead(targetIndex);
        // A result of -1 means no card is at the new index, and then no broadcast is sent.
        long cardIdAt = pagerAdapter.getCardIdAt(targetIndex);
        if (cardIdAt != -1) {
            EventBus.getDefault().post(new HideMapViewEvent(cardIdAt, mMapView.getVisibility()));
        }
        updateFullState();
        OrderListenCache.obtain().remove(landOrder);
    }

    /**
     * The map tag holds the card id set by showMap. The map is hidden only while it is visible and
     * tagged with this id; an untagged map is left alone.
     */
    public void hideMapIfTagged(long cardId) {
        if (mMapView == null) {
            return;
        }
        if (mMapView.getVisibility() == View.VISIBLE &&
                mMapView.getTag() != null &&
                ((Long) mMapView.getTag()) == cardId
        ) {
            mMapView.setVisibility(View.GONE);
        }
    }

    /**
     * Sized for the 20-card cap. This must run before initViews, since both adapters are built
     * over these lists.
     */
    public final void initLists(DotBundle dotBundle) {
        pages = new ArrayList<>(20);
        orders = new ArrayList<>(20);
        logIds = new HashSet<>(20);

        addOrderItem(firstOrder, dotBundle);
    }

    /**
     * Same bookkeeping as addOrder but without adapter notifications, so it is only usable before
     * initViews creates the adapters, as initLists does.
     */
    public final void addOrderItem(LandAlertOrderInfo task, DotBundle dotBundle) {
        pages.add(landOrderPresenter.createOrderAlertItem(this, task, cityId, businessId, dotBundle));
        orders.add(task);
        logIds.addAll(task.getLogIds());
        updateFullState();

        DotReporter.reportDot(new DotInfo(401, dotBundle));
    }

    @Override
    public boolean isBackBlocked() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Logs an Exception built here, so each finish leaves a stack trace of its caller.
        LogTool.update(1106044, new Exception("ActivityOrderAlertList-finish()"));
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public boolean shouldInterceptClick() {
        return true;
    }

    /**
     * Needs initLists to have run. It wires the pager, the tab strip, a page listener that marks
     * pages read, a custom item animator and the edge fades, then marks page 0 read.
     */
    public final void initViews() {
        pagerAdapter = new OrderAlertPagerAdapter(getSupportFragmentManager(), pages);
        mViewPager.setAdapter(pagerAdapter);
        // 15 dp margin between pages; the layout listener in onCreate adds the same margin to the
        // pager width.
        mViewPager.setPageMargin(DisplayUtils.dp2px(this, 15));
        mViewPager.setOffscreenPageLimit(pages.size());

        tabAdapter = new OrderAlertTabAdapter(this, mViewPager, orders);

        pageChangeListener = new OrderAlertPageListener(mRecyclerTabLayout, mLeftTab, mRightTab, mMapView) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 标记已读
                markPageRead(position);
            }
        };

        mRecyclerTabLayout.setUpWithAdapter(tabAdapter, pageChangeListener);
        // After a tab's remove animation, refreshTabs runs to resync the strip and re-attach the
        // page listener that removePage detached.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator() {

            private void refreshTabs() {
                // Notifying the adapter while RecyclerView computes layout throws
                // IllegalStateException, so the refresh is skipped in that state.
                if (mRecyclerTabLayout.isComputingLayout()) return;

                mRecyclerTabLayout.scrollToPosition(mViewPager.getCurrentItem(), 0f, false);
                tabAdapter.notifyDataSetChanged();
                pageChangeListener.setCurrentPosition(mViewPager.getCurrentItem());
                mViewPager.addOnPageChangeListener(pageChangeListener);
            }

            @Override
            public void onAddFinished(RecyclerView.ViewHolder holder) {
                super.onAddFinished(holder);
                if (mRecyclerTabLayout.isComputingLayout()) return;

                tabAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder holder) {
                super.onRemoveFinished(holder);

                // The 150 ms delay matches the remove duration set below, so the refresh starts
                // once the strip has settled.
                mRecyclerTabLayout.postDelayed(this::refreshTabs, 150);
            }
        };

        itemAnimator.setAddDuration(150);
        itemAnimator.setRemoveDuration(150);
        itemAnimator.setMoveDuration(100);

        mRecyclerTabLayout.setItemAnimator(itemAnimator);

        // Each edge fade shows only when tabs are hidden past that edge. Example: with 5 tabs and
        // tabs 0 to 2 fully visible, the left fade hides and the right fade shows.
        mRecyclerTabLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastCompletelyVisibleItemPosition = mRecyclerTabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = mRecyclerTabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
                mLeftTab.setVisibility(firstCompletelyVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
                mRightTab.setVisibility(lastCompletelyVisibleItemPosition == orders.size() - 1 ? View.GONE : View.VISIBLE);
            }
        });
        // Page 0 is already selected when the listener is attached, so it is marked read directly.
        markPageRead(0);
    }

    /**
     * An unknown id gives an index that never equals the current page, so the result is false.
     */
    public boolean isCurrentPage(long taskId) {
        return getPagerAdapter().indexOfCardId(taskId) == mViewPager.getCurrentItem();
    }

    /**
     * Requires mapPresenter to exist. The camera fits the route bounds with 120 px of padding.
     */
    public final void fitMapBounds() {
        LatLngBounds bounds = mapPresenter.buildMapBounds(false).build();
        mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
    }

    /**
     * The first call builds the presenter and draws the route. Later calls redraw the route and
     * move the location marker to the phone's last known position. The map is then shown, tagged
     * with the card id and fitted.
     */
    public void showMap(long taskId, double fromLat, double fromLng, double toLat, double toLng, float weight) {
        if (mapPresenter == null) {
            createMapPresenter(fromLat, fromLng, toLat, toLng);
            mapPresenter.clearRoute();
            mapPresenter.redrawRoute(new LatLng(toLat, toLng), new LatLng(fromLat, fromLng), 1);
        } else {
            mapPresenter.clearRoute();
            mapPresenter.redrawRoute(new LatLng(toLat, toLng), new LatLng(fromLat, fromLng), 1);
            mapPresenter.refreshLocation(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
        }
        mMapView.setVisibility(View.VISIBLE);
        // The tag lets hideMapIfTagged and the bus receivers tell which card currently owns the
        // map.
        mMapView.setTag(taskId);
        fitMapBounds();
    }

    /**
     * Matches by aggreNo, which is null-safe through TextUtils.equals. The first match is replaced
     * at the same index in pages and orders, and both adapters are refreshed; with no match
     * nothing changes.
     */
    public final void replaceOrder(LandAlertOrderInfo newOrder, DotBundle dotBundle) {
        for (int i = 0; i < pages.size(); i++) {
            OrderAlertPagerAdapter.OrderAlertItem item = pages.get(i);
            String aggreNo = item.getOrderInfo().getAggreNo();
            if (TextUtils.equals(aggreNo, newOrder.getAggreNo())) {
                pages.remove(i);
                pages.add(i, createFragmentItem(newOrder, dotBundle));
                pagerAdapter.notifyDataSetChanged();

                orders.remove(i);
                orders.add(i, newOrder);
                tabAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Collects log ids from every remaining card, skipping null cards or id lists, and sends them
     * in one call with action 2. It is called from onDestroy.
     */
    public void flushAllLogIds() {
        List<Long> ids = new LinkedList<>();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            LandAlertOrderInfo item = pagerAdapter.getOrderInfo(i);
            if (null == item || item.getLogIds() == null) continue;
            ids.addAll(item.getLogIds());
        }
        landOrderPresenter.sendActionLogs(ids, 2);
    }

    public void flushPageLogIds(long cardId) {
        int index = tabAdapter.indexOfCardId(cardId);
        List<Long> pageLogIds = tabAdapter.getLogIds(index);
        landOrderPresenter.sendActionLogs(pageLogIds, 2);
    }

    /**
     * Reports an arrival with its source under the orderAlertFrom extra.
     */
    public final void trackAlertSource(String who, int what, DotBundle dotBundle) {
        DotReporter.reportDot(new DotInfo(400, dotBundle).addExtra("orderAlertFrom", who));
    }

    /**
     * Sends only while all of the page's ids are still pending. Example: a page with ids {5, 6}
     * and both in logIds reports both and removes them, so a later call for that page sends
     * nothing.
     */
    public void markPageRead(int position) {
        List<Long> contain = tabAdapter.getLogIds(position);
        if (logIds.containsAll(contain)) {
            landOrderPresenter.sendActionLogs(contain, 1);
            logIds.removeAll(contain);
        }
    }

    /**
     * No thread mode is given, so this runs on the thread that posted the event.
     */
    @Subscribe
    public void onAcceptDialogUpdate(FetchDialogUpdateEvent event) {
        dialogHelper.updateDialog(this, event.getCurrent(), event.getOrderIds().size(), event.getOrderIds());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);

        firstOrder = (LandAlertOrderInfo) getExtras2().getSerializable("extra_task");
        // This runs before the null check below, so it is skipped when extra_task is missing.
        if (firstOrder != null) OrderListenCache.obtain().setStatus(firstOrder.getAggreNo(), 20);

        OrderAlertManager manager = OrderAlertManager.getInstance();
        manager.getHandler().removeMessages(10);

        String who = getExtras2().getString("orderAlertFrom");
        int what = getExtras2().getInt("orderAlertType");

        DotBundle dotBundle = (DotBundle) getExtras2().getSerializable("dotBundle");
        cityId = manager.getBeforeAcceptTime();
        businessId = manager.getAcceptCountDownTime();

        trackAlertSource(who, what, dotBundle);
        if (firstOrder == null) {
            finish();
            return;
        }

        // The map view needs onCreate with the saved state before use; pause, resume, destroy and
        // save are forwarded in the matching callbacks.
        mMapView.onCreate(savedInstanceState);
        mapHelper = new ScreenWakeController(this);
        mapHelper.acquireScreenLock();

        // Lists first, then views, since initViews builds adapters over these lists.
        initLists(dotBundle);
        initViews();

        // The placeholder's width is only known after layout, so a one-shot listener passes the
        // width plus the 15 dp page margin to the page listener.
        mMapPlaceHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mMapPlaceHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int pageMargin = DisplayUtils.dp2px(getActivity(), 15);
                pageChangeListener.setPagerWidth(mMapPlaceHolder.getWidth() + pageMargin);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null checks matter because onCreate can finish before mapHelper is created.
        if (mMapView != null) mMapView.onDestroy();
        if (mapHelper != null) mapHelper.releaseScreenLock();

        OrderAlertManager manager = OrderAlertManager.getInstance();
        manager.stopSound();
        // Unpausing here lets alerts resume after the screen closes, even if it closed at the
        // 20-card cap.
        manager.setPaused(false);

        landOrderPresenter.detachView();
        // Any card still present is reported with action 2 on the way out.
        flushAllLogIds();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewIntent(LandAlertOrderEvent event) {
        LogTool.logToFile("onEventNewIntent At Activity");
        String who = event.getSourceFrom();
        int what = event.getOrderAlertType();

        DotBundle dotBundle = event.getDotBundle();
        trackAlertSource(who, what, dotBundle);
        // Same path as onNewIntent: report the source, then add or replace the card.
        handleNewOrder(event.getTask(), dotBundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLandOpenForC(LandOpenForCEvent event) {
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LandAlertOrderInfo newOrder = (LandAlertOrderInfo) intent.getSerializableExtra("extra_task");
        String who = getExtras2().getString("orderAlertFrom");
        int what = getExtras2().getInt("orderAlertType");
        DotBundle dotBundle = (DotBundle) intent.getSerializableExtra("dotBundle");

        trackAlertSource(who, what, dotBundle);
        handleNewOrder(newOrder, dotBundle);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFetchEvent(OpenFetchEvent event) {
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        mMapView.onPause();
        // The sensor is dropped while paused and registered again in onResume, but only once a map
        // presenter exists.
        if (mapPresenter != null) mapPresenter.unregisterSensor();
    }

    /**
     * No thread mode is given, so this runs on the posting thread.
     */
    @Subscribe
    public void onRefreshCardEvent(OrderAlertPayload event) {
        handleNewOrder(event.getAlertInfo(), event.getDotBundle());
    }


    @Override
    public void onResume() {
        super.onResume();

        mMapView.onResume();
        if (mapPresenter != null) mapPresenter.registerSensor();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Subscribe
    public void refreshMapWhenOverLineOver(RefreshMapWhenOverLineOverEvent event) {
        // Refitting needs a built presenter and a live map.
        if (isFinishing() || mapPresenter == null || mMapView == null) {
            return;
        }

        fitMapBounds();
    }
}
