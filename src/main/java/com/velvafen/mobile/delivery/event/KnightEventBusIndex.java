/*
 * Maps each subscriber class to a fixed list of its event-handling methods, so GreenRobot EventBus
 * can look them up here instead of scanning those classes by reflection. A static initializer
 * builds one SimpleSubscriberInfo per class and stores it through putIndex into a shared map. Each
 * entry holds SubscriberMethodInfo records that name a method and the event class it takes, plus
 * an optional thread mode, priority and sticky flag. After class initialization the map is only
 * read: getSubscriberInfo returns the entry for the exact class asked for, or null. Every listed
 * method must be declared on its class with that name and single parameter type, or the bus fails
 * when it resolves the entry.
 */
package com.velvafen.mobile.delivery.event;

import com.amap.api.maps.model.CameraPosition;
import com.velvafen.mobile.android.event.ChooseNaviEvent;
import com.velvafen.mobile.android.event.AvatarUpdateEvent;
import com.velvafen.mobile.android.event.DeliveryFailedEvent;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
import com.amap.api.maps.model.LatLngBounds;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEvent;
import com.velvafen.basic.module.event.ErrorOrderListDetailGrayDegradeEventV2;
import com.velvafen.basic.module.event.ErrorUsingCheatEvent;
import com.velvafen.basic.module.event.SessionInvalideEvent;
import k.i.g.f.j.event.DrawCircleFinishEvent;
import com.velvafen.mobile.delivery.common.base.webview.BaseWebViewFragment;
import app.share.ShareManager;
import app.share.ShareResult;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentAcceptEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentShowKnockOffEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentStatusCloseOpenEvent;
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentStatusFreshToDetailEvent;
import com.velvafen.mobile.delivery.event.detail.FindStoreFinishEvent;
import com.velvafen.mobile.delivery.event.exception.simplyprocess.ExceptionReportTransferCompleteEvent;
import com.velvafen.mobile.delivery.event.grabtask.UpdateGrabTaskEvent;
import com.velvafen.mobile.delivery.event.land.UpdateFetchBScanOrderListEvent;
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent;
import com.velvafen.mobile.delivery.event.login.LogoutEvent;
import com.velvafen.mobile.delivery.event.mainprogress.FreePhotoEvent;
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent;
import com.velvafen.mobile.delivery.event.networkcheck.TraceRouteOutputEvent;
import com.velvafen.mobile.delivery.event.plugin.AuthCodeCheckEvent;
import com.velvafen.mobile.delivery.event.plugin.PluginDownloadStatusUpdateEvent;
import com.velvafen.mobile.delivery.event.recommend.GetNewRecommendTaskEvent;
import com.velvafen.mobile.delivery.event.timely.HomeFragmentTabChangeEvent;
import com.velvafen.mobile.delivery.event.timely.NewFactGuideFinishEvent;
import com.velvafen.mobile.delivery.event.workmode.WorkModeJoinEvent;
import app.delivery.api.DeliveryFinishPresenter;
import app.web.cookie.MainPresenter;
import app.accept.presenter.AcceptPresenter;
import com.velvafen.mobile.delivery.home.debug.bluetootharrive.ActivityBeaconArriveTest;
import app.drawer.DrawerPresenter;
import k.i.g.f.m.homead.HomeAdView;
import com.velvafen.mobile.delivery.home.sidebar.SideBarPresenterV2;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;
import com.velvafen.mobile.delivery.im.NoticeCenterActivity;
import app.im.init.OrderContactDialog;
import im.event.IMUpdateUnreadMessageCountEvent;
import im.event.ImEvent;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.im.view.OrderDetailContactPopupDialog;
import app.location.request.FetchBScanPresenter;
import com.velvafen.mobile.delivery.map.baidu.CollapsibleBaiduMapFragment;
import com.velvafen.mobile.delivery.map.event.ClickDeliveryGuideEvent;
import com.velvafen.mobile.delivery.map.event.ClickFindStoreEvent;
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment;
import app.map.tencent.TencentMapFragment;
import app.order.barcode.ArriveShopScanPresenter;
import app.order.barcode.ArriveShopScanPresenter2;
import app.order.barcode.BarcodeArriveShopPresenter;
import app.order.barcode.BarcodeScanPresenter;
import app.order.barcode.CodPayPresenter;
import app.order.barcode.JdBarcodePresenter;
import app.order.barcode.OrderBarcodePresenter;
import app.order.barcode.OrderScanPresenter;
import com.velvafen.mobile.delivery.order.card.fragment.FragmentOrderAlert;
import app.order.alert2.OrderAlertNewFragment;
import k.i.g.f.w.i.aoidb.AoiEmptyHolder;
import app.order.detail.fragment.OrderDetailFragment;
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailFindStoreGuideView;
import k.i.g.f.w.timeoutcomfort.TrackingInit;
import com.velvafen.mobile.delivery.pojo.AgreementShowEvent;
import com.velvafen.mobile.delivery.pojo.CheckNettyResultEvent;
import com.velvafen.mobile.delivery.pojo.OrderFinishPreDoneEvent;
import com.velvafen.mobile.delivery.pojo.SendAoiArriveShopSuccessEvent;
import app.navigation.NamedExtras;
import app.mqtt.push.PushMessage2;
import com.velvafen.mobile.delivery.trafficlight.TrafficLightOverlayManager;
import com.velvafen.mobile.delivery.user.security.FaceVerifyPrepareActivity;
import com.velvafen.mobile.delivery.user.security.FourFactorVerifyActivity;
import com.velvafen.mobile.delivery.user.security.SecureVerifyResultActivity;
import com.velvafen.mobile.delivery.user.security.TwoFactorVerifyActivity;
import app.wallet.presenter.WalletPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Precomputed subscriber methods per subscriber class for the event bus. */
public class KnightEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object of a subscriber, so a subclass does not match its parent's
     * key. The map is filled only from the static block below through putIndex and is never
     * written afterwards. The JVM finishes class initialization before getSubscriberInfo can run,
     * so every lookup sees the complete map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Created before any putIndex call. Each later call adds one key, so the map ends with one
        // entry per distinct subscriber class listed below.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The trailing 0, true mean priority 0 and sticky. On registration SideBarAdsViewPage
        // therefore at once receives the most recent SideBarViewStateChangedEvent posted with
        // postSticky, and then later posts as usual. The second constructor argument, true, is the
        // library's superclass-check flag and is the same in every entry of this index.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.sidebar.SideBarAdsViewPage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("sideBarViewStateChanged", SideBarViewStateChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // updateSideBarGray is sticky on the main thread. fecthImax takes NamedExtras as its event
        // type and uses the three-argument form, which defaults to priority 0 and not sticky.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateSideBarGray", UpdateSideBarGrayEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("fecthImax", NamedExtras.class, ThreadMode.MAIN),
        }));

        // Two handlers here take ExceptionClosePageEvent, so one post of that event calls both
        // onRefreshOrderDetailEvent and onExceptionClosePageEvent. They have equal priority, so
        // priority does not fix which runs first. onPageCloseEvent uses the two-argument form,
        // which defaults to ThreadMode.POSTING, so it runs synchronously on whatever thread posts
        // MainProcessActionCompleteEvent.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionReportResult.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onRefreshOrderDetailEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionClosePageEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionReportStatusUpdateEvent", ExceptionReportStautsUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageCloseEvent", MainProcessActionCompleteEvent.class),
        }));

        // ActivityCantDeliverReason also takes SelectRedeliverTimeEvent, but on the posting
        // thread. Here a post from a background thread is handed over to the main thread before
        // the handler runs.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityChooseRedeliverTime.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSelectRedeliverTimeEvent", SelectRedeliverTimeEvent.class, ThreadMode.MAIN),
        }));

        // The same method name and event type, on the main thread, are indexed for
        // TakePhotoProxyPresenter and ActivityTakePhotoReturnArriveShop.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.bluetootharrive.takephoto.ActivityBeaconArriveExceptionTakePhoto.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderEvent", OrderOperationEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers run on the main thread. The bus picks each handler by the class of the
        // posted event, so the two method names never decide routing.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.push.ActivityAlert.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleOrderRejectEvent", RejectOrderEvent.class, ThreadMode.MAIN),
        }));

        // This activity has a single indexed handler. It runs on the main thread, like the
        // close-page handlers on most of the other exception screens.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionReport.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExceptionClosePageEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
        }));

        // Three separate event types, each delivered on the main thread. The method name
        // onEventNewIntent here is tied to PickingSignInEvent. ActivityOrderAlertList uses the
        // same name for a different event.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventNewIntent", PickingSignInEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventStartWork", PickingStartWorkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("hideTopView", HiddenMainTopViewEvent.class, ThreadMode.MAIN),
        }));

        // The subscription is not sticky, so a FinishTimeoutStrongNoticeEvent posted before a
        // TrackingInit instance registers is not replayed to it.
        putIndex(new SimpleSubscriberInfo(TrackingInit.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStrongNoticeEvent", FinishTimeoutStrongNoticeEvent.class, ThreadMode.MAIN),
        }));

        // The subscription is not sticky, so HomeAdView sees only HomeAdEvent posts made while it
        // is registered, each delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(HomeAdView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("homeAdEvent", HomeAdEvent.class, ThreadMode.MAIN),
        }));

        // CodPayPresenter listens to three event types on the main thread. Its OrderFailEvent
        // handler runs at priority 0, so when ActivityInputCodeDialog is also registered, that
        // dialog's priority 1 handler is called first.
        putIndex(new SimpleSubscriberInfo(CodPayPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandlePayResultEvent", PayResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetOrderFailEvent", OrderFailEvent.class, ThreadMode.MAIN),
        }));

        // ExpressOrderDeliveryScanCodeStatusEvent has this single subscriber in the index, and the
        // handler runs on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.swipedeliverycode.SwipeDeliveryCodeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExpressOrderDeliveryScanCodeStatusEvent", ExpressOrderDeliveryScanCodeStatusEvent.class, ThreadMode.MAIN),
        }));

        // Eight handlers here carry no ThreadMode and run on the posting thread:
        // onHandleOrderOperationEvent, onHandleCancelEvent, onOrderCompleteEvent,
        // onHandleRefuseTakePhotoEvent, onWrongOrderProcess,
        // receiverWeakAssignmentShowKnockOffEvent,
        // onReceiverWeakAssignmentDetailAcceptSuccessEvent and refreshMapWhenOverLineOver. Any UI
        // work inside them depends on where the event is posted.
        // onReceiverWeakAssignmentToDetailEvent and receiverWeakAssignmentStatusCloseOpenEvent end
        // in 0, true, so registering the activity replays the last sticky event of each type on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShowFloatingWindowEvent", ShowFloatingWindowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class),
            new SubscriberMethodInfo("onGrabTaskEvent", UpdateGrabTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleCancelEvent", CancelEvent.class),
            new SubscriberMethodInfo("onOrderCompleteEvent", MainProcessActionCompleteEvent.class),
            new SubscriberMethodInfo("onHandleRefuseTakePhotoEvent", PhotoEvent.class),
            new SubscriberMethodInfo("onWrongOrderProcess", WrongOrderProcessEvent.class),
            new SubscriberMethodInfo("onGetOrderFailEvent", OrderFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleCantDeliveryEvent", DeliveryFailedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleRefreshOrderDetailEvent", RefreshOrderDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshSpecifiedOrderDetail", RefreshSpecifiedOrderDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOrderPayedEvent", OrderPayedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSceneTrainDialogAckEvent", SceneTrainDialogAckOKRefreshDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionReportStatusUpdateEvent", ExceptionReportStautsUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiverWeakAssignmentToDetailEvent", WeakAssignmentStatusFreshToDetailEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("receiverWeakAssignmentShowKnockOffEvent", WeakAssignmentShowKnockOffEvent.class),
            new SubscriberMethodInfo("receiverWeakAssignmentStatusCloseOpenEvent", WeakAssignmentStatusCloseOpenEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onReceiverWeakAssignmentDetailAcceptSuccessEvent", WeakAssignmentAcceptEvent.class),
            new SubscriberMethodInfo("onFinishFeedbackEvent", AoiEmptyHolder.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshMapWhenOverLineOver", RefreshMapWhenOverLineOverEvent.class),
            new SubscriberMethodInfo("onRefreshOrderVoiceCallStatusEvent", RefreshOrderVoiceCallStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNaviQpsExceededLimitEvent", NaviQpsExceededLimitEvent.class, ThreadMode.MAIN),
        }));

        // This handler shares DeliveryFailedEvent with ActivityNewOrderDetail. When both are
        // registered, one post reaches both, each on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityNewConfirmApplyCantDeliver.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCantDeliveryEvent", DeliveryFailedEvent.class, ThreadMode.MAIN),
        }));

        // AoiEmptyHolder is used as the event class here. The same onFinishFeedbackEvent on the
        // main thread is indexed for ActivityNewOrderDetail and ActivityNewFinalStateOrderDetail.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.aoi.BuildingInfoFeedbackActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFinishFeedbackEvent", AoiEmptyHolder.class, ThreadMode.MAIN),
        }));

        // ChooseNaviEvent is also indexed for ActivityMySetting under the same method name. Both
        // run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.generalsetting.ActivityAssistSetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("chooseNaviMap", ChooseNaviEvent.class, ThreadMode.MAIN),
        }));

        // One of six classes in this index that take IMUpdateUnreadMessageCountEvent, each under
        // onIMMessageReceivedEvent on the main thread. A single unread-count post updates every
        // registered one of them.
        putIndex(new SimpleSubscriberInfo(NoticeCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMMessageReceivedEvent", IMUpdateUnreadMessageCountEvent.class, ThreadMode.MAIN),
        }));

        // While a TakePhotoProxyPresenter instance stays registered, its onHandleOrderEvent
        // receives every OrderOperationEvent posted, delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.operation.presenter.TakePhotoProxyPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderEvent", OrderOperationEvent.class, ThreadMode.MAIN),
        }));

        // Same handler shape as ActivityBeaconArriveExceptionTakePhoto: onHandleOrderEvent taking
        // OrderOperationEvent on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.takephotoreturnarrive.ActivityTakePhotoReturnArriveShop.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderEvent", OrderOperationEvent.class, ThreadMode.MAIN),
        }));

        // ExceptionResultCountDownEndPageEvent is indexed only for this activity, so no other
        // class listed here handles a post of it.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiveCodeDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClosePageEvent", ExceptionResultCountDownEndPageEvent.class, ThreadMode.MAIN),
        }));

        // This entry and the one for ActivityExceptionWithoutCodeResult list the same four method
        // names, event types and thread mode. Changing one screen's handler signatures means
        // editing that screen's entry on its own.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddrResult.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrderFailEvent", OrderFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWrongOrderProcessEvent", WrongOrderProcessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionClosePageEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
        }));

        // Mirrors the entry above. Each of the four events is handed to the main thread before the
        // handler runs.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCodeResult.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetOrderFailEvent", OrderFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onWrongOrderProcessEvent", WrongOrderProcessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionClosePageEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
        }));

        // enterClick takes WorkModeJoinEvent on the posting thread. No other class in this index
        // subscribes to that event.
        putIndex(new SimpleSubscriberInfo(ActivityWorkMode.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("enterClick", WorkModeJoinEvent.class),
        }));

        // Volume changes arrive on the main thread. ActivityNewVolumeAndVibrateSetting holds an
        // identical entry.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.generalsetting.ActivityVolumeAndVibrateSetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateSeekBarVolume", SettingVolumeMusicChangeEvent.class, ThreadMode.MAIN),
        }));

        // LoginSuccessEvent is indexed for ten classes and CloseSecureVerifyPageEvent for six,
        // always in the two-argument form, so on the posting thread. One post therefore runs every
        // registered handler in turn before post returns.
        putIndex(new SimpleSubscriberInfo(FaceVerifyPrepareActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onCloseSecureVerifyPageEvent", CloseSecureVerifyPageEvent.class),
        }));

        // Seven presenters index onHandleOrderOperationEvent for FinishBarcodeCaptureEvent on the
        // main thread. Despite the method name, the parameter in these entries is
        // FinishBarcodeCaptureEvent, not OrderOperationEvent.
        putIndex(new SimpleSubscriberInfo(ArriveShopScanPresenter2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", FinishBarcodeCaptureEvent.class, ThreadMode.MAIN),
        }));

        // Same FinishBarcodeCaptureEvent handler as ArriveShopScanPresenter2, so one
        // barcode-capture post reaches both presenters when both are registered.
        putIndex(new SimpleSubscriberInfo(OrderBarcodePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", FinishBarcodeCaptureEvent.class, ThreadMode.MAIN),
        }));

        // Runs on the posting thread, so a post from a background thread calls
        // onDebtRepayCommitSuccessEvent on that thread.
        putIndex(new SimpleSubscriberInfo(WalletPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDebtRepayCommitSuccessEvent", DebtRepayCommitSuccessEvent.class),
        }));

        // Sticky on the main thread. A PluginDownloadActivity opened after a status update still
        // receives the last sticky PluginDownloadStatusUpdateEvent when it registers.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.plugin.xgdownload.PluginDownloadActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPluginDownloadStatusUpdate", PluginDownloadStatusUpdateEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // selectReinvestTimeEvent takes SelectRedeliverTimeEvent, the same event
        // ActivityChooseRedeliverTime handles on the main thread. Here the handler stays on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityCantDeliverReason.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("selectReinvestTimeEvent", SelectRedeliverTimeEvent.class),
        }));

        // The AMap LatLngBounds.Builder is used directly as an event type. Posting an AMap builder
        // calls onMapLoadEvent here and onMapLoaded in BaseMapWithPagerActivity. It does not reach
        // the Baidu or Tencent fragments, whose handlers take their own SDK's Builder class.
        // PerformInternalNaviEvent reaches all three map fragments on the posting thread.
        putIndex(new SimpleSubscriberInfo(CollapsibleAMapFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapLoadEvent", LatLngBounds.Builder.class),
            new SubscriberMethodInfo("onPerformInternalNaviEvent", PerformInternalNaviEvent.class),
        }));

        // DrawCircleFinishEvent runs on the posting thread. OneStopCameraActivity has the same
        // entry, so one post calls both when both are registered.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.camera.OneStopCameraNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDrawCircleEvent", DrawCircleFinishEvent.class),
        }));

        // Both handlers run on the posting thread. ActivityNewWelcome has the same two entries,
        // and ActivityMain also takes AuthCodeCheckEvent.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.splash.ActivityNewWelcomeV1.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onAuthCodeCheckEvent", AuthCodeCheckEvent.class),
        }));

        // onOneKeyPreGetMobile is sticky on the main thread. A OneKeyPreGetMobileEvent posted with
        // postSticky before the login screen registers is handed to it during registration.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.login.ActivityLoginNew.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onOneKeyPreGetMobile", OneKeyPreGetMobileEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // This handler carries no thread mode and runs on the posting thread, unlike the
        // main-thread handlers of the same event on the exception screens.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class),
        }));

        // Same ChooseNaviEvent handler as ActivityAssistSetting, on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.generalsetting.ActivityMySetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("chooseNaviMap", ChooseNaviEvent.class, ThreadMode.MAIN),
        }));

        // UpdateWorkModeEvent goes to four classes in this index, each on the main thread.
        // DrawerPresenter gets no sticky replay; the sticky one is MainPresenter.
        putIndex(new SimpleSubscriberInfo(DrawerPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateWorkModeEvent", UpdateWorkModeEvent.class, ThreadMode.MAIN),
        }));

        // getFindStoreKingOptionEvent and onReceiveLocationChangeEvent run on the posting thread;
        // the other two handlers run on the main thread. Lookups use the exact class. A registered
        // subclass is first looked up under its own key, and this entry is read when the bus walks
        // up to BaseOrderDetailActivity as a superclass.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getFindStoreKingOptionEvent", FindStoreKingOptiEvent.class),
            new SubscriberMethodInfo("onReceiveLocationChangeEvent", LocationChangeEvent.class),
            new SubscriberMethodInfo("onErrorOrderListDetailGrayDegradeEventV2", ErrorOrderListDetailGrayDegradeEventV2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("OnSendAoiArriveShopSuccessReciver", SendAoiArriveShopSuccessEvent.class, ThreadMode.MAIN),
        }));

        // completeProcess runs on the main thread. The same name and event are indexed for
        // MainProcessForceDeliveryDialogActivity, MainProcessActionBaseActivity and
        // MainProcessCargoListActivity.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.newprocess.activity.MainProcessBluetoothDialogActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeProcess", MainProcessActionCompleteEvent.class, ThreadMode.MAIN),
        }));

        // Identical to the ActivityVolumeAndVibrateSetting entry.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.generalsetting.ActivityNewVolumeAndVibrateSetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateSeekBarVolume", SettingVolumeMusicChangeEvent.class, ThreadMode.MAIN),
        }));

        // Same pair of posting-thread handlers as FaceVerifyPrepareActivity.
        putIndex(new SimpleSubscriberInfo(FourFactorVerifyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onCloseSecureVerifyPageEvent", CloseSecureVerifyPageEvent.class),
        }));

        // onFinishFeedbackEvent takes AoiEmptyHolder on the main thread, the same as on the other
        // order detail screen.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFinishFeedbackEvent", AoiEmptyHolder.class, ThreadMode.MAIN),
        }));

        // CloseActivityBalanceEvent has this single subscriber in the index, and the handler runs
        // on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.user.wallet.ActivityBalance.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCloseActivityBalanceEvent", CloseActivityBalanceEvent.class, ThreadMode.MAIN),
        }));

        // Same completeProcess handler for MainProcessActionCompleteEvent as the other
        // main-process dialog activities, on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.newprocess.activity.MainProcessForceDeliveryDialogActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeProcess", MainProcessActionCompleteEvent.class, ThreadMode.MAIN),
        }));

        // onGetOrderFailEvent uses priority 1 and is not sticky. Priority orders the handlers of
        // one event within the same thread mode. With this dialog and ActivityNewOrderDetail both
        // registered, an OrderFailEvent runs this handler first and the priority 0 one after it,
        // both on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.operation.ActivityInputCodeDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleRefuseTakePhotoEvent", PhotoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetOrderFailEvent", OrderFailEvent.class, ThreadMode.MAIN, 1, false),
        }));

        // onSwitchOrderKingModel has no ThreadMode, so it runs on the thread that posted
        // TriggerOrderLanveRoEvent.
        putIndex(new SimpleSubscriberInfo(OrderDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetRefreshRequest", RefreshNewOrderDetailItemEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSwitchOrderKingModel", TriggerOrderLanveRoEvent.class),
        }));

        // OrderOperationEvent is handled here on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.forcedeliver.ActivityForceDeliverMap.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class),
        }));

        // Unread-count handler on the main thread, identical to NoticeCenterActivity's.
        putIndex(new SimpleSubscriberInfo(IMIconButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMMessageReceivedEvent", IMUpdateUnreadMessageCountEvent.class, ThreadMode.MAIN),
        }));

        // FragmentOrderDetailBehind takes RefreshNewOrderDetailItemEvent on the posting thread.
        // OrderDetailFragment and ThreeLevelScrollBehindFragment take it on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.fragment.FragmentOrderDetailBehind.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetRefreshRequest", RefreshNewOrderDetailItemEvent.class),
        }));

        // Baidu's LatLngBounds.Builder is written fully qualified because the AMap LatLngBounds
        // holds the simple name in the imports. An AMap or Tencent builder does not match this
        // onMapLoadEvent.
        putIndex(new SimpleSubscriberInfo(CollapsibleBaiduMapFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapLoadEvent", com.baidu.mapapi.model.LatLngBounds.Builder.class),
            new SubscriberMethodInfo("onPerformInternalNaviEvent", PerformInternalNaviEvent.class),
        }));

        // TransferOrderFinishEvent is handled under the name onHandleOrderOperationEvent by this
        // screen, ActivityOrderTransferType and ActivityTransferOrderReason, all on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferHall.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", TransferOrderFinishEvent.class, ThreadMode.MAIN),
        }));

        // CheckNettyResultEvent has this single subscriber in the index, and the handler is handed
        // to the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.generalsetting.ActivityCheckNetwork.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckNettyResult", CheckNettyResultEvent.class, ThreadMode.MAIN),
        }));

        // OrderOperationEvent is handled here on the posting thread, since the entry gives no
        // thread mode.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.operation.ActivityCargoList.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class),
        }));

        // Another of the seven presenters taking FinishBarcodeCaptureEvent on the main thread.
        putIndex(new SimpleSubscriberInfo(BarcodeArriveShopPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", FinishBarcodeCaptureEvent.class, ThreadMode.MAIN),
        }));

        // AMap's CameraPosition is used as the event type. onCameraChangeFinish runs on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.servicecenter.ActivityDadaHotMap.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCameraChangeFinish", CameraPosition.class),
        }));

        // onUpdateWorkModeEvent is sticky, so registering MainPresenter replays the last sticky
        // UpdateWorkModeEvent to it on the main thread. onAppForegroundEvent is not sticky.
        putIndex(new SimpleSubscriberInfo(MainPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateWorkModeEvent", UpdateWorkModeEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onAppForegroundEvent", AppForegroundEvent.class, ThreadMode.MAIN),
        }));

        // Same FinishBarcodeCaptureEvent handler as the other barcode presenters.
        putIndex(new SimpleSubscriberInfo(BarcodeScanPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", FinishBarcodeCaptureEvent.class, ThreadMode.MAIN),
        }));

        // Posting-thread handler for RefreshNewOrderDetailItemEvent, like
        // FragmentOrderDetailBehind.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewOrderDetailItem.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetRefreshRequest", RefreshNewOrderDetailItemEvent.class),
        }));

        // Same posting-thread DrawCircleFinishEvent handler as OneStopCameraNewActivity.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.camera.OneStopCameraActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDrawCircleEvent", DrawCircleFinishEvent.class),
        }));

        // OrderAlertNewFragment and FragmentOrderAlert have the same three entries.
        // OrderOperationEvent runs on the posting thread; the grab-task and hide-map events run on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(OrderAlertNewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class),
            new SubscriberMethodInfo("onGrabTaskEvent", UpdateGrabTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleHideMapViewEvent", HideMapViewEvent.class, ThreadMode.MAIN),
        }));

        // Unread-count handler on the main thread, shared in shape with the other IM subscribers.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.newprocess.view.MainProcessActionItem.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMMessageReceivedEvent", IMUpdateUnreadMessageCountEvent.class, ThreadMode.MAIN),
        }));

        // ActivityIdentityVerify takes ValidateTransportSuccessEvent in place of
        // LoginSuccessEvent, together with the shared CloseSecureVerifyPageEvent. Both run on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.user.phone.ActivityIdentityVerify.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onValidateTransportSuccessEvent", ValidateTransportSuccessEvent.class),
            new SubscriberMethodInfo("onCloseSecureVerifyPageEvent", CloseSecureVerifyPageEvent.class),
        }));

        // Tencent's Builder class is fully qualified for the same reason as Baidu's. The
        // navigation handler matches those of the other two map fragments.
        putIndex(new SimpleSubscriberInfo(TencentMapFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapLoadEvent", com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds.Builder.class),
            new SubscriberMethodInfo("onPerformInternalNaviEvent", PerformInternalNaviEvent.class),
        }));

        // ShareResult goes to ShareManager on the main thread and to BaseWebViewFragment on the
        // posting thread. When posted off the main thread, the fragment's handler may run before
        // ShareManager's, because only the latter is queued.
        putIndex(new SimpleSubscriberInfo(ShareManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetShareEvent", ShareResult.class, ThreadMode.MAIN),
        }));

        // onHandlePhotoEvent takes PhotoEvent on the posting thread. Three other screens handle
        // PhotoEvent as onHandleRefuseTakePhotoEvent.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.operation.ActivityMyPhotos.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandlePhotoEvent", PhotoEvent.class),
        }));

        // FreePhotoEvent has this single subscriber in the index, and the handler runs on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.newprocess.view.MainProcessActionButtonView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFreePhotoEvent", FreePhotoEvent.class, ThreadMode.MAIN),
        }));

        // Main-thread handler for RefreshNewOrderDetailItemEvent, the same mode
        // OrderDetailFragment uses.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.fragment.ThreeLevelScrollBehindFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetRefreshRequest", RefreshNewOrderDetailItemEvent.class, ThreadMode.MAIN),
        }));

        // refresh takes TraceRouteOutputEvent on the main thread. No other class in this index
        // subscribes to it.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.generalsetting.ActivityPDTCheckResult.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refresh", TraceRouteOutputEvent.class, ThreadMode.MAIN),
        }));

        // Sticky on the main thread, so FetchBScanPresenter gets the latest sticky
        // UpdateFetchBScanOrderListEvent as soon as it registers.
        putIndex(new SimpleSubscriberInfo(FetchBScanPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateFetchBScanOrderList", UpdateFetchBScanOrderListEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // receiveOrderFinishDoneEvent runs on the posting thread. OrderFinishPreDoneEvent has no
        // other subscriber in this index.
        putIndex(new SimpleSubscriberInfo(DeliveryFinishPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("receiveOrderFinishDoneEvent", OrderFinishPreDoneEvent.class),
        }));

        // As in ActivityExceptionReportResult, onPageCloseEvent has no thread mode and runs on the
        // posting thread. The other four handlers run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.simplyprocess.result.NewExceptionReportResultActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionClosePageEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionReportStatusUpdateEvent", ExceptionReportStautsUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPageCloseEvent", MainProcessActionCompleteEvent.class),
            new SubscriberMethodInfo("onExceptionTransferComplete", ExceptionReportTransferCompleteEvent.class, ThreadMode.MAIN),
        }));

        // Same FinishBarcodeCaptureEvent handler as the other barcode presenters.
        putIndex(new SimpleSubscriberInfo(JdBarcodePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", FinishBarcodeCaptureEvent.class, ThreadMode.MAIN),
        }));

        // LocalPhotoOCRSuccessEvent also reaches ActivityJdAuth.localPhotoOCRSuccess. Both run on
        // the posting thread, so with both registered one post calls both synchronously.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthLocalPhotoUpload.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("goBack", LocalPhotoOCRSuccessEvent.class),
        }));

        // Same pair of posting-thread handlers as FaceVerifyPrepareActivity and
        // FourFactorVerifyActivity.
        putIndex(new SimpleSubscriberInfo(TwoFactorVerifyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onCloseSecureVerifyPageEvent", CloseSecureVerifyPageEvent.class),
        }));

        // AccountCancelEvent has this single subscriber in the index, and the handler runs on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.generalsetting.ActivityAccountCancel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountCancelEvent", AccountCancelEvent.class, ThreadMode.MAIN),
        }));

        // NewExceptionReportListActivity and ActivityExceptionReportList share these two entries.
        // Here ExceptionClosePageEvent arrives under the name onRefreshOrderDetailEvent.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.simplyprocess.list.NewExceptionReportListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExceptionReportResultUpdateEvent", ExceptionReportStautsUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshOrderDetailEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
        }));

        // Same two posting-thread handlers as ActivityNewWelcomeV1.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onAuthCodeCheckEvent", AuthCodeCheckEvent.class),
        }));

        // PreRouterActivity handles OrderOperationEvent as onHandleDialogIndexEvent on the posting
        // thread. The name in the index must match the declared method, whatever the event is
        // called.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.common.router.PreRouterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleDialogIndexEvent", OrderOperationEvent.class),
        }));

        // jumpToCertResult is handed to the main thread, while localPhotoOCRSuccess stays on the
        // posting thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("localPhotoOCRSuccess", LocalPhotoOCRSuccessEvent.class),
            new SubscriberMethodInfo("jumpToCertResult", RealNameAuthResultEvent.class, ThreadMode.MAIN),
        }));

        // Same main-thread TransferOrderFinishEvent handler as ActivityOrderTransferHall.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferType.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", TransferOrderFinishEvent.class, ThreadMode.MAIN),
        }));

        // ChangeH5ApiEvent has this single subscriber in the index, and the handler runs on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.debug.ActivityH5SandboxSetting.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("changeH5Api", ChangeH5ApiEvent.class, ThreadMode.MAIN),
        }));

        // onHandleCancelEvent runs on the posting thread, as it does in ActivityNewOrderDetail.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityCancelOrder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleCancelEvent", CancelEvent.class),
        }));

        // One of the four UpdateWorkModeEvent subscribers. It runs on the main thread without
        // sticky replay.
        putIndex(new SimpleSubscriberInfo(TrafficLightOverlayManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateWorkModeEvent", UpdateWorkModeEvent.class, ThreadMode.MAIN),
        }));

        // Same main-thread TransferOrderFinishEvent handler as the other transfer screens.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.transfer.reason.ActivityTransferOrderReason.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", TransferOrderFinishEvent.class, ThreadMode.MAIN),
        }));

        // Unread-count handler on the main thread.
        putIndex(new SimpleSubscriberInfo(OrderContactDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMMessageReceivedEvent", IMUpdateUnreadMessageCountEvent.class, ThreadMode.MAIN),
        }));

        // Sticky on the main thread, so AcceptPresenter receives the last sticky AcceptAgainEvent
        // when it registers.
        putIndex(new SimpleSubscriberInfo(AcceptPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleAcceptAgainEvent", AcceptAgainEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Same two main-thread entries as NewExceptionReportListActivity.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionReportList.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExceptionReportResultUpdateEvent", ExceptionReportStautsUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshOrderDetailEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
        }));

        // Main-thread UpdateWorkModeEvent handler, not sticky.
        putIndex(new SimpleSubscriberInfo(SideBarPresenterV2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpdateWorkModeEvent", UpdateWorkModeEvent.class, ThreadMode.MAIN),
        }));

        // completeProcess on the main thread, the same as the other main-process activities.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.newprocess.activity.MainProcessActionBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeProcess", MainProcessActionCompleteEvent.class, ThreadMode.MAIN),
        }));

        // onExceptionClosePageEvent here has no thread mode and runs on the posting thread, while
        // onHandleOrderOperationEvent is handed to the main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiverResult.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onExceptionClosePageEvent", ExceptionClosePageEvent.class),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
        }));

        // onPageCloseEvent runs on the posting thread, as on the two exception report result
        // screens.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionGetBarcode.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPageCloseEvent", MainProcessActionCompleteEvent.class),
        }));

        // Same pair of posting-thread login and close-page handlers as the other verification
        // screens.
        putIndex(new SimpleSubscriberInfo(SecureVerifyResultActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onCloseSecureVerifyPageEvent", CloseSecureVerifyPageEvent.class),
        }));

        // Main-thread handler for ErrorOrderListDetailGrayDegradeEventV2, also indexed for
        // BaseOrderDetailActivity and ActivityMain.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onErrorOrderListDetailGrayDegradeEventV2", ErrorOrderListDetailGrayDegradeEventV2.class, ThreadMode.MAIN),
        }));

        // onMapLoaded takes the AMap builder, so it fires for the same posts as
        // CollapsibleAMapFragment.onMapLoadEvent, on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.map.BaseMapWithPagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapLoaded", LatLngBounds.Builder.class),
        }));

        // Same FinishBarcodeCaptureEvent handler as the other barcode presenters.
        putIndex(new SimpleSubscriberInfo(ArriveShopScanPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", FinishBarcodeCaptureEvent.class, ThreadMode.MAIN),
        }));

        // Every handler here runs on the main thread. Seven of these event types are also handled
        // by ActivityNewOrderDetail, where OrderOperationEvent and PhotoEvent run on the posting
        // thread instead.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.navi.ActivityInternalNavigation.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNaviQpsExceededLimitEvent", NaviQpsExceededLimitEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSkipOuterNaviEvent", SkipOuterNaviEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExitNaviEvent", ExitNaviEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSceneTrainDialogAckEvent", SceneTrainDialogAckOKRefreshDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleRefuseTakePhotoEvent", PhotoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOrderDetailRefreshEvent", RefreshNewOrderDetailItemEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetOrderFailEvent", OrderFailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionReportStatusUpdateEvent", ExceptionReportStautsUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshOrderVoiceCallStatusEvent", RefreshOrderVoiceCallStatusEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers run on the posting thread. The login handler is named
        // oneLoginSuccessEvent, and that spelling is what must exist on the class.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.login.onekey.ActivityOneKeyLogin.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onResetOneKeyStatusEvent", ResetOneKeyStatusEvent.class),
            new SubscriberMethodInfo("oneLoginSuccessEvent", LoginSuccessEvent.class),
        }));

        // The event type is the nested PromptInfoEvent of ActivityBeaconArriveTest. It is a
        // different class from GetPromptInfoEvent, which ActivityMain's same-named getPromptInfo
        // takes.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.debug.bluetootharrive.ActivityBeaconArriveTest.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getPromptInfo", ActivityBeaconArriveTest.PromptInfoEvent.class, ThreadMode.MAIN),
        }));

        // Both click events have this single subscriber in the index. They run on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.view.OrderDetailAddressView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onClickFindStoreEvent", ClickFindStoreEvent.class),
            new SubscriberMethodInfo("onClickDeliveryGuideEvent", ClickDeliveryGuideEvent.class),
        }));

        // onEventNewIntent here takes OrderAlertEvent on the main thread.
        // refreshMapWhenOverLineOver stays on the posting thread, as in ActivityNewOrderDetail.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventNewIntent", OrderAlertEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshMapWhenOverLineOver", RefreshMapWhenOverLineOverEvent.class),
        }));

        // ActivityMain holds the largest list. toDadaMyFinishPage, onNettyMessageEvent with
        // PushMessage2, and showTransferAlert are ThreadMode.POSTING and sticky. They run on the
        // posting thread or, for a replay at registration, on the registering thread.
        // showMiniProgramDialog and onReceiverFullTimeEvent are sticky on the main thread. Entries
        // with only a method and event class default to the posting thread, priority 0 and not
        // sticky.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.home.ActivityMain.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("showSchoolDelivery", SchoolDeliveryOpenEvent.class),
            new SubscriberMethodInfo("onOfflineDataTimeInconsistentEvent", OfflineDataTimeInconsistentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStartWorkEvent", NotificationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetAssignTaskEvent", AssignTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHandleNoticeNumberEvent", ServiceNoticeEvent.class),
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class),
            new SubscriberMethodInfo("onShowPushImaxEvent", ShowPushImaxEvent.class),
            new SubscriberMethodInfo("onGotoLoginEvent", GotoLoginEvent.class),
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onLogout", LogoutEvent.class),
            new SubscriberMethodInfo("updateOpenPushWhenLogin", UpdateOpenPushEvent.class),
            new SubscriberMethodInfo("onUpdateAvatarEvent", AvatarUpdateEvent.class),
            new SubscriberMethodInfo("toDadaMyFinishPage", EventToDadaMyFinish.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("onHandleSessionInvalideEvent", SessionInvalideEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleDrawerEvent", DrawerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ddReLogin", ImEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetNewRecommendTask", GetNewRecommendTaskEvent.class),
            new SubscriberMethodInfo("onGetImaxEvent", ImaxEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("afterInsuranceProtocol", AfterInsuranceProtocolEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onGetUpdateHomeButtonEvent", UpdateHomeButtonEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("triggerGoConversationDetailEvent", GoConversationDetailEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getPromptInfo", GetPromptInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNettyMessageEvent", PushMessage2.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("showTransferAlert", TransferOrderAlertEvent.class, ThreadMode.POSTING, 0, true),
            new SubscriberMethodInfo("showMiniProgramDialog", MiniProgramEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onShowEmergencyNotificationEvent", ShowBannerBarEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getUnfinishCheckTask", UpdateReservationTaskTipEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNewFactGuideFinishEvent", NewFactGuideFinishEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAgreementShow", AgreementShowEvent.class),
            new SubscriberMethodInfo("onIMMessageReceivedEvent", IMUpdateUnreadMessageCountEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshAutoOrderEvent", RefreshAutoOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCloseWorkSuccess", CloseWorkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshOrderState", RefreshAutoOrderStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStartWorkSuccess", StratWorkEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openAutoOrder", OpenAutoOrderEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("openPushEvent", OpenPushEvent.class),
            new SubscriberMethodInfo("updatePickNoviceLinkEvent", UpdatePickNoviceLinkEvent.class),
            new SubscriberMethodInfo("updateSettingTipRedDot", SettingTipRedDotChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHomeFragmentTabChangeEvent", HomeFragmentTabChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onErrorOrderListDetailGrayDegradeEvent", ErrorOrderListDetailGrayDegradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReceiverFullTimeEvent", FullTimeDialogEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("receiveBatchDialogEvent", BatchFinishDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("receiveBatchFetchDialogEvent", BatchFetchDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onErrorOrderListDetailGrayDegradeEventV2", ErrorOrderListDetailGrayDegradeEventV2.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onErrorUsingCheatEvent", ErrorUsingCheatEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAuthCodeCheckEvent", AuthCodeCheckEvent.class),
        }));

        // Unread-count handler on the main thread.
        putIndex(new SimpleSubscriberInfo(OrderDetailContactPopupDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onIMMessageReceivedEvent", IMUpdateUnreadMessageCountEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers run on the main thread, like the matching pair on the receiver-address
        // result screen.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddrResult.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onExceptionClosePageEvent", ExceptionClosePageEvent.class, ThreadMode.MAIN),
        }));

        // finishEvent and FindStoreExamplePageActivity.dismissSelf both take FindStoreFinishEvent
        // on the main thread, so one post reaches both when both are registered.
        putIndex(new SimpleSubscriberInfo(OrderDetailFindStoreGuideView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("finishEvent", FindStoreFinishEvent.class, ThreadMode.MAIN),
        }));

        // Same FinishBarcodeCaptureEvent handler as the other barcode presenters.
        putIndex(new SimpleSubscriberInfo(OrderScanPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", FinishBarcodeCaptureEvent.class, ThreadMode.MAIN),
        }));

        // Besides the shared login and close-page handlers on the posting thread,
        // onErrorUsingCheatEvent runs on the main thread, as it does in ActivityMain.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.login.ActivityVerifyCode.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginSuccessEvent", LoginSuccessEvent.class),
            new SubscriberMethodInfo("onCloseSecureVerifyPageEvent", CloseSecureVerifyPageEvent.class),
            new SubscriberMethodInfo("onErrorUsingCheatEvent", ErrorUsingCheatEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers run on the posting thread, unlike the main-thread handlers of the same
        // events in ShareManager and MainPresenter.
        putIndex(new SimpleSubscriberInfo(BaseWebViewFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onGetShareEvent", ShareResult.class),
            new SubscriberMethodInfo("onAppForegroundEvent", AppForegroundEvent.class),
        }));

        // Same three entries as OrderAlertNewFragment.
        putIndex(new SimpleSubscriberInfo(FragmentOrderAlert.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHandleOrderOperationEvent", OrderOperationEvent.class),
            new SubscriberMethodInfo("onGrabTaskEvent", UpdateGrabTaskEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("handleHideMapViewEvent", HideMapViewEvent.class, ThreadMode.MAIN),
        }));

        // completeProcess on the main thread, the same as the other main-process activities.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.newprocess.activity.MainProcessCargoListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("completeProcess", MainProcessActionCompleteEvent.class, ThreadMode.MAIN),
        }));

        // dismissSelf shares FindStoreFinishEvent with OrderDetailFindStoreGuideView, both on the
        // main thread.
        putIndex(new SimpleSubscriberInfo(com.velvafen.mobile.delivery.order.detail.FindStoreExamplePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dismissSelf", FindStoreFinishEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys each entry by getSubscriberClass, so a second call for the same class would replace the
     * earlier methods rather than merge them. It is called only from the static initializer.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this while finding a subscriber's methods: once for the registered class and
     * again for each superclass it walks up to. A null answer makes the bus fall back to
     * reflection for that one class.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact Class match in the HashMap. Asking for ActivityMain.class returns its entry;
        // asking for a class that never went through putIndex yields null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches hand back the map value, so the result is the stored entry or null.
        if (info != null) {
            return info;
        }
        return null;
    }
}
