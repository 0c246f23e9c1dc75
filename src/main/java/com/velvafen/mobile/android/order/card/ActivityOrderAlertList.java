/*
 * Shows incoming order-alert cards as swipeable pages with a matching tab strip and one shared
 * map, and keeps the three in step as cards arrive and leave. onCreate reads the first task from
 * the launch extras and builds the pager, tabs and tab animator. Later tasks arrive through
 * onNewIntent or an OrderAlertIntentEvent and pass through addAssign, which skips card ids the tab
 * adapter already holds. pageItems and assigns are handed to the pager and tab adapters and are
 * always grown at the same index. While more than one card remains, the close and finish callbacks
 * remove only that card's page and tab; otherwise they finish the activity with a slide-down
 * transition.
 */
package com.velvafen.mobile.android.order.card;

import android.content.Intent;
import android.os.Bundle;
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
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.map.MapHelper;
import com.velvafen.mobile.android.event.CurrentCardEvent;
import com.velvafen.mobile.android.event.OrderAlertIntentEvent;
import com.velvafen.mobile.android.order.card.adapter.OrderAlertPagerAdapter;
import com.velvafen.mobile.android.order.card.adapter.OrderAlertTabAdapter;
import com.velvafen.mobile.android.order.card.contract.OrderAlertView;
import com.velvafen.mobile.android.order.card.contract.ViewPagerOnPageChangeListener;
import com.velvafen.mobile.android.order.card.fragment.FragmentOrderAlert;
import com.velvafen.mobile.android.order.card.presenter.AlertCardManager;
import com.velvafen.mobile.android.order.card.presenter.AlertCardPresenter;
import com.velvafen.mobile.android.order.card.presenter.AlertHandlerHolder;
import com.velvafen.mobile.android.activity.task.alert.MapViewPager;
import com.velvafen.mobile.delivery.order.card.view.RecyclerTabLayout;
import com.velvafen.mobile.android.pojo.DotBundle;
import com.velvafen.mobile.android.pojo.DotInfo;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.push.notify.PushNotifications;
import com.velvafen.mobile.android.tracker.AlertTracker;
import com.velvafen.mobile.android.utils.WorkModeHelper;
import com.velvafen.mobile.android.utils.dot.DotTracker;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DensityUtils;
import app.util3.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/orderAlertList/activity")
public class ActivityOrderAlertList extends ImdadaActivity implements OrderAlertView {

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
	/**
	 * Its measured width plus a 15dp margin becomes the map offset used by the page-change
	 * listener.
	 */
	@BindView(R.id.map_place_holder)
	View map_place_holder;

	/**
	 * Only onCreate assigns this field, because insertAssign's own task parameter shadows it.
	 */
	private TaskSystemAssign task;
	private AlertCardPresenter cardPresenter;
	/**
	 * Null until the first showMapRoute builds it, so the lifecycle forwards check for null.
	 */
	MapHelper mapHelper; // 地图帮助类

	/**
	 * Entry i describes the page for assigns entry i, and both lists receive inserts at the same
	 * position.
	 */
	private List<OrderAlertPagerAdapter.PageInfo> pageItems;
	private OrderAlertPagerAdapter pagerAdapter;
	private OrderAlertTabAdapter tabAdapter;
	private List<TaskSystemAssign> assigns;
	private ViewPagerOnPageChangeListener pageChangeListener;
	/**
	 * Read once per activity from config, with defaults of 5 and 60, and passed into every page
	 * built here.
	 */
	private int beforeAcceptTime = ConfigUtils.getInt("beforeAcceptTotalTime", 5);
	private int afterAcceptTime = ConfigUtils.getInt("afterAcceptTotalTime", 60);

	@Inject
	AlertTracker alertTracker;

	@Inject
	AlertCardManager orderAlertManager;


	@Override
	protected void initView() {
		// alertTracker and orderAlertManager stay null until this injection runs.
		DadaApplication.getInstance().getActivityComponent().inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_alert_list;
	}

	@Override
	protected int getTitleBarType() {
		return 0;
	}

	@Override
	public boolean shouldInterceptClick() {
		return true;
	}

	/**
	 * 禁止 返回
	 *
	 * @return true
	 */
	@Override
	protected boolean handleBackPressed() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventBus.register(this);
		AlertHandlerHolder.alertHandler.removeMessages(10);
		Bundle bundle = getIntentExtras();
		task = (TaskSystemAssign) bundle.getSerializable("extra_task");
		String orderAlertFrom = bundle.getString("orderAlertFrom");
		int orderAlertType = bundle.getInt("orderAlertType");
		DotBundle dotBundle = (DotBundle) bundle.getSerializable("dotBundle");
		// Tracking runs before the null check, so a launch that carries no task is still recorded.
		trackOrderAlertFrom(orderAlertFrom, orderAlertType, dotBundle);
		// Finishing without a task skips the rest of onCreate, which dereferences task and leaves
		// cardPresenter null; addAssign relies on that null.
		if (task == null) {
			finish();
			return;
		}
		// INVISIBLE hides the tab strip for in-shop orders but keeps its space in the layout.
		if (task.isInShopOrder()) {
			recyclerTabLayout.setVisibility(View.INVISIBLE);
		}
		// The map view must receive onCreate with the saved state before use; the other lifecycle
		// calls are forwarded below.
		mapView.onCreate(savedInstanceState);
		cardPresenter = new AlertCardPresenter(this);
		cardPresenter.start();
		// Must run before onCloseClicked, which builds both adapters from pageItems and assigns.
		initAssigns(dotBundle);
		onCloseClicked();
		// Waits for the first layout pass, since the placeholder has no width before it. The
		// listener removes itself, so this runs once. For example, a 300px placeholder at density
		// 2 gives 300 + 30 = 330.
		map_place_holder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				map_place_holder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int margin = DensityUtils.dp2px(getActivity(), 15f);
				pageChangeListener.setMapOffset(map_place_holder.getWidth() + margin);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The task and dot bundle come from the raw new intent; a null task is ignored inside
		// addAssign.
		TaskSystemAssign task = (TaskSystemAssign) intent.getSerializableExtra("extra_task");
		// The origin and type come from getIntentExtras(), into which BaseActivity.onNewIntent has
		// already merged the new intent's extras.
		String orderAlertFrom = getIntentExtras().getString("orderAlertFrom");
		int orderAlertType = getIntentExtras().getInt("orderAlertType");
		DotBundle dotBundle = (DotBundle) intent.getSerializableExtra("dotBundle");
		trackOrderAlertFrom(orderAlertFrom, orderAlertType, dotBundle);
		addAssign(task, dotBundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (mapHelper != null) mapHelper.onResume();
		PushNotifications.cancel(this, 998);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		if (mapHelper != null) mapHelper.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * MAIN thread mode keeps the adapter and view changes below on the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNewIntent(OrderAlertIntentEvent event) {
		String orderAlertFrom = event.getOrderAlertFrom();
		int orderAlertType = event.getOrderAlertType();
		DotBundle dotBundle = event.getDotBundle();
		trackOrderAlertFrom(orderAlertFrom, orderAlertType, dotBundle);
		addAssign(event.getTask(), dotBundle);
	}

	private void addAssign(TaskSystemAssign t, DotBundle dotBundle) {
		// A null cardPresenter means onCreate finished early, so no pager or tabs exist.
		if (t == null || cardPresenter == null) return;
		// The presenter is restarted before the duplicate check, so a duplicate still restarts it.
		cardPresenter.start();
		// Cards are matched by unique card id, so a card already shown as a tab is never added
		// twice.
		if (tabAdapter.indexOfCardId(t.getUniqueCardId()) >= 0) {
			return;
		}
		// Unique orders go directly after the current page; all other tasks are appended at the
		// end.
		insertAssign(t, t.isUniqueOrder(), dotBundle);
		// The offscreen limit tracks the page count so every page stays alive; with 3 pages the
		// limit becomes 3.
		viewPager.setOffscreenPageLimit(pageItems.size());
	}

	private void initAssigns(DotBundle dotBundle) {
		pageItems = new ArrayList<>();
		assigns = new ArrayList<>();
		addAssignPage(task, dotBundle);
	}

	/**
	 * Only the first page is built this way, through orderAlertManager.buildPage. Later pages use
	 * OrderAlertPagerAdapter.createPageInfo.
	 */
	private void addAssignPage(TaskSystemAssign task, DotBundle dotBundle) {
		pageItems.add(orderAlertManager.buildPage(this, task, beforeAcceptTime, afterAcceptTime, dotBundle));
		assigns.add(task);
		long cardId = task.getUniqueCardId();
		// The checks run in order, so a task that matches several flags takes only the first
		// matching branch.
		if (task.isOrderAlert()) {
			removeCard("10134", cardId);
		} else if (task.isUniqueOrder()) {
			DotTracker.track(new DotInfo(401, dotBundle));
		} else if (task.isNewGuysFirstOrder()) {
			removeCard("10168", cardId);
		} else if (task.isInShopOrder()) {
			DotTracker.track(new DotInfo(401, dotBundle));
			orderAlertManager.onInShopOrderShown(Long.valueOf(task.getFirstOrderId()));
		}
	}

	private void insertAssign(TaskSystemAssign task, boolean useViewPagerInsert, DotBundle dotBundle) {
		OrderAlertPagerAdapter.PageInfo page = OrderAlertPagerAdapter.createPageInfo(task, FragmentOrderAlert.class.getName(), this, beforeAcceptTime, afterAcceptTime, dotBundle);
		long cardId = task.getUniqueCardId();
		// Current item 2 with 4 pages puts the new page at index 3, and the old page 3 moves to 4
		// in both lists and in the tab adapter.
		if (useViewPagerInsert) {
			int currentItem = viewPager.getCurrentItem();
			pageItems.add(currentItem + 1, page);
			assigns.add(currentItem + 1, task);
			tabAdapter.notifyItemInserted(currentItem + 1);
			pagerAdapter.notifyDataSetChanged();
			DotTracker.track(new DotInfo(401, dotBundle));
		} else {
			pageItems.add(page);
			assigns.add(task);
			tabAdapter.notifyItemInserted(tabAdapter.getItemCount() - 1);
			pagerAdapter.notifyDataSetChanged();
			if (task.isInShopOrder()) {
				DotTracker.track(new DotInfo(401, dotBundle));
				orderAlertManager.onInShopOrderShown(Long.valueOf(task.getFirstOrderId()));
			} else {
				removeCard("10134", cardId);
			}
		}
		// Snaps the tab strip to the current page without animation, because an insert may have
		// shifted positions.
		recyclerTabLayout.scrollToTab(viewPager.getCurrentItem(), 0.0f, false);
		int currentItem = viewPager.getCurrentItem();
		// Reads the card that is actually showing, which is usually the earlier one, and announces
		// it together with the map's visibility.
		task = pagerAdapter.getAssign(currentItem);
		cardId = task.getUniqueCardId();
		EventBus.getDefault().post(new CurrentCardEvent(cardId, mapView.getVisibility()));
	}

	/**
	 * Builds the pager and tab adapters from the current lists, attaches the page-change listener
	 * (which also moves mapView), and installs the tab animator and edge-fade scroll listener.
	 */
	private void onCloseClicked() {
		pagerAdapter = new OrderAlertPagerAdapter(getSupportFragmentManager(), pageItems);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin(DensityUtils.dp2px(this, 15f));
		// Sized to the single launch page here; addAssign raises the limit as pages are added.
		viewPager.setOffscreenPageLimit(pageItems.size()); //所有的可以缓存
		tabAdapter = new OrderAlertTabAdapter(this, viewPager, assigns);
		pageChangeListener = new ViewPagerOnPageChangeListener(recyclerTabLayout, leftTab, rightTab, mapView);
		recyclerTabLayout.setUpWithAdapter(tabAdapter, pageChangeListener);
		DefaultItemAnimator animator = new DefaultItemAnimator() {
			@Override
			public void onAddFinished(RecyclerView.ViewHolder item) {
				super.onAddFinished(item);
				// RecyclerView rejects notifyDataSetChanged during a layout pass, so the refresh
				// is skipped then.
				if (recyclerTabLayout.isComputingLayout()) return;
				tabAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRemoveFinished(RecyclerView.ViewHolder item) {
				super.onRemoveFinished(item);
				// The 150ms delay matches the remove duration. The page-change listener that
				// removeAssign detached is re-attached here, after the tabs have settled.
				recyclerTabLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (recyclerTabLayout.isComputingLayout()) return;
						recyclerTabLayout.scrollToTab(viewPager.getCurrentItem(), 0f, false);
						tabAdapter.notifyDataSetChanged();
						pageChangeListener.syncPosition(viewPager.getCurrentItem());
						viewPager.addOnPageChangeListener(pageChangeListener);
					}
				}, 150);
			}
		};
		animator.setAddDuration(150);
		animator.setRemoveDuration(150);
		animator.setMoveDuration(100);
		recyclerTabLayout.setItemAnimator(animator);
		recyclerTabLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Each fade is hidden once its end tab is completely visible. With 5 tabs and tab
				// 4 fully shown, the right fade goes GONE. A NO_POSITION (-1) result leaves both
				// fades visible.
				int lastVisibleItemPosition = recyclerTabLayout.getLinearLayoutManager().findLastCompletelyVisibleItemPosition();
				int firstVisibleItemPosition = recyclerTabLayout.getLinearLayoutManager().findFirstCompletelyVisibleItemPosition();
				leftTab.setVisibility(firstVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
				rightTab.setVisibility(lastVisibleItemPosition == assigns.size() - 1 ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwards destruction to the map, releases the presenter, then clears the shared alert
		// handler holder.
		if (mapView != null) mapView.onDestroy();
		if (cardPresenter != null) cardPresenter.release();
		AlertHandlerHolder.reset();
	}

	/**
	 * Exposes the pager adapter; isCurrentCard reads card positions through it.
	 */
	public OrderAlertPagerAdapter onCloseClicked2() {
		return pagerAdapter;
	}

	/**
	 * Delegates to orderAlertManager along with the page list and leaves the pager and tabs
	 * untouched.
	 */
	public void removeCard(String functionCode, long cardIdWithOrderId) {
		orderAlertManager.removeCard(functionCode, cardIdWithOrderId, pageItems);
	}

	public void finishAfterRemoveCard(String functionCode, long cardIdWithOrderId) {
		removeCard(functionCode, cardIdWithOrderId);
		// With more than one page only this card is dropped; with the last page the activity
		// finishes with the slide-down animation.
		if (pagerAdapter.getCount() > 1) {
			removeAssign(cardIdWithOrderId);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
		}
	}

	public void finishOrRemoveCard(boolean takeOrder, long cardIdWithOrderId) {
		if (pagerAdapter.getCount() > 1) {
			removeAssign(cardIdWithOrderId);
			return;
		}
		// If an order was taken and home is not already shown, home opens first. The work_mode
		// preference picks the auto-mode variant for "1" and the manual one otherwise, including
		// the default "0".
		if (takeOrder && !WorkModeHelper.isHomeShown()) {
			String status = SharedPrefs.getInstance().getString("work_mode", "0");
			if ("1".equals(status)) {   // 自动接单模式下首页
				AppNavigator.openHomeForAutoMode(1, -1, null);
			}
			else {   // 手动接单模式下首页
				AppNavigator.openHome(1, -1, null);
			}
		}
		finish();
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
	}

	public void trackCardAction(long cardIdWithOrderId, int actionId, double lat, DotBundle dotBundle) {
		orderAlertManager.trackCardAction(this, cardIdWithOrderId, actionId, lat, dotBundle);
	}

	public void trackCardActionWithFlag(long cardIdWithOrderId, int actionId, boolean unique, double lat, DotBundle dotBundle) {
		orderAlertManager.trackCardActionWithFlag(this, cardIdWithOrderId, actionId, unique, lat, dotBundle);
	}

	@Override
	public void closeCard(long cardIdWithOrderId, boolean isUnique) {
		if (pagerAdapter.getCount() > 1) {
			removeAssign(cardIdWithOrderId);
			return;
		}
		// closeUniqueCard runs only when the last card closes; a unique card closed among others
		// goes straight to removeAssign.
		if (isUnique) {
			orderAlertManager.closeUniqueCard(cardIdWithOrderId);
		}
		finish();
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
	}


	private void removeAssign(long cardIdWithOrderId) {
		int currentIndex = viewPager.getCurrentItem();
		int indexOfTabToRemove = tabAdapter.indexOfCardId(cardIdWithOrderId);
		// The route is hidden only when the removed card is the one on screen, but the map's
		// horizontal offset is reset either way.
		if (currentIndex == indexOfTabToRemove) {
			hideMapRoute(cardIdWithOrderId);
			mapView.setTranslationX(0);
		} else {
			mapView.setTranslationX(0);
		}
		// The count is taken before removal so nextIndexAfterRemove sees the old size.
		int itemCount = tabAdapter.getItemCount();
		// Detached so the jump to nextIndex fires no page callbacks; onRemoveFinished re-attaches
		// it after the tab animation.
		viewPager.removeOnPageChangeListener(pageChangeListener);
		tabAdapter.removeCard(cardIdWithOrderId);
		pagerAdapter.removeByCardId(cardIdWithOrderId);
		int nextIndex = orderAlertManager.nextIndexAfterRemove(currentIndex, indexOfTabToRemove, itemCount);
		viewPager.setCurrentItem(nextIndex, false);
		long nextCardId = pagerAdapter.getCardId(nextIndex);
		// -1 means no card exists at nextIndex, so no CurrentCardEvent is posted.
		if (nextCardId != -1) {
			EventBus.getDefault().post(new CurrentCardEvent(nextCardId, mapView.getVisibility()));
		}
	}

	public void acceptCard(long cardIdWithOrderId) {
		orderAlertManager.acceptCard(cardIdWithOrderId);
	}

	/**
	 * Builds a route helper from sender to receiver on the shared map view and stores it in
	 * mapHelper, replacing any earlier helper.
	 */
	public MapHelper createMapHelper(double senderLat, double senderLng, double receiverLat, double receiverLng) {
		mapHelper = new MapHelper.Builder()
				.setMapView(mapView)
				.setStart(new LatLng(senderLat, senderLng))
				.setEnd(new LatLng(receiverLat, receiverLng))
				.setRouteType(1)
				.setShowLocation(true)
				.build();
		return mapHelper;
	}

	public void showMapRoute(long cardIdWithOrderId, double senderLat, double senderLng, double receiverLat, double receiverLng, float longDistance) {
		// The first call builds and draws the route. Later calls reuse the helper, update both end
		// points, and move the rider marker to the phone's current location.
		if (mapHelper == null) {
			createMapHelper(senderLat, senderLng, receiverLat, receiverLng);
			mapHelper.drawRoute(longDistance);
		} else {
			mapHelper.updateRoute(new LatLng(senderLat, senderLng), new LatLng(receiverLat, receiverLng), longDistance);
			mapHelper.updateRiderLocation(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
		}
		mapView.setVisibility(View.VISIBLE);
		// The tag records which card owns the shown route, so hideMapRoute can check it.
		mapView.setTag(cardIdWithOrderId);
		LatLngBounds bounds = mapHelper.getBoundsBuilder().build();
		// Fits the camera to the route bounds with 120px of padding.
		mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
	}

	public void hideMapRoute(long cardIdWithOrderId) {
		if (mapView == null) return;
		// Hides the map only when it is visible and tagged with this card, so another card's route
		// stays on screen.
		if (mapView.getVisibility() != View.VISIBLE) return;
		if (mapView.getTag() == null) return;
		if ((Long) mapView.getTag() == cardIdWithOrderId) mapView.setVisibility(View.GONE);
	}

	public boolean isCurrentCard(long cardIdWithOrderId) {
		// indexOfCardId is compared with the current page; an index of -1 for a missing card can
		// never equal it.
		return onCloseClicked2().indexOfCardId(cardIdWithOrderId) == viewPager.getCurrentItem();
	}

	private void trackOrderAlertFrom(String orderAlertFrom, int orderAlertType, DotBundle dotBundle) {
		// Types 4 and 5 record the same dot with the origin attached; every other type records
		// nothing.
		if (orderAlertType == 4) {
			DotTracker.track(new DotInfo(400, dotBundle).addExtra("orderAlertFrom", orderAlertFrom));
		}
		else if (orderAlertType == 5) {
			DotTracker.track(new DotInfo(400, dotBundle).addExtra("orderAlertFrom", orderAlertFrom));
		}
	}
}
