package app.delivery.api;

import android.app.Activity;

import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.PreCondition;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Confirm action of the delivery-finish-way chooser: forwards the captured order state to the
 * presenter's photo confirmation.
 */
public final class PhotoConfirmCallback implements Function0<Unit> {

	public final DeliveryFinishPresenter presenter;
	public final PreCondition preCondition;
	public final Activity activity;
	public final Order order;
	public final FinishTaskRequestParamData requestParam;
	public final String finishCode;
	public final int actionType;
	public final OrderOperationEvent event;
	public final String photoDesc;

	public PhotoConfirmCallback(DeliveryFinishPresenter presenter, PreCondition preCondition, Activity activity, Order order, FinishTaskRequestParamData requestParam, String finishCode, int actionType, OrderOperationEvent event, String photoDesc) {
		this.presenter = presenter;
		this.preCondition = preCondition;
		this.activity = activity;
		this.order = order;
		this.requestParam = requestParam;
		this.finishCode = finishCode;
		this.actionType = actionType;
		this.event = event;
		this.photoDesc = photoDesc;
	}

	@Override
	public final Unit invoke() {
		return presenter.onPhotoConfirm(preCondition, activity, order, requestParam, finishCode, actionType, event, photoDesc);
	}
}
