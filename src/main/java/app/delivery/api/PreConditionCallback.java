/*
 * Turns a Kotlin one-argument callback into a call on the presenter's photo step. The constructor
 * captures the order, request parameters, finish code, action type, event, precondition and extra
 * info. When invoke runs, it passes them to onTakePhotoWithTitle with the received string added
 * last.
 */
package app.delivery.api;

import android.app.Activity;

import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.PreCondition;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PreConditionCallback implements Function1<String, Unit> {

	public final DeliveryFinishPresenter presenter;
	public final Activity activity;
	public final Order order;
	public final FinishTaskRequestParamData requestParam;
	public final String finishCode;
	public final int actionType;
	public final OrderOperationEvent event;
	public final PreCondition preCondition;
	public final String extraInfo;

	/**
	 * Holds references only, so the Activity and order stay reachable while this callback is
	 * pending.
	 */
	public PreConditionCallback(DeliveryFinishPresenter presenter, Activity activity, Order order, FinishTaskRequestParamData requestParam, String finishCode, int actionType, OrderOperationEvent event, PreCondition preCondition, String extraInfo) {
		this.presenter = presenter;
		this.activity = activity;
		this.order = order;
		this.requestParam = requestParam;
		this.finishCode = finishCode;
		this.actionType = actionType;
		this.event = event;
		this.preCondition = preCondition;
		this.extraInfo = extraInfo;
	}

	@Override
	public final Unit invoke(String str) {
		// The received string goes after extraInfo; both are Strings, so swapping them would still
		// compile but would hand the presenter the wrong text.
		presenter.onTakePhotoWithTitle(activity, order, requestParam, finishCode, actionType, event, preCondition, extraInfo, str);
		return null;
	}
}
