/*
 * Full-screen alert for system-assigned tasks: each TaskSystemAssign gets a pager page and a
 * matching tab, and one shared map can show a single order's route. The first assignment comes
 * from the launching intent's extra_task extra; later ones arrive through onNewIntent or a
 * TaskAssignEvent, and each restarts vibration, sound and the alert monitor. pageItems and assigns
 * are parallel lists shared with the pager and tab adapters: inserts add to both at the same index
 * and notify both adapters, and removals go through both adapters by card id. When the last
 * remaining page is resolved the activity closes with a slide-down animation.
 */
package com.velvafen.mobile.android.activity.task.alert;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.log.AppLogContext;
import com.velvafen.mobile.android.common.utils.AppStateUtils;
import com.velvafen.mobile.android.common.utils.HeatMapHelper;
import com.velvafen.mobile.android.event.OrderStatusEvent;
import com.velvafen.mobile.android.event.TaskAssignEvent;
import com.velvafen.mobile.android.manager.AlertSoundPlayer;
import com.velvafen.mobile.android.monitor.AlertMonitor;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.KeyValueCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/orderAlertList/activity")
public class ActivityOrderAlertList extends ImdadaActivity implements OrderAlertView {
  OrderAlertPresenter presenter;
  IDadaApiV1 locationHelper;
  HeatMapHelper routeMapHelper;

  @BindView(R.id.viewPager)
  MapViewPager viewPager;
  @BindView(R.id.recycler_tab_layout)
  RecyclerTabLayout recyclerTabLayout;
  @BindView(R.id.tab_left_fade)
  View leftTab;
  @BindView(R.id.tab_right_fade)
  View rightTab;
  @BindView(R.id.tm_assign_map)
  TextureMapView mapView;
  @BindView(R.id.map_place_holder)
  View map_place_holder;

  private OrderAlertPagerAdapter pagerAdapter;
  private List<OrderAlertPagerAdapter.OrderAlertPage> pageItems;
  private Vibrator vibrator;
  private AlertMonitor alertMonitor;
  private OrderAlertTabAdapter tabAdapter;
  private OrderAlertTabController tabController;
  private TaskSystemAssign currentAssign;
  private List<TaskSystemAssign> assigns;
  /**
   * Both totals are read from ConfigCenter once, when the activity is constructed, with defaults 5
   * and 60; every page built here gets the same pair.
   */
  private int beforeAcceptTime = ConfigCenter.getInt("beforeAcceptTotalTime", 5);
  private int afterAcceptTime = ConfigCenter.getInt("afterAcceptTotalTime", 60);

  @Override
  public int getLayoutId() {
    return R.layout.activity_order_alert_list;
  }

  /**
   * Returning 0 selects no title style from the base activity for this alert screen.
   */
  protected int getTitleStyle() {
    return 0;
  }

  @Override
  protected void injectDependencies() {
    DadaApplication.getInstance().getActivityComponent().inject(this);
    // The presenter is built after the component's inject call, so it receives whatever
    // locationHelper holds at that point.
    presenter = new OrderAlertPresenter(this, locationHelper);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering before the null check means TaskAssignEvent delivery is set up even when the
    // activity then finishes.
    eventBus.register(this);
    currentAssign = (TaskSystemAssign) getIntentExtras().getSerializable("extra_task");
    if (currentAssign == null) {
      finish();
    } else {
      // In-shop orders hide the tab strip but keep its space, since INVISIBLE still takes part in
      // layout.
      if (currentAssign.isInShopOrder())
        recyclerTabLayout.setVisibility(View.INVISIBLE);
      // TextureMapView must get onCreate with the saved state before any map use; the lifecycle
      // methods below forward onResume, onPause, onSaveInstanceState and onDestroy to it.
      mapView.onCreate(savedInstanceState);
      alertMonitor = new AlertMonitor(this);
      alertMonitor.start();
      vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
      // vibrator is fetched on the line above because playVibration uses it without a null check.
      playVibration();
      String voicePath = presenter.getVoiceFile(currentAssign.isUniqueOrder());
      AlertSoundPlayer.play(voicePath);
      // The lists must exist before initViewPager, which hands them to both adapters.
      initAssignLists();
      initViewPager();
      map_place_holder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The listener removes itself, so it runs once, after the placeholder has its real
          // width.
          map_place_holder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          int layoutMargin = DensityUtil.dip2px(getActivity(), 15.0F);
          // Offset is a 15 dp margin plus the placeholder width; at density 2 with a 300 px wide
          // placeholder that is 30 + 300 = 330 px.
          tabController.setMapOffset(layoutMargin + map_place_holder.getWidth());
        }
      });
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A relaunch with a new assignment reuses this instance and goes through the same path as a
    // bus event.
    handleNewAssign((TaskSystemAssign) intent.getSerializableExtra("extra_task"));
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
    if (routeMapHelper != null)
      routeMapHelper.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mapView.onPause();
    if (routeMapHelper != null)
      routeMapHelper.onPause();
  }

  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    super.onSaveInstanceState(savedInstanceState);
    mapView.onSaveInstanceState(savedInstanceState);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventNewIntent(TaskAssignEvent event) {
    handleNewAssign(event.getAssign());
  }

  private void handleNewAssign(TaskSystemAssign assign) {
    // alertMonitor is only set once onCreate got a valid assignment, so this drops assignments
    // that arrive before that or after a failed start.
    if (alertMonitor == null)
      return;
    alertMonitor.start();
    // With the default uniqueOrderVoiceType of 1, a unique order plays unique_order.mp3; any other
    // value, or any non-unique order, plays task_come_dada.aac.
    int voiceFlag = ConfigCenter.getInt("uniqueOrderVoiceType", 1);
    playVibration();
    // The sound is picked from the incoming assignment.
    AlertSoundPlayer.play(assign.isUniqueOrder() ? voiceFlag == 1 ? "unique_order.mp3" : "task_come_dada.aac" : "task_come_dada.aac");
    // An assignment whose card id already has a tab only replays vibration and sound, so repeated
    // deliveries of one card never add a second page.
    if (tabAdapter.indexOfCardId(assign.getUniqueCardId()) < 0) {
      insertAssignPage(assign, assign.isUniqueOrder());
      // The offscreen limit grows with the page count so that no alert page is destroyed while
      // paging between them.
      viewPager.setOffscreenPageLimit(pageItems.size());
    }
  }

  private void initAssignLists() {
    pageItems = new ArrayList<>();
    assigns = new ArrayList<>();
    // The first page is built from the intent's assignment; a null one is logged and closes the
    // activity.
    addAssign(currentAssign);
  }

  private void addAssign(TaskSystemAssign assign) {
    if (assign == null) {
      AppLogger.logEvent("930830", AppLogContext.current());
      finish();
    } else {
      pageItems.add(presenter.createPage(this, assign, beforeAcceptTime, afterAcceptTime));
      assigns.add(assign);
      long cardId = assign.getUniqueCardId();
      // Logs an action code chosen by kind: order alerts first, then unique orders, then every
      // other assignment.
      if (assign.isOrderAlert())
        handleOrderAction("10134", cardId);
      else if (assign.isUniqueOrder())
        handleOrderAction("10138", cardId);
      else
        handleOrderAction("10164", cardId);
    }
  }

  /**
   * Pages from this path are built with OrderAlertPagerAdapter.createPage directly, while the
   * first page goes through the presenter.
   */
  private void insertAssignPage(TaskSystemAssign assign, boolean isCustomerAssign) {
    OrderAlertPagerAdapter.OrderAlertPage orderAlertPage = OrderAlertPagerAdapter.createPage(assign,
        FragmentOrderAlert.class.getName(), this, beforeAcceptTime, afterAcceptTime);
    long cardId = assign.getUniqueCardId();
    // Customer-assigned orders go right after the page on screen: with current item 2 the new page
    // lands at index 3 in both lists and the tab is inserted there too. Other orders are appended
    // at the end.
    if (isCustomerAssign) {
      int findFirstVisibleItemPosition = viewPager.getCurrentItem();
      pageItems.add(findFirstVisibleItemPosition + 1, orderAlertPage);
      assigns.add(findFirstVisibleItemPosition + 1, assign);
      tabAdapter.notifyItemInserted(findFirstVisibleItemPosition + 1);
      pagerAdapter.notifyDataSetChanged();
      handleOrderAction("10138", cardId);
    } else {
      pageItems.add(orderAlertPage);
      assigns.add(assign);
      tabAdapter.notifyItemInserted(tabAdapter.getItemCount() - 1);
      pagerAdapter.notifyDataSetChanged();
      if (assign.isInShopOrder())
        handleOrderAction("10164", cardId);
      else
        handleOrderAction("10134", cardId);
    }
    // After the insert the tab strip is scrolled back to the current page, and the card id now at
    // that index is posted with the map visibility.
    recyclerTabLayout.scrollToTab(viewPager.getCurrentItem(), 0, false);
    int currentAssignIndex = viewPager.getCurrentItem();
    long assignCardId = pagerAdapter.getAssign(currentAssignIndex).getUniqueCardId();
    EventBus.getDefault().post(new OrderStatusEvent(assignCardId, mapView.getVisibility()));
  }

  private void initViewPager() {
    pagerAdapter = new OrderAlertPagerAdapter(getSupportFragmentManager(), pageItems);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setPageMargin(DensityUtil.dip2px(this, 15.0F));
    // One offscreen slot per page keeps every page alive; handleNewAssign raises this as pages are
    // added.
    viewPager.setOffscreenPageLimit(pageItems.size());
    tabAdapter = new OrderAlertTabAdapter(this, viewPager, assigns);
    tabController = new OrderAlertTabController(recyclerTabLayout, leftTab, rightTab, mapView);
    recyclerTabLayout.setUpWithAdapter(tabAdapter, tabController);
    DefaultItemAnimator animator = new DefaultItemAnimator() {
      @Override
      public void onAddFinished(RecyclerView.ViewHolder item) {
        super.onAddFinished(item);
        // Refreshing all tabs during a layout pass would throw, so that refresh is skipped while
        // RecyclerView is computing layout.
        if (!recyclerTabLayout.isComputingLayout())
          tabAdapter.notifyDataSetChanged();
      }

      @Override
      public void onRemoveFinished(RecyclerView.ViewHolder item) {
        super.onRemoveFinished(item);
        // After a tab is removed, the tab scroll, refresh, selection and re-adding of the page
        // listener wait 150 ms; removeAssignPage took the listener off before removing, and it is
        // only added back here.
        recyclerTabLayout.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!recyclerTabLayout.isComputingLayout()) {
              recyclerTabLayout.scrollToTab(viewPager.getCurrentItem(), 0, false);
              tabAdapter.notifyDataSetChanged();
              tabController.selectTab(viewPager.getCurrentItem());
              viewPager.addOnPageChangeListener(tabController);
            }
          }
        }, 150);
      }
    };
    // The delays here match the 150 ms wait used in onRemoveFinished.
    animator.setAddDuration(150);
    animator.setRemoveDuration(150);
    animator.setMoveDuration(100);
    recyclerTabLayout.setItemAnimator(animator);
    recyclerTabLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The fades at each edge are hidden when the first tab, or the last tab by the assigns
        // size, is fully visible, and shown otherwise.
        int visibleEndPosition = recyclerTabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
        int visibleStartPosition = recyclerTabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
        leftTab.setVisibility(visibleStartPosition == 0 ? View.GONE : View.VISIBLE);
        rightTab.setVisibility(visibleEndPosition == assigns.size() - 1 ? View.GONE : View.VISIBLE);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mapView != null)
      mapView.onDestroy();
    if (vibrator != null) {
      vibrator.cancel();
      vibrator = null;
    }
    if (alertMonitor != null) {
      alertMonitor.stop();
    }
    // The sound player is stopped on every destroy, including when onCreate finished early without
    // starting it.
    AlertSoundPlayer.stop();
  }

  protected boolean isSwipeBackEnabled() {
    return true;
  }

  public OrderAlertPagerAdapter getPagerAdapter() {
    return pagerAdapter;
  }

  @Override
  public void handleOrderAction(String appId, long assignOrderId) {
    // The presenter gets pageItems along with the code and id for the log record.
    presenter.logOrderAction(appId, assignOrderId, pageItems);
  }

  public void onOrderActionDone(String appId, long orderId) {
    handleOrderAction(appId, orderId);
    // With more than one page only this order's page is removed; for the last page the screen
    // closes instead.
    if (pagerAdapter.getCount() > 1)
      removeAssignPage(orderId);
    else {
      finish();
      overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
  }

  public void removeOrderPage(boolean needGoToMain, long orderId) {
    if (pagerAdapter.getCount() > 1) {
      removeAssignPage(orderId);
    } else {
      // For the last page, the home screen is opened first when asked to and no main activity is
      // alive; work_mode "1" picks the land home, any other value or none picks the regular home.
      if (needGoToMain && !AppStateUtils.isMainActivityAlive())
        if ("1".equals(KeyValueCache.getAppCache().getString("work_mode", "0")))
          AppNavigator.openLandHomeWithFlags(1, 0, this);
        else
          AppNavigator.openHomeWithFlags(1, 0, this);
      finish();
      overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
  }

  public void updateDistance(long orderId, int orderState, double distance) {
    presenter.updateDistance(this, orderId, orderState, distance);
  }

  public void updateDistanceWithFlag(long orderId, int orderState, boolean pickFirst, double distance) {
    presenter.updateDistance(this, orderId, orderState, pickFirst, distance);
  }

  @Override
  public void onOrderResolved(long orderId, boolean cancelVoiceIfHasOtherOrder) {
    if (pagerAdapter.getCount() > 1)
      removeAssignPage(orderId);
    else {
      // The flag is only checked for the last page; while other pages remain the page is removed
      // without calling cancelVoice.
      if (cancelVoiceIfHasOtherOrder)
        presenter.cancelVoice(orderId);
      finish();
      overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
  }

  private void removeAssignPage(long orderId) {
    int findFirstVisibleItemPosition = viewPager.getCurrentItem();
    int removeAssignCardPosition = tabAdapter.indexOfCardId(orderId);
    // The route map is hidden only when the removed card is the one on screen, and its translation
    // is reset to 0 in both branches.
    if (findFirstVisibleItemPosition == removeAssignCardPosition) {
      hideRouteMap(orderId);
      mapView.setTranslationX(0);
    } else {
      mapView.setTranslationX(0);
    }
    int pageOldSize = tabAdapter.getItemCount();
    // The page listener is detached so removing pages does not drive tab selection; the item
    // animator adds it back after the remove animation.
    viewPager.removeOnPageChangeListener(tabController);
    tabAdapter.removeByCardId(orderId);
    pagerAdapter.removeByCardId(orderId);
    // The next position comes from the presenter using the current index, the removed index and
    // the size before removal; the jump is not animated.
    int smoothPosition = presenter.computeNextPosition(findFirstVisibleItemPosition, removeAssignCardPosition, pageOldSize);
    viewPager.setCurrentItem(smoothPosition, false);
    long assignCardId = pagerAdapter.getAssign(smoothPosition).getUniqueCardId();
    EventBus.getDefault().post(new OrderStatusEvent(assignCardId, mapView.getVisibility()));
  }

  public void cancelOrder(long order_id) {
    presenter.cancelOrder(order_id);
  }

  private void playVibration() {
    // Vibration runs only while the user's vibrator_open setting is true, which is the default; it
    // lasts 5000 ms, as a one-shot effect on API 26 and up and through the older duration call
    // below that.
    if (KeyValueCache.getUserCache().getBoolean("vibrator_open", true))
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        VibrationEffect vibrationEffect = VibrationEffect.createOneShot(5000, VibrationEffect.DEFAULT_AMPLITUDE);
        vibrator.vibrate(vibrationEffect);
      } else {
        vibrator.vibrate(5 * 1000);
      }
  }

  public HeatMapHelper createRouteMap(double srcLat, double srcLng, double desLat, double desLng) {
    // The helper is kept in routeMapHelper so the lifecycle methods forward onResume and onPause
    // to it.
    routeMapHelper = new HeatMapHelper(mapView, new LatLng(srcLat, srcLng), new LatLng(desLat, desLng), 1, true);
    return routeMapHelper;
  }

  public void showRouteOnMap(long orderId, double srcLat, double srcLng, double desLat, double desLng, float weight) {
    // The first route builds the helper and draws it; later calls move the existing route and also
    // update the current location from PhoneInfo.
    if (routeMapHelper == null) {
      createRouteMap(srcLat, srcLng, desLat, desLng);
      routeMapHelper.drawRoute(weight);
    } else {
      routeMapHelper.updateRoute(new LatLng(srcLat, srcLng), new LatLng(desLat, desLng), weight);
      routeMapHelper.updateLocation(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
    }
    mapView.setVisibility(View.VISIBLE);
    // The tag records whose route is shown, so hideRouteMap only hides the map for that same
    // order.
    mapView.setTag(orderId);
    LatLngBounds bounds = routeMapHelper.getBoundsBuilder().build();
    // The camera fits both route ends with 120 px of padding around the bounds.
    mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
  }

  public void hideRouteMap(long orderId) {
    // The map is hidden only if it is visible, tagged, and the tag matches orderId; the cast
    // unboxes the stored Long.
    if (mapView != null && mapView.getVisibility() == View.VISIBLE && mapView.getTag() != null)
      if ((long) mapView.getTag() == orderId)
        mapView.setVisibility(View.GONE);
  }

  public boolean isCurrentPage(long cardId) {
    // An unknown card id gives index -1, which never equals the current item, so the result is
    // false.
    return getPagerAdapter().indexOfCardId(cardId) == viewPager.getCurrentItem();
  }
}
