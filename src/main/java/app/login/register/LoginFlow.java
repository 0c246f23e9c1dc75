/*
 * Finishes a successful login. onLoginSuccess puts the new token and user id into the HTTP,
 * crash-report and tracking layers. It then chains two requests: first the sidebar work-mode
 * settings, then the transporter detail. The chosen work mode passes from the first request to the
 * subscriber through a one-element array, the transporter is stored with its IM info, and every
 * subscriber outcome ends in finishSetup. finishSetup posts the dialog event, refreshes the push
 * state, saves the work mode and finally posts LoginSuccessEvent.
 */
package app.login.register;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.FullTimeDialogEvent;
import com.velvafen.mobile.delivery.event.ResetOneKeyStatusEvent;
import com.velvafen.mobile.delivery.event.UpdateOpenPushEvent;
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.LoginRegisterResult;
import com.velvafen.mobile.delivery.pojo.im.IMTokenInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;
import com.velvafen.mobile.library.http.HttpInterceptor;
import com.weltetia.sdk.jdcrashreport.JdCrashReport;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PhoneInfo;

import io.reactivex.functions.Function;

import java.util.List;

import app.mvp.BaseView;
import app.util3.CollectionUtils;
import app.util3.JsonUtil2;
import app.util3.SharedPrefs;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.RetryWithDelay;
import app.net.subscriber.RxHelper;
import app.core.base.kit.track.user.UserTracker;
import app.delivery.api.DeliveryApi;
import app.common.permission.WorkModeUtils;
import k.i.g.f.im.IMManager;
import k.i.g.f.im.ImSwitch;
import app.net.api.ApiContainer;
import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

/**
 * 登录后的流程
 */
public class LoginFlow {

    /**
     * Taken once from ApiContainer in the constructor and used for the work-mode request.
     */
    public DeliveryApi apiService;

    public LoginFlow() {
        apiService = ApiContainer.getInstance().getDeliveryApi();
    }

    public void onLoginSuccess(final BaseView view, final LoginRegisterResult result) {
        try {
            SharedPrefs.getInstance().putString("order_filter_prompt_info", "");
            final String at = result.getAccessToken();
            final int uid = result.getUserid();
            final IMTokenInfo imTokenInfo = result.getImInfo();
            // The courier id is passed as text only when it is present and positive. For example,
            // 42 gives "42", while null or 0 gives null.
            if (result.getCourierId() != null && result.getCourierId() > 0) {
                APKCareUtil.setOperatorId2(result.getOperatorId(),
                    result.getCourierId() + "");
            } else {
                APKCareUtil.setOperatorId2(result.getOperatorId(), null);
            }
            // The token and user id are set before the requests below are subscribed.
            HttpInterceptor.setAccessToken(at);
            HttpInterceptor.setUserId(uid);
            PhoneInfo.userId = uid + "";
            JdCrashReport.updateUserId(uid + "");

            UserTracker.bindUser(DadaApplication.getInstance(), "ACME-COURIER", PhoneInfo.userId);

            // A one-element array is used because the anonymous classes below can capture only
            // effectively final locals. flatMap writes the selected mode into it and the
            // subscriber reads it.
            final OrderSettingItem tempWorkSetting[] = {null};
            apiService.getSidebarWorkModeSetting()
                .retryWhen(new RetryWithDelay(1, 0))
                .flatMap(new Function<ResponseBody, Publisher<Transporter>>() {
                    @Override
                    public Publisher<Transporter> apply(ResponseBody responseBody) throws Exception {
                        // If the response is not ok or the list is empty, the slot stays null and
                        // finishSetup falls back to the default. Otherwise the list is saved as
                        // JSON and the first selected item is used, or the default when none is
                        // selected.
                        if (responseBody.isOk()) {
                            List<OrderSettingItem> itemList = responseBody.getContentAsList(OrderSettingItem.class);
                            if (!CollectionUtils.isEmpty(itemList)) {
                                SharedPrefs.getInstance().saveString("work_mode_item_list", JsonUtil2.toJson(itemList));
                                for (OrderSettingItem item :
                                    itemList) {
                                    if (item.isSelected()) {
                                        tempWorkSetting[0] = item;
                                        break;
                                    }
                                }
                                if (tempWorkSetting[0] == null) {
                                    tempWorkSetting[0] = defaultWorkSetting();
                                }
                            }
                        }
                        // The transporter detail is requested whatever the settings response
                        // contained.
                        return ApiContainer.getInstance()
                            .getRestClientDeliveryV2_0().getTransporterDetail(2)
                            .getFlowable()
                            .retryWhen(new RetryWithDelay(1, 0));

                    }
                })
                .compose(RxHelper.retryWithOptions(view, false, false))
                .subscribe(new LegacyApiSubscriber<Transporter>() {
                    @Override
                    public void onSuccess(Transporter transporter) {
                        // IM info is attached only when both values are non-null.
                        // IMManager.connect runs only while ImSwitch.isImClosed() returns true.
                        if (transporter != null && imTokenInfo != null) {
                            transporter.setIMTokenInfo(imTokenInfo);
                            if (ImSwitch.isImClosed()) {
                                IMManager.connect(imTokenInfo);
                            }
                        }
                        if (transporter != null) {
                            Transporter.put(transporter);
                        }

                        finishSetup(tempWorkSetting[0]);
                    }

                    // Both failure paths still call finishSetup, so login completes with the
                    // chosen or default work mode even when the request fails.
                    @Override
                    public void showErrorToast(BaseException msg) {
                        super.showErrorToast(msg);
                        finishSetup(tempWorkSetting[0]);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        finishSetup(tempWorkSetting[0]);
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new ResetOneKeyStatusEvent());
        }
    }

    /**
     * Fallback mode with the value "0", named by the WorkModeUtils display name for that value.
     */
    public final OrderSettingItem defaultWorkSetting() {
        OrderSettingItem item = new OrderSettingItem();
        item.setValue("0");
        item.setName(WorkModeUtils.getWorkModeDisplayName("0"));
        return item;
    }

    public final void finishSetup(OrderSettingItem mode) {
        // Posted as sticky, so subscribers that register later still receive it.
        EventBus.getDefault().postSticky(new FullTimeDialogEvent());
        updatePushState();
        if (mode == null) {
            //如果为空，使用默认工作模式
            mode = defaultWorkSetting();
        }
        WorkModeUtils.saveWorkMode(mode);
        // Posted last, so listeners run only after the work mode has been saved.
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    /**
     * 发送开启推送事件
     */
    public final void postUpdateOpenPushEvent() {
        EventBus.getDefault().post(new UpdateOpenPushEvent());
    }

    /**
     * 更新推送状态
     */
    public final void updatePushState() {
        // All three outcomes post the same UpdateOpenPushEvent, so listeners hear back whatever
        // the result.
        Transporter.updateIsOpenPush(new Transporter.OpenPushCallBack() {
            @Override
            public void error(Throwable error) {
                postUpdateOpenPushEvent();
            }

            @Override
            public void fail(String msg) {
                postUpdateOpenPushEvent();
            }

            @Override
            public void success() {
                postUpdateOpenPushEvent();
            }
        });
    }
}
