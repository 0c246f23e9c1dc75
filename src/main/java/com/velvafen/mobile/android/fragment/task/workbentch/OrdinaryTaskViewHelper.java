/*
 * Drives the order list screen of a task workbench. It binds its views onto the layout passed to
 * init, sets up a pull-to-refresh list with a banner header, and switches between the list and a
 * tip area for the locating, GPS, mock-location and empty states. A presenter starts refreshes and
 * calls back through the view interface methods. onRefresh decides whether a refresh may go ahead
 * and shows a loading dialog, which dismissLoading later closes and times. Scroll flags shared by
 * the scroll listener and onPositionChanged decide when the list is scrolled back to the top, and
 * the bound views and adapter stay null until init has run.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityDadaHotMap;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.adapter.HolderListAdapter;
import com.velvafen.mobile.android.di.module.TaskDependencyModule;
import com.velvafen.mobile.android.event.PositionEvent;
import com.velvafen.mobile.android.helper.OrderListScrollHelper;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.presenter.OrdinaryTaskPresenter;
import com.velvafen.mobile.android.utils.AnimationUtil;
import com.velvafen.mobile.android.utils.LocationChecker;
import com.velvafen.mobile.android.utils.ProgressDialogUtil;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.android.view.MyTaskListView;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.GpsUtil;
import com.pelbeza.commons.tools.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

public class OrdinaryTaskViewHelper implements AreaTaskView {

	/**
	 * Created in init; every use checks it for null and checks its window first.
	 */
	private ProgressDialog progressDialog;
	@BindView(R.id.contentLayout) View contentLayout;
	@BindView(R.id.task_pull_list) MyTaskListView listView;
	@BindView(R.id.llay_notice_alpha) LinearLayout layNoticeAlpha;
	@Inject LocationChecker permissionChecker;
	@BindView(R.id.tip_ll) LinearLayout tipLL;
	@BindView(R.id.tip_tv) TextView tipTV;
	@BindView(R.id.tv_go_hot_map) View vGoHotMap;
	@BindView(R.id.tip_btn) Button tipBtn;
	@BindView(R.id.iv_empty) ImageView ivEmpty;
	/**
	 * Lives inside headerView, which the constructor builds, so the banner methods work even
	 * before init binds the other views.
	 */
	private BannerView bannerView;
	@BindView(R.id.rl_area_info) View rlAreaInfo;
	private Activity activity;
	/**
	 * Set only by an accepted onRefresh and cleared by showContent, stopRefreshing and
	 * resetLoading; while it is true, further onRefresh calls are turned away.
	 */
	private boolean refreshing;
	OrderListScrollHelper orderListHelper;
	/**
	 * A pending scroll back to the top, set by onPositionChanged. It is consumed either by the
	 * delayed runnable or when scrolling next goes idle.
	 */
	boolean isPositionChanged = false;
	/**
	 * Written by onScrollStateChanged; true only while the user is dragging the list.
	 */
	boolean isUserScrolling = false;
	/**
	 * Captured in onPositionChanged and read when scrolling goes idle to skip a scroll to the top
	 * if the list was already there.
	 */
	int firstVisiblePosition = 0;
	OrdinaryTaskPresenter presenter;
	private View headerView;
	HolderListAdapter adapter;
	/**
	 * Set by a fling or by the delayed auto-scroll, so a second automatic scroll is not started on
	 * top of a running one.
	 */
	boolean isAutoScrolling = false;
	boolean isNoticeShown;
	/**
	 * When set, the next onRefresh that passes all location checks is dropped, and the flag is
	 * cleared.
	 */
	boolean ignoreRefresh;
	/**
	 * Time in milliseconds when a pull-to-refresh began; 0 means no duration is waiting to be
	 * reported.
	 */
	long refreshStartTime;

	public OrdinaryTaskViewHelper() {
		// Injection fills permissionChecker; it runs before init binds any view.
		DadaApplication.getInstance().getComponent().plus(new TaskDependencyModule()).inject(this);
		// listView is not bound yet here, because ButterKnife binds in init, so the header is
		// inflated without a parent.
		headerView = LayoutInflater.from(ContextHolder.getContext())
				.inflate(R.layout.view_listview_header_orders, listView, false);
		bannerView = (BannerView) headerView.findViewById(R.id.view_banner);
		headerView.setId(R.id.headerViewId);
	}

	@Override public void init(Activity activity, OrdinaryTaskPresenter presenter, View view,
							   HolderListAdapter adapter) {
		// Binding must come first so that updateEmptyState and setupListView find their views. The
		// adapter is assigned before updateEmptyState reads its count.
		ButterKnife.bind(this, view);
		this.adapter = adapter;
		this.activity = activity;
		this.presenter = presenter;
		progressDialog = ProgressDialogUtil.create(activity, 2);
		updateEmptyState();
		setupListView();
	}

	private void setupListView() {
		View header = LayoutInflater.from(ContextHolder.getContext())
				.inflate(R.layout.list_header, listView, false);
		listView.setPullToRefreshHeaderView(header);
		listView.setAdapter(adapter);
		// The banner header is added as a list header, so it scrolls with the orders.
		listView.addHeaderView(headerView);
		listView.setPlaceholderView(R.id.placeholderViewId);

		View footer = new View(activity);
		// A zero-height footer row that takes no visible space.
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		listView.addFooterView(footer);

		// Built over the adapter's list. It is reset whenever the list finishes measuring and
		// whenever updateTopMargin runs.
		orderListHelper = new OrderListScrollHelper(listView, adapter.getList());

		listView.setOnRefreshListener(new MyTaskListView.OnRefreshListener() {
			@Override public void onRefresh() {
				// Stamped here so that dismissLoading can report how long the pull-to-refresh
				// took.
				refreshStartTime = System.currentTimeMillis();
				presenter.refreshOrderList();
			}
		});
		listView.setSizeChangeCallback(new MyTaskListView.MeasureFinishCallback() {
			@Override public void onMeasureFinish() {
				orderListHelper.reset();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override public void onScrollStateChanged(AbsListView view, int scrollState) {

				// A fling counts as automatic scrolling, which blocks the delayed scroll from
				// onPositionChanged.
				if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) isAutoScrolling =
						true;
				// A finger drag stops the red-packet animations. Any other state tells the adapter
				// that scrolling ended and rebinds the rows so they redraw.
				if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
					clearRedPacketAnimation();
				} else {
					adapter.setScrolling(false);
					adapter.notifyDataSetChanged();
				}

				// With the three scroll states, this is true only for SCROLL_STATE_TOUCH_SCROLL.
				isUserScrolling = (AbsListView.OnScrollListener.SCROLL_STATE_FLING != scrollState) && (
						AbsListView.OnScrollListener.SCROLL_STATE_IDLE != scrollState);

				// Once the list settles after a position change, it scrolls back to the top unless
				// the recorded first visible position was already 0, and the pending flag is
				// cleared.
				if (isPositionChanged && (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState)) {
					isAutoScrolling = false;
					if (firstVisiblePosition != 0) {
						smoothScrollToTop();
					}
					isPositionChanged = false;
				}
			}

			@Override public void onScroll(AbsListView view, int firstVisibleItem,
										   int visibleItemCount, int totalItemCount) {
				orderListHelper.onScroll(firstVisibleItem, visibleItemCount);
			}
		});
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				// Any touch stops the list from measuring the inserted item height. Returning
				// false lets the list still handle the event.
				listView.setNeedMesureInsertItemHeight(false);
				return false;
			}
		});
	}

	private void showLoadingDialog() {
		// The window and isShowing guards make repeated calls harmless.
		if (progressDialog != null && progressDialog.getWindow() != null &&
				!progressDialog.isShowing()) {
			progressDialog.show();
		}
		tipBtn.setVisibility(View.GONE);
	}

	private void dismissLoading() {
		if (progressDialog != null && progressDialog.getWindow() != null &&
				progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// For example, a pull started at 1000 ms and dismissed at 1800 ms reports 800 ms. The
		// reset to 0 makes sure each pull is reported only once.
		if (refreshStartTime != 0 && listView != null) {
			listView.setRefreshDuration(System.currentTimeMillis() - refreshStartTime);
			refreshStartTime = 0;
		}
	}

	public void showLocating() {
		DevUtil.d("dev", "startOnceLocation");
		// Hides the list and the button; the tip area's own visibility is left as it is.
		contentLayout.setVisibility(View.GONE);
		tipBtn.setVisibility(View.GONE);
		tipTV.setText("正在定位，请稍候...");
	}

	@Override public void onLocationFailed() {
		// Shows an action sheet with a single OK item whose click does nothing. The tip button
		// then becomes a retry, which onTipBtnClick handles.
		new MultiDialogView("onLocationFailed", null, activity.getString(R.string.location_failed_message),
				null, null, new String[]{activity.getString(R.string.ok)}, activity,
				MultiDialogView.Style.ActionSheet, new MultiDialogView.OnItemClickListener() {
			@Override public void onItemClick(Object tag, int position) {

			}
		}).setCancelable(true).show();
		if (tipLL != null) tipTV.setText("定位失败!");
		if (tipBtn != null) {
			tipBtn.setVisibility(View.VISIBLE);
			tipBtn.setText("重试");
		}

	}

	@Override public void setBannerEnabled(boolean enabled) {
		bannerView.setEnabled(enabled);
	}

	/**
	 * Only the button label changes; the tip text stays as it was.
	 */
	@Override public void showLocationSettingTip() {
		contentLayout.setVisibility(View.GONE);
		tipLL.setVisibility(View.VISIBLE);
		dismissLoading();
		tipBtn.setVisibility(View.VISIBLE);
		tipBtn.setText("设置定位");
	}

	@Override public void updateTopMargin() {
		ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
		// The top margin is zeroed only when logged out; a logged-in layout keeps its margin. The
		// scroll helper is reset in both cases.
		if (!Transporter.isLogin()) {
			layout.topMargin = 0;
			contentLayout.setLayoutParams(layout);
		}
		orderListHelper.reset();
	}

	@Override public void showMockLocationTip() {
		contentLayout.setVisibility(View.GONE);
		tipLL.setVisibility(View.VISIBLE);
		dismissLoading();
		tipTV.setText("请关闭模拟位置，否则无法接单");
		tipBtn.setVisibility(View.VISIBLE);
		tipBtn.setText("前往关闭");
	}

	private void updateEmptyState() {
		ViewUtils.show(layNoticeAlpha);
		ViewUtils.hide(rlAreaInfo);
		ViewUtils.show(contentLayout);
		ViewUtils.hide(tipBtn);
		ViewUtils.show(vGoHotMap);
		// Shown but at alpha 0, so the area keeps its place in the layout without being seen.
		layNoticeAlpha.setAlpha(0);
		// The tip area appears only when the adapter has no items.
		if (adapter.getCount() > 0) {
			ViewUtils.hide(tipLL);
		} else {
			ViewUtils.show(tipLL);
		}
	}

	@Override public void showGpsOffTip() {
		// Only the text changes here; the tip area's visibility is set by other methods.
		tipTV.setText("请打开GPS，否则无法接单");
	}

	@Override public void showNoGpsModuleTip() {
		tipTV.setText("该手机没有GPS模块，无法接单，请更换手机");
	}

	@Override public void showContent() {
		refreshing = false;
		dismissLoading();
		tipLL.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	@Override public void onPullToTop() {
		listView.setSelection(0);
		resetLoading();
	}

	@Override public void resetRefreshState() {
		resetLoading();
	}

	@Override public void onListReady() {
		ContextHolder.getHandler().post(new Runnable() {
			@Override public void run() {
				listView.setNeedMesureInsertItemHeight(false);
			}
		});
		tipLL.setVisibility(View.GONE);
	}

	/**
	 * Three cases: a sleeping transporter, an active transporter who is offered the hot map, and
	 * no transporter at all, which gets a plain empty message.
	 */
	@Override public void showEmptyTip() {
		tipLL.setVisibility(View.VISIBLE);
		if (Transporter.get() != null) {
			if (Transporter.get().isSleep()) {
				ivEmpty.setImageResource(R.drawable.close_assign_gray);
				tipTV.setText("休息一下，劳逸结合");
				vGoHotMap.setVisibility(View.GONE);
			} else {
				ivEmpty.setImageResource(R.drawable.empty_picking_up_order);
				tipTV.setText("暂无订单\n打开地图，前往订单多的区域");
				vGoHotMap.setVisibility(View.VISIBLE);
			}
		} else {
			ivEmpty.setImageResource(R.drawable.close_assign_gray);
			tipTV.setText("暂无订单");
			vGoHotMap.setVisibility(View.GONE);
		}
		tipBtn.setVisibility(View.GONE);
	}

	@Override
	public void onPositionChanged(int firstVisibleItem, boolean firstWarmUp) {
		if (listView != null) {

			firstVisiblePosition = listView.getFirstVisiblePosition();
			// The second argument is true when the list is not scrolled to its first row.
			EventBus.getDefault().post(new PositionEvent(firstVisibleItem,
					firstVisiblePosition != 0));
			// A warm-up call only posts the event. Otherwise a scroll back to the top is scheduled
			// and the list measures inserted item height until a touch or onListReady turns that
			// off.
			if (!firstWarmUp) {

				isPositionChanged = true;
				isAutoScrolling = false;
				listView.setNeedMesureInsertItemHeight(true);
				// 500 ms later, the scroll runs only if the change is still pending, the user is
				// not dragging, no automatic scroll is running and no pull-to-refresh is in
				// progress.
				listView.postDelayed(new Runnable() {
					@Override public void run() {
						if (isPositionChanged &&
								!isUserScrolling && !isAutoScrolling && !listView.isPullToRefreshing()) {
							isAutoScrolling = true;
							smoothScrollToTop();
						}
					}
				}, 500L);
			}
		}
	}

	@Override public void onAdapterUpdate(EasyQuickAdapter adapter) {

	}

	@Override public void setNoticeHidden() {
		isNoticeShown = false;
	}

	@Override public void setNoticeShown() {
		isNoticeShown = true;
	}

	@Override public void onScrollToTop() {
		smoothScrollToTop();
	}

	@Override public void onLocationUpdate(String task, int lastRemainDistance) {

	}

	@Override public void setBannerList(List<BannerInfo> banners) {
		bannerView.setBanners(banners, 10);
	}

	@Override public void clearBanners() {
		bannerView.setBanners(null, 10);
	}

	@Override public void hidePercentIndicator() {
		listView.setPercentPostion(-1);
	}

	@Override public void showPercentIndicator() {
		listView.setPercentPostion(0);
	}

	@Override public void stopRefreshing() {
		refreshing = false;
	}

	@Override public void onRefresh() {
		// Checks run in order: not yet located, already refreshing, GPS off, mock location, no GPS
		// module. Each of these closes any loading dialog and starts nothing.
		if (!PhoneInfo.hasLocated()) {
			dismissLoading();
		} else if (refreshing) {
			dismissLoading();
			DevUtil.d("dev", "正在刷新中，请稍候");
		} else if (permissionChecker.isGpsOff(activity)) {
			dismissLoading();
		} else if (permissionChecker.isMockLocation(activity)) {
			dismissLoading();
		} else if (permissionChecker.hasNoGpsModule(activity)) {
			dismissLoading();
		} else if (ignoreRefresh) {
			// skip this refresh once
			ignoreRefresh = false;
		} else {
			refreshing = true;
			showLoadingDialog();
		}
	}

	@OnClick(R.id.llay_notice_alpha) void clickTop() {
		smoothScrollToTop();
	}

	private void smoothScrollToTop() {
		// Scrolls to position 0 with offset 0 over 500 ms.
		if (listView != null) listView.smoothScrollToPositionFromTop(0, 0,
				500);
	}

	final void clearRedPacketAnimation() {
		if (listView != null) {
			// Only the attached row views are visited, so rows that are off screen are not
			// touched.
			for (int i = 0, size = listView.getChildCount(); i < size; i++) {
				if (listView.getChildAt(i) == null) {
					continue;
				}
				View redPacketView = listView.getChildAt(i)
						.findViewById(R.id.iv_red_packet);
				if (redPacketView != null && redPacketView.getVisibility() == View.VISIBLE) {
					AnimationUtil.stopAnimation(redPacketView);
				}
			}
		}
	}

	private void resetLoading() {
		refreshing = false;
		dismissLoading();
	}

	@OnClick(R.id.tv_go_hot_map) void clickGotoHotMap() {
		Intent intent = new Intent(activity, ActivityDadaHotMap.class);
		activity.startActivity(intent);
	}

	/**
	 * One button serves every tip. Its action follows the current device state, checked in order,
	 * and not its label.
	 */
	@OnClick(R.id.tip_btn) public void onTipBtnClick() {
		DevUtil.d("dev", "onTipBtnClick!");
		if (!GpsUtil.isGpsEnabled()) {
			GpsUtil.openGpsSettings(DadaApplication.getInstance());
		} else if (!PhoneInfo.hasLocated()) {
			showLocating();
		} else if (GpsUtil.isMockLocationEnabled(DadaApplication.getInstance())) {
			GpsUtil.openMockLocationSettings(DadaApplication.getInstance());
		} else {
			presenter.refreshOrderList();
		}
	}
}
