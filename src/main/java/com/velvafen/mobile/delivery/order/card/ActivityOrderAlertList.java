/*
 * Shows incoming order offers as a swipeable stack of cards with a tab strip and one shared map,
 * and keeps the screen awake while the page is open. onCreate reads the first task from the
 * intent, fills the parallel cards and assigns lists, and wires the pager, the tab adapter and the
 * page-change listener. Later tasks arrive through onNewIntent or an OrderAlertEvent and go
 * through handleAssign, which skips any card ID already shown. Cards leave through dismissCard,
 * onCardExpanded or finishOrRedirect: with more than one card, removeCard drops it from both
 * adapters and reselects a page; otherwise the activity finishes with a slide-down transition. The
 * map is drawn on demand by showMapRoute, tagged with the owning card ID, and hidden when that
 * card is removed while selected; the activity forwards its lifecycle calls to the map.
 */
package com.velvafen.mobile.delivery.order.card;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.HideMapViewEvent;
import com.velvafen.mobile.delivery.event.OrderAlertEvent;
import com.velvafen.mobile.delivery.event.RefreshMapWhenOverLineOverEvent;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter;
import com.velvafen.mobile.delivery.order.card.fragment.FragmentOrderAlert;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.velvafen.mobile.delivery.pojo.DispatchOrderData;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.pullTask.LogTool;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.CornerView;
import com.velvafen.mobile.delivery.view.MapViewPager;
import com.velvafen.mobile.delivery.view.RoutePlotNaviTipView;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Special;
import com.pelbeza.commons.pojo.PhoneInfo;

import app.applog.LongChainLog;
import app.delivery.api.TaskOperationApi;
import app.navigation.RouteNavigator;
import app.common.permission.WorkModeUtils;
import app.main.delivery.core.monitor.TouchTracker;
import app.dot.report.DotReporter;
import app.order.alert.tab.OrderCardPagerAdapter;
import app.order.alert.tab.OrderTabAdapter;
import app.order.alert.pager.OrderAlertPageChangeListener;
import app.order.alert.pager.CardExpandListener;
import app.order.alert2.OrderAlertNewFragment;
import app.order.alert3.OrderRejectPresenter;
import app.order.alert3.OrderAlertOperation;
import app.order.alert3.ScreenWakeController;
import app.map.geo.MapNavigator;
import k.i.g.f.z.notification.PushNotifier;
import app.util3.DisplayUtils;
import app.util3.SharedPrefs;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/orderAlertList/activity")
public class ActivityOrderAlertList extends ImdadaActivity implements CardExpandListener {

    /**
     * Card IDs the user has dismissed; only dismissCard adds to it, and isCardHandled reads it.
     */
    public List<Long> closedCardIds = new ArrayList<>();
    /**
     * Filled through addPendingCardId and handed out directly by getPendingCardIds, so changes
     * made by callers show up here.
     */
    public List<Long> pendingCardIds = new ArrayList<>();

    @BindView(R.id.view_pager)
    public MapViewPager viewPager;

    @BindView(R.id.map_place_holder)
    public View map_place_holder;

    @BindView(R.id.recycler_tab_layout)
    public RecyclerTabLayout recyclerTabLayout;

    @BindView(R.id.left_tab)
    public View leftTab;
    @BindView(R.id.right_tab)
    public View rightTab;
    @BindView(R.id.mapView)
    public TextureMapView mapView;

    @BindView(R.id.view_left_corner_for_map)
    public CornerView view_left_corner_for_map;

    @BindView(R.id.view_right_corner_for_map)
    public CornerView view_right_corner_for_map;

    @BindView(R.id.routePlotNaviTipView)
    public RoutePlotNaviTipView routePlotNaviTipView;

    /**
     * No line in this class assigns this presenter or fragmentHelper, so both must be set from
     * outside before initCardLists runs in onCreate, because addCardWithDots calls the presenter.
     */
    public OrderRejectPresenter alertManager;
    public OrderCardPagerAdapter pagerAdapter;
    public OrderTabAdapter tabAdapter;
    public OrderAlertPageChangeListener pageChangeListener;
    /**
     * Runs parallel to assigns: index i of both lists is the same card, because the pager adapter
     * is built over cards and the tab adapter over assigns. Every insert adds to both lists at the
     * same position.
     */
    public List<OrderCardPagerAdapter.CardItem> cards;
    public List<TaskSystemAssign> assigns;
    public TaskSystemAssign taskAssign;
    public ScreenWakeController orderAlertHelper;

    public TaskOperationApi fragmentHelper;
    public AMapPresenter mapPresenter;
    /**
     * Both time limits are read from remote config when the activity instance is built, falling
     * back to 6 and 60, and are passed to every card created here.
     */
    public int beforeAcceptTime = RemoteConfig.getInt("beforeAcceptTotalTime", 6);
    public int afterAcceptTime = RemoteConfig.getInt("afterAcceptTotalTime", 60);
    /**
     * Read once per instance; it picks the card fragment class in insertAlertCard and controls
     * whether the map corner views are shown or hidden with the map.
     */
    public boolean useNewAlertCard = GrayscaleUtil.isOrderDetailListV2Gray(true);

    @Override
    public boolean isBackBlocked() {
        return true;
    }

    @Override
    public boolean shouldInterceptClick() {
        return true;
    }

    /**
     * Passes this activity to the application's activity component; this is the only link in this
     * class through which externally set fields such as alertManager can be supplied.
     */
    @Override
    public void onLayoutReady() {
        DadaApplication.getInstance().getActivityComponent().openOrderAlertList(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_alert_list;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }


    /**
     * The steps run in order: subscribe to events, validate the task, report, start the map, take
     * the screen lock, then build the cards before the pager and tabs, because setupPagerAndTabs
     * reads the cards list.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        // Cancels any pending message with code 10 on the shared alert handler before this page
        // builds its cards.
        OrderAlertOperation.alertHandler.removeMessages(10);

        // With no task there is nothing to show, so the page logs the case and closes; onDestroy
        // and handleAssign then find orderAlertHelper still null and skip it.
        taskAssign = (TaskSystemAssign) getIntentExtras().getSerializable("extra_task");
        if (taskAssign == null) {
            //任务数据缺失时记录日志并关闭页面

            AppLogSender.sendLogNew(1102012,
                    EventParams.of("isForeground", PhoneInfo.isForeGround)
                            .put("method", "ActivityOrderAlertList.onCreate")
                            .getParams());

            finish();
            return;
        }

        String from = getIntentExtras().getString("orderAlertFrom");
        int type = taskAssign.getIs_window_open();
        DotBundle dotBundle = taskAssign.getDotBundle();
        DispatchOrderData data = taskAssign.getDispatchOrderData();
        // The type comes from the task's window flag and picks how the start is reported (see
        // uploadOrderStartedDot).
        uploadOrderStartedDot(from, type, dotBundle);

        if (taskAssign.isInShopOrder()) {
            recyclerTabLayout.setVisibility(View.INVISIBLE);
        }

        // The map view needs its own onCreate before any other map call; the matching resume,
        // pause, save and destroy calls are forwarded below.
        mapView.onCreate(savedInstanceState);

        orderAlertHelper = new ScreenWakeController(this);
        // The lock taken here is taken again for each new task in handleAssign and released in
        // onDestroy.
        orderAlertHelper.acquireScreenLock();
        initCardLists(dotBundle, data);
        setupPagerAndTabs();
        // Widths are zero until the first layout pass, so the pager width is set once the
        // placeholder has been measured.
        map_place_holder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps this to a single run, even though global
                // layout fires again on later layout changes.
                map_place_holder.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int dimensionPixelSize = DisplayUtils.dip2px(getActivity(), 15);
                int widthPlaceHolder = map_place_holder.getWidth();
                // Adds the same 15 dp used as the page margin, e.g. a 1000 px placeholder at
                // density 3 gives 1000 + 45 = 1045 px per page step.
                pageChangeListener.setPagerWidth(widthPlaceHolder + dimensionPixelSize);
            }
        });

        // An exclusive order must not be offered again from the push cache, so its task ID is
        // dropped from that cache.
        if (taskAssign.isUniqueOrder()) {
            removeUniquePushCache(taskAssign.getTask_Id());

        }
    }

    /**
     * Starts both lists fresh with exactly one card, the task from the intent.
     */
    public final void initCardLists(DotBundle dotBundle, DispatchOrderData data) {
        cards = new ArrayList<>();
        assigns = new ArrayList<>();
        addCardWithDots(taskAssign, dotBundle, data);
    }

    /**
     * The adapters must share the same lists as insertAlertCard and removeCard, so both receive
     * the field lists themselves.
     */
    public final void setupPagerAndTabs() {
        pagerAdapter = new OrderCardPagerAdapter(getSupportFragmentManager(), cards);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageMargin(DisplayUtils.dip2px(this, 15));
        // Keeps every card's fragment alive off screen; handleAssign raises the limit again after
        // each insert.
        viewPager.setOffscreenPageLimit(cards.size());

        tabAdapter = new OrderTabAdapter(this, viewPager, assigns);
        // Subclasses the listener only to add a real-time log of the selected card's task ID and
        // window type; the bounds check skips the log for positions outside the cards list.
        pageChangeListener = new OrderAlertPageChangeListener(recyclerTabLayout, leftTab, rightTab, mapView, routePlotNaviTipView) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (CollectionUtils.isNotEmpty(cards) && position >= 0 && position < cards.size()) {
                    TaskSystemAssign assign = cards.get(position).getAssign();
                    if (assign != null) {
                        AppLogSender.setRealTimeLog("1006257",
                                EventParams
                                        .of("taskId", assign.getTask_Id())
                                        .put("type", assign.getIs_window_open())
                                        .getParams());
                    }
                }
            }
        };

        // Called directly for page 0 so the first card gets the same selection handling and log
        // before any swipe.
        if (CollectionUtils.isNotEmpty(cards)) {
            pageChangeListener.onPageSelected(0);
        }

        recyclerTabLayout.setUpWithAdapter(tabAdapter, pageChangeListener);
        // RecyclerView rejects adapter notifications while it is computing a layout, so both
        // callbacks return early in that case rather than refresh.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public void onAddFinished(RecyclerView.ViewHolder item) {
                super.onAddFinished(item);
                //正在计算布局时不刷新数据
                if (recyclerTabLayout.isComputingLayout()) {
                    return;
                }
                // Refreshes every tab after an insert animation so the tabs match the lists.
                tabAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoveFinished(RecyclerView.ViewHolder holder) {
                super.onRemoveFinished(holder);
                //延迟刷新tab并重新挂上翻页监听
                recyclerTabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //正在计算布局时不刷新数据
                        if (recyclerTabLayout.isComputingLayout()) {
                            return;
                        }

                        // Runs 150 ms after the removal animation, the same as its duration, and
                        // re-syncs the tab strip, the listener's position and finally the page
                        // listener that removeCard detached.
                        recyclerTabLayout.scrollToTab(viewPager.getCurrentItem(), 0, false);
                        tabAdapter.notifyDataSetChanged();
                        pageChangeListener.setCurrentPosition(viewPager.getCurrentItem());

                        // This reattaches the listener that removeCard removed before changing the
                        // adapters, so the index shifts during removal never reach onPageSelected.
                        viewPager.addOnPageChangeListener(pageChangeListener);
                    }
                }, 150);
            }
        };
        // Adds and removals take 150 ms and moves 100 ms; the delayed refresh in onRemoveFinished
        // matches the 150 ms.
        itemAnimator.setAddDuration(150);
        itemAnimator.setRemoveDuration(150);
        itemAnimator.setMoveDuration(100);
        recyclerTabLayout.setItemAnimator(itemAnimator);

        // Shows the side arrows only when more tabs lie off screen in that direction.
        recyclerTabLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastCompletelyVisibleItemPosition = recyclerTabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = recyclerTabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
                leftTab.setVisibility(firstCompletelyVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
                // E.g. with 3 tabs and the last fully visible position at 2 the right arrow is
                // hidden; a partly visible last tab keeps it shown.
                rightTab.setVisibility(lastCompletelyVisibleItemPosition == assigns.size() - 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * With several cards only the given card goes; with the last card, a timeout outside instant
     * and hotel modes first opens a task list chosen by work mode and home-tab flag, then the page
     * closes.
     */
    public void finishOrRedirect(boolean isOverTime, long cardId) {
        if (pagerAdapter.getCount() > 1) {
            removeCard(cardId);
            return;
        }
        if (isOverTime && !WorkModeUtils.isInstantMode() && !WorkModeUtils.isHotelMode()) {
            if ("1".equals(WorkModeUtils.getWorkMode())) {
                RouteNavigator.openZalnoDorListSimple(1, -1, null);
            } else {
                if (DrawerToggleActivity.useNewHomeTab) {
                    RouteNavigator.openMainTab(this, HomeAllTabType.NORMAL_PICKUP, -1);
                } else {
                    RouteNavigator.openMyTask(1, -1, null);
                }
            }
        }
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Every close path runs through here, so each one sends one finish log; order fields are added
     * only when the task and its bundle exist, which is not the case when onCreate found no task.
     */
    @Override
    public void finish() {
        super.finish();
        EventParams params = EventParams.create().put("msg", "ActivityOrderAlertList-finish()")
                .put("isForeground", PhoneInfo.isForeGround)
                .put("permissionFlag", SoulPermission.getInstance().checkSpecialPermission(Special.SYSTEM_ALERT))
                .put("time", MapNavigator.formatTime(System.currentTimeMillis()));

        if (taskAssign != null && taskAssign.getDotBundle() != null) {
            params.put("orderId", taskAssign.getDotBundle().getOrderId());
            params.put("orderType", taskAssign.getDotBundle().getOrderType());
        }
        AppLogSender.sendLogNew(1106044, params.getParams());
    }

    /**
     * Takes the same path as finishOrRedirect without the redirect: remove the card if others
     * remain, else close.
     */
    @Override
    public void onCardExpanded(long cardId, boolean isExpand) {
        if (pagerAdapter.getCount() > 1) {
            removeCard(cardId);
            return;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Removes one card from both adapters and selects the page that the presenter computes from
     * the old current index, the removed index and the old count.
     */
    public final void removeCard(long cardId) {
        int currentItem = viewPager.getCurrentItem();
        int removeIndex = tabAdapter.indexOfCardId(cardId);

        // The map is hidden only if the removed card is the selected one and owns the map; in both
        // branches the map's horizontal offset is reset to 0.
        if (currentItem == removeIndex) {
            hideMapIfCard(cardId);
            mapView.setTranslationX(0);
        } else {
            mapView.setTranslationX(0);
        }

        int itemCountBefore = tabAdapter.getItemCount();
        // Detached so the index changes during removal do not fire page callbacks; the tab
        // animator's remove callback attaches it again.
        viewPager.removeOnPageChangeListener(pageChangeListener);

        tabAdapter.removeCardById(cardId);
        pagerAdapter.removeCard(cardId);

        // The count taken before removal lets the presenter tell whether the removed card was the
        // last one.
        int finalIndex = alertManager.adjustIndexAfterRemoval(currentItem, removeIndex, itemCountBefore);
        viewPager.setCurrentItem(finalIndex, false);

        // A result of -1 means no card at that index, and then no map event is posted.
        long finalCardId = pagerAdapter.getCardIdAt(finalIndex);
        if (finalCardId != -1) {
            EventBus.getDefault().post(new HideMapViewEvent(finalCardId, mapView.getVisibility()));
        }
    }

    /**
     * Hides the map, its tip view and, with the new card style, its corner views, but only when
     * the map is visible and its tag equals this card ID.
     */
    public void hideMapIfCard(long cardId) {
        if (mapView == null) {
            return;
        }
        if (mapView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mapView.getTag() == null) {
            return;
        }
        // The tag holds a boxed Long set in showMapRoute; comparing it with a long unboxes it, so
        // values are compared rather than references.
        if ((((Long) mapView.getTag()) == cardId)) {
            mapView.setVisibility(View.GONE);
            routePlotNaviTipView.setVisibility(View.GONE);
            if (useNewAlertCard) {
                view_left_corner_for_map.setVisibility(View.GONE);
                view_right_corner_for_map.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The sensor is registered only once showMapRoute has created the presenter; notification 998
     * is cancelled each time the page comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        if (mapPresenter != null) {
            mapPresenter.registerSensor();
        }
        PushNotifier.cancelNotification(this, 998);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (mapPresenter != null) {
            mapPresenter.unregisterSensor();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Releases the screen lock only if onCreate got far enough to create its controller; the
     * shared alert is released in every case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (orderAlertHelper != null) {
            orderAlertHelper.releaseScreenLock();
        }
        OrderAlertOperation.releaseAlert();
    }

    /**
     * Delivered on the main thread, so it can change the pager and tabs directly; it reports the
     * start the same way as onNewIntent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewIntent(OrderAlertEvent event) {
        LogTool.logToFile("onEventNewIntent At Activity");
        String fromInfo = event.getSourceFrom();
        int type = event.getOrderAlertType();
        DotBundle dotBundle = event.getDotBundle();
        DispatchOrderData data = event.getDispatchOrderData();
        uploadOrderStartedDot(fromInfo, type, dotBundle);
        handleAssign(event.getTask(), dotBundle, data);

    }

    /**
     * A new intent without a task closes the whole page, even if cards are already shown.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        taskAssign = (TaskSystemAssign) getIntentExtras().getSerializable("extra_task");
        if (taskAssign == null) {
            //任务数据缺失时记录日志并关闭页面

            AppLogSender.sendLogNew(1102012,
                    EventParams.of("isForeground", PhoneInfo.isForeGround)
                            .put("method", "ActivityOrderAlertList.onNewIntent")
                            .getParams());

            finish();
            return;
        }

        String fromInfo = getIntentExtras().getString("orderAlertFrom");
        int type = taskAssign.getIs_window_open();
        DotBundle dotBundle = taskAssign.getDotBundle();
        DispatchOrderData data = taskAssign.getDispatchOrderData();
        uploadOrderStartedDot(fromInfo, type, dotBundle);
        handleAssign(taskAssign, dotBundle, data);

    }

    /**
     * Removes every cached entry equal to the ID in decimal, e.g. ID 42 turns ["42","7","42"] into
     * ["7"]; an empty cache is left unwritten.
     */
    public final void removeUniquePushCache(long orderId) {
        ArrayList<String> cacheTasks = SharedPrefs.getInstance().getStringList("cache_unique_push_information");
        int size = cacheTasks.size();
        if (size > 0) {
            Iterator<String> it = cacheTasks.iterator();
            while (it.hasNext()) {
                String id = it.next();
                if (String.valueOf(orderId).equals(id)) {
                    it.remove();
                }
            }
            SharedPrefs.getInstance().putStringList("cache_unique_push_information", cacheTasks);
        }
    }

    /**
     * Window types 4 and 5 both report dot 400 tagged with the source; any other type sends a
     * finish-style app log instead, which reads the bundle's order ID and type, so the bundle must
     * not be null there.
     */
    public final void uploadOrderStartedDot(String fromInfo, int type, DotBundle dotBundle) {
        if (type == 4) {
            DotReporter.reportDot(new DotInfo(400, dotBundle)
                    .addExtra("orderAlertFrom", fromInfo));
        } else if (type == 5) {
            DotReporter.reportDot(new DotInfo(400, dotBundle)
                    .addExtra("orderAlertFrom", fromInfo));
        } else {
            AppLogSender.sendLogNew(1106044,
                    EventParams.create().put("orderId", dotBundle.getOrderId()).put("orderType", dotBundle.getOrderType())
                            .put("sourceFrom", fromInfo).put("msg", "uploadOrderStartedDot-activity")
                            .put("isForeground", PhoneInfo.isForeGround)
                            .put("permissionFlag", SoulPermission.getInstance().checkSpecialPermission(Special.SYSTEM_ALERT))
                            .put("time", MapNavigator.formatTime(System.currentTimeMillis())).getParams());
        }
    }

    /**
     * Builds the first card through the presenter and adds it to both lists, then reports by card
     * kind; the checks are exclusive, so a card that matches several kinds is reported once, by
     * the first match. The exclusive branch reads data.getData(), so data must not be null there.
     */
    public final void addCardWithDots(TaskSystemAssign assign, DotBundle dotBundle, DispatchOrderData data) {
        OrderCardPagerAdapter.CardItem cardItem = alertManager.createOrderAlertCard(this, assign, beforeAcceptTime, afterAcceptTime, dotBundle);
        cards.add(cardItem);
        assigns.add(assign);

        long id = assign.getUniqueCardId();

        if (assign.isOrderAlert()) {
            logCardEvent("10134", id, null);
        } else if (assign.isUniqueOrder()) {
            DotReporter.reportDot(new DotInfo(401, dotBundle));

            LongChainLog.Companion.logLongChain("reachKnight", "exclusive", WorkModeUtils.getWorkMode(),
                    Transporter.get().getIs_open_push(), false, -1, "", "",
                    dotBundle.getSourceFrom(), "pop", data.getData());
        } else if (assign.isNewGuysFirstOrder()) {
            logCardEvent("10168", id, null);
        } else if (assign.isInShopOrder()) {
            DotReporter.reportDot(new DotInfo(401, dotBundle));
            alertManager.submitOrderId(assign.obtainFirstOrderId());
        }
    }

    /**
     * True only after dismissCard has recorded the ID; removal by other paths leaves it false.
     */
    public boolean isCardHandled(long uniqueCardId) {
        return closedCardIds.contains(uniqueCardId);
    }

    /**
     * Exclusive orders go right after the current card; all others are appended. Both lists and
     * both adapters are updated together so their indexes stay aligned.
     */
    public final void insertAlertCard(TaskSystemAssign assign, boolean inserted, DotBundle dotBundle, DispatchOrderData data) {
        OrderCardPagerAdapter.CardItem cardItem = useNewAlertCard
                ? OrderCardPagerAdapter.createCardItem(assign, OrderAlertNewFragment.class.getName(), this, beforeAcceptTime, afterAcceptTime, dotBundle)
                : OrderCardPagerAdapter.createCardItem(assign, FragmentOrderAlert.class.getName(), this, beforeAcceptTime, afterAcceptTime, dotBundle);
        long uniqueCardId = assign.getUniqueCardId();

        // E.g. with current item 0 the new card lands at index 1 in cards, assigns and the tab
        // strip, and the current page stays 0.
        if (inserted) {
            //插入到当前卡片之后
            int position = viewPager.getCurrentItem() + 1;
            cards.add(position, cardItem);
            assigns.add(position, assign);
            tabAdapter.notifyItemInserted(position);

            pagerAdapter.notifyDataSetChanged();
            DotReporter.reportDot(new DotInfo(401, dotBundle));

            LongChainLog.Companion.logLongChain("reachKnight", "exclusive", WorkModeUtils.getWorkMode(),
                    Transporter.get().getIs_open_push(), false, -1, "", "",
                    dotBundle.getSourceFrom(), "pop", data.getData());

            if (assign.isUniqueOrder()) {
                removeUniquePushCache(assign.getTask_Id());
            }
        } else {
            cards.add(cardItem);
            assigns.add(assign);
            // The card was just appended, so it is at the last index, e.g. index 3 of 4 tabs.
            tabAdapter.notifyItemInserted(tabAdapter.getItemCount() - 1);

            pagerAdapter.notifyDataSetChanged();
            if (assign.isInShopOrder()) {
                DotReporter.reportDot(new DotInfo(401, dotBundle));
                alertManager.submitOrderId(assign.obtainFirstOrderId());
            } else {
                logCardEvent("10134", uniqueCardId, null);
            }
        }
        // The current index is read after the insert, so an append or insert after it leaves the
        // selected card unchanged and the event names that card.
        recyclerTabLayout.scrollToTab(viewPager.getCurrentItem(), 0, false);
        int currentItem0 = viewPager.getCurrentItem();
        long currentCardId0 = pagerAdapter.getAssignAt(currentItem0).getUniqueCardId();
        EventBus.getDefault().post(new HideMapViewEvent(currentCardId0, mapView.getVisibility()));
    }

    /**
     * Requires mapPresenter; the camera frames the route bounds with 120 px of padding on each
     * side.
     */
    public final void fitMapToBounds() {
        LatLngBounds.Builder builder = mapPresenter.buildRouteBounds(false);
        LatLngBounds bounds = builder.build();
        mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
    }

    /**
     * Ignores a null task and calls after a failed onCreate. The screen lock is taken again even
     * when the card already exists, so a repeated push still wakes the screen.
     */
    public final void handleAssign(TaskSystemAssign assign, DotBundle dotBundle, DispatchOrderData data) {
        if (assign == null || orderAlertHelper == null) {
            return;
        }
        orderAlertHelper.acquireScreenLock();
        //卡片已存在则不再添加
        if (tabAdapter.indexOfCardId(assign.getUniqueCardId()) >= 0) {
            return;
        }
        // Only exclusive orders take the insert-after-current path in insertAlertCard.
        boolean inserted = assign.isUniqueOrder();
        insertAlertCard(assign, inserted, dotBundle, data);
        // Raised after each insert so the new card's fragment is also kept alive.
        viewPager.setOffscreenPageLimit(cards.size());
    }

    /**
     * Without a thread mode the event runs on the poster's thread; it refits the map only while
     * the page is open and a route presenter exists.
     */
    @Subscribe
    public void refreshMapWhenOverLineOver(RefreshMapWhenOverLineOverEvent event) {
        if (isFinishing()) {
            return;
        }
        if (mapPresenter == null) {
            return;
        }
        if (mapView == null) {
            return;
        }
        fitMapToBounds();
    }

    /**
     * Replaces the shared presenter with one bound to this map view and the given start, end and
     * road IDs, and returns it.
     */
    public AMapPresenter createMapPresenter(double startLatitude, double startLongitude, double endLatitude, double endLongitude, List<Integer> withPubs) {
        mapPresenter = new AMapPresenter.MapBuilder()
                .setTextureMapView(mapView)
                .setStartPoint(new LatLng(startLatitude, startLongitude))
                .setEndPoint(new LatLng(endLatitude, endLongitude))
                .setMode(1)
                .setShowMarkers(true)
                .setRoadIds(withPubs)
                .build();

        return mapPresenter;
    }

    /**
     * The first call creates the presenter and draws the route; later calls reuse it, redraw and
     * also move the location marker to the phone's last known position.
     */
    public void showMapRoute(long cardId, double startLatitude, double startLongitude, double endLatitude, double endLongitude, float zoom, List<Integer> withPublic) {
        if (mapPresenter == null) {
            createMapPresenter(startLatitude, startLongitude, endLatitude, endLongitude, withPublic);
            mapPresenter.clearRoute();
            mapPresenter.updateRoute(new LatLng(startLatitude, startLongitude), new LatLng(endLatitude, endLongitude), zoom);
        } else {
            mapPresenter.clearRoute();
            mapPresenter.updateRoute(new LatLng(startLatitude, startLongitude), new LatLng(endLatitude, endLongitude), zoom);
            mapPresenter.refreshLocation(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
        }


        mapView.setVisibility(View.VISIBLE);
        if (useNewAlertCard) {
            view_left_corner_for_map.setVisibility(View.VISIBLE);
            view_right_corner_for_map.setVisibility(View.VISIBLE);
        }
        if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isInstantMode() || WorkModeUtils.isHotelMode()) {
            routePlotNaviTipView.setVisibility(View.VISIBLE);
        }
        // Tagging the map with the card ID lets hideMapIfCard tell whether a removed card owns the
        // map.
        mapView.setTag(cardId);
        fitMapToBounds();
    }

    public void addPendingCardId(long id) {
        pendingCardIds.add(id);
    }

    /**
     * Collects touch data for the listening-card screen; used only by dispatchTouchEvent.
     */
    private final TouchTracker touchTracker = new TouchTracker();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracks touches only in crowd or full-time mode and only while the remote flag is not 1;
        // the label differs between full-time and crowd mode. The event is passed on in every
        // case.
        if (WorkModeUtils.isCrowdOrFullTimeMode() && RemoteConfig.getInt("knight_risk_log", 0) != 1) {
            touchTracker.track(ev, null, null, WorkModeUtils.isFullTimeMode() ? "全职听单卡片" : "众包听单卡片");
        }
        return super.dispatchTouchEvent(ev);
    }

    public List<Long> getPendingCardIds() {
        return pendingCardIds;
    }

    public OrderCardPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * These three methods only pass card actions to the presenter, which shows the refusal or
     * feedback UI.
     */
    public void handleCardOperation(long orderId, int status, boolean continueTasksPickup, double rejectThreshold, DotBundle baseDotInfo) {
        alertManager.showRefuseInShopDialog(this, orderId, status, continueTasksPickup, rejectThreshold, baseDotInfo);
    }

    public void handleOrderCard(long cardId, Order order, DotBundle dotBundle) {
        alertManager.showRefuseUniqueOrderDialog(this, cardId, order, dotBundle);
    }

    public void dispatchCardAction(long cardId) {
        alertManager.showFeedbackProblem(cardId);
    }

    /**
     * True when the adapter's index for this ID equals the pager's current page.
     */
    public boolean isCurrentCard(long orderId) {
        return getPagerAdapter().indexOfCard(orderId) == this.viewPager.getCurrentItem();
    }

    /**
     * Passes the full card list so the presenter can look up the card with this ID for the log.
     */
    public void logCardEvent(String event, long orderId, String extra) {
        alertManager.reportRealTimeLog(event, orderId, cards, extra);
    }

    /**
     * Logs and records the card as handled before removing it, so isCardHandled is already true
     * while removal runs; the last card closes the page instead.
     */
    public void dismissCard(String cardType, long cardId, String statusMsg) {
        logCardEvent(cardType, cardId, statusMsg);
        closedCardIds.add(cardId);
        if (pagerAdapter.getCount() > 1) {
            removeCard(cardId);
            return;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
