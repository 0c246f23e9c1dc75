/*
 * Drives an urge-order screen. It loads the urge message for one order, lets the user reply to the
 * urge, and places a call either directly or through a virtual number looked up on the server.
 * start must come first, since it fetches the UrgeOrderMessage that attachContext reads, and it
 * also starts the repository's order flow for urgeType. Each network result goes back to the
 * UrgeOrderView, and stop drops that view reference.
 */
package app.urge.virtualphone;

import android.app.Activity;
import android.content.Context;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.UrgeOrderMessage;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;

import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.delivery.api.TaskOperationApi;
import app.common.permission.PhoneHelper;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.net.api.ApiContainer;
import k.i.g.f.m.notice.contract.NoticePoller;
import k.i.g.f.m.notice.contract.UrgeOrderView;

public class UrgeVirtualPhonePresenter implements NoticePoller {

    public long orderId;
    public int urgeType;
    /**
     * Null until loadUrgeMessage succeeds.
     */
    public UrgeOrderMessage urgeMessage;
    public UrgeOrderView view;
    public TaskOperationApi repository;

    public UrgeVirtualPhonePresenter(UrgeOrderView view,
                                     long orderId,
                                     int urgeType,
                                     TaskOperationApi repository) {
        this.view = view;
        this.orderId = orderId;
        this.urgeType = urgeType;
        this.repository = repository;
    }

    @Override
    public void setInterval(int interval) {
        // The interval argument is sent as reply_reason_id alongside the order id; success shows
        // the reply confirmation and an error shows the empty state.
        HashMap<String, Object> params = EventParams.of("order_id", orderId)
                .put("reply_reason_id", interval)
                .getParams();
        ApiContainer.getInstance().getOrderApi().replyUrging(params)
                .compose(RxHelper.retryAndShowDialog(view, true))
                .as(view.bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        view.showReplySuccess();
                    }

                    @Override
                    public void showErrorToast(BaseException e) {
                        view.showEmptyState();
                    }
                });
    }

    @Override
    public void setRetryLimit(int successDelay) {
        // Uses the phone stored under bind_virtual_num plus the order id as currentPhone, falling
        // back to the user phone that Transporter returns.
        String localPhone = SharedPrefs.getInstance()
                .getString("bind_virtual_num" + (orderId == 0 ? 0 : orderId), Transporter.getUserPhone());
        HashMap<String, Object> params = EventParams.create()
                .put("orderId", orderId == 0 ? 0 : orderId)
                .put("sourceType", 2)
                .put("currentPhone", localPhone)
                .getParams();
        ApiContainer.getInstance().getOrderApi().getContactPopup(params)
                .withProgress(view, new DadaProgressSubscriber<NewVirtualPhoneResult>(view) {
                    @Override
                    public void onDadaSuccess(NewVirtualPhoneResult newVirtualPhoneResult) {
                        // A null result or an empty dial number list only shows a failure toast;
                        // otherwise successDelay is passed on to showVirtualPhone unchanged.
                        if (newVirtualPhoneResult == null || !CollectionUtils.isNotEmpty(newVirtualPhoneResult.getDialNums())) {
                            DDToast.s("电话查询失败，请稍后重试");
                        } else {
                            view.showVirtualPhone(newVirtualPhoneResult, successDelay);
                        }
                    }
                });

    }

    @Override
    public void attachContext(Context context) {
        // Needs urgeMessage from a successful load; before that the method only shows a toast.
        if (urgeMessage == null) {
            DDToast.s("信息不完整，请退出后重试");
            return;
        }
        boolean isHidePhone = urgeMessage.isIs_hide_phone();
        if (isHidePhone) {
            // The virtual number lookup starts only for an Activity that is neither finishing nor
            // destroyed, and it receives the message's order status as its int argument.
            if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                new Order().setId(orderId);
                setRetryLimit(urgeMessage.getOrder_status());
            } else {
                DDToast.s("信息不完整，请重试");
            }
        } else {
            // When the phone is not hidden, the plain number from the message is dialed directly.
            PhoneHelper.dialPhone(context, urgeMessage.getPhone());
        }
    }

    public void loadUrgeMessage() {

        repository.fetchSupplierOrders(Transporter.getUserId(), orderId)
                .compose(RxHelper.retryAndShowDialog(view, true))
                .as(view.bindAutoDisposable())
                .subscribe(new LegacyProgressSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        // Stores the parsed message before showing it, so attachContext can use it
                        // later.
                        urgeMessage = response.getContentAs(UrgeOrderMessage.class);
                        view.showUrgeMessage(urgeMessage);
                    }

                    @Override
                    public void showErrorToast(BaseException e) {
                        if ("351".equals(getResponseBody().getStatus())) {
                            view.showNetworkError();
                        } else {
                            view.showNetworkError();
                        }
                    }
                });
    }

    @Override
    public void start() {

        loadUrgeMessage();
        // Issued after the urge message request, passing the user id, a literal 0, urgeType and
        // the view.
        repository.startOrderFlow(Transporter.getUserId(), 0, urgeType, view);

    }

    @Override
    public void stop() {
        // setInterval, setRetryLimit and loadUrgeMessage pass view into their requests, so they
        // need a view that stop has not cleared.
        view = null;
    }
}
