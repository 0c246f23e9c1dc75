/*
 * Turns a Kotlin two-argument callback into a call on the presenter's finish flow. The constructor
 * captures the order, request parameters, finish code, action type and event. Later, invoke passes
 * all of them to finishWithoutPhoto, with the success flag and lock id from the caller added at
 * the end.
 */
package app.delivery.api;

import android.app.Activity;

import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FinishTaskCallback implements Function2<Boolean, String, Unit> {

	public final DeliveryFinishPresenter presenter;
	public final Activity activity;
	public final Order order;
	public final FinishTaskRequestParamData requestParam;
	public final String finishCode;
	public final int actionType;
	public final OrderOperationEvent event;

	/**
	 * Stores references rather than copies, so the Activity and order stay reachable for as long
	 * as this callback is held.
	 */
	public FinishTaskCallback(DeliveryFinishPresenter presenter, Activity activity, Order order,
							  FinishTaskRequestParamData requestParam, String finishCode, int actionType,
							  OrderOperationEvent event) {
		this.presenter = presenter;
		this.activity = activity;
		this.order = order;
		this.requestParam = requestParam;
		this.finishCode = finishCode;
		this.actionType = actionType;
		this.event = event;
	}

	@Override
	public final Unit invoke(Boolean success, String lockId) {
		presenter.finishWithoutPhoto(activity, order, requestParam, finishCode, actionType, event, success, lockId);
		return null;
	}
}
