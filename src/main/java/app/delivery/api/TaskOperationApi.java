/*
 * Declares the task operations a courier screen calls: accepting and confirming orders, starting
 * an order flow, and fetching task, order, home, notice and settings data. Methods returning
 * RequestBuilder yield a typed result, while the Flowable ones give the raw ResponseBody.
 * OperationOptions bundles caller choices for acceptOrderWithOptions. DualSourceFactory passes an
 * implementation of this interface into DeliveryFinishPresenter.
 */
package app.delivery.api;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.FirstAcceptOrderTrainingInfo;
import com.velvafen.mobile.delivery.pojo.ScreenAd;
import com.velvafen.mobile.delivery.pojo.insurance.InsuranceCard;

import io.reactivex.Flowable;

import java.util.List;

import app.mvp.BaseView;
import app.net.subscriber.RequestBuilder;

public interface TaskOperationApi {

	/**
	 * The chained setters return this. silent has no setter, starts false and is set directly on
	 * the field, while the other fields start at 0 or null.
	 */
	class OperationOptions {
		public int type;
		public OrderOperationEvent event;
		public String remark;
		public boolean silent = false;

		public OperationOptions setType(int type) {
			this.type = type;
			return this;
		}

		public OperationOptions setEvent(OrderOperationEvent event) {
			this.event = event;
			return this;
		}

		public OperationOptions setRemark(String remark) {
			this.remark = remark;
			return this;
		}
	}


	/**
	 * acceptType and flags are passed as separate ints, outside OperationOptions.
	 */
	void acceptOrderWithOptions(long taskId, int type, Activity context, int acceptType, OperationOptions options, int flags);

	void confirmOrder(long taskId, int type, Activity context, int taskType, boolean hasRisk);

	/**
	 * Unlike the accept and confirm methods, this takes a BaseView rather than an Activity, and an
	 * int taskId where they take a long.
	 */
	void startOrderFlow(int taskId, int taskType, int deliverByImg, BaseView baseView);

	RequestBuilder<FirstAcceptOrderTrainingInfo> getFirstAcceptTraining(long id);

	Flowable<ResponseBody> fetchAcceptStatus(int tripId, long taskId);

	Flowable<ResponseBody> fetchAcceptDialog(int taskId, boolean isFromAssign, int taskType);

	Flowable<ResponseBody> fetchOrderDetailByTask(int taskId, long userId, String orderId);

	Flowable<ResponseBody> fetchOrderTracking(long orderId, int templateId);

	Flowable<ResponseBody> fetchHomeInfo();

	Flowable<ResponseBody> fetchTodayStats();

	Flowable<ResponseBody> fetchCurrentTasks();

	/**
	 * Has the same parameters, in the same order, as OrderDataSource.fetchOrderListByStatus.
	 */
	Flowable<ResponseBody> fetchOrderListByStatus(int userId, String statusList, int pageNumber, int pageSize, long latestOrderId);

	Flowable<ResponseBody> fetchOrderStatus(long taskId, int version, String source);

	Flowable<ResponseBody> fetchNoticeByCode(String code, String transporterId);

	Flowable<ResponseBody> fetchOrderByCode(String trackCode);

	Flowable<ResponseBody> fetchTaskByNumber(String id);

	Flowable<ResponseBody> fetchByScanCode(String orderId);

	RequestBuilder<String> fetchOrderSign(long taskId);

	Flowable<ResponseBody> fetchEntryConfig(int taskId);

	Flowable<ResponseBody> fetchRouteInfo(int taskId);

	Flowable<ResponseBody> fetchBanners();

	RequestBuilder<InsuranceCard> fetchInsuranceCard();

	Flowable<ResponseBody> fetchOrderRemark(long taskId);

	RequestBuilder<Boolean> checkFeatureEnabled();

	Flowable<ResponseBody> fetchCountByType(int userId, int jdType);

	Flowable<ResponseBody> fetchPickupCode(int courierId, long taskId);

	Flowable<ResponseBody> fetchSupplierOrders(int courierId, long taskId);

	RequestBuilder<ScreenAd> getScreenAd(long taskId, String type, int jdType, int status);

	RequestBuilder<String> submitOrderFeedback(int taskSource, long taskId, int position, String content, String from);

	RequestBuilder<String> submitFeedback(int transporterId, long orderId, int feedbackId, String feedbackInfo);

	Flowable<ResponseBody> fetchNotifications(int taskType);

	/**
	 * The app inspection report of the feedback check page: transporter id, inspection type and
	 * message (as OrderRemoteRepository implements it).
	 */
	RequestBuilder<String> fetchFinishCode(long transporterId, int inspectionType, String inspectionMsg);

	Flowable<ResponseBody> fetchSettings(int jdType);

	Flowable<ResponseBody> fetchOrdersByIds(long orderId, int transporterId, int feedbackId, List<String> referrals);

}
