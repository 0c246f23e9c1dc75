/*
 * Shows the courier's assigned orders, optionally preceded by system-assigned tasks, and lets the
 * courier accept or reject each row. Dependencies are injected in the constructor, and the
 * fragment registers on the event bus in onCreate. onViewCreated builds the adapter and calls
 * getData, which fires a status "8" task-list request. The result arrives later as a
 * TaskListEvent; mergeTaskList then rebuilds the rows and reports the row count to the hosting
 * activity. isRefreshing is set by refresh and cleared only in showContent, which stops
 * overlapping reloads.
 */
package com.velvafen.mobile.android.fragment.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseDadaFragment;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.TaskListEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.AppLogUtil;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.velvafen.mobile.library.view.dialog.DialogCallback;
import app.page.adapter.ModelAdapter;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class FragmentMyTaskAssign extends BaseDadaFragment {

	/**
	 * True from refresh until showContent runs, on success, failure or when no courier is logged
	 * in.
	 */
	private boolean isRefreshing = false;
	@BindView(R.id.task_pull_list)
	ListView listView;
	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	@BindView(android.R.id.empty)
	LinearLayout emptyView;
	@BindView(R.id.empty_tv)
	TextView emptyTV;
	@BindView(R.id.content_fl)
	FrameLayout contentFL;

	/**
	 * Null until init runs, which is why getOrderSize checks for null.
	 */
	ModelAdapter<OrderTaskInfo> adapter;
	@Inject
	IDadaApiV2 dadaApiV2;
	@Inject
	IQRPromoteUtil qrPromoteUtil;
	@Inject
	IAssignUtils assignUtils;

	/**
	 * Read from the "postion" argument and passed back to the activity with the row count, so the
	 * host knows which page reported.
	 */
	int page;

	public FragmentMyTaskAssign() {
		// Injecting here means dadaApiV2 and assignUtils are set before any lifecycle callback
		// uses them.
		DadaApplication.getInstance().getActivityComponent().inject(this);
	}

	@Override protected int contentView() {
		return R.layout.fragment_assgin_my_task;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onHandleTaskListEvent to receive the response to the request sent in
		// getData.
		eventBus.register(this);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments must be non-null; if the "postion" key is missing, page defaults to 0.
		page = getArguments().getInt("postion");
		init();
	}

	void init() {
		adapter = new ModelAdapter<>(getActivity(), TaskViewHolderMyTask.class);
		listView.setAdapter(adapter);
		getData(true);
	}

	/**
	 * Assign tasks open the detail of their first order with type 3, and plain orders open with
	 * task id -1L. Rows of any other kind do nothing.
	 */
	@OnItemClick public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		OrderTaskInfo orderTaskInfo = adapter.getItem(i);
		if (orderTaskInfo.isAssignTask()) {
			TaskSystemAssign task = orderTaskInfo.getAssignTask();
			toDetailPage(task.getTask_Id(), task.orders(), 3);
		} else if (orderTaskInfo.isOrder()) {
			OrderOperation.getInstance().detail(getActivity(), orderTaskInfo.getOrder(), -1L, "");
		}
	}

	/**
	 * Returns early while a request is pending. If dadaApiV2 is still null, injection is repeated
	 * before the request is sent.
	 */
	public void refresh() {
		if (isRefreshing) {
			return;
		}
		if (dadaApiV2 == null) {
			DadaApplication.getInstance().getActivityComponent().inject(this);
		}
		isRefreshing = true;
		getData(true);
	}

	public int getOrderSize() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * When isUser is true the list is swapped for the progress bar; the catch covers views that
	 * are not bound yet.
	 */
	protected void getData(boolean isUser) {
		if (isUser) {
			try {
				progressBar.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				contentFL.setVisibility(View.GONE);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// Without a logged-in courier no request is sent, so the content is shown again and
		// isRefreshing is cleared.
		if (Transporter.get() == null || !Transporter.isLogin()) {
			showContent();
			return;
		}
		// Nothing is returned here; the response is delivered as a TaskListEvent to
		// onHandleTaskListEvent.
		dadaApiV2.taskList(Transporter.get().getId(), "8", 1, 30, getActivity(), false, 2, null);
	}

	@Subscribe public void onHandleTaskListEvent(TaskListEvent event) {
		// Only events tagged "8", the status this fragment requested, are handled.
		if ("8".equals(event.getOrderStatus())) {
			if (event.getStatus() == 1) {
				showContent();
				List<Order> mdatas = event.getBody().getContentChildsAs("orderInfoList", Order.class);
				mergeTaskList(mdatas);
			} else {
				// A failed response still rebuilds the list with no orders, so stale order rows
				// disappear and the new count is reported.
				showContent();
				mergeTaskList(new ArrayList<Order>());
			}
		}
	}

	/**
	 * Assign tasks come first, then one row per order marked as an assigned order. For example, 2
	 * tasks and 3 orders give 5 rows, and 5 is reported for this page.
	 */
	void mergeTaskList(List<Order> orders) {
		List<OrderTaskInfo> orderTaskList = new ArrayList<>();
		if (Transporter.isTetrisEnable()) {
			orderTaskList.addAll(assignUtils.getAssignTask(3));
		}

		for (Order order : orders) {
			OrderTaskInfo info = new OrderTaskInfo();
			info.setOrder(order);
			info.setAssignOrder(true);
			orderTaskList.add(info);
		}
		adapter.setItems(orderTaskList);

		// The count is reported only when the host activity implements the listener.
		if (getActivity() instanceof OnGetAssginOrderListener) {
			((OnGetAssginOrderListener)getActivity()).onGetAssignOrderCount(page, adapter.getCount());
		}
	}

	/**
	 * isRefreshing is cleared on both paths, so a view that is not bound cannot leave refresh
	 * blocked for good.
	 */
	protected void showContent() {
		try {
			progressBar.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			contentFL.setVisibility(View.VISIBLE);
			isRefreshing = false;
		} catch (NullPointerException e) {
			e.printStackTrace();
			isRefreshing = false;
		}
	}

	/**
	 * orders must be non-empty; an empty list makes get(0) throw.
	 */
	void toDetailPage(long taskId, List<Order> orders, int type) {
		Order order = orders.get(0);
		OrderOperation.getInstance().detail(getActivity(), order, taskId, "", type);
	}

	/**
	 * Row holder: update fills it from the adapter item, and the two buttons start accept and
	 * reject flows.
	 */
	@ItemViewId(R.layout.view_item_order_refresh_new) public static class TaskViewHolderMyTask
			extends ModelAdapter.ViewHolder<OrderTaskInfo> {

		OrderTaskInfo orderTaskInfo;
		ModelAdapter<OrderTaskInfo> adapter;
		Activity activity;

		@Inject IDialogUtil dialogUtil;
		@Inject IDadaApiV1 dadaApiV1;

		@BindView(R.id.vp_orders) RefreshListOrderItemView vpOrders;
		@BindView(R.id.btn_accept) TextView btnAccept;
		@BindView(R.id.btn_aother_action) TextView btnOther;

		@Override public void init(View view) {
			super.init(view);
			// The row's context must be an Activity; it is also used to get the app component that
			// injects dialogUtil and dadaApiV1.
			activity = (Activity) view.getContext();
			((DadaApplication) activity.getApplication()).getAppComponent()
					.plus(new ViewModule())
					.inject(this);
		}

		/**
		 * After the courier confirms, the accept path depends on the row kind: an assign task uses
		 * its task id and first order, an assigned order uses acceptAssign, and any other task
		 * splits on its type.
		 */
		@OnClick void clickTakeOrder() {
			dialogUtil.showAcceptOrderDialog(orderTaskInfo, activity,
					new DialogUtil.OnDialogItemClickContainOrderTaskListener() {
						@Override public void onClickDialog(OrderTaskInfo orderTaskInfo) {
							if (orderTaskInfo.isAssignTask()) {
								OrderOperation.getInstance()
										.accept(activity, orderTaskInfo.getFirstOrder(),
												orderTaskInfo.getTaskId(), null,
												orderTaskInfo.getFirstOrder()
														.getTask_order_over_time_allowance());
							} else if (orderTaskInfo.isAssignOrder()) {
								OrderOperation.getInstance()
										.acceptAssign(activity, orderTaskInfo.getOrder());
							} else {
								Task task = orderTaskInfo.getTask();
								// Type 1 accepts the first order with the task's id and allowance;
								// every other type goes through acceptTaskWithLocate.
								if (task.getType() == 1) {
									OrderOperation.getInstance()
											.accept(activity, orderTaskInfo.getFirstOrder(),
													task.getTask_id(), null,
													task.getTask_order_over_time_allowance());
								} else {
									OrderOperation.getInstance().acceptTaskWithLocate(activity, task);
								}
							}
						}
					});
		}

		/**
		 * Reject applies only to plain orders, for which update also shows the button.
		 */
		@OnClick void action() {
			if (orderTaskInfo.isOrder()) {
				dialogUtil.showRejectAssignOrderDialog(activity, new DialogCallback.Listener() {
					@Override public void onClickDialog(DialogInterface dialogInterface, int which) {
						// The order is checked again inside the callback because the dialog answer
						// comes after the tap.
						if (orderTaskInfo.getOrder() != null) {
							dadaApiV1.rejectAssignOrder(Transporter.get().getId(),
									orderTaskInfo.getOrder().getId(), activity, true);
						}
					}
				});
			}
		}

		/**
		 * On status 1 it logs the reject under a fixed action code and shows a "rejected
		 * successfully" toast.
		 */
		@Subscribe public void onHandleRejectAssignEvent(RejectOrderEvent event) {
			if (event.getStatus() == 1) {
				AppLogUtil.logOrderAction(orderTaskInfo.getOrder(), "10010");
				Toasts.shortToast("拒绝成功！");
			}
		}

		/**
		 * Labels the accept button "接单" (accept order) for one order and "接N单" otherwise, e.g. 3
		 * orders give "接3单". The second button shows "拒绝" (reject) for plain orders.
		 */
		@Override public void update(OrderTaskInfo orderTaskInfo, ModelAdapter<OrderTaskInfo> adapter) {
			this.orderTaskInfo = orderTaskInfo;
			this.adapter = adapter;
			List<Order> orderList = orderTaskInfo.getOrderList();
			btnAccept.setText(orderList.size() == 1 ? "接单" : "接" + orderList.size() + "单");
			btnOther.setVisibility(this.orderTaskInfo.isOrder() ? View.VISIBLE : View.GONE);
			btnOther.setText(this.orderTaskInfo.isOrder() ? "拒绝" : "忽略");
			// The item is handed the adapter and then passed to the order view, which is told it
			// is not refreshing.
			orderTaskInfo.setAdapter(adapter);
			vpOrders.setOrderTaskInfo(orderTaskInfo);
			vpOrders.setInRefresh(false);
			if (orderTaskInfo.isAssignTask()) {
				orderTaskInfo.getAssignTask().addShowLocation(2);
			}
		}
	}

	/**
	 * Implemented by the host activity to receive the row count of each page.
	 */
	public interface OnGetAssginOrderListener {
		void onGetAssignOrderCount(int page, int count);
	}
}
