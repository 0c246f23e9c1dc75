/*
 * Handles virtual phone actions for an order through two injected services and the virtual phone
 * API. Binding calls checkOrderState, unbinding calls fetchOrderSign, and on success both show the
 * phone loading state. queryDialNumber reads a number stored per order, defaulting to the user's
 * phone. It shows either that number with the result or the first dial number, and toasts on an
 * empty result. Error code "2401" clears the stored number for that order.
 */
package app.order.barcode;

import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.util.HashMap;

import app.base.mvp.BasePresenter;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaProgressSubscriber;
import k.i.g.f.w.p.delivery.VirtualPhoneView;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;

public class VirtualPhonePresenter extends BasePresenter<VirtualPhoneView> {
    /**
     * Set by VirtualPhonePresenterInjector.injectService; bindVirtualNumber uses it unguarded, so
     * it must be injected first.
     */
    public OrderDataSource virtualPhoneService;
    /**
     * Set by VirtualPhonePresenterInjector.injectApi and used by unbindVirtualNumber.
     */
    public TaskOperationApi phoneApi;

    public void bindVirtualNumber(long orderId, int sourceType) {
        virtualPhoneService.checkOrderState(orderId, sourceType).subscribe(getView(),
                new DadaProgressSubscriber<String>(getView()) {
                    @Override
                    public void onDadaSuccess(String t) {
                        getView().showPhoneLoading();
                    }
                });
    }

    public void unbindVirtualNumber(long orderId) {
        DevUtil.d("code_LOG", phoneApi);
        phoneApi.fetchOrderSign(orderId).subscribe(getView(), new DadaProgressSubscriber<String>(getView()) {
            @Override
            public void onDadaSuccess(String t) {
                getView().showPhoneLoading();
            }
        });
    }

    //查询拨打号码
    public void queryDialNumber(final long orderId) {
        // Key is "bind_virtual_num" plus the order id; when absent, the logged-in user's phone is
        // used.
        final String bindPhone = SharedPrefs.getInstance()
                .getString("bind_virtual_num" + orderId, Transporter.getUserPhone());
        final HashMap<String, Object> params = EventParams.create()
                .put("orderId", orderId)
                .put("sourceType", 1)
                .put("currentPhone", bindPhone)
                .getParams();
        ApiContainer.getInstance().getVirtualPhoneApi().getContactPopup(params)
                .subscribe(getView(), new DadaProgressSubscriber<NewVirtualPhoneResult>(getView()) {
                    @Override
                    public void onDadaSuccess(NewVirtualPhoneResult newVirtualPhoneResult) {
                        // A null result or an empty dial list leads to the failure toast.
                        if (newVirtualPhoneResult != null && CollectionUtils.isNotEmpty(newVirtualPhoneResult.getDialNums())) {
                            // Only a virtual-number result with a non-empty bound phone shows the
                            // full result; otherwise the first dial number is shown.
                            if (newVirtualPhoneResult.isVirtualNum() && !TextUtils.isEmpty(bindPhone)) {
                                getView().showPhoneResult(bindPhone, newVirtualPhoneResult);
                            } else {
                                getView().showPhone(newVirtualPhoneResult.getDialNums().get(0));
                            }
                        } else {
                            DDToast.showMessage("电话查询失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse body) {
                        super.onDadaFailure(body);
                        // Dropping the stored number makes the next query fall back to the user's
                        // phone.
                        if ("2401".equals(body.getErrorCode())) {
                            SharedPrefs.getInstance().remove("bind_virtual_num" + orderId);
                        }
                    }
                });
    }

}
