/*
 * Drives the order-finish flow and a group of task-accept and transfer-cancel actions through one
 * shared singleton. A finish starts in submitOrderInternal, startFinish or finishOrderSimple. It
 * may fetch FinishChoices and lead the user through alert, batch, sign-content and sign-type
 * dialogs. Every finish ends in dispatchFinishRequest, which sends the current selectedSignType
 * code and overrideTypeCode. These two fields are shared mutable state: entry points reset them,
 * dialog callbacks set them, and the submit reads them when it sends, so a callback must set them
 * before it calls any finish method. Accept calls funnel into acceptTaskWithDetails.
 */
package app.order.barcode;

import android.app.Activity;
import android.view.Gravity;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.GotoLoginEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.operation.presenter.MultipleDeliveryFinishHandler;
import com.velvafen.mobile.delivery.pojo.FinishChoices;
import com.velvafen.mobile.delivery.pojo.SignType;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.mvp.BaseView;
import app.common.permission.ContactDialogHelper;
import app.common.permission.OrderDialogHandler;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.delivery.api.AcceptOrderContract;
import app.delivery.api.OrderActionApi;
import app.delivery.api.TaskOperationApi;
import app.delivery.process.DeliveryProcessManager;
import app.dialog.callback2.BaseDialogHelper;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import k.i.g.f.w.p.callback.TextCallback;
import app.order.detail.hint.ExceptionScanLauncher;
import app.order.scenetrain.SceneTrainDialog;
import app.order.status.DetailPageGate;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import org.greenrobot.eventbus.EventBus;

public class SignFlowPresenter {

    /**
     * NULL_TYPE_CODE clears the override so the submit sends null; CONTACT_TYPE_CODE (1) is set
     * only by SignAlertCallback.onDismiss.
     */
    public static final Integer NULL_TYPE_CODE = null;
    public static final Integer CONTACT_TYPE_CODE = 1;

    /**
     * INSTANCE is built when InstanceHolder is first initialized, and the JVM runs that only once,
     * so every getInstance() caller shares one presenter and its two state fields.
     */
    public static class InstanceHolder {
        public static final SignFlowPresenter INSTANCE = new SignFlowPresenter();

        public static SignFlowPresenter get() {
            return INSTANCE;
        }
    }

    public static SignFlowPresenter getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Sent as the override type with every finish request; set to CONTACT_TYPE_CODE by
     * SignAlertCallback and back to null by the entry points and the call-alert handlers.
     */
    public Integer overrideTypeCode = null;
    /**
     * Can hold a plain SignType or a FinishChoices.SignContentParent (see onSignChildrenSelected);
     * only its type code leaves this class, through getSignTypeCode.
     */
    public SignType selectedSignType;

    /**
     * Reached only from the local-finish dialog in work mode "1", so the verification code on this
     * path is always empty.
     */
    private void finishOrder(Activity activity, Order order, String force, String code,
                              int forceReasonType, String forceReasonRemark,
                              int preConditionsSceneId, int finishFromType) {
        dispatchFinishRequest(activity, order, force, code,
                forceReasonType, forceReasonRemark, "",
                preConditionsSceneId, finishFromType);
    }

    /**
     * Submits at once with a null force, an empty code, no sign type and no override; it never
     * opens the choice dialogs.
     */
    public void startFinish(Activity activity, Order order, int preConditionsSceneId, int finishFromType) {
        if (order == null) {
            return;
        }
        // Returns while any dialog is showing, so a finish never starts underneath an open dialog.
        if (getDialogManager().isDialogShowing()) {
            return;
        }
        if (getDialogManager().isDialogShowing()) {
            return;
        }
        if (getDialogManager().isDialogShowing()) {
            return;
        }
        int userId = Transporter.getUserId();
        // A user id of 0 means no logged-in transporter: the toast asks the user to log in again,
        // GotoLoginEvent is posted, and nothing is submitted.
        if (userId == 0) {
            DDToast.s("信息丢失请重新登录");
            EventBus.getDefault().post(new GotoLoginEvent());
            return;
        }
        // Clears choices left from an earlier flow so this request carries null sign-type and
        // override codes.
        selectedSignType = null;
        setOverrideTypeCode(NULL_TYPE_CODE);
        dispatchFinishRequest(activity, order,
                null, "", 0, "", "",
                preConditionsSceneId, finishFromType);
    }

    // service
    public final TaskOperationApi getTaskService() {
        // Each service getter asks DadaApplication for its object on every call, with no caching
        // here; go by the declared return type, because the application accessor's name does not
        // match it.
        return DadaApplication.getInstance().getSessionManager();
    }

    public final OrderActionApi getSubmitService() {
        return DadaApplication.getInstance().getConfigStore();
    }

    public final AcceptOrderContract getOrderStateService() {
        return DadaApplication.getInstance().getCacheStore();
    }

    /**
     * Supplies every dialog this presenter shows and the isDialogShowing check that blocks
     * re-entry.
     */
    public final OrderDialogHandler getDialogManager() {
        return DadaApplication.getInstance().getAppConfig();
    }

    // getter
    public Integer getOverrideTypeCode() {
        return overrideTypeCode;
    }

    public SignType getSelectedSignType() {
        return selectedSignType;
    }

    /**
     * Returns null when nothing is selected, for example right after startFinish, so the submit
     * then carries no sign type.
     */
    public Integer getSignTypeCode() {
        SignType signType = selectedSignType;
        if (signType == null) {
            return null;
        }
        return signType.getTypeCode();
    }

    // dialog and callback
    public final void showSignTypeDialog(Activity activity, FinishChoices.SignContentParent signContentParent,
                                   Order order, String force,
                                   String code,
                                   String verificationCode, TextCallback callback) {
        // The chosen SignType and its dialog go to onSignTypeSelected, together with this call's
        // force, code, verificationCode and callback captured in the lambda; the children must
        // already be filled, as loadSignTypesAndFinish does before calling here.
        getDialogManager().showSignTypeChoices(activity, signContentParent.getChildren(),
                (signType, view2) -> {
                    onSignTypeSelected(order, callback, activity,
                            force, code, verificationCode,
                            signType, view2);
                }, order.getId());
    }

    /**
     * Does nothing when signType or its alert content is null, or when alertType is neither 1 nor
     * 2. For type 1, the action callback runs onAlertClosed and the dismiss listener only logs
     * close=0; neither resumes the finish. For type 2, one listener logs close=1 and dials, and
     * the SignAlertCallback listener logs close=2 and resumes the finish.
     */
    public final void showAlertForType(Activity activity, SignType signType, Order order,
                                  String force,
                                  String code, MultiDialogView view2,
                                  FinishChoices finishChoices,
                                  FinishChoices.SignContentParent signContentParent) {
        if (signType != null && signType.getAlertContent() != null) {
            EventParams ALogMessage = EventParams.create()
                    .put("typeId", signType.getAlertContent().getAlertType())
                    .put("userId", Transporter.getUserId())
                    .put("orderId", order.getId())
                    .put("name", signType.getAlertContent().getTitle())
                    .put("time", System.currentTimeMillis());
            // Event 30014 records that the alert was shown; the 30015 events below carry close 0,
            // 1 or 2 to tell which callback fired.
            AppLogSender.setRealTimeLog("30014", ALogMessage.getParams());
            int alertType = signType.getAlertContent().getAlertType();
            if (alertType == 1) {
                getDialogManager().showOrderCommonCallDialog(activity, signType.getAlertContent(),
                        () -> onAlertClosed(signType, order, activity),
                        new MultiDialogView.DismissListener() {
                            @Override
                            public void onDismiss() {
                                EventParams ALogMessage = EventParams.create()
                                        .put("typeId", signType.getAlertContent().getAlertType())
                                        .put("userId", Transporter.getUserId())
                                        .put("orderId", order.getId())
                                        .put("name", signType.getAlertContent().getTitle())
                                        .put("close", 0)
                                        .put("time", System.currentTimeMillis());
                                AppLogSender.setRealTimeLog("30015", ALogMessage.getParams());
                            }
                        });
            } else if (alertType == 2) {
                getDialogManager().showForceCallDialog(activity, signType.getAlertContent(), new MultiDialogView.DismissListener() {
                            @Override
                            public void onDismiss() {
                                EventParams ALogMessage = EventParams.create()
                                        .put("typeId", signType.getAlertContent().getAlertType())
                                        .put("userId", Transporter.getUserId())
                                        .put("orderId", order.getId())
                                        .put("name", signType.getAlertContent().getTitle())
                                        .put("close", 1)
                                        .put("time", System.currentTimeMillis());
                                AppLogSender.setRealTimeLog("30015", ALogMessage.getParams());
                                // Clears the override before dialing; the order's tel_flag becomes
                                // 1 only when callVirtualPhone runs the lambda it is given.
                                setOverrideTypeCode(NULL_TYPE_CODE);
                                ContactDialogHelper.callVirtualPhone(activity, order.getId(),
                                        2, 6, true,
                                        () -> order.setTel_flag(1));
                            }
                        },
                        new SignAlertCallback(this, signType, order, view2, activity,
                                finishChoices, force, code, signContentParent));
            }
        }
    }

    /**
     * The chosen parent, its dialog and any typed verification code go to onSignChildrenSelected;
     * callback stays null when called from this class, so the flow ends in a finish rather than
     * handing back text.
     */
    public void showFinishChoices(Activity activity, FinishChoices finishChoices,
                                   Order order,
                                   String force,
                                   String code, TextCallback callback) {
        getDialogManager().showSignContentDialog(activity, finishChoices,
                (signContentParent, dialog, verificationCode) -> onSignChildrenSelected(order, activity, force, code, finishChoices, callback, signContentParent, dialog, verificationCode),
                order.getPop_up_infos(), order.getId());
    }

    /**
     * Action path of the type-1 alert: logs close=1, clears the override and dials with a
     * different call argument from the type-2 listener; the finish is not continued from here.
     */
    private void onAlertClosed(SignType signType, Order order, Activity activity) {
        EventParams ALogMessage = EventParams.create()
                .put("typeId", signType.getAlertContent().getAlertType())
                .put("userId", Transporter.getUserId())
                .put("orderId", order.getId())
                .put("name", signType.getAlertContent().getTitle())
                .put("close", 1)
                .put("time", System.currentTimeMillis());
        AppLogSender.setRealTimeLog("30015", ALogMessage.getParams());
        setOverrideTypeCode(NULL_TYPE_CODE);
        ContactDialogHelper.callVirtualPhone(activity, order.getId(),
                2, 5, true,
                () -> order.setTel_flag(1));
    }

    /**
     * The choice is stored before any branch so the finish sent later carries its type code. The
     * branches are checked in order. An alert-marked type whose order has not yet called shows its
     * alert, with null choices and parent. A non-contact type with no recorded actual address asks
     * for a destination first. Otherwise the verification code goes to callback, or into a finish,
     * and the dialog closes.
     */
    private void onSignTypeSelected(Order order, TextCallback callback,
                                    Activity activity, String force, String code,
                                    String verificationCode, SignType signType,
                                    MultiDialogView view) {
        selectedSignType = signType;
        EventParams ALogMessage = EventParams.create()
                .put("typeId", selectedSignType.getTypeCode())
                .put("userId", Transporter.getUserId())
                .put("orderId", order.getId())
                .put("time", System.currentTimeMillis());
        AppLogSender.setRealTimeLog("30013", ALogMessage.getParams());
        // Event 1006222 is logged only when a text callback is present, which is also the case
        // where the code is handed back instead of finishing.
        if (callback != null) {
            AppLogSender.setRealTimeLog("1006222", EventParams.create().put("type", 2).getParams());
        }
        if (signType.isAlertMark() && !DeliveryProcessManager.getInstance().hasCalledBeforeFinish(order.getId())) {
            // Passes null choices and parent, so SignAlertCallback can only go to the destination
            // prompt or a direct finish afterwards.
            showAlertForType(activity, signType, order, force, code, view, null, null);
        } else if (signType.isNonContactAlertMark() && !DeliveryProcessManager.getInstance().hasActualDeliveryAddress(order.getId())) {
            // Nothing is finished until the destination dialog is dismissed; the sign-type view
            // also stays open until then.
            getDialogManager().showInputDestinationDialog(activity, signType.getNonContactAlertContent(), order, new MultiDialogView.DismissListener() {
                @Override
                public void onDismiss() {
                    if (callback != null) {
                        callback.onText(verificationCode);
                    } else {
                        // The non-contact path sends the verification code that was typed.
                        finishWithoutChildren(activity, order, force, code, verificationCode);
                    }
                    if (view != null) {
                        view.forceDismiss();
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onText(verificationCode);
            } else {
                finishWithoutChildren(activity, order, force, code, verificationCode);
            }
            if (view != null) {
                view.forceDismiss();
            }
        }
    }

    /**
     * Stores the parent itself as the selection, so its type code is sent if the finish happens
     * here. An alert-marked parent whose order has not called shows its alert and hands
     * finishChoices and the parent on, so SignAlertCallback can reopen the children. A parent with
     * no children finishes at once. Any other parent offers its children with verificationCode
     * passed along.
     */
    private void onSignChildrenSelected(Order order, Activity activity, String force,
                                        String code,
                                        FinishChoices finishChoices, TextCallback callback, FinishChoices.SignContentParent signContentParent, MultiDialogView view2, String verificationCode) {
        selectedSignType = signContentParent;
        EventParams ALogMessage = EventParams.create()
                .put("typeId", signContentParent.getTypeCode())
                .put("userId", Transporter.getUserId())
                .put("orderId", order.getId())
                .put("time", System.currentTimeMillis());
        AppLogSender.setRealTimeLog("30013", ALogMessage.getParams());
        if (signContentParent.isAlertMark() && !DeliveryProcessManager.getInstance().hasCalledBeforeFinish(order.getId())) {
            showAlertForType(activity, signContentParent, order, force, code, view2, finishChoices, signContentParent);
        } else if (CollectionUtils.isEmpty(signContentParent.getChildren())) {
            if (callback != null) {
                callback.onText(verificationCode);
            } else {
                finishWithoutChildren(activity, order, force, code, verificationCode);
            }
            if (view2 != null) {
                view2.forceDismiss();
            }
        } else {
            showSignTypeDialog(activity, signContentParent, order, force, code, verificationCode, callback);
        }
    }

    /**
     * Clears both codes, then runs the full submit path with null force and code, no force reason,
     * scene id -1 and finish-from type 1.
     */
    public void finishOrderSimple(Activity activity, boolean needConfirm, Order order) {
        setSelectedSignTypeValue(null);
        setOverrideTypeCode(NULL_TYPE_CODE);
        submitOrderInternal(activity, needConfirm, order,
                null, null, 0, "", -1, 1);
    }

    /**
     * Chooses the first finish dialog from the server's FinishChoices. With no response, or no
     * sign content, it falls back to the fixed in-person or not-in-person tips dialog. An
     * alert-marked response for an order that has not called shows the alert first. An enabled
     * batch option offers a combined finish. Otherwise the sign-content dialog opens.
     */
    public final void finishWithChoices(Activity activity, FinishChoices finishChoices,
                                   Order order,
                                   String force,
                                   String code) {
        if (finishChoices == null || CollectionUtils.isEmpty(finishChoices.getSignContent())) {
            showSignTypeChoice(activity, order, force, code);
            return;
        }
        if (finishChoices.isAlertMark() && !DeliveryProcessManager.getInstance().hasCalledBeforeFinish(order.getId())) {
            // A throwaway SignType that carries only the alert content; with no view, a type-2
            // SignAlertCallback later reopens showFinishChoices with these choices.
            SignType signType = new SignType();
            signType.setAlertContent(finishChoices.getAlertContent());
            showAlertForType(activity, signType, order, force, code, null, finishChoices, null);
        } else if (finishChoices.getBatchFinish() != null && finishChoices.getBatchFinish().isEnable()) {
            showBatchFinishDialog(activity, finishChoices, order, force, code);
        } else {
            showFinishChoices(activity, finishChoices, order, force, code, null);
        }
    }

    /**
     * The other button (index 0) opens order selection for a combined finish, and the cancel
     * button (-1) falls back to the per-order sign-content dialog; any other button value is
     * ignored here.
     */
    public final void showBatchFinishDialog(Activity activity, FinishChoices finishChoices,
                                       Order order,
                                       String force,
                                       String code) {
        new MultiDialogView.Builder(activity)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(2)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setTag("FinishChoicesShow")
                .setTitle(finishChoices.getBatchFinish().getTitle())
                .setMessage(finishChoices.getBatchFinish().getContent())
                .setMessageGravity(Gravity.LEFT)
                .setOtherButtons("合并送达")
                .setCancelText("单独送达")
                .setCloseVisible(true)
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object view, int button) {
                        if (button == -1) {
                            // cancel
                            showFinishChoices(activity, finishChoices, order, force, code, null);
                            logBatchFinish(2, finishChoices.getBatchFinish().getContent());
                        } else if (button == 0) {
                            // other button
                            RouteNavigator.openSelectOrder(finishChoices, order, force, code);
                            logBatchFinish(1, finishChoices.getBatchFinish().getContent());
                        }
                    }
                })
                .create().show();
        // Logged as action 3 as soon as the dialog is shown, before any button is pressed; the
        // button handlers log 1 and 2.
        logBatchFinish(3, finishChoices.getBatchFinish().getContent());
    }

    /**
     * Fallback used when no server choices exist. The first listener finishes right away with a
     * built-in in-person SignType. The second builds a not-in-person parent with type index 1 and
     * loads its children from the server first.
     */
    public final void showSignTypeChoice(Activity activity, Order order, String force, String code) {
        getDialogManager().showFinishTipsDialog(activity, new MultiDialogView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Replaces any earlier selection before finishWithoutChildren reads it,
                        // and logs event 30013 with this type's code.
                        selectedSignType = new SignType("本人当面签收", 0);
                        EventParams ALogMessage = EventParams.create()
                                .put("typeId", selectedSignType.getTypeCode())
                                .put("userId", Transporter.getUserId())
                                .put("orderId", order.getId())
                                .put("time", System.currentTimeMillis());
                        AppLogSender.setRealTimeLog("30013", ALogMessage.getParams());
                        finishWithoutChildren(activity, order, force, code, "");
                    }
                }, new MultiDialogView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        FinishChoices.SignContentParent signContentParent = new FinishChoices.SignContentParent();
                        signContentParent.setTypeName("非本人当面签收");
                        signContentParent.setTypeIndex(1);
                        loadSignTypesAndFinish(activity, signContentParent, order, force, code);
                    }
                }, order.getPop_up_infos(), order.getId());
    }

    /**
     * activity must be a BaseView, or the cast throws ClassCastException. Each of the three
     * callbacks ends by showing the sign-type dialog. The server list is used on success; a null
     * or empty list, an error or a failure all use SignType.getDefaultSignTypeList() instead.
     */
    public final void loadSignTypesAndFinish(Activity activity,
                                        FinishChoices.SignContentParent signContentParent,
                                        Order order,
                                        String force,
                                        String code) {

        BaseView base = (BaseView) activity;
        ApiContainer.getInstance().getLandApi().getOtherSignTypes().getFlowable().compose(
                        RxHelper.retryAndShowDialog(base, true))
                .as(base.bindAutoDisposable())
                .subscribe(new DadaProgressSubscriber<List<SignType>>(base) {
                    @Override
                    public void onDadaSuccess(List<SignType> signTypes) {
                        if (signTypes == null || signTypes.isEmpty() || activity.isDestroyed()) {
                            List<SignType> defaultSignTypeList = SignType.getDefaultSignTypeList();
                            signTypes = defaultSignTypeList;
                        }
                        // The children are written onto the parent passed in, which
                        // showSignTypeDialog then lists.
                        signContentParent.setChildren(signTypes);
                        showSignTypeDialog(activity, signContentParent, order, force, code, "", null);
                    }

                    @Override
                    public void onDadaError(Throwable throwable) {
                        List<SignType> defaultSignTypeList = SignType.getDefaultSignTypeList();
                        signContentParent.setChildren(defaultSignTypeList);
                        showSignTypeDialog(activity, signContentParent, order, force, code, "", null);
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        List<SignType> defaultSignTypeList = SignType.getDefaultSignTypeList();
                        signContentParent.setChildren(defaultSignTypeList);
                        showSignTypeDialog(activity, signContentParent, order, force, code, "", null);
                    }
                });
    }

    /**
     * Action codes come from showBatchFinishDialog: 1 combined, 2 separate, 3 shown; content is
     * the batch dialog's message.
     */
    public final void logBatchFinish(int action, String content) {
        EventParams builder = EventParams.create()
                .put("type", action)
                .put("message", content);
        AppLogSender.setRealTimeLog("1006215", builder.getParams());
    }

    // internal setters
    public void setOverrideTypeCode(Integer code) {
        this.overrideTypeCode = code;
    }

    public void setSelectedSignTypeValue(SignType signType) {
        this.selectedSignType = signType;
    }

    /**
     * Pass-through to dispatchFinishRequest, used as the continuation handed to
     * MultipleDeliveryFinishHandler.
     */
    private void finishOrderWithTitle(Activity activity, Order order,
                                     String force,
                                     String code,
                                     int forceReasonType,
                                     String forceReasonRemark,
                                     String verificationCode,
                                     int preConditionsSceneId, int finishFromType) {
        dispatchFinishRequest(activity, order, force, code,
                forceReasonType, forceReasonRemark, verificationCode,
                preConditionsSceneId, finishFromType);
    }

    /**
     * Only when the delivery-together grayscale flag is on, batch finish is closed and activity is
     * an ImdadaActivity does MultipleDeliveryFinishHandler get a DeliveryContext; the finish is
     * then sent only if the handler runs the continuation. Any other combination sends the finish
     * immediately, for example the flag on with a plain Activity.
     */
    public final void finishWithMultiDelivery(Activity activity, Order order,
                                         String force, String code,
                                         int forceReasonType,
                                         String forceReasonRemark,
                                         String verificationCode,
                                         int preConditionsSceneId, int finishFromType) {
        if (GrayscaleUtil.isInDeliveryTogetherTaskList()) {
            if (ConfigKeys.isBatchFinishClosed()) {
                if (activity instanceof ImdadaActivity) {
                    DeliveryContext context = new DeliveryContext.DeliveryContextBuilder(order, (ImdadaActivity) activity)
                            .setForce(force)
                            .setFinishFromType(finishFromType)
                            .build();
                    new MultipleDeliveryFinishHandler().handle(context, () -> {
                        finishOrderWithTitle(activity, order, force, code,
                                forceReasonType, forceReasonRemark,
                                verificationCode, preConditionsSceneId, finishFromType);
                    });
                    return;
                }
                dispatchFinishRequest(activity, order, force, code, forceReasonType, forceReasonRemark, verificationCode, preConditionsSceneId, finishFromType);
                return;
            }
        }
        dispatchFinishRequest(activity, order, force, code,
                forceReasonType, forceReasonRemark, verificationCode,
                preConditionsSceneId, finishFromType);
    }

    /**
     * Does nothing unless activity is a BaseView. Success shows the cancel tip; success, error and
     * failure all post OrderOperationEvent with the success status, so subscribers get the event
     * in each case, while the super calls keep the base subscriber's error handling.
     */
    public void cancelTransfer(Activity activity, Order order) {
        if (activity instanceof BaseView) {
            BaseView base = (BaseView) activity;
            ApiContainer.getInstance().getTransferApi().cancelTransporterTransfer(EventParams.create()
                            .put("orderId", order.getId()).getParams())
                    .subscribe(base, new DadaProgressSubscriber<String>(base) {
                        @Override
                        public void onDadaSuccess(String bean) {
                            DDToast.s(AppContextHolder.getContext().getString(R.string.transfer_order_cancel_transfer_tip));
                            EventBus.getDefault().post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        }

                        @Override
                        public void onDadaError(Throwable throwable) {
                            super.onDadaError(throwable);
                            EventBus.getDefault().post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            super.onDadaFailure(apiResponse);
                            EventBus.getDefault().post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        }
                    });
        }
    }

    /**
     * Same as cancelTransfer except that the request also carries the current work mode under
     * "workMode".
     */
    public void cancelTransferWithMode(Activity activity, Order order) {
        if (activity instanceof BaseView) {
            BaseView base = (BaseView) activity;
            ApiContainer.getInstance().getTransferApi().cancelTransporterTransfer(
                            EventParams.create().put("orderId", order.getId()).put("workMode", WorkModeUtils.getCurrentWorkMode()).getParams())
                    .subscribe(base, new DadaProgressSubscriber<String>(base) {
                        @Override
                        public void onDadaSuccess(String bean) {
                            DDToast.s(AppContextHolder.getContext().getString(R.string.transfer_order_cancel_transfer_tip));
                            EventBus.getDefault().post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        }

                        @Override
                        public void onDadaError(Throwable throwable) {
                            super.onDadaError(throwable);
                            EventBus.getDefault().post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            super.onDadaFailure(apiResponse);
                            EventBus.getDefault().post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
                        }
                    });
        }
    }

    /**
     * Accepts by task id alone through the session service, passing 0, no options and 0, with no
     * order object involved.
     */
    public void grabTask(Activity activity, long taskId) {
        this.getTaskService().acceptOrderWithOptions(taskId, Transporter.getUserId(), activity,
                0, null, 0);
    }

    /**
     * A task source of -1 leaves the order's existing task source untouched, because
     * acceptTaskWithDetails applies it only when it is >= 0.
     */
    public void acceptTask(Activity activity, Order order, long taskId, String remark) {
        acceptTaskFull(activity, order, taskId, remark, -1, 0, null);
    }

    public void acceptTaskWithType(Activity activity, Order order, long taskId, String remark, int type) {
        acceptTaskFull(activity, order, taskId, remark, type, 0, null);
    }

    /**
     * Returns with a toast when not logged in. Otherwise it writes taskId, remark and, when it is
     * >= 0, the task source onto order, then picks one of two accept routes. A
     * NullPointerException from the second route triggers the direct API fallback below.
     */
    public void acceptTaskWithDetails(Activity activity, Order order, long taskId,
                                      String remark, int taskSourceParam,
                                      int acceptType, int needConfirm,
                                      long batchTime, int batchType,
                                      OrderDetailAdditionalParams additionalParams) {
        if (!Transporter.isLogin()) {
            DDToast.w("当前未登录");
            return;
        }
        order.setTaskId(taskId);
        order.setTask_order_over_time_allowance(remark);
        if (taskSourceParam >= 0) {
            order.setTaskSource(taskSourceParam);
        }
        // For example, order_status 1 with taskId 0 still takes this route: accept by order id
        // through the session service with argument 2 and options whose event is
        // OrderOperationEvent(0, "for_router").
        if (order.getOrder_status() != 1 || taskId <= 0L) {
            TaskOperationApi.OperationOptions options = new TaskOperationApi.OperationOptions()
                    .setType(acceptType)
                    .setRemark(remark)
                    .setEvent(new OrderOperationEvent(0L, "for_router"));
            getTaskService().acceptOrderWithOptions(order.getId(), Transporter.getUserId(), activity, 2, options, 0);
            return;
        }
        // The count field carries the order's task source; the fallback reads it back as
        // options.count.
        AcceptOrderContract.AcceptOptions options = new AcceptOrderContract.AcceptOptions()
                .setType(acceptType)
                .setCount(order.getTaskSource())
                .setRemark(remark)
                .setEvent(new OrderOperationEvent(0L, "for_router"));
        try {
            getOrderStateService().acceptOrder(taskId, Transporter.getUserId(), activity, options,
                    needConfirm, batchTime, batchType, additionalParams);
        } catch (NullPointerException e) {
            BaseView base = (BaseView) activity;
            // The weak reference lets the network callback avoid holding the activity, so
            // activityRef.get() may already be null when the result arrives.
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            (DetailPageGate.isFeatureAllowed()
                    ? ApiContainer.getInstance().getNewTaskApi().acceptTask(taskId, Transporter.getUserId(), ScanCache.getInstance().getScanTime())
                    : ApiContainer.getInstance().getTaskApi().acceptTask(taskId, Transporter.getUserId(), ScanCache.getInstance().getScanTime()))
                    .setRetryCount(2)
                    .setTag("")
                    .subscribe(base, new DadaProgressSubscriber<Task>(base) {
                        @Override
                        public void onDadaSuccess(Task task) {
                            // A null task skips routing but still posts the accept event.
                            if (task == null) {
                                postAcceptEvent();
                                return;
                            }
                            // In hotel mode with the accept-param fix enabled, the task source
                            // comes from options.count, the caller's order value, instead of the
                            // server task; for example count 3 overrides a server source of 1.
                            TaskBundle taskBundle = new TaskBundle(task.getTask_id(),
                                    task.getEarnings(),
                                    WorkModeUtils.isHotelMode() && ConfigKeys.isOpenAcceptTaskParamFixEnabled() ? options.count : task.getTaskSource(),
                                    task.getTask_order_over_time_allowance(),
                                    task.isRedPacketTask(),
                                    acceptType,
                                    task.getConfirm_content_type(),
                                    needConfirm,
                                    batchTime,
                                    batchType,
                                    task.isOrders_trip_switch(),
                                    task.isRoundTripOrder());
                            // More than one order routes the whole list; a single order first gets
                            // taskId, confirm type and options.count copied onto it, then is
                            // routed as a one-element list.
                            if (task.getOrders().size() > 1) {
                                ExceptionScanLauncher.routeDefault(activityRef.get(), taskBundle, task.getOrders(), null, additionalParams);
                            } else {
                                Order singleOrder = task.getDefaultOrder();
                                singleOrder.setTaskId(taskId);
                                singleOrder.setConfirm_content_type(task.getConfirm_content_type());
                                singleOrder.setTaskSource(options.count);
                                List<Order> orders = new ArrayList<>();
                                orders.add(singleOrder);
                                ExceptionScanLauncher.routeDefault(activityRef.get(), taskBundle, orders, null, additionalParams);
                            }
                            postAcceptEvent();
                        }

                        // Posts the event carried in options; every outcome calls it, so a
                        // listener for "for_router" hears back whether the accept succeeded or
                        // not.
                        public final void postAcceptEvent() {
                            if (options != null && options.event != null) {
                                EventBus.getDefault().post(options.event);
                            }
                        }

                        @Override
                        public void onDadaError(Throwable throwable) {
                            super.onDadaError(throwable);
                            postAcceptEvent();
                        }

                        @Override
                        public void onDadaFailure(ApiResponse apiResponse) {
                            // Builds an order holding only taskId, remark and task source for
                            // OrderErrorHandler; the base failure handling runs only when
                            // handleApiError returns false.
                            Order failOrder = new Order();
                            failOrder.setTaskId(taskId);
                            AcceptOrderContract.AcceptOptions opts = options;
                            if (opts != null) {
                                failOrder.setTask_order_over_time_allowance(opts.remark);
                                failOrder.setTaskSource(options.count);
                            }
                            if (!OrderErrorHandler.get().handleApiError(activityRef.get(), apiResponse, failOrder, null)) {
                                super.onDadaFailure(apiResponse);
                            }
                            postAcceptEvent();
                        }
                    });
        }
    }

    /**
     * Fills needConfirm, batchTime and batchType with -1.
     */
    public void acceptTaskFull(Activity activity, Order order, long taskId, String remark,
                                int taskSourceParam, int acceptType, OrderDetailAdditionalParams additionalParams) {
        acceptTaskWithDetails(activity, order, taskId, remark, taskSourceParam,
                acceptType, -1, -1L, -1,
                additionalParams);
    }

    /**
     * Same as acceptTaskFull with accept type 0.
     */
    public void acceptTaskParams(Activity activity, Order order, long taskId, String remark,
                                 int taskSourceParam, OrderDetailAdditionalParams additionalParams) {
        acceptTaskFull(activity, order, taskId, remark, taskSourceParam, 0, additionalParams);
    }

    /**
     * Writes taskId, remark and task source onto the order as the accept path does, but only opens
     * the detail page with a TaskBundle built from the order. additionalParams must be non-null,
     * since getOrderTaskInfo is called on it; round trip stays false when it has no task info.
     */
    public void openTaskDetail(Activity activity, Order order, long taskId, String remark,
                                int taskSourceParam, int acceptType, int needConfirm,
                                long batchTime, int batchType,
                                OrderDetailAdditionalParams additionalParams) {
        if (!Transporter.isLogin()) {
            DDToast.w("当前未登录");
            return;
        }
        order.setTaskId(taskId);
        order.setTask_order_over_time_allowance(remark);
        if (taskSourceParam >= 0) {
            order.setTaskSource(taskSourceParam);
        }
        boolean isRoundTrip = false;
        if (additionalParams.getOrderTaskInfo() != null) {
            isRoundTrip = additionalParams.getOrderTaskInfo().isRoundTripOrder();
        }
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        TaskBundle taskBundle = new TaskBundle(order.getTaskId(),
                order.getEarnings(),
                order.getTaskSource(),
                order.getTask_order_over_time_allowance(),
                order.getIs_red_packet_order() == 1,
                acceptType,
                order.getConfirm_content_type(),
                needConfirm,
                batchTime,
                batchType,
                false,
                isRoundTrip);
        RouteNavigator.openOrderDetail(activityRef.get(), order, taskBundle, additionalParams);
    }

    /**
     * Passes 0 and the pending flag straight to the session service's confirmOrder.
     */
    public void setTaskPending(Activity activity, long taskId, boolean pending) {
        getTaskService().confirmOrder(taskId, Transporter.getUserId(), activity, 0, pending);
    }

    /**
     * Uses no force reason, scene id -1 and finish-from type 1.
     */
    public void submitOrder(Activity activity, boolean needConfirm, Order order, String force, String code) {
        submitOrderInternal(activity, needConfirm, order, force, code, 0, "", -1, 1);
    }

    public void submitOrderWithTypes(Activity activity, boolean needConfirm, Order order,
                                     String force, String code,
                                     int preConditionsSceneId, int finishFromType) {
        submitOrderInternal(activity, needConfirm, order, force, code,
                0, "", preConditionsSceneId, finishFromType);
    }

    /**
     * Main finish entry; it returns while any dialog is showing. With needConfirm false it submits
     * at once. With needConfirm true it checks login, then takes one of two routes. In instant
     * mode, with luodi_biz_type 9 and jd_type neither 18 nor 15, it fetches FinishChoices and
     * enters the choice dialogs. Every other confirmed case clears both codes and finishes through
     * the local-finish dialog or the component-alert and multi-delivery path.
     */
    public void submitOrderInternal(Activity activity, boolean needConfirm, Order order,
                                    String force,
                                    String code,
                                    int forceReasonType, String forceReasonRemark,
                                    int preConditionsSceneId, int finishFromType) {
        if (getDialogManager().isDialogShowing()) {
            return;
        }
        if (getDialogManager().isDialogShowing()) {
            return;
        }
        if (getDialogManager().isDialogShowing()) {
            return;
        }
        if (needConfirm) {
            int userId = Transporter.getUserId();
            if (userId == 0) {
                DDToast.s("信息丢失请重新登录");
                EventBus.getDefault().post(new GotoLoginEvent());
                return;
            }
            if (WorkModeUtils.isInstantMode()) {
                // For example, biz type 9 with jd_type 18 skips the server choices and falls
                // through to the direct confirm path below.
                if (SharedPrefs.getInstance().getInt("luodi_biz_type", -1) == 9) {
                    if (order.getJd_type() != 18) {
                        if (order.getJd_type() != 15) {
                            BaseView base = null;
                            // When activity is not a BaseView, the branch reaches the return after
                            // this block and nothing is submitted or shown.
                            if (activity instanceof BaseView) {
                                base = (BaseView) activity;
                                EventParams ALogMessage = EventParams.create()
                                        .put("typeId", -1)
                                        .put("userId", Transporter.getUserId())
                                        .put("orderId", order.getId())
                                        .put("time", System.currentTimeMillis());
                                // Logs event 30013 with typeId -1 before the choices request,
                                // since no sign type has been chosen yet.
                                AppLogSender.setRealTimeLog("30013", ALogMessage.getParams());
                                ApiContainer.getInstance().getLandApi().getFinishChoices(order.getId())
                                        .subscribe(base, new DadaProgressSubscriber<FinishChoices>(base) {
                                            @Override
                                            public void onDadaSuccess(FinishChoices finishChoices) {
                                                // Clears this order's called-before-finish and
                                                // actual-address flags, so the alert and destination
                                                // checks run fresh for this finish, then resets both
                                                // codes.
                                                DeliveryProcessManager.getInstance().clearCalledBeforeFinish(order.getId());
                                                DeliveryProcessManager.getInstance().clearActualDeliveryAddress(order.getId());
                                                selectedSignType = null;
                                                setOverrideTypeCode(NULL_TYPE_CODE);
                                                finishWithChoices(activity, finishChoices, order, force, code);
                                            }

                                            @Override
                                            public void onDadaError(Throwable throwable) {
                                                // Errors fall back to the fixed in-person or
                                                // not-in-person choice; only selectedSignType is
                                                // cleared on this path.
                                                selectedSignType = null;
                                                showSignTypeChoice(activity, order, force, code);
                                            }

                                            @Override
                                            public void onDadaFailure(ApiResponse apiResponse) {
                                                selectedSignType = null;
                                                // Error code 170000 goes to OrderErrorHandler and
                                                // stops the flow; any other failure falls back as an
                                                // error does.
                                                if (apiResponse.getErrorCode().equals("170000")) {
                                                    OrderErrorHandler.get().handleApiError(activity, apiResponse, order, null);
                                                    return;
                                                }
                                                showSignTypeChoice(activity, order, force, code);
                                            }
                                        });
                                return;
                            }
                            return;
                        }
                    }
                }
            }
            // Reached when the server-choice route does not apply, for example outside instant
            // mode; both codes are cleared before any dialog runs.
            selectedSignType = null;
            setOverrideTypeCode(NULL_TYPE_CODE);
            // Work mode "1" finishes through the local-finish dialog and finishOrder, skipping the
            // component alert and the multi-delivery check.
            if ("1".equals(WorkModeUtils.getCurrentWorkMode())) {
                getDialogManager().showLocalFinishDialog(activity, () ->
                        finishOrder(activity, order, force, code,
                                forceReasonType, forceReasonRemark,
                                preConditionsSceneId, finishFromType));
            } else {
                // A component alert must be confirmed in SceneTrainDialog before the finish
                // continues; without one the finish goes ahead at once.
                ComponentAlert componentAlert = order.getComponent_alert();
                if (componentAlert == null) {
                    finishWithMultiDelivery(activity, order, force, code,
                            forceReasonType, forceReasonRemark, "",
                            preConditionsSceneId, finishFromType);
                } else {
                    SceneTrainDialog.INSTANCE.show(activity, order.getId(), componentAlert,
                            new SceneTrainDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    finishWithMultiDelivery(activity, order, force, code,
                                            forceReasonType, forceReasonRemark, "",
                                            preConditionsSceneId, finishFromType);
                                }
                            });
                }
            }
        } else {
            // Non-confirm mode: submit directly
            if (!"1".equals(WorkModeUtils.getCurrentWorkMode()) ||
                    SharedPrefs.getInstance().getInt("luodi_biz_type", -1) != 9) {
                // The current codes are kept and sent only when work mode is "1" and biz type is
                // 9; for example mode "2" with biz type 9 clears both.
                selectedSignType = null;
                setOverrideTypeCode(NULL_TYPE_CODE);
            }
            dispatchFinishRequest(activity, order, force, code,
                    forceReasonType, forceReasonRemark, "",
                    preConditionsSceneId, finishFromType);
        }
    }

    /**
     * Every finish ends here. Location comes from PhoneInfo, and the sign-type and override codes
     * are read at call time, so they carry whatever the dialogs set before this call.
     */
    public final void dispatchFinishRequest(Activity activity, Order order, String force, String code,
                              int forceReasonType, String forceReasonRemark,
                              String verificationCode, int preConditionsSceneId, int finishFromType) {
        getSubmitService().submitOrderAction(activity, order, Transporter.getUserId(),
                PhoneInfo.lat, PhoneInfo.lng, force, code,
                0.0, 0.0, getSignTypeCode(), null, getOverrideTypeCode(),
                forceReasonType, forceReasonRemark, verificationCode,
                preConditionsSceneId, finishFromType);
    }

    /**
     * Finish used after dialog choices: no force reason, scene id -1, finish-from type 1, and the
     * verification code the user typed.
     */
    public final void finishWithoutChildren(Activity activity, Order order, String force, String code,
                               String verificationCode) {
        dispatchFinishRequest(activity, order, force, code,
                0, "", verificationCode, -1, 1);
    }
}
