/*
 * Fills and handles one row of the order list. update copies an OrderTaskInfo into the row's
 * views, choosing the accept label, the tag badge and the red-packet marker. Clicking the accept
 * area asks for confirmation before running the accept operation on the same item. init must run
 * first, since it gets the activity and injects both collaborators, and update must run before a
 * click, because clickTakeOrder reads the item that update stored.
 */
package com.velvafen.mobile.android.fragment.task.workbentch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.adapter.HolderListAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.di.module.TaskDependencyModule;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.presenter.operation.AcceptOrderOperation;
import com.velvafen.mobile.android.utils.LocationChecker;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

import javax.inject.Inject;

@ItemLayout(R.layout.item_order_refresh_v3)
public class OrdinaryTaskViewHolder extends HolderListAdapter.TaskViewHolderBase<OrderTaskInfo> {

	@BindView(R.id.vp_orders) RefreshListOrderItemView vpOrders;
	@BindView(R.id.btn_accept) TextView btnAccept;
	@BindView(R.id.ll_accept) RelativeLayout llAccept;
	@BindView(R.id.space) View space;
	@BindView(R.id.iv_first_tag) ImageView ivFirstTag;
	@BindView(R.id.iv_red_packet) View vRedPacket;
	/**
	 * Shows the accept confirmation dialogs.
	 */
	@Inject LocationChecker dialogUtil;
	@Inject AcceptOrderOperation acceptOrderOperation;

	Activity activity;
	/**
	 * The item from the last update call; a click acts on this item.
	 */
	OrderTaskInfo orderTaskInfo;

	@Override public void init(View view) {
		super.init(view);
		// The row's context must be an Activity, or this cast throws.
		activity = (Activity) view.getContext();
		((DadaApplication) activity.getApplication()).getComponent()
				.plus(new TaskDependencyModule())
				.inject(this);
	}

	@OnClick(R.id.ll_accept) void clickTakeOrder() {
		// A logged-out user is sent to login instead, and no dialog is shown.
		if (!Transporter.isLogin()) {
			activity.startActivity(new Intent(activity, ActivityLogin.class));
			return;
		}
		// isOrder picks between two showAcceptDialog overloads that take the same arguments in a
		// different order. Both run the accept operation on confirm and do nothing on cancel.
		if (orderTaskInfo.isOrder()) {
			dialogUtil.showAcceptDialog(activity, orderTaskInfo,
					new BaseDialog.DialogClickListener() {
						@Override public void onPositive() {
							acceptOrderOperation.operate(activity, orderTaskInfo);
						}

						@Override public void onNegative() {

						}
					});
		} else {
			dialogUtil.showAcceptDialog(orderTaskInfo, activity,
					new BaseDialog.DialogClickListener() {
						@Override public void onPositive() {
							acceptOrderOperation.operate(activity, orderTaskInfo);
						}

						@Override public void onNegative() {

						}
					});
		}
	}

	@Override public void update(OrderTaskInfo item, HolderListAdapter<OrderTaskInfo> adapter) {
		this.orderTaskInfo = item;
		List<Order> orderList = item.getOrderList();
		// Help-buy items get a fixed label on an orange background. Other items show a count: 3
		// orders give "接单（共3单）" and 1 order gives plain "接单".
		if (item.getFirstOrder()
				.isHelpBuyOrder()) {
			btnAccept.setText(R.string.accept_order_help_buy);
			llAccept.setBackgroundResource(R.drawable.selector_item_round_orange);
		} else {
			String suffix = orderList.size() == 1 ? "接单" :
					String.format("接单（共%d单）", orderList.size());
			btnAccept.setText(suffix);
			llAccept.setBackgroundResource(R.drawable.bg_btn_primary);
		}
		vpOrders.setOrderTaskInfo(item);
		// The rookie tag takes priority over any assign tag.
		if (item.getFirstOrder()
				.isRookieOrder()) {
			ViewUtils.show(ivFirstTag);
			ivFirstTag.setBackgroundResource(R.drawable.tiro_first);
		}// 指派
		else if (item.isAssignTask()) {
			// This runs on every bind of an assigned item, so it is called again each time the row
			// is rebound.
			item.getAssignTask()
					.addShowLocation(1);
			ViewUtils.show(ivFirstTag);
			// Tag 0 hides the badge that was just shown, 1 and 2 pick their own drawables, and any
			// other value uses the default.
			switch (item.getDispatch_tags()) {
				case 0:
					ViewUtils.hide(ivFirstTag);
					break;
				case 1:
					ivFirstTag.setBackgroundResource(R.drawable.king_first);
					break;
				case 2:
					ivFirstTag.setBackgroundResource(R.drawable.gold_first);
					break;
				default:
					ivFirstTag.setBackgroundResource(R.drawable.just_first);
					break;
			}
		} else {
			ViewUtils.hide(ivFirstTag);
		}
		// The red-packet flag comes from the assign task for assigned items and from the plain
		// task otherwise.
		if (item.isAssignTask()) {
			handleRedPacket(adapter, item.getAssignTask().isRedPacketTask());
		} else {
			handleRedPacket(adapter, item.getTask().isRedPacketTask());
		}
	}

	/**
	 * A visible marker has its animation cleared while the adapter reports scrolling.
	 * OrdinaryTaskViewHelper clears that adapter flag when dragging stops and rebinds the rows.
	 */
	private void handleRedPacket(HolderListAdapter<OrderTaskInfo> adapter, boolean isRedPacketTask) {
		if (isRedPacketTask) {
			ViewUtils.show(vRedPacket);
			if (adapter.isScrolling()) {
				vRedPacket.clearAnimation();
			}
		} else {
			ViewUtils.hide(vRedPacket);
		}
	}
}
