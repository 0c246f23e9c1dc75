/*
 * Presenter for an order detail page: it loads a task or a single order from the server, picks the
 * wording, style and click or slide actions of the page's two bottom buttons from an order process
 * number and the order's state fields, and loads route data for navigation. Loads write the shared
 * `order` field, or hand lists straight to the view, and button binding and most click listeners
 * then read that field at click time. Route loading goes through a LanveRoTracker state machine
 * held in `lanveRoController`, whose callbacks fill `naviInfo` and draw on the view; requests made
 * while it loads wait in the `pending*` fields. Most pickup listeners run the same chain: optional
 * medicine box bind, then a receipt number dialog, then a contact check, then a view fetch call.
 */
package order.detail.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.DeleteAssignOrderEvent;
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.newprocess.MainProcessManager;
import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene;
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil;
import com.velvafen.mobile.delivery.order.evaluate.ActivityEvaluate;
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.LocalPhoto;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo;
import com.velvafen.mobile.delivery.pojo.aoi.KingRefreshTrigger;
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoAbGroup;
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoV2Context;
import com.velvafen.mobile.delivery.pojo.aoi.LanveRoV2State;
import com.velvafen.mobile.delivery.pojo.aoi.KingType;
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng;
import com.velvafen.mobile.delivery.view.MaxHeightScrollView;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.util.ArrayList;
import java.util.List;

import app.executor.TaskExecutor;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.StringUtils;
import app.util3.ViewUtils;
import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RequestBuilder;
import app.net.subscriber.RxHelper;
import app.core.click.ClickGuard;
import app.delivery.api.TaskOperationApi;
import app.net.api.ApiContainer;
import app.database.DbHelper;
import lanvero.tracking.LanveRoTracker;
import lanvero.tracking.RouteConfig;
import order.detail.view.OrderDetailFullView;
import delivery.medicinebox.MedicineBoxBinder;
import app.delivery.process.DeliveryProcessManager;
import app.pickup.guide.CabinetGuideContentFactory;
import app.order.barcode.RandomCheckManager;
import app.order.barcode.ScanCache;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.common.permission.ContactDialogHelper;
import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderCheckUtils;
import app.common.permission.WorkModeUtils;
import app.dialog.callback.ConfirmCallback;
import app.config.ConfigKeys;
import app.order.status.DetailPageGate;
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter;
import jma.touch.JmaTouchReporter;
import app.ui.slide.SlideListener;
import app.ui.slide.TextProvider;

import kotlin.Unit;

/**
 * Builds on AoiMatchPresenter, whose loadAoiInfo and loadAoiForNavi this class calls; the view is
 * an OrderDetailFullView reached through getView(), which most handlers test for null because a
 * listener can fire after the view has gone.
 */
public class OrderDetailPresenter extends AoiMatchPresenter<OrderDetailFullView> {
    /**
     * Reads the order-list-detail gray flag once here, so isNormalMode keeps the value it had when
     * the presenter was built, even if the setting changes later.
     */
    public OrderDetailPresenter(TaskOperationApi orderService, OrderDialogHandler dialogHelper) {
        this.orderService = orderService;
        this.dialogHelper = dialogHelper;
        this.orderListDetailGray = GrayscaleUtil.isOrderListDetailGray(true);
    }
    /**
     * Current order, written by updateOrder, refreshOrderFromServer and loadOrderWithPhoto;
     * loadTask does not write it. Listeners read it when they are clicked, not when they are
     * bound, so they act on whatever order is current at that moment.
     */
    public Order order;

    /**
     * Page source saved by requestRefresh while the tracker is loading and replayed by
     * flushPendingLoad; it is not cleared after replay, only overwritten by the next deferred
     * request.
     */
    public int pendingSwitch;

    /**
     * Route state machine built by refreshLanveRo; when it is null, updateLocation does nothing
     * and isLanveRoLoading is false, so requestRefresh never defers.
     */
    public LanveRoTracker lanveRoController;

    /**
     * Each private click handler follows the same shape: return when ClickGuard reports the view
     * as debounced, then act only if a view is still attached; the public lambda listeners further
     * down just forward to these.
     */
    private void onArriveShopClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().showOrderA(null);
        }
    }

    /**
     * Bound by the S7 action and by type 5060; the click leads only to the view's
     * setCountdownNone.
     */
    private void onRouteClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().setCountdownNone();
        }
    }

    /**
     * Used as the completion callback of startLanveRo, so the route is drawn with the info object
     * handed to that call.
     */
    private void showAoiRoute(AoiNaviMidPointAndRouteInfo info) {
        if (getView() != null) {
            getView().showAoiRoute(info);
        }
    }

    private void onContactClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().showRouteLoading();
        }
    }

    /**
     * Bound as activeClickListener for type 1000; it goes through the same hint-and-dismiss path
     * that other callers reach through showHintAndDismissPopup.
     */
    private void onRefreshClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        showHintAndDismissPopup();
    }

    /**
     * Reached from type 5000, 5011, 5010 (no forced contact) and the S1/S2 actions; every one of
     * them ends in showProgressStep(1).
     */
    private void onAcceptClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().showProgressStep(1);
        }
    }

    /**
     * Has no null check of its own; the only caller, onFetchClick, checks the view before handing
     * this to checkTransporterFinish as the callback.
     */
    private void setProgressStepOne() {
        getView().showProgressStep(1);
    }

    private void onFetchClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            // The progress step is set only through the callback, so checkTransporterFinish
            // decides whether the step is reached at all.
            RandomCheckManager.getInstance().checkTransporterFinish(getView(), () -> setProgressStepOne());
        }
    }

    private void onFinishClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().hideGuide();
        }
    }

    private void onScanFinishClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().hideDialogE();
        }
    }

    /**
     * Like setProgressStepOne, this relies on the caller having found a view; onDeliverClick
     * passes it as the callback.
     */
    private void hideGuideAction() {
        getView().hideGuide();
    }

    /**
     * Same step as onScanFinishClick, but hideDialogE runs only once checkTransporterFinish calls
     * back.
     */
    private void onPhotoFinishClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            RandomCheckManager.getInstance().checkTransporterFinish(getView(), () -> hideDialogEAction());
        }
    }

    private void hideDialogEAction() {
        getView().hideDialogE();
    }

    private void onDeliverClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            RandomCheckManager.getInstance().checkTransporterFinish(getView(), () -> hideGuideAction());
        }
    }

    /**
     * Bound when forced contact applies to types 5010, 5030, 11010 and 11030; it opens the view's
     * contact dialog with the order service.
     */
    private void onArriveClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().showContactDialog(orderService, 2, true);
        }
    }

    /**
     * invoiceClickListener and askInvoiceClickListener reach the same view method and differ only
     * in the drawable passed to showArriveDialog.
     */
    private void onInvoiceClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().showArriveDialog(R.drawable.arrive_dialog_image, null);
        }
    }

    private void onAskInvoiceClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().showArriveDialog(R.drawable.icon_ask_for_invoice, null);
        }
    }

    private void onDoneClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().continueAcceptOrder();
        }
    }

    private void onFetchPhotoClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().uploadOfflineFetchData();
        }
    }

    private void onReturnPhotoClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().uploadOfflineReturnData(null);
        }
    }

    private void onNoticeClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().scanArriveComponentShop();
        }
    }

    /**
     * Both paths end in confirmAndOpenBox: with auto open box enabled for the order it runs at
     * once; otherwise MedicineBoxBinder.requestBind gets it as the continuation. The view is cast
     * to Activity, so the view must be an Activity here.
     */
    private void onOpenBoxClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() == null) {
            return;
        }
        Runnable continueAction = () -> confirmAndOpenBox();
        if (AutoOpenBoxHelper.isAutoOpenBoxEnabled(order)) {
            continueAction.run();
        } else {
            MedicineBoxBinder.requestBind((Activity) getView(), order, continueAction);
        }
    }

    private void onReturnArriveClick(View v) {
        if (ClickGuard.isDebounced(v)) {
            return;
        }
        if (getView() != null) {
            getView().scanReturnArriveShop();
        }
    }

    /**
     * With an order that has receipt numbers and a non-empty receipt name, the receipt dialog
     * comes first and its confirm runs the contact check and box opening; otherwise the contact
     * check starts straight away. The view's fetchByOpenBox is the last step either way.
     */
    private void confirmAndOpenBox() {
        if (order != null
                && CollectionUtils.isNotEmpty(order.getReceiptNos())
                && !TextUtils.isEmpty(order.getReceiptName())) {
            showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            AutoOpenBoxHelper.showAutoOpenBox((Activity) getView(), getView(), order, () -> {
                                getView().fetchByOpenBox();
                            });
                        }
                    });
                }
            });
            // Stops here so the plain contact path below does not also start while the receipt
            // dialog is on screen.
            return;
        }
        ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                AutoOpenBoxHelper.showAutoOpenBox((Activity) getView(), getView(), order, () -> {
                    getView().fetchByOpenBox();
                });
            }
        });
    }

    /**
     * Public as well as called by onRefreshClick, so other callers can show the accept hint and
     * close the popup in the same order.
     */
    public void showHintAndDismissPopup() {
        if (getView() != null) {
            getView().showAcceptHint();
            getView().dismissPopup();
        }
    }

    /**
     * 加载任务及其订单列表
     */
    public void loadTask(long taskId, boolean needFetch) {
        // Both clients are asked for the same task with the courier's user id and the scan time
        // held by ScanCache; DetailPageGate picks task API v2 over the delivery v4.0 client.
        RequestBuilder<Task> request;
        if (DetailPageGate.isFeatureAllowed()) {
            request = ApiContainer.getInstance()
                    .getTaskApiV2()
                    .getTaskDetail(taskId, Transporter.getUserId(),
                            ScanCache.getInstance().getScanTime());
        } else {
            request = ApiContainer.getInstance()
                    .getRestClientDeliveryV4_0()
                    .getTaskDetail(taskId, Transporter.getUserId(),
                            ScanCache.getInstance().getScanTime());
        }
        DadaProgressSubscriber<Task> subscriber = new DadaProgressSubscriber<Task>(getView()) {
            @Override
            public void onDadaSuccess(Task task) {
                // A null task returns before refreshPageUi, so unlike the error and failure paths
                // the page is not refreshed in this case.
                if (task == null) {
                    return;
                }
                List<Order> orders;
                // The ternary covers the whole condition, because || binds tighter than ?:. The
                // view's status becomes the task source when needFetch is true, or when hotel mode
                // and the accept-task param fix are both on. For example, needFetch false with
                // hotel mode on but the fix off keeps task.getTaskSource().
                TaskBundle taskBundle =
                        new TaskBundle(task.getTask_id(), task.getEarnings(), needFetch || (WorkModeUtils.isHotelMode()
                                && ConfigKeys.isOpenAcceptTaskParamFixEnabled()) ? getView().getStatus() : task.getTaskSource(),
                                task.getTask_order_over_time_allowance(),
                                task.isRedPacketTask(), task.getConfirm_content_type(), task.isOrders_trip_switch(), task.isRoundTripOrder());
                // More than one order shows the task's list as it is. Otherwise the default order
                // is wrapped in a one-item list after taking the task id, confirm content type
                // and, under the same condition as above, the view's status. The local `order`
                // hides the field, so the presenter's current order does not change.
                if (task.getOrders().size() > 1) {
                    orders = task.getOrders();
                    getView().showOrderList(orders, taskBundle);
                } else {
                    Order order = task.getDefaultOrder();
                    order.setTaskId(taskId);
                    order.setConfirm_content_type(task.getConfirm_content_type());
                    if (needFetch || (WorkModeUtils.isHotelMode() && ConfigKeys.isOpenAcceptTaskParamFixEnabled())) {
                        order.setTaskSource(getView().getStatus());
                    }
                    orders = new ArrayList<>();
                    orders.add(order);
                    getView().showOrderList(orders, taskBundle);
                }
                getView().refreshPageUi(); //pageUi刷新
            }

            @Override
            public void onDadaError(Throwable t) {
                // Errors keep the base subscriber handling and then refresh the page, so the
                // screen stays open.
                super.onDadaError(t);
                getView().refreshPageUi();
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                // Base failure handling runs only when the view's isResponseOk rejects the
                // response; either way the page refreshes and the hosting Activity is finished.
                if (!getView().isResponseOk(response)) {
                    super.onDadaFailure(response);
                }
                getView().refreshPageUi();
                ((Activity) getView()).finish();
            }
        };
        // needFetch also picks the execution style: with a progress indicator when fetching,
        // otherwise bound to the view.
        if (needFetch) {
            request.executeWithProgress(getView(), subscriber);
        } else {
            request.executeWithView(getView(), subscriber);
        }
    }

    /**
     * Opens the reject-assignment dialog on the application's top activity, not on the view. When
     * that dialog is dismissed, the accept status of the current order is fetched with
     * retry-and-dialog handling and disposed with the view's lifecycle.
     */
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
                // With no tracked top activity there is nowhere to show the dialog, so the click
                // does nothing.
                if (topActivity == null) return;
                dialogHelper.showRejectAssignDialog(topActivity, new MultiDialogView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        orderService.fetchAcceptStatus(Transporter.getUserId(), order.getId())
                                .compose(RxHelper.retryAndShowDialog(getView(), true))
                                .as(getView().bindAutoDisposable())
                                .subscribe(new LegacyProgressSubscriber<ResponseBody>(getView()) {
                                    @Override
                                    public void onSuccess(ResponseBody baseResponse) {
                                        // After a successful status call the guide is shown; the
                                        // DeleteAssignOrderEvent for this order id with code 2 is
                                        // posted only when DrawerToggleActivity.isHomeGuideEnabled
                                        // is set.
                                        getView().showGuide();
                                        if (DrawerToggleActivity.isHomeGuideEnabled) {
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new DeleteAssignOrderEvent(order.getId(), 2));
                                        }
                                    }
                                });
                    }
                });
            }
        }
    };
    
    /**
     * These lambda fields forward to the private handlers above; bindOrderActions assigns them to
     * activeClickListener or directly to the buttons.
     */
    public View.OnClickListener contactClickListener = (v -> onContactClick(v));

    public View.OnClickListener refreshClickListener = (v -> onRefreshClick(v));

    public View.OnClickListener invoiceClickListener = (v -> onInvoiceClick(v));

    public View.OnClickListener askInvoiceClickListener = (v -> onAskInvoiceClick(v));

    public View.OnClickListener doneClickListener = (v -> onDoneClick(v));

    /**
     * Receipt dialog, when the order has receipt numbers and a name, then the contact check, then
     * hideContentA; unlike takeGoodsListener there is no medicine box bind step.
     * getPickupCodeListener also returns this one when the merchant fetch code flag is off.
     */
    public View.OnClickListener takeReceiptListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                if (order != null && CollectionUtils.isNotEmpty(order.getReceiptNos()) && !TextUtils.isEmpty(order.getReceiptName())) {
                    showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    getView().hideContentA();
                                }
                            });
                        }
                    });
                } else {
                    ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            getView().hideContentA();
                        }
                    });
                }
            }
        }
    };

    public View.OnClickListener takeGoodsListener = new View.OnClickListener() {

        // Local copy of the receipt-then-contact chain, ending in fetchByTakeGoods; it runs only
        // as the continuation of MedicineBoxBinder.requestBind below.
        private void showReceiptThenCheck() {
            if (order != null && CollectionUtils.isNotEmpty(order.getReceiptNos()) && !TextUtils.isEmpty(order.getReceiptName())) {
                showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                getView().fetchByTakeGoods();
                            }
                        });
                    }
                });
            } else {
                ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        getView().fetchByTakeGoods();
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() == null) {
                return;
            }
            // The bind step always comes first here, whatever the receipt data holds; the view is
            // cast to Activity for it.
            MedicineBoxBinder.requestBind((Activity) getView(), order, () -> showReceiptThenCheck());
        }
    };

    /**
     * Skips the receipt dialog and goes straight to the contact check before
     * fetchByPickupCodePhoto.
     */
    public View.OnClickListener pickupCodePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        getView().fetchByPickupCodePhoto();
                    }
                });
            }
        }
    };

    /**
     * Final, and unlike its siblings it also checks that the view is an Activity before casting,
     * so a view that is not one gets no reaction.
     */
    public final View.OnClickListener pickupCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null && getView() instanceof Activity) {
                ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        getView().fetchByPickupCode();
                    }
                });
            }
        }
    };

    /**
     * Batch pickup with receipts: the same receipt-then-contact chain ends in makeFetch. Bound for
     * types 3001, 3011, 3021, 3051 and 3060.
     */
    public View.OnClickListener makeFetchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                // 批量带小票
                if (order != null && CollectionUtils.isNotEmpty(order.getReceiptNos()) && !TextUtils.isEmpty(order.getReceiptName())) {
                    showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    getView().makeFetch();
                                }
                            });
                        }
                    });
                } else {
                    ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            getView().makeFetch();
                        }
                    });
                }
            }
        }
    };

    public View.OnClickListener fetchPhotoClickListener = (v -> onFetchPhotoClick(v));

    public View.OnClickListener returnPhotoClickListener = (v -> onReturnPhotoClick(v));

    public View.OnClickListener fetchByScanListener = new View.OnClickListener() {

        // Same chain as in takeGoodsListener, ending in fetchByScan; reached only after the
        // medicine box bind continuation.
        private void showReceiptThenCheck() {
            if (order != null && CollectionUtils.isNotEmpty(order.getReceiptNos()) && !TextUtils.isEmpty(order.getReceiptName())) {
                showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                getView().fetchByScan();
                            }
                        });
                    }
                });
            } else {
                ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        getView().fetchByScan();
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() == null) {
                return;
            }
            MedicineBoxBinder.requestBind((Activity) getView(), order, () -> showReceiptThenCheck());
        }
    };

    /**
     * 到商家
     */
    public View.OnClickListener arriveShopClickListener = (v -> onArriveShopClick(v));

    /**
     * 拍摄购买凭证
     */
    public View.OnClickListener takePhotoAfterBuyListener = new View.OnClickListener() {
        // Same receipt-then-contact chain, ending in takePhotoAfterBuy; bound for type 3110.
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                if (order != null && CollectionUtils.isNotEmpty(order.getReceiptNos()) && !TextUtils.isEmpty(order.getReceiptName())) {
                    showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    getView().takePhotoAfterBuy();
                                }
                            });
                        }
                    });
                } else {
                    ContactDialogHelper.checkContactShowThenCall((Activity) getView(), order, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            getView().takePhotoAfterBuy();
                        }
                    });
                }

            }
        }
    };

    public View.OnClickListener routeClickListener = (v -> onRouteClick(v));

    /**
     * Expects `order` to be set: its id and supplier latitude and longitude are read at click time
     * and passed to arriveComponentShop.
     */
    public View.OnClickListener arriveComponentShopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                getView().arriveComponentShop(order.getId(), order.getSupplier_lat(), order.getSupplier_lng());
            }
        }
    };

    public View.OnClickListener noticeClickListener = (v -> onNoticeClick(v));

    /**
     * Passes only the current order's id to handOverGoods; bound for type 5070.
     */
    public View.OnClickListener handOverGoodsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                getView().handOverGoods(order.getId());
            }
        }
    };

    public View.OnClickListener acceptClickListener = (v -> onAcceptClick(v));

    public View.OnClickListener fetchClickListener = (v -> onFetchClick(v));

    public View.OnClickListener finishClickListener = (v -> onFinishClick(v));

    public View.OnClickListener scanFinishClickListener = (v -> onScanFinishClick(v));

    public View.OnClickListener photoFinishClickListener = (v -> onPhotoFinishClick(v));

    public View.OnClickListener deliverClickListener = (v -> onDeliverClick(v));

    public View.OnClickListener arriveClickListener = (v -> onArriveClick(v));

    public View.OnClickListener openBoxClickListener = (v -> onOpenBoxClick(v));

    /**
     * Hands the whole current order to acceptAndFetchOrder; bound for type 3020, which does not
     * change the slide setting for that step.
     */
    public View.OnClickListener fetchAndAcceptListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                getView().acceptAndFetchOrder(order);
            }
        }
    };

    /**
     * Shown in place of the step action while the guide has not been seen. After showing the guide
     * message for the order's url, id and current process, it rebinds the clicked view to
     * activeClickListener, so the next click runs the step itself. It reads order process info
     * without a null check, and bindOrderActions binds it only when that info is non-null.
     */
    public View.OnClickListener orderGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
               getView().showMessage(order.getOrder_guide_url(), order.getId(), order.getOrder_process_info().getCurrentProcess());
               // Reads activeClickListener at click time, so it gets whatever the last
               // bindOrderActions chose.
               v.setOnClickListener(activeClickListener);
            }
        }
    };

    /**
     * 返程到店扫码
     */
    public View.OnClickListener returnArriveClickListener = (v -> onReturnArriveClick(v));

    /**
     * 返程到店
     */
    public View.OnClickListener returnArriveShopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                getView().showOrderD(order);
            }
        }
    };

    /**
     * 返程拍照到店
     */
    public View.OnClickListener takePhotoReturnArriveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.isDebounced(v)) {
                return;
            }
            if (getView() != null) {
                getView().showOrderF(order);
            }
        }
    };

    /**
     * Step action picked by the type switch in bindOrderActions. It is not reset between binds, so
     * a type the switch does not handle keeps the previous one. The slide end callback and the
     * guide listener read it when they run.
     */
    public View.OnClickListener activeClickListener;

    /**
     * Used for the reject flow's accept-status call and passed into the view's showContactDialog.
     */
    public TaskOperationApi orderService;

    public OrderDialogHandler dialogHelper;

    /**
     * Set once in the constructor; isNormalMode combines it with school mode to decide between
     * button style 8 and forcing style 1.
     */
    public boolean orderListDetailGray;

    /**
     * Read once when the presenter is built. It chooses between the updateOrderState/showDialogA
     * pair and the showNaviButton/showOrderE pair in the offline, default and 999999 branches.
     */
    public final boolean grayscaleEnabled = GrayscaleUtil.isAlwaysShown();
    /**
     * Non-null means a loadAoiInfo call is waiting for the tracker to stop loading;
     * flushPendingLoad clears it together with pendingTag.
     */
    public Long pendingOrderId;
    /**
     * Read once at construction; handleLanveRoInfo needs it to take the branch that clears gate
     * and route data.
     */
    public boolean kingGateEnabled = ConfigKeys.isBKingNearStreetOpen();
    public String pendingTag;
    /**
     * Last route info received, written by handleLanveRoInfo, the tracker's onRouteLoaded and a
     * non-null passing-point response; updateLocation reads it through getNaviInfo.
     */
    public AoiNaviMidPointAndRouteInfo naviInfo = null;

    /**
     * Needs `order` to be set, since its id is sent. The task API variant adds the
     * always-available gray flag as a fifth argument; otherwise both send the same user id, work
     * mode and new-process flag.
     */
    public void refreshOrderFromServer() {
        RequestBuilder<Order> request;
        if (DetailPageGate.isFeatureAllowed()) {
            request = ApiContainer.getInstance().getTaskApi()
                    .getOrderDetail(order.getId(), Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), GrayscaleUtil.isNewProcessEnabled(), GrayscaleUtil.isAlwaysAvailable());
        } else {
            request = ApiContainer.getInstance().getOrderApi()
                    .getOrderDetail(order.getId(), Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), GrayscaleUtil.isNewProcessEnabled());
        }
        request.executeWithView(getView(), new DadaProgressSubscriber<Order>(getView()) {
            @Override
            public void onDadaSuccess(Order response) {
                // The response replaces the current order before anything is shown, so listeners
                // bound earlier act on the fresh data from here on.
                order = response;
                // Both branches do the same two things and differ only in whether the view or the
                // RefreshNewOrderDetailItemEvent subscribers get the new order first.
                if (ConfigKeys.isInsideOrderOperateEnabled()) {
                    getView().showOrderDetail(order);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshNewOrderDetailItemEvent(order));
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshNewOrderDetailItemEvent(order));
                    getView().showOrderDetail(order);
                }
                getView().showNewUserAttract(order.getAttract_new_user_info());
            }

            @Override
            public void onDadaFailure(ApiResponse error) {
                super.onDadaFailure(error);
                // Only error codes "301" and "303" switch the view to loading and remove this
                // order's map navigation; the demotion dialog check below runs for every failure
                // code.
                if ("301".equals(error.getErrorCode())
                        || "303".equals(error.getErrorCode())) {
                    getView().showLoading();
                    MapNaviManager.INSTANCE.removeOrderNavi(order.getId());
                }

                MainProcessManager.Companion.getInstance().showDemotionDialog(error.getErrorCode(),null);
            }
        });
    }

    /**
     * While the tracker is in GrayChecking or LoadingFull, the request is stored instead of sent,
     * and a later one overwrites an earlier one, so only the latest waits. The tracker's
     * onTerminated calls flushPendingLoad to replay it.
     */
    public void requestRefresh(long orderId, int pageSource, String source) {
        if (isLanveRoLoading()) {
            pendingOrderId = orderId;
            pendingSwitch = pageSource;
            pendingTag = source;
            return;
        }
        super.loadAoiInfo(orderId, pageSource, source);
    }

    /**
     * Delivery order status wins, with order status used only when it is 0. A result of 2 gives
     * B_KING; anything else, and a null order, gives C_KING. For example, delivery status 0 with
     * order status 2 gives B_KING, while delivery status 3 gives C_KING whatever the order status
     * is.
     */
    public final KingType currentKingType() {
        if (order == null) {
            return KingType.C_KING;
        }
        int status = order.getDelivery_order_status();
        if (status == 0) {
            status = order.getOrder_status();
        }
        if (status == 2) {
            return KingType.B_KING;
        }
        return KingType.C_KING;
    }

    /**
     * 根据类型，设置不同按钮的点击事件
     */
    public void applyOrderActionButton(int type, CommonButtonLinearLayout cblRefuseLayout) {
        ViewUtils.clearViewState(cblRefuseLayout);
        switch (type) {
            case 1000:
                ViewUtils.hideView(cblRefuseLayout);
                break;
            case 1010:
                cblRefuseLayout.setText(R.string.refuse);
                cblRefuseLayout.setOnClickListener(cancelClickListener);
                break;
            case 999999:
                // For 999999 the gray flag works the other way round from the default branch: gray
                // shows the navi button, and non-gray calls updateOrderState with false.
                if (grayscaleEnabled) {
                    getView().showNaviButton();
                } else {
                    getView().updateOrderState(false, order);
                }
                if (order.getShowFeedback()) {
                    cblRefuseLayout.setText(R.string.evaluate);
                    cblRefuseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isDebounced(v)) {
                                return;
                            }
                            // Debounced like the other handlers, then fetches the evaluation of
                            // the order that is current at click time.
                            openEvaluate(order.getId());
                        }
                    });
                } else {
                    ViewUtils.hideView(cblRefuseLayout);
                }
                break;
            // Every other type lands here, including all pickup and delivery types, so the view
            // state update runs on every bind of those types.
            default:
                if (grayscaleEnabled) {
                    getView().updateOrderState(true, order);
                    getView().showDialogA();
                } else {
                    getView().showNaviButton();
                    getView().showOrderE(order);
                }
                break;
        }
    }

    /**
     * Stores the order and runs the survey check first. A server refetch follows only for a
     * positive id with the detail gate closed, the new process on, and an order status other than
     * 1 or 8. For example, status 3 with the new process on refetches, while status 1 does not.
     */
    public void updateOrder(Order response) {
        this.order = response;
        checkSyroTia();
        if (order.getId() > 0 && !DetailPageGate.isFeatureAllowed()
                && GrayscaleUtil.isNewProcessEnabled()
                && order.getOrder_status() != 1
                && order.getOrder_status() != 8) {
            refreshOrderFromServer();
        }
    }

    /**
     * Runs the confirm callback directly when no usable top activity exists, so the pickup chain
     * goes on without the dialog instead of stopping.
     */
    public final void showReceiptNoDialog(List<String> receiptNoList, String receiptName, ConfirmCallback confirmCallback) {
        Activity topActivity = MultiDialogView.getTopActivity();
        // 容错1: Activity为空，或者无法展示
        if (topActivity == null || topActivity.isDestroyed() || topActivity.isFinishing()) {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
            return;
        }
        View dialogView = LayoutInflater.from(topActivity).inflate(R.layout.dialog_receipt_no_list_tip_pick, null);
        // The dialog is built before the views are wired so that the button lambdas below can
        // dismiss it.
        MultiDialogView multiDialogView = new MultiDialogView.Builder(topActivity)
                .setTag("receiptNosDialogPick")
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setCustomView(dialogView)
                .create();

        // 容错2: 视图处理异常
        try {
            // If any lookup or cast in this block throws, the catch runs the confirm callback at
            // once.
            TagFlowLayout tflReceiptList = (TagFlowLayout) dialogView.findViewById(R.id.tfl_receipt_no_list_pick_dialog);
            CommonButtonLinearLayout cblIKnown = (CommonButtonLinearLayout) dialogView.findViewById(R.id.cbl_receipt_no_list_dialog_pick_i_known);
            CommonButtonLinearLayout cblIConfirm = (CommonButtonLinearLayout) dialogView.findViewById(R.id.cbl_receipt_no_list_dialog_pick_i_confirm);
            TextView receiptNameView = (TextView) dialogView.findViewById(R.id.tv_receipt_no_list_dialog_pick_name);
            TextView tvTotalCount = (TextView) dialogView.findViewById(R.id.tv_receipt_no_list_dialog_pick_size);

            MaxHeightScrollView svTfl = (MaxHeightScrollView) dialogView.findViewById(R.id.msv_receipt_no_list_dialog_detail);
            // Caps the receipt list's scroll area at 300dp, converted to pixels for this activity.
            svTfl.setMaxHeight(DisplayUtils.dpToPx(topActivity, 300f));
            if (!TextUtils.isEmpty(receiptName)) {
                receiptNameView.setText(receiptName);
            }
            if (receiptNoList != null && CollectionUtils.isNotEmpty(receiptNoList)) {
                // The count line uses the list size, so three receipt numbers give 共3件; with an
                // empty list the count text and adapter are left as inflated.
                tvTotalCount.setText("共" + receiptNoList.size() + "件");
                tflReceiptList.setAdapter(new FlowItemAdapter<String>(receiptNoList) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Each item inflates its own row; the number text is set only when the
                        // row's root is a TextView.
                        View receiptView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receipt_no_list, parent, false);
                        if (receiptView instanceof TextView) {
                            ((TextView) receiptView).setText(receiptNoList.get(position));
                        }
                        return receiptView;
                    }
                });
            }

            if (cblIKnown != null) {
                // The acknowledge button only dismisses, so the chain waiting on confirmCallback
                // stops there.
                cblIKnown.setOnClickListener(v -> {
                    if (ClickGuard.isDebounced(v)) {
                        return;
                    }
                    if (multiDialogView != null) {
                        multiDialogView.dismiss();
                    }
                });
            }
            if (cblIConfirm != null) {
                // Confirm runs the callback before dismissing, so the next step of the chain
                // starts while the dialog is still open.
                cblIConfirm.setOnClickListener(v -> {
                    if (ClickGuard.isDebounced(v)) {
                        return;
                    }
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                    if (multiDialogView != null) {
                        multiDialogView.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
        }
        if (multiDialogView != null) {
            multiDialogView.show();
        }
    }

    /**
     * Logs a real-time event with the order id and work mode, then fetches the evaluation as a
     * string.
     */
    public void openEvaluate(long orderId) {
        AppLogSender.setRealTimeLog("1006259", EventParams.create()
                .put("orderId", Long.valueOf(orderId))
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .getParams());
        ApiContainer.getInstance().getOrderApi().getEvaluation(orderId).executeWithView(getView(), new DadaProgressSubscriber<String>(getView()) {
            @Override
            public void onDadaSuccess(String response) {
                // The evaluation page opens only for a non-empty response other than "[]";
                // otherwise a toast says there is none. A view that is not an Activity is passed
                // on as null.
                if (StringUtils.isNotEmpty(response) && !response.equals("[]")) {
                    ActivityEvaluate.launch(getView() instanceof Activity ? (Activity) getView() : null, response, orderId);
                } else {
                    DDToast.show(R.string.no_evaluate_toast);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only resets the tracker and keeps the instance, unlike refreshLanveRo, which also drops it;
     * location updates still reach it afterwards.
     */
    public void releaseLanveRo() {
        if (lanveRoController != null) {
            lanveRoController.reset();
        }
    }

    /**
     * Updates without a fix are dropped. The Float accuracy becomes a Double or stays null, and
     * the in-range flag comes from the view's isNearby check for the same coordinates.
     */
    public void updateLocation(boolean hasPoint, double lat, double lng, Float accuracy) {
        if (!hasPoint) return;
        if (lanveRoController != null) {
            lanveRoController.onLocationUpdate(
                    new DadaLatLng(lat, lng),
                    accuracy == null ? null : Double.valueOf(accuracy.doubleValue()),
                    isInRange(getNaviInfo(), lat, lng));
        }
    }

    public final AoiNaviMidPointAndRouteInfo getNaviInfo() {
        return naviInfo;
    }
    /**
     * False when no view is attached; otherwise the view's isNearby answer for the coordinates
     * decides.
     */
    public final boolean isInRange(AoiNaviMidPointAndRouteInfo naviInfo, double lat, double lng) {
        return getView() != null && getView().isNearby(lat, lng);
    }
    /**
     * Passes the negated order id to loadAoiForNavi, so order 123 is sent as -123; the completion
     * draws the given info through showAoiRoute.
     */
    public final void startLanveRo(Long orderId, String source, AoiNaviMidPointAndRouteInfo naviInfo, boolean isPlan) {
        loadAoiForNavi(-orderId, source, naviInfo, () -> showAoiRoute(naviInfo), isPlan);
    }

    /**
     * Needs both info and a view; it then stores info as naviInfo before picking a branch. When
     * the info has no LanveRo data, only runParkingAndGateLogic can start a load.
     */
    public final void handleLanveRoInfo(Long orderId, String source, AoiNaviMidPointAndRouteInfo info, boolean isPlan) {
        if (info != null && getView() != null) {
            naviInfo = info;
            if (info.getOrderLanveRoInfo() != null) {
                DadaLatLng newSenderPoint = info.getOrderLanveRoInfo().getNewSenderPoint();
                // A missing supplier LBS type becomes -1, so it never matches 3 and falls to the
                // second branch.
                int supplierLbsType = info.getOrderLanveRoInfo().getSupplierLbsType() != null
                        ? info.getOrderLanveRoInfo().getSupplierLbsType().intValue() : -1;
                if (kingGateEnabled && newSenderPoint != null && supplierLbsType == 3) {
                    // 新发件点：清空门点与路线信息
                    info.getOrderLanveRoInfo().setKingGatePoint(null);
                    // With the route points, distance, id (set to 0) and park door info also
                    // cleared, the navi load that follows starts without the earlier route.
                    info.getOrderLanveRoInfo().setLanveRoPointList(null);
                    info.getOrderLanveRoInfo().setLanveRoDistance(null);
                    info.getOrderLanveRoInfo().setLanveRoId(0L);
                    info.setParkDoorInfo(null);
                    startLanveRo(orderId, source, info, isPlan);
                } else if (info.runParkingAndGateLogic() || info.getOrderLanveRoInfo().getKingGatePoint() != null) {
                    startLanveRo(orderId, source, info, isPlan);
                }
            } else if (info.runParkingAndGateLogic()) {
                startLanveRo(orderId, source, info, isPlan);
            }
        }
    }

    /**
     * The merchant fetch code flag is read each time type 3200 is bound, so a flag change takes
     * effect on the next bind.
     */
    public final View.OnClickListener getPickupCodeListener() {
        if (ConfigKeys.isMerchantFetchCodeOpen()) {
            return pickupCodeListener;
        }
        return takeReceiptListener;
    }

    /**
     * Does nothing with nothing pending or while the tracker still loads. The id and tag are
     * copied and cleared before calling loadAoiInfo, so a requestRefresh made during that call can
     * queue again; pendingSwitch is passed but not cleared.
     */
    public final void flushPendingLoad() {
        if (pendingOrderId == null || isLanveRoLoading()) {
            return;
        }
        long pending = pendingOrderId;
        String tag = pendingTag;
        pendingOrderId = null;
        pendingTag = null;
        super.loadAoiInfo(pending, pendingSwitch, tag);
    }
    /**
     * Only GrayChecking and LoadingFull count as loading; a missing tracker or any other state
     * lets requests through.
     */
    public final boolean isLanveRoLoading() {
        return lanveRoController != null
                && (lanveRoController.getState() instanceof LanveRoV2State.GrayChecking
                || lanveRoController.getState() instanceof LanveRoV2State.LoadingFull);
    }

    /**
     * The page's two bottom buttons, bound for the order's current process number: the step that
     * the process manager keeps for the order, brought to the order's own step first (as the task
     * lists resolve it), since a step done elsewhere (a pickup) moves no step kept here.
     */
    public void bindButtons(CommonButtonLinearLayout cblRefuseLayout, PrimarySlideButton slideActionButton) {
        if (order != null) {
            // Nothing is bound when there is no order, so the buttons keep their previous state.
            DeliveryProcessManager.getInstance().resolveAndRefreshProcess(null, order.getId(), order.getOrder_process_info());
            bindOrderActions(MedicineBoxBinder.getOrderProcessNum(order), cblRefuseLayout, slideActionButton);
        }
    }

    /**
     * 根据订单状态配置操作按钮
     */
    public void bindOrderActions(int type, CommonButtonLinearLayout cblRefuseLayout, PrimarySlideButton
                                 slideActionButton) {
        // With the new process on, any status other than 1 or 8 returns before anything is reset,
        // so the buttons stay as they were. For example, status 3 stops here when the new process
        // is on and continues when it is off.
        if (order.getOrder_status() != 1
                && GrayscaleUtil.isNewProcessEnabled()
                && order.getOrder_status() != 8) {
            return;
        }
        // Each branch below uses the slide setting of its own stage: accepting for types 1000 and
        // 1010, arrival and pickup, finishing, and return arrival.
        boolean grabDragEnabled = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name());
        boolean arriveDragEnabled = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.name());
        boolean finishDragEnabled = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name());
        boolean returnArriveEnabled = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.name());

        // Reset of the slide button so no text image, size, style, animation or touch listener
        // from an earlier bind carries over; the later branches set only what they need.
        slideActionButton.setSlideEnable(false);
        getView().setButtonEnabled(false);
        slideActionButton.setEnabled(true);
        // 重置按钮图片
        slideActionButton.setTextLeftImage(-1);
        slideActionButton.setButtonRightImage(-1);
        slideActionButton.setButtonRightImageSize(DisplayUtils.dpToPx
                (getContext(), 34.0F), DisplayUtils.dpToPx(getContext(), 34.0F),DisplayUtils.dpToPx(getContext(), 12.0F));
        slideActionButton.setButtonStyle(1);
        if (slideActionButton.getTextLeftImageView() != null
                && slideActionButton.getTextLeftImageView().getAnimation() != null) {
            slideActionButton.getTextLeftImageView().clearAnimation();
        }
        slideActionButton.setOnTouchListener(null);

        // Offline states 1, 2 and 3 all show the upload text and differ only in the click
        // listener: finish, return photo and fetch photo. Each returns before the return-arrival
        // and type logic, and no slide listener is set for them.
        if (order.getOfflineState() == 1) {
            slideActionButton.setText("上传离线数据");
            slideActionButton.setButtonStyle(1);
            slideActionButton.setOnClickListener(finishClickListener);
            if (grayscaleEnabled) {
                getView().updateOrderState(true, order);
                getView().showDialogA();
            } else {
                getView().showOrderE(order);
                getView().showNaviButton();
            }
            // The visibility pass runs before every return, so the confirm-mark button can still
            // be hidden on these early paths.
            applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
            return;
        }
        else if (order.getOfflineState() == 2) {
            slideActionButton.setText("上传离线数据");
            slideActionButton.setButtonStyle(1);
            slideActionButton.setOnClickListener(returnPhotoClickListener);
            if (grayscaleEnabled) {
                getView().updateOrderState(true, order);
                getView().showDialogA();
            } else {
                getView().showOrderE(order);
                getView().showNaviButton();
            }
            applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
            return;
        }
        else if (order.getOfflineState() == 3) {
            slideActionButton.setText("上传离线数据");
            slideActionButton.setButtonStyle(1);
            slideActionButton.setOnClickListener(fetchPhotoClickListener);
            if (grayscaleEnabled) {
                getView().updateOrderState(true, order);
                getView().showDialogA();
            } else {
                getView().showOrderE(order);
                getView().showNaviButton();
            }
            applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
            return;
        }

        // Return-arrival statuses 1, 3, 4 and 5 turn the left button into a confirm-mark button
        // and choose the slide button from the status; type-based binding is skipped completely.
        if (order.getReturn_arrive_shop_status() == 1
                || order.getReturn_arrive_shop_status() == 3
                || order.getReturn_arrive_shop_status() == 4
                || order.getReturn_arrive_shop_status() == 5) {
            cblRefuseLayout.setText(R.string.confirm_mark_deliver);
            getView().showNaviButton();
            if(order.getOrder_process_info() != null && order.getOrder_process_info().getCurrent_action() != null){
                String action = order.getOrder_process_info().getCurrent_action();
                // The left button's action follows the process's current action string: S1/S2
                // accept, S7 route, IS1/IS2 fetch. S9 and IS9 pick finish when the delivery scan
                // is downgraded, otherwise scan-finish or photo-finish. Unknown actions, and
                // missing process info or action, get finish.
                switch (action){
                    case "S1":
                    case "S2":
                        cblRefuseLayout.setOnClickListener(acceptClickListener);
                        break;
                    case "S7":
                       cblRefuseLayout.setOnClickListener(routeClickListener);
                       break;
                    case "S9":
                       cblRefuseLayout.setOnClickListener(order.isDeliveryScanDowngrade() ? finishClickListener : scanFinishClickListener);
                       break;
                    case "IS1":
                    case "IS2":
                       cblRefuseLayout.setOnClickListener(fetchClickListener);
                       break;
                    case "IS9":
                       cblRefuseLayout.setOnClickListener(order.isDeliveryScanDowngrade() ? finishClickListener : photoFinishClickListener);
                       break;
                    default: cblRefuseLayout.setOnClickListener(finishClickListener); break;
                }
            }else{
                cblRefuseLayout.setOnClickListener(finishClickListener);
            }
            // For statuses 1, 4 and 3 the slide end calls the same listener that the click uses,
            // and sliding is allowed only when the return-arrival slide setting is on. Status 5
            // shows the contact text and disables the button.
            if (order.getReturn_arrive_shop_status() == 1) {
                slideActionButton.setText(R.string.arrive_scan_to_shop);
                slideActionButton.setOnClickListener(returnArriveClickListener);
                slideActionButton.setSlideEnable(returnArriveEnabled);
                if (returnArriveEnabled) {
                    slideActionButton.setOnSlideCompleteListener(new SlideListener() {
                        @Override
                        public void onSlideStart() {
                            VibrationHelper.INSTANCE.vibrateIfEnabled();
                        }

                        @Override
                        public void onSlideEnd() {
                            if (returnArriveClickListener != null) {
                                returnArriveClickListener.onClick(slideActionButton);
                            }
                        }

                        @Override
                        public void onSlideEvent(MotionEvent event) {
                        }
                    });
                }
            } else if (order.getReturn_arrive_shop_status() == 4) {
                slideActionButton.setText(R.string.take_photo_return_arrive_shop);
                slideActionButton.setOnClickListener(takePhotoReturnArriveListener);
                slideActionButton.setSlideEnable(returnArriveEnabled);
                if (returnArriveEnabled) {
                    slideActionButton.setOnSlideCompleteListener(new SlideListener() {
                        @Override
                        public void onSlideStart() {
                            VibrationHelper.INSTANCE.vibrateIfEnabled();
                        }

                        @Override
                        public void onSlideEnd() {
                            if (takePhotoReturnArriveListener != null) {
                                takePhotoReturnArriveListener.onClick(slideActionButton);
                            }
                        }

                        @Override
                        public void onSlideEvent(MotionEvent event) {
                        }
                    });
                }
            } else if (order.getReturn_arrive_shop_status() == 3) {
                slideActionButton.setText(R.string.return_arrive_shop);
                slideActionButton.setOnClickListener(returnArriveShopListener);
                slideActionButton.setSlideEnable(returnArriveEnabled);
                if (returnArriveEnabled) {
                    slideActionButton.setOnSlideCompleteListener(new SlideListener() {
                        @Override
                        public void onSlideStart() {
                            VibrationHelper.INSTANCE.vibrateIfEnabled();
                        }

                        @Override
                        public void onSlideEnd() {
                            if (returnArriveShopListener != null) {
                                returnArriveShopListener.onClick(slideActionButton);
                            }
                        }

                        @Override
                        public void onSlideEvent(MotionEvent event) {
                        }
                    });
                }
            } else {
                slideActionButton.setText(R.string.contact_custom_confirm);
                slideActionButton.setEnabled(false);
            }
            // The normal-mode style is applied after the status branch, so it wins over the style
            // set in the reset block.
            if (isNormalMode()) {
                slideActionButton.setButtonStyle(8);
            }
            // Only status 4 with cabinet guide content refreshes the view's order state, passing
            // the gray flag through.
            if (order.getReturn_arrive_shop_status() == 4 && CabinetGuideContentFactory.hasGuideContent(order)) {
                getView().updateOrderState(grayscaleEnabled, order);
            }
            applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
            return;
        }

        // Status 2 shows a disabled waiting button and leaves the left button to the visibility
        // pass only.
        if (order.getReturn_arrive_shop_status() == 2) {
            getView().showNaviButton();
            getView().showDialogA();
            slideActionButton.setText(R.string.wait_for_shop_confirm);
            slideActionButton.setEnabled(false);
            if (isNormalMode()) {
                slideActionButton.setButtonStyle(8);
            }
            applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
            return;
        }

        // The left button is set from the type only once the offline and return-arrival paths are
        // ruled out.
        applyOrderActionButton(type, cblRefuseLayout);
        // A cancel in progress disables the slide button after the left button has been set, so
        // refuse or evaluate can still appear beside it.
        if (order.getCancel_process() == 1) {
            if(grayscaleEnabled){
                getView().showNaviButton();
                getView().showDialogA();
            }

            slideActionButton.setText(R.string.order_canceling);
            slideActionButton.setButtonStyle(1);
            slideActionButton.setEnabled(false);
            applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
            return;
        }

        // Statuses 5, 10 and 41 bind doneClickListener directly and remove the order's navigation.
        // activeClickListener is left as it was, and no slide listener is set.
        int orderStatus = order.getOrder_status();
        if (orderStatus == 5
                || orderStatus == 10
                || orderStatus == 41) {
            if(grayscaleEnabled) {
                getView().showNaviButton();
                getView().showDialogA();
            }
            slideActionButton.setText(R.string.go_on_accept_order);
            slideActionButton.setButtonStyle(1);
            slideActionButton.setOnClickListener(doneClickListener);
            applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
            MapNaviManager.INSTANCE.removeOrderNavi(order.getId());
            return;
        }
        // Each case sets the slide permission from the setting of its stage, the text, the style
        // and activeClickListener. The listener is attached after the switch, once the status
        // overrides and the guide check have run.
        switch (type) {
            case 1000:
                slideActionButton.setSlideEnable(grabDragEnabled);
                // Text is taken from the first matching flag in this order: reservation (with the
                // feature open), one-by-one, full-time priority, help-buy, direct (with the new
                // accept alert), same-way pickup, then the plain grab text.
                if (ConfigKeys.isReservationOrderFeatureOpen() && order.isReservationOrder()) {
                    slideActionButton.setTextLeftImage(R.drawable.ic_reserve_yellow);
                    slideActionButton.setText(R.string.accept_reserve_order);
                    slideActionButton.setButtonRightImage(-1);
                    slideActionButton.setButtonStyle(2);
                } else if (order.isOneByOneOrder()) {
                    slideActionButton.setTextLeftImage(R.drawable.ic_yellow_light);
                    slideActionButton.setText(R.string.grab_one_by_one);
                    slideActionButton.setButtonRightImage(R.drawable.ic_high_price, DisplayUtils.dpToPx
                            (getContext(), 52.0F), DisplayUtils.dpToPx(getContext(), 14.0F), Float.valueOf(DisplayUtils.dpToPx(getContext(), 0.0F)));
                    slideActionButton.setButtonStyle(10);
                } else if (order.isFullTimeFirstAcceptOrder()) {
                    slideActionButton.setText(R.string.grab_full_time_priority);
                    slideActionButton.setButtonRightImage(R.drawable.ic_high_price, DisplayUtils.dpToPx
                            (getContext(), 52.0F), DisplayUtils.dpToPx(getContext(), 14.0F), Float.valueOf(DisplayUtils.dpToPx(getContext(), 0.0F)));
                    slideActionButton.setButtonStyle(10);
                } else if (order.isHelpBuyOrder()) {
                    slideActionButton.setText(R.string.grab_order_help_buy);
                    slideActionButton.setButtonStyle(6);
                } else if (order.isDirectOrder() && ConfigKeys.isNewAcceptAlertUsed()) {
                    slideActionButton.setText(R.string.grab_direct_order);
                } else if (OrderCheckUtils.isSameWayPickupOrder(order)) {
                    slideActionButton.setText(R.string.same_way_pickup_grab_order);
                } else {
                    slideActionButton.setText(R.string.grab_order);
                }
                // A transfer order of type 2 replaces the text and style chosen above. The
                // high-price image stays for one-by-one and full-time orders, but their left image
                // is cleared, as it is for reservations.
                if (order.getTransferToHallOrderInfo() != null && order.getTransferToHallOrderInfo().getTransferOrderType() != null && order.getTransferToHallOrderInfo().getTransferOrderType().intValue() == 2) {
                    slideActionButton.setText(R.string.transfer_order_accept_order);
                    slideActionButton.setButtonStyle(5);
                    if(order.isOneByOneOrder() || order.isFullTimeFirstAcceptOrder()){
                        slideActionButton.setButtonRightImage(R.drawable.ic_high_price, DisplayUtils.dpToPx
                                (getContext(), 52.0F), DisplayUtils.dpToPx(getContext(), 14.0F), Float.valueOf(DisplayUtils.dpToPx(getContext(), 0.0F)));
                        slideActionButton.setTextLeftImage(-1);
                    }
                    if (ConfigKeys.isReservationOrderFeatureOpen() && order.isReservationOrder()) {
                        slideActionButton.setTextLeftImage(-1);
                    }
                }
                activeClickListener = refreshClickListener;
                // The view's button is enabled only for red packet orders, after the reset block
                // disabled it.
                getView().setButtonEnabled(order.isRedPacketOrder());
                if(!grabDragEnabled){
                    // With sliding off, touches on the plain button are reported through
                    // JmaTouchReporter; with sliding on, onSlideEvent below reports them instead.
                    JmaTouchReporter.attachAcceptListener(slideActionButton,getContext());
                }
                break;
            // Same choice as type 1000, without the help-buy branch and the transfer override,
            // using the supplementary reservation text and contactClickListener.
            case 1010:
                slideActionButton.setSlideEnable(grabDragEnabled);
                if (ConfigKeys.isReservationOrderFeatureOpen() && order.isReservationOrder()) {
                    slideActionButton.setTextLeftImage(R.drawable.ic_reserve_yellow);
                    slideActionButton.setText(R.string.accept_reserve_order_supplement);
                    slideActionButton.setButtonRightImage(-1);
                    slideActionButton.setButtonStyle(2);
                } else if (order.isOneByOneOrder()) {
                    slideActionButton.setText(R.string.grab_one_by_one);
                    slideActionButton.setTextLeftImage(R.drawable.ic_yellow_light);
                    slideActionButton.setButtonRightImage(R.drawable.ic_high_price, DisplayUtils.dpToPx
                            (getContext(), 52.0F), DisplayUtils.dpToPx(getContext(), 14.0F), Float.valueOf(DisplayUtils.dpToPx(getContext(), 0.0F)));
                    slideActionButton.setButtonStyle(10);
                } else if (order.isFullTimeFirstAcceptOrder()) {
                    slideActionButton.setText(R.string.grab_full_time_priority);
                    slideActionButton.setButtonRightImage(R.drawable.ic_high_price, DisplayUtils.dpToPx
                            (getContext(), 52.0F), DisplayUtils.dpToPx(getContext(), 14.0F), Float.valueOf(DisplayUtils.dpToPx(getContext(), 0.0F)));
                    slideActionButton.setButtonStyle(10);
                } else if (order.isDirectOrder() && ConfigKeys.isNewAcceptAlertUsed()) {
                    slideActionButton.setText(R.string.grab_direct_order);
                } else if (OrderCheckUtils.isSameWayPickupOrder(order)) {
                    slideActionButton.setText(R.string.same_way_pickup_grab_order);
                } else {
                    slideActionButton.setText(R.string.grab_order);
                }
                activeClickListener = contactClickListener;
                getView().setButtonEnabled(order.isRedPacketOrder());
                if(!grabDragEnabled){
                    JmaTouchReporter.attachAcceptListener(slideActionButton,getContext());
                }
                break;
            // Among the arrival types, 2000 and 2020 also open the view's contact dialog with the
            // arguments shown; 2001, 2010 and 2021 set only the text and listener.
            case 2000:
                getView().showContactDialog(orderService, 1, false);
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.arrive_pick_up_point);
                activeClickListener = invoiceClickListener;
                break;
            case 2001:
            case 2010:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.arrive_pick_up_point);
                activeClickListener = invoiceClickListener;
                break;
            case 2020:
                getView().showContactDialog(orderService, 2, false);
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.arrive_at_the_point_of_purchase);
                activeClickListener = askInvoiceClickListener;
                break;
            case 2021:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.arrive_at_the_point_of_purchase);
                activeClickListener = askInvoiceClickListener;
                break;
            case 2030:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.arrive_scan_to_shop);
                activeClickListener = arriveShopClickListener;
                break;
            case 2040:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.arrive_handover_station);
                activeClickListener = invoiceClickListener;
                break;
            // Pickup types from here use the arrival slide setting and style 8; 3020 is the one
            // case that leaves slide permission as the reset set it.
            case 3000:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.fetch_by_take_receipt);
                slideActionButton.setButtonStyle(8);
                activeClickListener = takeReceiptListener;
                break;
            case 3001:
            case 3011:
            case 3021:
            case 3051:
            case 3060:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.make_fetch);
                slideActionButton.setButtonStyle(8);
                activeClickListener = makeFetchListener;
                break;
            case 3010:
                 slideActionButton.setSlideEnable(arriveDragEnabled);
                 slideActionButton.setText(R.string.fetch_by_scan);
                // A non-zero hint resource from MedicineBoxBinder replaces the default text. The
                // variable declared here is in scope for the whole switch block, so cases 3050 and
                // 3160 assign it without depending on this case having run.
                int holderText = MedicineBoxBinder.getFetchHintRes(order, 3010);
                if(holderText != 0){
                   slideActionButton.setText(holderText);
                }
                slideActionButton.setButtonStyle(8);
                activeClickListener = fetchByScanListener;
                break;
            case 3020:
                slideActionButton.setText(R.string.accept_and_fetch_order);
                slideActionButton.setButtonStyle(8);
                activeClickListener = fetchAndAcceptListener;
                break;
            case 3050:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.fetch_by_take_goods);
                holderText = MedicineBoxBinder.getFetchHintRes(order, 3050);
                if(holderText != 0){
                    slideActionButton.setText(holderText);
                }
                slideActionButton.setButtonStyle(8);
                activeClickListener = takeGoodsListener;
                break;
            case 3110:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.take_photo_after_buy);
                slideActionButton.setButtonStyle(8);
                activeClickListener = takePhotoAfterBuyListener;
                break;
            case 3160:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                // Only the text depends on auto open box; the listener is always
                // openBoxClickListener, which makes the same check again at click time.
                if (AutoOpenBoxHelper.isAutoOpenBoxEnabled(order)) {
                    slideActionButton.setText(R.string.fetch_by_open_box);
                } else {
                    slideActionButton.setText(R.string.fetch_by_scan);
                    holderText = MedicineBoxBinder.getFetchHintRes(order, 3160);
                    if(holderText != 0){
                        slideActionButton.setText(holderText);
                    }
                }
                slideActionButton.setButtonStyle(8);
                activeClickListener = openBoxClickListener;
                break;
            case 3190:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.pickup_code_photo_fetch);
                slideActionButton.setButtonStyle(8);
                activeClickListener = pickupCodePhotoListener;
                break;
            case 3200:
                slideActionButton.setSlideEnable(arriveDragEnabled);
                slideActionButton.setText(R.string.pickup_code_title);
                slideActionButton.setButtonStyle(8);
                // getPickupCodeListener decides between the merchant pickup code listener and the
                // receipt listener at bind time.
                activeClickListener = getPickupCodeListener();
                break;
            // Delivery types from here use the finishing slide setting and style 5.
            case 5000:
            case 5011:
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.input_receiving_code);
                slideActionButton.setButtonStyle(5);
                activeClickListener = acceptClickListener;
                break;
            case 5001:
            case 5012:
            case 5020:
            case 5031:
                slideActionButton.setSlideEnable(finishDragEnabled);
                // The photo text applies only to 5031 and 5020 when the order needs a finishing
                // photo; 5001 and 5012 always show the plain finish text.
                if (order.needPhotoFinish && (type == 5031 || type == 5020)) {
                    slideActionButton.setText(R.string.photo_finish);
                } else {
                    slideActionButton.setText(R.string.order_finish);
                }
                slideActionButton.setButtonStyle(5);
                activeClickListener = finishClickListener;
                break;
            case 5010:
                // Forced contact applies unless the remote downgrade switch equals 1, and only
                // with the force-contact gray on; then the button asks to contact the receiver and
                // the case ends early. For example, a remote value of 1 skips this even with the
                // gray on, so the contact dialog opens and the receiving code text is shown.
                if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactReceiverEnabled()) {
                    slideActionButton.setSlideEnable(finishDragEnabled);
                    slideActionButton.setText(R.string.contact_receiver);
                    slideActionButton.setButtonStyle(5);
                    activeClickListener = arriveClickListener;
                    break;
                }
                getView().showContactDialog(orderService, 2, false);
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.input_receiving_code);
                slideActionButton.setButtonStyle(5);
                activeClickListener = acceptClickListener;
                break;
            case 5030:
                // Same forced-contact test as 5010; without it, the photo flag picks the finish
                // text and finishClickListener finishes.
                if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactReceiverEnabled()) {
                    slideActionButton.setSlideEnable(finishDragEnabled);
                    slideActionButton.setText(R.string.contact_receiver);
                    slideActionButton.setButtonStyle(5);
                    activeClickListener = arriveClickListener;
                    break;
                }
                getView().showContactDialog(orderService, 2, false);
                slideActionButton.setSlideEnable(finishDragEnabled);
                if (order.needPhotoFinish) {
                    slideActionButton.setText(R.string.photo_finish);
                } else {
                    slideActionButton.setText(R.string.order_finish);
                }
                slideActionButton.setButtonStyle(5);
                activeClickListener = finishClickListener;
                break;
            case 5060:
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.input_receiving_code);
                slideActionButton.setButtonStyle(5);
                activeClickListener = routeClickListener;
                break;
            case 5070:
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.hand_over_goods);
                slideActionButton.setButtonStyle(5);
                activeClickListener = handOverGoodsListener;
                break;
            case 5080:
                slideActionButton.setSlideEnable(finishDragEnabled);
                // Four texts come from two flags: downgraded with photo gives photo_finish,
                // downgraded without gives order_finish, not downgraded with photo gives
                // scan_code_and_take_photo_finish, and otherwise scan_finish. The listener follows
                // only the downgrade flag.
                slideActionButton.setText(order.isDeliveryScanDowngrade() ? (order.needPhotoFinish ? R.string.photo_finish : R.string.order_finish) : (order.needPhotoFinish ? R.string.scan_code_and_take_photo_finish : R.string.scan_finish));
                slideActionButton.setButtonStyle(5);
                activeClickListener = order.isDeliveryScanDowngrade() ? finishClickListener : scanFinishClickListener;
                break;
            case 6050:
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.component_scan_arrive_shop);
                slideActionButton.setButtonStyle(5);
                activeClickListener = noticeClickListener;
                break;
            case 6060:
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.component_arrive_shop);
                slideActionButton.setButtonStyle(5);
                activeClickListener = arriveComponentShopListener;
                break;
            // The 11000 range mirrors the 5000 one but acts through fetchClickListener and
            // deliverClickListener, both of which go through checkTransporterFinish.
            case 11000:
            case 11011:
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.input_receiving_code);
                slideActionButton.setButtonStyle(5);
                activeClickListener = fetchClickListener;
                break;
            case 11001:
            case 11012:
            case 11020:
            case 11031:
                slideActionButton.setSlideEnable(finishDragEnabled);
                // As in the 5000 range, the photo text applies only to 11031 and 11020.
                if (order.needPhotoFinish && (type == 11031 || type == 11020)) {
                    slideActionButton.setText(R.string.photo_finish);
                } else {
                    slideActionButton.setText(R.string.order_finish);
                }
                slideActionButton.setButtonStyle(5);
                activeClickListener = deliverClickListener;
                break;
            case 11010:
                // Same forced-contact rule as 5010; the fallback ends in fetchClickListener
                // instead of acceptClickListener.
                if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactReceiverEnabled()) {
                    slideActionButton.setSlideEnable(finishDragEnabled);
                    slideActionButton.setText(R.string.contact_receiver);
                    slideActionButton.setButtonStyle(5);
                    activeClickListener = arriveClickListener;
                    break;
                }
                getView().showContactDialog(orderService, 2, false);
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(R.string.input_receiving_code);
                slideActionButton.setButtonStyle(5);
                activeClickListener = fetchClickListener;
                break;
            case 11030:
                // Same forced-contact rule as 5030, with deliverClickListener as the fallback
                // action.
                if (RemoteConfig.getInt("a_finish_remove_force_contact_downgrade", 0) != 1 && GrayscaleUtil.isForceContactReceiverEnabled()) {
                    slideActionButton.setSlideEnable(finishDragEnabled);
                    slideActionButton.setText(R.string.contact_receiver);
                    slideActionButton.setButtonStyle(5);
                    activeClickListener = arriveClickListener;
                    break;
                }
                getView().showContactDialog(orderService, 2, false);
                slideActionButton.setSlideEnable(finishDragEnabled);
                if (order.needPhotoFinish) {
                    slideActionButton.setText(R.string.photo_finish);
                } else {
                    slideActionButton.setText(R.string.order_finish);
                }
                slideActionButton.setButtonStyle(5);
                activeClickListener = deliverClickListener;
                break;
            case 11080:
                slideActionButton.setSlideEnable(finishDragEnabled);
                slideActionButton.setText(order.isDeliveryScanDowngrade() ? (order.needPhotoFinish ? R.string.photo_finish : R.string.order_finish) : (order.needPhotoFinish ? R.string.scan_code_and_take_photo_finish : R.string.scan_finish));
                slideActionButton.setButtonStyle(5);
                // Without the downgrade this uses photoFinishClickListener, where 5080 uses
                // scanFinishClickListener.
                activeClickListener = order.isDeliveryScanDowngrade() ? deliverClickListener : photoFinishClickListener;
                break;
            // Sets text and listener but not the slide permission, so it stays as the reset left
            // it.
            case 999999:
                slideActionButton.setText(R.string.go_on_accept_order);
                activeClickListener = doneClickListener;
                break;
            default:
                break;
        }
        // Statuses 9 and 40 replace the text and style chosen by the type but keep its listener.
        if (orderStatus == 9 || orderStatus == 40) {
            slideActionButton.setText(R.string.confirm_mark_deliver);
            slideActionButton.setButtonStyle(5);
        }
        // Abnormal delivery 2 replaces the text and takes slide permission from the finishing
        // setting, whatever the type chose.
        if(order.getAbnormal_delivery() == 2){
            slideActionButton.setText("异常妥投送达");
            slideActionButton.setSlideEnable(finishDragEnabled);
            slideActionButton.setButtonStyle(5);
        }
        //计算一下背景色
        if(!isNormalMode()){
            // Outside normal mode, style 1 replaces every style set above.
            slideActionButton.setButtonStyle(1);
        }
        String guideUrl = order.getOrder_guide_url();
        IDeliveryProcess processInfo = order.getOrder_process_info();
        // The guide listener is bound only with process info, a non-empty guide url and
        // SharedPrefs reporting true for this order and process; otherwise the step action is
        // bound directly.
        boolean isShowGuide = processInfo != null
                && !TextUtils.isEmpty(guideUrl)
                && SharedPrefs.getInstance().getGuideShown(order.getId(), processInfo.getCurrentProcess());
        if(isShowGuide){
            slideActionButton.setOnClickListener(orderGuideClickListener);
        }else{
            slideActionButton.setOnClickListener(activeClickListener);
        }
        if(slideActionButton.isSlideEnable()){
            // The guide flag is copied into one slot for the slide callback, and the slide that
            // shows the guide clears it, so the next slide runs activeClickListener. Slide end
            // reads activeClickListener when it fires, so it picks up the rebinding done by the
            // guide click.
            boolean[] finalIsShowGuide = {isShowGuide};
            slideActionButton.setOnSlideCompleteListener(new SlideListener() {
                @Override public void onSlideStart() {
                    VibrationHelper.INSTANCE.vibrateIfEnabled();
                }
                @Override public void onSlideEvent(MotionEvent event) {

                    // The type is captured at bind time, so accept slide events are reported only
                    // for binds of type 1000 or 1010.
                    if(type == 1000 || type == 1010){
                        //接单滑动埋点上报
                       JmaTouchReporter.reportAcceptTouch(getContext(),event);
                    }
                }
                @Override public void onSlideEnd() {
                    if(finalIsShowGuide[0]){
                        finalIsShowGuide[0] = false;
                        if (orderGuideClickListener != null) {
                            orderGuideClickListener.onClick(slideActionButton);
                        }
                    }else if (activeClickListener != null) {
                        activeClickListener.onClick(slideActionButton);
                    }
                }
            });
        }
        // Runs last so that it sees the final text of both buttons.
        applyButtonVisibility(new TextProvider[]{cblRefuseLayout, slideActionButton});
    }

    /**
     * School mode is never normal; otherwise the gray flag read in the constructor decides.
     */
    public final boolean isNormalMode(){
        return !PhoneInfo.isSchoolMode && orderListDetailGray;
    }

    /**
     * Hides a button only when the detail gate is open, the order cannot be resent, and the button
     * is a visible View whose text equals confirm_mark_deliver. It reads `order`, so it needs one.
     */
    public final void applyButtonVisibility(TextProvider[] buttons) {
        for (TextProvider button : buttons) {
            if (DetailPageGate.isFeatureAllowed() && !order.canOrderResend() && button instanceof View) {
                if (((View) button).getVisibility() == View.VISIBLE && TextUtils.equals(button.getText(), ((View) button).getContext().getString(R.string.confirm_mark_deliver))) {
                    ((View) button).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Skipped unless the accept-way cache is enabled and the order's delivery status is 2. The
     * one-order list and the cached accept way, which may be null, go to the dispatch satisfaction
     * scene.
     */
    public void checkSyroTia(){
        //判断是否弹出满意度调查
        if (!SyroTiaUtil.isAcceptWayCacheEnabled()) {
            return;
        }
        if (order == null
                || order.getDelivery_order_status() != 2) {
            return;
        }

        List<Order> orders = new ArrayList<>();
        orders.add(order);
        Integer acceptWay = SyroTiaUtil.getAcceptWay(order.getId());
        SyroTiaUtil.submitAcceptWayFeedback(SatisfactionScene.ORDER_DETAIL_DISPATCH, null, orders, acceptWay);
    }

    public void refreshLanveRo(KingRefreshTrigger trigger, String source, boolean isPlan, boolean senderKing) {
        // A null trigger counts as INITIAL, so a first call without a trigger builds or reuses a
        // tracker rather than being ignored.
        KingRefreshTrigger safeTrigger = trigger != null ? trigger : KingRefreshTrigger.INITIAL;
        // With the new route flow switched off, any tracker is torn down and dropped, so later
        // location updates in updateLocation become no-ops. Only non-location triggers with an
        // order fall back to the plain route request.
        if (!RouteConfig.INSTANCE.isNewRouteEnabled()) {
            if (lanveRoController != null) {
                lanveRoController.reset();
                lanveRoController = null;
            }
            if (safeTrigger != KingRefreshTrigger.LOCATION_REFRESH && order != null) {
                loadRouteForOrder(order.getId(), order.getDelivery_order_status(), source, isPlan, senderKing);
            }
            return;
        }

        // Location triggers never build or replace a tracker here; they are only handled through
        // updateLocation on an existing one.
        if (safeTrigger != KingRefreshTrigger.LOCATION_REFRESH && getView() != null && order != null) {
            KingType kingType = currentKingType();
            // A tracker for another order or king type is reset, its gray cache cleared and it is
            // dropped, so a new one is built below.
            if (lanveRoController != null && !lanveRoController.matchesOrder(order.getId(), kingType)) {
                lanveRoController.reset();
                lanveRoController.clearGrayCache();
                lanveRoController = null;
            }

            // A live tracker is reused when the trigger is INITIAL or it is still loading; for AB
            // group 1 with a route already in hand, that route is drawn again. Any other trigger
            // resets and drops it, and the block below builds a fresh one.
            if (lanveRoController != null && !(lanveRoController.getState() instanceof LanveRoV2State.Terminated)) {
                if (safeTrigger == KingRefreshTrigger.INITIAL || lanveRoController.getState() instanceof LanveRoV2State.GrayChecking
                        || lanveRoController.getState() instanceof LanveRoV2State.LoadingFull) {
                    // 复用进行中的状态机
                    if (lanveRoController.getAbGroup() == 1 && lanveRoController.getRouteInfo() != null) {
                        getView().showAoiRoute(lanveRoController.getRouteInfo());
                    }
                    return;
                }
                lanveRoController.reset();
                lanveRoController = null;
            }

            // A finished tracker in AB group 1 is not rebuilt on an INITIAL trigger; other
            // triggers, or other groups, replace it.
            if (lanveRoController != null && lanveRoController.getState() instanceof LanveRoV2State.Terminated) {
                if (lanveRoController.getAbGroup() == 1 && safeTrigger == KingRefreshTrigger.INITIAL) {
                    return;
                }
            }

            if (lanveRoController == null || lanveRoController.getState() instanceof LanveRoV2State.Terminated) {
                // The context carries the order id, king type, trigger, the phone's current
                // position and app version name.
                LanveRoV2Context ctx = new LanveRoV2Context(
                        order.getId(),
                        kingType,
                        safeTrigger,
                        new DadaLatLng(PhoneInfo.lat, PhoneInfo.lng),
                        null,
                        PhoneInfo.versionName);

                lanveRoController = new LanveRoTracker(getView(), ctx);
                lanveRoController.setListener(new LanveRoTracker.Listener() {
                    @Override public void onRouteLoaded(AoiNaviMidPointAndRouteInfo info) {
                        // Each loaded route replaces naviInfo before it is drawn.
                        naviInfo = info;
                        // B_KING results go through handleLanveRoInfo, which may clear gate data
                        // and start a navi load. Other types draw the route directly.
                        if (kingType == KingType.B_KING) {
                            handleLanveRoInfo(order.getId(), source, info, isPlan);
                        } else if (getView() != null) {
                            getView().showAoiRoute(info);
                        }
                    }

                    @Override public void onSwitched(OrderLanveRoInfo orderInfo) {
                        if (getView() != null) {
                            // Draws the tracker's own route info rather than the OrderLanveRoInfo
                            // passed in.
                            getView().showMidPointRoute(lanveRoController.getRouteInfo());
                        }
                    }

                    @Override public void onTerminated() {
                        // Ending the tracker replays any request that requestRefresh deferred
                        // while it loaded.
                        flushPendingLoad();
                    }
                });

                // The tracker calls one of the three suppliers, each a fetchNaviInfo call with its
                // own AB group: none, control or experiment.
                lanveRoController.start(
                        () -> routeWithoutAbGroup(source, isPlan, senderKing),
                        () -> routeAbControl(source, isPlan, senderKing),
                        () -> routeAbExperiment(source, isPlan, senderKing)
                );
                return;
            }
        }

        // Reached when the view or order is null, or when the tracker was reset without a
        // replacement. A location trigger, or a null order, stops here; other triggers fall back
        // to the plain request.
        if (safeTrigger == KingRefreshTrigger.LOCATION_REFRESH || order == null) {
            return;
        }
        loadRouteForOrder(order.getId(), order.getDelivery_order_status(), source, isPlan, senderKing);
    }

    /**
     * Returns Unit so it can serve as a Kotlin function for the tracker. It reads the current
     * order when called, so the order must still be set then.
     */
    private Unit routeWithoutAbGroup(String pageSource, boolean isPlan, boolean isSenderMatchStatus) {
        fetchNaviInfo(order.getId(), order.getDelivery_order_status(), pageSource, isPlan, isSenderMatchStatus, LanveRoAbGroup.NONE);
        return Unit.INSTANCE;
    }
    private Unit routeAbControl(String pageSource, boolean isPlan, boolean isSenderMatchStatus) {
        fetchNaviInfo(order.getId(), order.getDelivery_order_status(), pageSource, isPlan, isSenderMatchStatus, LanveRoAbGroup.CONTROL);
        return Unit.INSTANCE;
    }
    private Unit routeAbExperiment(String pageSource, boolean isPlan, boolean isSenderMatchStatus) {
        fetchNaviInfo(order.getId(), order.getDelivery_order_status(), pageSource, isPlan, isSenderMatchStatus, LanveRoAbGroup.EXPERIMENT);
        return Unit.INSTANCE;
    }

    /**
     * Plain route request with no AB group, used when the new route flow is off or no tracker is
     * in play.
     */
    public void loadRouteForOrder(Long orderId, int orderStatus, String pageSource, boolean isPlan, boolean isSenderMatchStatus) {
        fetchNaviInfo(orderId, orderStatus, pageSource, isPlan, isSenderMatchStatus, LanveRoAbGroup.NONE);
    }

    public void fetchNaviInfo(Long orderId, int orderStatus, String pageSource, boolean isPlan, boolean isSenderMatchStatus, LanveRoAbGroup abGroup) {
        // The experiment group sends no request here; it only asks an existing tracker to restart
        // if it is active.
        if (abGroup == LanveRoAbGroup.EXPERIMENT) {
            if (lanveRoController != null) {
                lanveRoController.restartIfActive();
            }
            return;
        }
        // The sender path is used only for status 2 with the sender-path gray on and the sender
        // match flag set. Its result goes through handleLanveRoInfo, which may clear gate data and
        // start a navi load.
        if (orderStatus == 2 && GrayscaleUtil.isSenderKingPath() && isSenderMatchStatus) {
            ApiContainer.getInstance().getOrderApi().getSenderKingPath(orderId).execute(getView(), new DadaApiSubscriber<AoiNaviMidPointAndRouteInfo>(false) {
                @Override
                public void onDadaSuccess(AoiNaviMidPointAndRouteInfo response) {
                    handleLanveRoInfo(orderId, pageSource, response, isPlan);
                }

                @Override
                public void onDadaError(Throwable e) {
                    // Errors and failures clear the mid-point route on the view instead of keeping
                    // an old one.
                    getView().showMidPointRoute(null);
                }

                @Override
                public void onDadaFailure(ApiResponse error) {
                    getView().showMidPointRoute(null);
                }
            });
        } else {
            ApiContainer.getInstance().getOrderApi().queryPassingPoint(orderId).execute(getView(), new DadaApiSubscriber<AoiNaviMidPointAndRouteInfo>(false) {
                @Override
                public void onDadaSuccess(AoiNaviMidPointAndRouteInfo response) {
                    // A null response leaves naviInfo unchanged but is still passed to
                    // showAoiRoute.
                    if (response != null) {
                        naviInfo = response;
                    }
                    getView().showAoiRoute(response);
                }

                @Override
                public void onDadaError(Throwable e) {
                    getView().showMidPointRoute(null);
                }

                @Override
                public void onDadaFailure(ApiResponse error) {
                    getView().showMidPointRoute(null);
                }
            });
        }
    }

    /**
     * Loads without the local photo handling and with view-bound execution.
     */
    public void loadOrder(long orderId) {
        loadOrderWithPhoto(orderId, false);
    }

    /**
     * Uses the same two order APIs and arguments as refreshOrderFromServer, but takes the id as a
     * parameter, so it also works before any order is set.
     */
    public void loadOrderWithPhoto(long orderId, boolean isNeedLocalPhoto) {
        RequestBuilder<Order> request;
        if (DetailPageGate.isFeatureAllowed()) {
            request = ApiContainer.getInstance().getTaskApi()
                    .getOrderDetail(orderId, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), GrayscaleUtil.isNewProcessEnabled(), GrayscaleUtil.isAlwaysAvailable());
        } else {
            request = ApiContainer.getInstance().getOrderApi().getOrderDetail(orderId, Transporter.getUserId(),
                    WorkModeUtils.getCurrentWorkMode(), GrayscaleUtil.isNewProcessEnabled());
        }

        DadaProgressSubscriber<Order> subscriber = new DadaProgressSubscriber<Order>(getView()) {
            @Override
            public void onDadaSuccess(Order response) {
                order = response;
                if (isNeedLocalPhoto) {
                    // With the photo flag, statuses 2 and 3 attach the stored local photo path
                    // when the record has one, while statuses 4 and 5 clear the path and delete
                    // the stored record. Other statuses leave the photo alone.
                    int orderStatus = order.getOrder_status();
                    if (orderStatus == 2
                                    || orderStatus == 3) {
                        LocalPhoto localPhoto = DbHelper.getLocalPhoto(order.getId());
                        if (localPhoto != null && !TextUtils.isEmpty(localPhoto.getFilePath())) {
                            order.setPhotoFilePath(localPhoto.getFilePath());
                        }
                    } else if (orderStatus == 4
                            || orderStatus == 5) {
                        // The delete runs on the TaskExecutor off the calling thread; a failure is
                        // printed and logged with code 1102023 instead of being thrown.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DbHelper.getDbUtils().deleteById(LocalPhoto.class, order.getId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogSender.sendLogNew(1102023, EventParams.create()
                                            .put("error","NewOrderDetailPresenter.onDadaSuccess:" + e.getMessage()).getParams());
                                }
                            }
                        });
                        // Cleared on the order at once, without waiting for the background delete.
                        order.setPhotoFilePath(null);
                    }
                }
                List<Order> orders = new ArrayList<>();
                orders.add(order);
                //判断是否弹出满意度调查
                checkSyroTia();
                getView().showOrderList(orders, null);
                getView().refreshPageUi(); //pageUi刷新
            }

            @Override
            public void onDadaFailure(ApiResponse error) {
                // The view gets the first chance to handle the failure. The Activity is then
                // finished, the demotion dialog is checked for the error code, and the page is
                // refreshed.
                if (!getView().handleOrderFailure(error)) {
                    super.onDadaFailure(error);
                }
                ((Activity) getView()).finish();
                MainProcessManager.Companion.getInstance().showDemotionDialog(error.getErrorCode(), null);
                getView().refreshPageUi();
            }
        };

        // The photo flag also picks execution with a progress indicator.
        if (isNeedLocalPhoto) {
            request.executeWithProgress(getView(), subscriber);
        } else {
            request.executeWithView(getView(),subscriber);
        }
    }

    /**
     * Loads the task without fetching, so the task source is kept unless hotel mode with the param
     * fix applies.
     */
    public void loadTaskById(long taskId) {
        loadTask(taskId, false);
    }

}
