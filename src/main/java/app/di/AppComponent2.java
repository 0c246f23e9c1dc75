/*
 * Connects the application object, its activities, one message service, fragments and an
 * urge-order notification view to their presenters, APIs and helpers. AppComponentBuilder.build
 * fills in default modules and passes itself to the private constructor. The constructor runs
 * initialize, which creates the component's providers in dependency order. Each of the ten
 * Provider fields is wrapped in Dagger's DoubleCheck, so every injector of one component reaches
 * the same instance of those dependencies. Three stateless inner classes, returned new from the
 * getters, read those outer providers and set members through static binder and setter helpers.
 * They mix these shared scoped objects with presenters created anew on each injection.
 */
package app.di;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView;
import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.active.ActivityIMAX;
import com.velvafen.mobile.delivery.home.active.ActivityNoticeTaskDetail;
import com.velvafen.mobile.delivery.home.debug.ActivityDebugChangeApi;
import com.velvafen.mobile.delivery.home.debug.ActivityDebugGeneralFunction;
import com.velvafen.mobile.delivery.home.debug.TestCustomLocationActivity;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityChooseNaviMap;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityFeedbackCheckResult;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityRechangeDesc;
import com.velvafen.mobile.delivery.home.generalsetting.ActivitySmsSetting;
import com.velvafen.mobile.delivery.home.protocol.ActivityAcceptProtocol;
import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppeal;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppealDialog;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityDadaHotMap;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityMyTicket;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceBottom;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceCenter;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetail;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetailNew;
import com.velvafen.mobile.delivery.home.sidebar.SideBarPresenterV2;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcomeV1;
import com.velvafen.mobile.delivery.home.stage.ActivityStage;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.login.ActivityVerifyCode;
import com.velvafen.mobile.delivery.login.onekey.ActivityOneKeyLogin;
import com.velvafen.mobile.delivery.map.baidu.CollapsibleBaiduMapFragment;
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessFetchCodeActivity;
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;
import com.velvafen.mobile.delivery.order.card.fragment.FragmentOrderAlert;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentFinalStateOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewFinalStateOrderDetailItem;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewOrderDetailItem;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentOrderDetailBehind;
import com.velvafen.mobile.delivery.order.exception.ActivityCancelOrder;
import com.velvafen.mobile.delivery.order.exception.ActivityCantDeliverReason;
import com.velvafen.mobile.delivery.order.exception.ActivityChangeSendTime;
import com.velvafen.mobile.delivery.order.exception.ActivityChooseRedeliverTime;
import com.velvafen.mobile.delivery.order.exception.ActivityDaojiaError;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionGetBarcode;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionGoodsDamageReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiver;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiverResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLuckinResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiveCodeDialog;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddr;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddrResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReportDetail;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReportList;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReportTakePhotoExample;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportCountingResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportDirectResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddr;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddrResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCode;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCodeResult;
import com.velvafen.mobile.delivery.order.exception.ActivityFeedbackProblem;
import com.velvafen.mobile.delivery.order.exception.ActivityJdFreshReject;
import com.velvafen.mobile.delivery.order.exception.ActivityNewConfirmApplyCantDeliver;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionDesignation;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionGuobu;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionGuobuNew;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionPhoto;
import com.velvafen.mobile.delivery.order.forcedeliver.ActivityForceDeliverMap;
import com.velvafen.mobile.delivery.order.operation.ActivityCargoList;
import com.velvafen.mobile.delivery.order.operation.ActivityCommentInfoList;
import com.velvafen.mobile.delivery.order.operation.ActivityGoodsList;
import com.velvafen.mobile.delivery.order.operation.ActivityInputCodeDialog;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.order.operation.ActivityMyPhotos;
import com.velvafen.mobile.delivery.order.operation.ActivityOrderComplaint;
import com.velvafen.mobile.delivery.order.operation.ActivityPayment;
import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.order.operation.ActivityTimeProtect;
import com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes;
import com.velvafen.mobile.delivery.order.operation.presenter.TakePhotoProxyPresenter;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;
import com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck.FragmentVehicleCheckDescription;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHasReserved;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHistoryReservation;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentWaitingReserved;
import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch;
import com.velvafen.mobile.delivery.push.ActivityAlert;
import com.velvafen.mobile.delivery.push.HandleMessageService;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessFragment;
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;
import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieUploadPresenter;
import com.velvafen.mobile.delivery.user.jdauth.ActivityCertResult;
import com.velvafen.mobile.delivery.user.jdauth.ActivityConfirmId;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;
import com.velvafen.mobile.delivery.user.auth.IdCertBinder;
import com.velvafen.mobile.delivery.user.auth.ActivityLiveness;
import com.velvafen.mobile.delivery.user.auth.LivenessBinder;
import com.velvafen.mobile.delivery.rest.CertDataSource;
import com.velvafen.mobile.delivery.rest.CertRouter;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthIDInfoCheck;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthLocalPhotoUpload;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth;
import com.velvafen.mobile.delivery.user.phone.ActivityChangPhoneEntry;
import com.velvafen.mobile.delivery.user.phone.ActivityChangePhone;
import com.velvafen.mobile.delivery.user.phone.ActivityIdentityVerify;
import com.velvafen.mobile.delivery.user.security.FaceVerifyPrepareActivity;
import com.velvafen.mobile.delivery.user.security.SecureVerifyResultActivity;
import com.velvafen.mobile.delivery.user.wallet.ActivityApplyRechange;
import com.velvafen.mobile.delivery.user.wallet.ActivityBalance;
import com.velvafen.mobile.delivery.user.wallet.ActivityBankGuide;
import com.velvafen.mobile.delivery.user.wallet.ActivityBindBankCard;
import com.velvafen.mobile.delivery.user.wallet.ActivityDeposit;
import com.velvafen.mobile.delivery.user.wallet.ActivityDepositRecharge;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyBankCard;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;
import com.velvafen.mobile.delivery.user.wallet.ActivityNewWithdrawRecord;
import com.velvafen.mobile.delivery.user.wallet.ActivityRefund;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import app.navigation.DadaApplicationInjector;
import app.common.permission.AddressHelperProvider;
import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderTaskService;
import app.common.permission.ServiceProviderFactory;
import app.common.permission.UrgeNotificationBinder;
import app.common.permission.UrgeOrderNotification;
import app.delivery.api.AcceptOrderContract;
import app.delivery.api.AcceptOrderPresenterFactory;
import app.delivery.api.DeliveryApi;
import app.delivery.api.DualSourceFactory;
import app.delivery.api.InsuranceApi;
import app.delivery.api.OrderActionApi;
import app.delivery.api.OrderDataSource;
import app.delivery.api.OrderDataSourceFactory;
import app.delivery.api.OrderDataSourceImpl;
import app.delivery.api.OrderRemoteRepository;
import app.delivery.api.OrderRepositoryFactory;
import app.delivery.api.TaskApi;
import app.delivery.api.TaskApiV3;
import app.delivery.api.TaskOperationApi;
import app.delivery.api.holder.AppProvidesModule;
import app.delivery.api.holder.DeliveryApiHolder;
import app.delivery.api.holder.ProvidePaymentApiFactory;
import app.delivery.api.holder.ProvideAdapterFactory;
import app.delivery.api.holder.ProvideConverterFactory;
import app.delivery.api.holder.ProvideDeliveryClientV1Factory;
import app.delivery.api.holder.ProvideInsuranceApiFactory;
import app.delivery.api.holder.ProvideSourceFactory;
import app.delivery.api.holder.ProvideQueryApiFactory;
import app.delivery.api.holder.ProvideInsuranceClientFactory;
import app.delivery.api.holder.ProvideDeliveryClientV2Factory;
import app.delivery.api.holder.ProvideDeliveryClientV3Factory;
import app.delivery.api.holder.ProvideDeliveryV2ApiFactory;
import app.navigation2.ActivityNavigator;
import fragment.inject.FragmentComponent;
import view.inject.ViewComponent;
import app.exception.binding.CancelOrderBinder;
import app.exception.binding.CantDeliverReasonBinder;
import app.exception.binding.ChangeSendTimeBinder;
import app.exception.binding.ChooseRedeliverTimeBinder;
import app.exception.binding.ConditionReportBinder;
import app.exception.binding.ConditionReportResultBinder;
import app.exception.binding.DaojiaErrorBinder;
import app.exception.binding.ExceptionReportBinder;
import app.exception.binding.GoodsDamageReportBinder;
import app.exception.binding.JdFreshRejectBinder;
import app.exception.binding.LossReceiverBinder;
import app.exception.binding.LossReceiverResultBinder;
import app.exception.binding.LuckinResultBinder;
import app.exception.binding.ReceiveCodeDialogBinder;
import app.exception.binding.ReceiverAddrResultBinder;
import app.exception.binding.ReceiverAddrViewBinder;
import app.exception.binding.SimpleReportBinder;
import app.exception.binding.SimpleReportCountingResultBinder;
import app.exception.binding.SimpleReportDirectResultBinder;
import app.exception.binding.SimpleReportResultBinder;
import app.exception.binding.SupplierAddrBinder;
import app.exception.binding.SupplierAddrResultBinder;
import app.exception.binding.TakePhotoReportBinder;
import app.exception.binding.TakePhotoReportResultBinder;
import app.exception.binding.WithoutCodeBinder;
import app.exception.binding.WithoutCodeResultBinder;
import app.exception.report.CancelOrderPresenter;
import app.exception.report.ExceptionFeedbackPresenter;
import app.exception.report.ExceptionProviderFactory;
import app.exception.report.ExceptionProviderInjector;
import app.exception.report.ExceptionReasonPresenter;
import app.exception.report.ExceptionReasonPresenter2;
import app.exception.report.ExceptionReportDetailPresenter;
import app.exception.report.ExceptionReportDetailPresenterAlt;
import app.exception.report.ExceptionReportPresenter;
import app.exception.report.ExceptionReportPresenter4;
import app.exception.report.ExceptionReportSubmitPresenter;
import app.exception.report.ExceptionApplyPresenter;
import app.exception.report.ExceptionTimePresenter;
import app.exception.report.UploadPhotosPresenter;
import app.exception.report.LocationRevisePresenter;
import app.exception.report.VirtualPhonePresenter;
import app.exception.report.RedeliverTimePresenter;
import app.exception.report.ReportDetailPresenter;
import app.exception.report.ExceptionLocationPresenter;
import app.exception.report.ExceptionCancelPresenter;
import app.h5.preload.WebViewApiBinder;
import app.delivery.comparison.ComparisonPresenter;
import h5.binding.H5PresenterInjector;
import app.web.cookie.MainPresenter;
import app.web.cookie.ActivityMainProvider;
import app.web.cookie.ActivityMainFieldInjector;
import app.web.cookie.ActivityMainInjector;
import k.i.g.f.m.notice.NoticeTaskBinder;
import app.banner.BannerManager;
import app.banner.NewGuyGuidePresenter;
import app.debug.DebugChangeApiFieldSetter;
import app.debug.DebugGeneralFunctionFieldSetter;
import app.debug.TestLocationFieldSetter;
import app.debug.menu.DebugHostSwitcher;
import app.debug.menu.DebugMenu;
import app.drawer.DrawerPresenter;
import app.drawer.DrawerToggleFieldSetters;
import app.home.setting.FeedbackResultBinder;
import app.home.setting.SmsSettingBinder;
import app.settings.vibration.SmsTemplatePresenter;
import app.accept.protocol.AcceptProtocolBinder;
import app.accept.protocol.ActivityInsuranceProtocolBinder;
import app.accept.presenter.AcceptPresenter;
import app.service.CommitAppealBinder;
import app.service.CommitAppealDialogBinder;
import app.service.MyTicketBinder;
import app.service.ServiceBottomBinder;
import app.service.ServiceCenterBinder;
import app.service.TicketDetailBinder;
import app.service.TicketDetailNewBinder;
import app.ticket.presenter.AppealPresenter;
import app.ticket.presenter.PunishmentPresenter;
import app.ticket.presenter.ServiceCenterPresenter;
import app.ticket.presenter.SourceTypePresenter;
import app.ticket.presenter.TicketDetailPresenter;
import app.home.welcome.WelcomeInjector;
import app.home.welcome.WelcomeV1Injector;
import app.home.welcome.presenter.WelcomePresenter;
import app.home.stage.StageInjector;
import app.home.stage.StagePresenter;
import k.i.g.f.m.workmode.view.WorkModeActivityPresenter;
import k.i.g.f.m.workmode.binder.WorkModeBinder;
import app.login.binding.VerifyCodeBinder;
import app.login.register.LoginFlow;
import app.login.binding2.OneKeyLoginBinder;
import app.map.tencent.TencentMapFragment;
import app.process.fetchcode.FetchCodeBinder;
import app.order.barcode.ArriveShopPresenterV2;
import app.order.barcode.GoodsListPresenter;
import app.order.barcode.ManualBarcodePresenter;
import app.order.barcode.ManualScanPresenterFactory;
import app.order.barcode.ManualScanPresenterInjector;
import app.order.barcode.OrderFetchPresenter;
import app.order.barcode.OrderPresenterProvider;
import app.order.barcode.PickupArrivalPresenter;
import app.order.barcode.VirtualPhonePresenterFactory;
import app.order.barcode.VirtualPhonePresenterInjector;
import app.order.alert.AlertBinder;
import app.order.alert2.AlertUnitSetter;
import app.order.alert3.OrderRejectPresenter;
import order.detail.binder.FinalStateInjector;
import order.detail.binder.NewOrderDetailInjector;
import app.order.detail.fragment.FinalStateItemHelper;
import app.order.detail.fragment.OrderItemHelper;
import order.detail.presenter.FinalStateOrderPresenter;
import order.detail.presenter.FinalStateDetailPresenter;
import order.detail.presenter.OrderDetailPresenter;
import order.detail.presenter.OrderTimePresenter;
import app.randomcheck.face.presenter.FaceCheckWarningPresenter;
import obvoVio.ObvoVioBinder;
import app.vehiclecheck.VehicleCheckDescriptionBinder;
import app.vehiclecheck.VehicleCheckPresenter;
import dalneTro.HasReservedBinder;
import dalneTro.HistoryReservationBinder;
import dalneTro.WaitingReservedBinder;
import alvaVex.HasReservedPresenter;
import alvaVex.HistoryReservationPresenter;
import alvaVex.ReservationPackagePresenter;
import app.transfer.transporter.TransferPresenter;
import app.transfer.transporter.TransferSearchBinder;
import app.push.AlertStateBinder;
import app.push.ServiceDataBinder;
import app.barcode.ScannerPresenterInjector;
import app.barcode.presenter.ScannerDelegatePresenter;
import app.fragment.liveness.LivenessBinding;
import app.fragment.mealbox.MealBoxBinding;
import app.fragment.mealbox.MealBoxPrecheckPresenter;
import app.fragment.selfie.ConfirmBinding;
import app.fragment.selfie.SelfieBinding;
import app.fragment.selfie.SelfiePrecheckPresenter;
import app.user.jdauth.bind.CertResultBinder;
import app.user.jdauth.bind.ConfirmIdBinder;
import app.user.jdauth.bind.IdInfoCheckBinder;
import app.user.jdauth.bind.JdAuthBinder;
import app.user.jdauth.bind.LocalPhotoUploadBinder;
import app.ocr.presenter.AuthResultPresenter;
import app.ocr.presenter.AuthResultPresenterBinder;
import app.ocr.presenter.AuthResultPresenterProvider;
import app.ocr.presenter.LogoutPresenter;
import app.ocr.presenter.LogoutPresenterBinder;
import app.ocr.presenter.LogoutPresenterProvider;
import app.ocr.presenter.InfoSubmitPresenter;
import app.ocr.presenter.IdCardOcrPresenter;
import app.user.phone.bind.ChangePhoneBinder;
import app.user.phone.bind.ChangePhoneEntryBinder;
import app.user.phone.bind.IdentityVerifyBinder;
import k.i.g.f.g0.verify.FaceVerifyPrepareInjector;
import k.i.g.f.g0.verify.SecureVerifyResultInjector;
import app.zalmeno.verify.PresenterInjector;
import app.zalmeno.verify.ZalmeNoVerifyPresenter;
import app.zalmeno.verify.PresenterFactory;
import app.zalmeno.verify.SecureVerifyLoginPresenter;
import k.i.g.f.g0.wallet.ApplyRechargeInjector;
import k.i.g.f.g0.wallet.BalanceInjector;
import k.i.g.f.g0.wallet.BankGuideInjector;
import k.i.g.f.g0.wallet.BindBankCardInjector;
import k.i.g.f.g0.wallet.DepositInjector;
import k.i.g.f.g0.wallet.DepositRechargeInjector;
import k.i.g.f.g0.wallet.MyBankCardInjector;
import k.i.g.f.g0.wallet.MyWalletInjector;
import k.i.g.f.g0.wallet.RefundInjector;
import app.wallet.presenter.BankSelectPresenter;
import app.wallet.presenter.DepositChargePresenter;
import app.wallet.presenter.DepositPresenter;
import app.wallet.presenter.RefundPresenter;
import app.wallet.presenter.SettleCommitPresenter;
import app.wallet.presenter.WalletDataPresenter;
import app.wallet.presenter.WalletPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import delivery.order.operation.binding.CargoListSetters;
import delivery.order.operation.binding.CommentInfoListSetters;
import delivery.order.operation.binding.GoodsListSetters;
import delivery.order.operation.binding.InputCodeDialogSetters;
import delivery.order.operation.binding.ManualBarcodeSetters;
import delivery.order.operation.binding.MyPhotosSetters;
import delivery.order.operation.binding.OrderComplaintSetters;
import delivery.order.operation.binding.PaymentSetters;
import delivery.order.operation.binding.ReceiptUploadSetters;
import delivery.order.operation.binding.TakePhotoSetters;
import delivery.order.operation.binding.TimeProtectSetters;
import delivery.order.operation.binding.UploadErrorPhotoesSetters;
import javax.inject.Provider;

/**
 * Holds one graph of scoped dependencies per build call; a second component built elsewhere has
 * its own providers, so its singletons are distinct objects from this one's even when built from
 * the same builder.
 */
public final class AppComponent2 implements AppComponent {
    /**
     * Assigned as the last step of initialize from the builder, so it is the same module object
     * the session and shared-prefs factories already received; it is null until initialize has
     * run.
     */
    private AppProvidesModule appModule;
    /**
     * Memoized OrderDialogHandler, built from the app module and the AddressHelperProvider
     * instance; the application, order detail, cancel-order, several exception result screens and
     * two wallet screens all receive this one object.
     */
    private Provider<OrderDialogHandler> sessionProvider;
    /**
     * Scoped DeliveryApi; it feeds repositoryFactory, locationModule and createRepository, so
     * every repository and the accept-order factory share a single client.
     */
    private Provider<DeliveryApi> apiProvider;
    /**
     * Scoped InsuranceApi; it is paired with apiProvider both in repositoryFactory and in
     * createRepository.
     */
    private Provider<InsuranceApi> dbProvider;
    /**
     * Unscoped factory over the two API providers; within this component it is passed only to
     * networkProvider's factory.
     */
    private OrderRepositoryFactory repositoryFactory;
    /**
     * Scoped TaskOperationApi, the dependency handed out most often by the activity injector; it
     * is built from the delivery-API module and repositoryFactory.
     */
    private Provider<TaskOperationApi> networkProvider;
    /**
     * Scoped TaskApi; both prefsModule and createPrefsHelper read it, so the prefs helpers built
     * per call share this one API object.
     */
    private Provider<TaskApi> prefsProvider;
    /**
     * Unscoped OrderDataSource factory on top of prefsProvider; it is the extra input of
     * jobProvider's factory.
     */
    private OrderDataSourceFactory prefsModule;
    /**
     * Scoped OrderDataSource, given to the application, both web view fragments, the barcode
     * VirtualPhonePresenter, receipt upload and the phone-change and identity screens.
     */
    private Provider<OrderDataSource> jobProvider;
    /**
     * Scoped TaskApiV3; within this component its only use is as the second input of
     * mapperFactory.
     */
    private Provider<TaskApiV3> downloadProvider;
    /**
     * Unscoped factory joining networkProvider and downloadProvider; cacheProvider's factory is
     * built on it.
     */
    private DualSourceFactory mapperFactory;
    /**
     * Scoped OrderActionApi, reached by the application, payment, the main presenter, phone change
     * and identity verify.
     */
    private Provider<OrderActionApi> cacheProvider;
    /**
     * Unscoped factory over apiProvider that feeds uploadProvider's factory.
     */
    private AcceptOrderPresenterFactory locationModule;
    /**
     * Scoped AcceptOrderContract; injectApplication is its only reader within this component.
     */
    private Provider<AcceptOrderContract> uploadProvider;
    /**
     * Unscoped factory joining networkProvider and jobProvider; it is the input of
     * sharedPrefsProvider.
     */
    private ServiceProviderFactory contextModule;
    /**
     * Scoped OrderTaskService, the last provider created; the main screen, login, welcome,
     * verify-code screens and the urge-order notification read it.
     */
    private Provider<OrderTaskService> sharedPrefsProvider;

    /**
     * Private so that components come only from AppComponentBuilder.build, which makes both module
     * fields non-null before initialize reads them.
     */
    private AppComponent2(AppComponentBuilder builder) {
        initialize(builder);
    }

    /**
     * The returned builder needs no configuration before build, because build substitutes default
     * modules for any that are null.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Runs the six application setters; calling get on those scoped providers here creates any
     * that no earlier injection has created, and later injections reuse them.
     */
    @Override
    public void inject(DadaApplication app) {
        injectApplication(app);
    }

    /**
     * A new injector is returned on each call, but it holds no state of its own, so separate
     * instances still hand out the same scoped objects from this component.
     */
    @Override
    public ViewComponent getViewComponent() {
        return new PresenterViewInjector();
    }

    /**
     * Same pattern as getViewComponent: a fresh, stateless fragment injector that reads the outer
     * provider fields.
     */
    @Override
    public FragmentComponent getFragmentComponent() {
        return new FragmentInjector();
    }

    /**
     * The result is the activity injector, whose methods take activities and also the
     * HandleMessageService.
     */
    @Override
    public ActivityNavigator getNetComponent() {
        return new ActivityInjector();
    }

    /**
     * Creates a new repository per call while reusing the component's single DeliveryApi and
     * InsuranceApi; cargo list, goods list and the exception delivery presenter therefore each
     * hold their own repository object.
     */
    private OrderRemoteRepository createRepository() {
        return new OrderRemoteRepository(apiProvider.get(), dbProvider.get());
    }

    /**
     * Also a new object per call over the shared TaskApi; the only caller is
     * injectDeliveryPresenter, which uses it as the presenter's listener.
     */
    private OrderDataSourceImpl createPrefsHelper() {
        return new OrderDataSourceImpl(prefsProvider.get());
    }

    /**
     * Line order is a rule here: each create call captures fields assigned above it, so moving a
     * line ahead of its inputs would hand a null reference to that factory. For example,
     * repositoryFactory reads apiProvider and dbProvider, and networkProvider then reads
     * repositoryFactory.
     */
    private void initialize(final AppComponentBuilder builder) {
        // DoubleCheck.provider makes the first get build the object under a lock and then return
        // that same object on every later call, which turns these dependencies into per-component
        // singletons.
        this.sessionProvider =
                DoubleCheck.provider(ProvideConverterFactory.create(builder.appModule, AddressHelperProvider.getInstance()));
        this.apiProvider = DoubleCheck.provider(ProvideDeliveryClientV1Factory.create(builder.providerModule));
        this.dbProvider = DoubleCheck.provider(ProvideInsuranceClientFactory.create(builder.providerModule));
        // Left unwrapped because it only serves as an input to the scoped networkProvider on the
        // next line.
        this.repositoryFactory = OrderRepositoryFactory.create(apiProvider, dbProvider);
        this.networkProvider = DoubleCheck.provider(ProvideDeliveryV2ApiFactory.create(builder.providerModule, repositoryFactory));
        this.prefsProvider = DoubleCheck.provider(ProvideDeliveryClientV2Factory.create(builder.providerModule));
        this.prefsModule = OrderDataSourceFactory.create(prefsProvider);
        // jobProvider depends on the TaskApi through prefsModule, so prefsProvider and prefsModule
        // have to be assigned on the two lines before it.
        this.jobProvider = DoubleCheck.provider(ProvideInsuranceApiFactory.create(builder.providerModule, prefsModule));
        this.downloadProvider = DoubleCheck.provider(ProvideDeliveryClientV3Factory.create(builder.providerModule));
        // Needs both networkProvider and downloadProvider to be assigned already; its result is
        // the input that cacheProvider's factory needs.
        this.mapperFactory = DualSourceFactory.create(networkProvider, downloadProvider);
        this.cacheProvider = DoubleCheck.provider(ProvideQueryApiFactory.create(builder.providerModule, mapperFactory));
        // Depends only on apiProvider, so it could sit earlier, but it must stay before
        // uploadProvider, which captures it.
        this.locationModule = AcceptOrderPresenterFactory.create(apiProvider);
        this.uploadProvider = DoubleCheck.provider(ProvidePaymentApiFactory.create(builder.providerModule, locationModule));
        // contextModule needs networkProvider and jobProvider, and sharedPrefsProvider needs
        // contextModule, which puts these two lines at the end of the chain.
        this.contextModule = ServiceProviderFactory.create(networkProvider, jobProvider);
        this.sharedPrefsProvider = DoubleCheck.provider(ProvideAdapterFactory.create(builder.appModule, contextModule));
        // Kept for the injectors, which call ProvideSourceFactory.provideSource(appModule)
        // directly on each injection, outside any provider.
        this.appModule = builder.appModule;
    }

    /**
     * Returns its argument so callers may ignore the result, as inject does. Each of the six
     * setters receives a different scoped object, and the same objects reach the screens that ask
     * for those providers later.
     */
    @CanIgnoreReturnValue
    private DadaApplication injectApplication(DadaApplication instance) {
        DadaApplicationInjector.injectAppConfig(instance, sessionProvider.get());
        DadaApplicationInjector.injectSessionManager(instance, networkProvider.get());
        DadaApplicationInjector.injectAppRouter(instance, jobProvider.get());
        DadaApplicationInjector.injectConfigStore(instance, cacheProvider.get());
        DadaApplicationInjector.injectCacheStore(instance, uploadProvider.get());
        DadaApplicationInjector.injectPageConfig(instance, sharedPrefsProvider.get());
        return instance;
    }

    /**
     * Injector for activities and the message service. Each open method either delegates to a
     * private inject method, binds inline, or has an empty body. As an inner class it reads the
     * outer component's provider fields directly, so it relies on initialize having completed.
     */
    private final class ActivityInjector implements ActivityNavigator {

        private ActivityInjector() {
        }

        @Override
        public void openConfirmId(ActivityConfirmId confirmId) {
            // The confirm screen receives a LogoutPresenter from createFaceCertPresenter, whose
            // navigator is the shared TaskOperationApi.
            injectConfirmId(confirmId);
        }

        @Override
        public void openIdCert(ActivityIdCert idCert) {
            // Both collaborators are created here with new, so this screen receives nothing from
            // the component's scoped providers and gets a fresh data source and router on each
            // call.
            IdCertBinder.bind(idCert, new CertDataSource(), new CertRouter());
        }

        @Override
        public void openLiveness(ActivityLiveness liveness) {
            // The binder takes the activity alone; no dependency from this component is passed to
            // it.
            LivenessBinder.bind(liveness);
        }

        @Override
        public void openOneKeyLogin(ActivityOneKeyLogin oneKeyLogin) {
            // injectOneKeyLogin pairs the scoped OrderTaskService with a new LoginFlow.
            injectOneKeyLogin(oneKeyLogin);
        }

        @Override
        public void openIdentityVerify(ActivityIdentityVerify identityVerify) {
            // Identity verify receives the same three scoped objects that injectChangePhone
            // passes: the operation API, the data source and the action API.
            injectIdentityVerify(identityVerify);
        }

        @Override
        public void openPayment(ActivityPayment payment) {
            // Payment is given the scoped OrderActionApi as its warehouse rather than the
            // TaskOperationApi that most screens receive.
            injectPayment(payment);
        }

        @Override
        public void openCertResult(ActivityCertResult certResult) {
            // The result screen gets an AuthResultPresenter built by factory and then completed
            // with the shared operation API as navigator.
            injectCertResult(certResult);
        }

        @Override
        public void openJdAuthIdInfoCheck(ActivityJDAuthIDInfoCheck jdAuthIDInfoCheck) {
            // Gets a new InfoSubmitPresenter; nothing scoped is involved.
            injectJdAuthIdCheck(jdAuthIDInfoCheck);
        }

        @Override
        public void openChangePhoneEntry(ActivityChangPhoneEntry changePhoneEntry) {
            // The entry screen receives only the scoped TaskOperationApi as its navigator, while
            // the change-phone screen itself gets three dependencies.
            injectChangPhoneEntry(changePhoneEntry);
        }

        @Override
        public void openJdAuthLocalPhotoUpload(ActivityJDAuthLocalPhotoUpload jdAuthLocalPhotoUpload) {
            // A new IdCardOcrPresenter is created for each upload screen.
            injectLocalPhotoUpload(jdAuthLocalPhotoUpload);
        }

        @Override
        public void openChangePhone(ActivityChangePhone changePhone) {
            // Delegates to injectChangePhone, which sets navigator, watcher and callback from
            // three different scoped providers.
            injectChangePhone(changePhone);
        }

        @Override
        public void openForceDeliverMap(ActivityForceDeliverMap activityForceDeliverMap) {
        }

        @Override
        public void openNewConfirmApplyCantDeliver(ActivityNewConfirmApplyCantDeliver instance) {
        }

        @Override
        public void openJdAuth(ActivityJdAuth activityJdAuth) {
            // Receives the ocr package's FaceVerifyPresenter, not the liveness fragment's class of
            // the same simple name.
            injectJdAuth(activityJdAuth);
        }

        @Override
        public void openFinishPreConditionPhoto(ActivityFinishPreConditionPhoto activityFinishPreConditionPhoto) {
        }

        @Override
        public void openFinishPreConditionGuobu(ActivityFinishPreConditionGuobu activityFinishPreConditionGuobu) {
        }

        @Override
        public void openFinishPreConditionGuobuNew(ActivityFinishPreConditionGuobuNew activityFinishPreConditionGuobuNew) {

        }

        @Override
        public void openFinishPreConditionDesignation(ActivityFinishPreConditionDesignation activityFinishPreConditionDesignation) {
        }

        @Override
        public void openChangeSendTime(ActivityChangeSendTime activityChangeSendTime) {
            // A new ExceptionTimePresenter is set on each opening, so two instances of this screen
            // never share a presenter.
            injectChangeSendTime(activityChangeSendTime);
        }

        @Override
        public void openCancelOrder(ActivityCancelOrder activityCancelOrder) {
            // Cancel order takes two shared objects, the TaskOperationApi as view and the
            // OrderDialogHandler as presenter, with no presenter created per call.
            injectCancelOrder(activityCancelOrder);
        }

        @Override
        public void openCantDeliverReason(ActivityCantDeliverReason activityCantDeliverReason) {
            // Only the scoped operation API is set; the reason screen gets no per-call presenter.
            injectCantDeliverReason(activityCantDeliverReason);
        }

        @Override
        public void openReceiptUpload(ActivityReceiptUpload activityReceiptUpload) {
            // Receipt upload gets the scoped data source and dialog handler plus a new
            // OrderFetchPresenter.
            injectReceiptUpload(activityReceiptUpload);
        }

        @Override
        public void openExceptionReceiverAddr(ActivityExceptionReceiverAddr activityExceptionReceiverAddr) {
            // A new LocationRevisePresenter is created for each receiver-address screen.
            injectReceiverAddr(activityExceptionReceiverAddr);
        }

        @Override
        public void openExceptionReceiveCodeDialog(ActivityExceptionReceiveCodeDialog activityExceptionReceiveCodeDialog) {
            // The code dialog gets its own barcode-package VirtualPhonePresenter, wired to the
            // scoped data source and operation API.
            injectReceiveCodeDialog(activityExceptionReceiveCodeDialog);
        }

        @Override
        public void openExceptionReceiverAddrResult(ActivityExceptionReceiverAddrResult
                                                            activityExceptionReceiverAddrResult) {
            // Follows the apply-result pattern: a new ExceptionApplyPresenter plus the shared
            // OrderDialogHandler.
            injectReceiverAddrResult(activityExceptionReceiverAddrResult);
        }

        @Override
        public void openExceptionSupplierAddr(ActivityExceptionSupplierAddr activityExceptionSupplierAddr) {
            // A new ExceptionLocationPresenter is created per supplier-address screen.
            injectSupplierAddr(activityExceptionSupplierAddr);
        }

        @Override
        public void openExceptionSupplierAddrResult(ActivityExceptionSupplierAddrResult
                                                            activityExceptionSupplierAddrResult) {
            // Only the shared OrderDialogHandler is set here; unlike the receiver-address result,
            // no apply presenter is created.
            injectSupplierAddrResult(activityExceptionSupplierAddrResult);
        }

        @Override
        public void openExceptionConditionReport(ActivityExceptionConditionReport
                                                         activityExceptionConditionReport) {
            // A new ExceptionReportSubmitPresenter is set as the unit of the condition report.
            injectConditionReport(activityExceptionConditionReport);
        }

        @Override
        public void openExceptionGoodsDamageReport(ActivityExceptionGoodsDamageReport
                                                           activityExceptionGoodsDamageReport) {
            // The goods-damage report gets a new UploadPhotosPresenter as its unit.
            injectGoodsDamageReport(activityExceptionGoodsDamageReport);
        }

        @Override
        public void openExceptionLossReceiver(ActivityExceptionLossReceiver activityExceptionLossReceiver) {
            // Uses the exception-report package's VirtualPhonePresenter, a different class from
            // the barcode one the code dialogs receive.
            injectLossReceiver(activityExceptionLossReceiver);
        }

        @Override
        public void openExceptionWithoutCode(ActivityExceptionWithoutCode activityExceptionWithoutCode) {
            // Needs the two-step presenter from createDeliveryPresenter, carrying a fresh
            // repository and a fresh data-source helper.
            injectWithoutCode(activityExceptionWithoutCode);
        }

        @Override
        public void openExceptionWithoutCodeResult(ActivityExceptionWithoutCodeResult
                                                           activityExceptionWithoutCodeResult) {
            // Same pair as the receiver-address result: a new ExceptionApplyPresenter and the
            // shared OrderDialogHandler.
            injectWithoutCodeResult(activityExceptionWithoutCodeResult);
        }

        @Override
        public void openExceptionLossReceiverResult(ActivityExceptionLossReceiverResult
                                                            activityExceptionLossReceiverResult) {
            // Gets a new ExceptionApplyPresenter as its view but, unlike the other apply-result
            // screens, no OrderDialogHandler.
            injectLossReceiverResult(activityExceptionLossReceiverResult);
        }

        @Override
        public void openJdFreshReject(ActivityJdFreshReject activityJdFreshReject) {
            // A new ExceptionReportPresenter serves as the reject handler.
            injectJdFreshReject(activityJdFreshReject);
        }

        @Override
        public void openChooseRedeliverTime(ActivityChooseRedeliverTime activityChooseRedeliverTime) {
            // A new RedeliverTimePresenter is created per opening.
            injectChooseRedeliverTime(activityChooseRedeliverTime);
        }

        @Override
        public void openDaojiaError(ActivityDaojiaError activityDaojiaError) {
            // The error screen receives the scoped operation API as its view.
            injectDaojiaError(activityDaojiaError);
        }

        @Override
        public void openExceptionReportTakePhotoExample(ActivityExceptionReportTakePhotoExample
                                                                activityExceptionReportTakePhotoExample) {
        }

        @Override
        public void openExceptionTakePhotoReportResult(ActivityExceptionTakePhotoReportResult
                                                               activityExceptionTakePhotoReportResult) {
            // A new ExceptionCancelPresenter is set on each result screen.
            injectTakePhotoReportResult(activityExceptionTakePhotoReportResult);
        }

        @Override
        public void openExceptionTakePhotoReport(ActivityExceptionTakePhotoReport
                                                         activityExceptionTakePhotoReport) {
            // The photo report gets a new ExceptionFeedbackPresenter.
            injectTakePhotoReport(activityExceptionTakePhotoReport);
        }

        @Override
        public void openExceptionSimpleReportResult(ActivityExceptionSimpleReportResult
                                                            simpleReportResult) {
            // Apply-result pattern again: a new ExceptionApplyPresenter and the shared dialog
            // handler.
            injectSimpleReportResult(simpleReportResult);
        }

        @Override
        public void openExceptionSimpleReportDirectResult(ActivityExceptionSimpleReportDirectResult
                                                                  simpleReportDirectResult) {
            // The direct result uses ExceptionReportDetailPresenterAlt, while the counting result
            // uses ExceptionReportDetailPresenter; the two screens are bound to different classes.
            injectSimpleReportDirectResult(simpleReportDirectResult);
        }

        @Override
        public void openExceptionSimpleReportCountingResult(ActivityExceptionSimpleReportCountingResult
                                                                    simpleReportCountingResult) {
            // Gets a new ExceptionReportDetailPresenter as its unit.
            injectSimpleReportCountingResult(simpleReportCountingResult);
        }

        @Override
        public void openExceptionConditionReportResult(ActivityExceptionConditionReportResult
                                                               conditionReportResult) {
            // A new CancelOrderPresenter is set as the view of the condition-report result.
            injectConditionReportResult(conditionReportResult);
        }

        @Override
        public void openExceptionLuckinResult(ActivityExceptionLuckinResult activityLuckinResult) {
            // A new ReportDetailPresenter is set on each Luckin result screen.
            injectLuckinResult(activityLuckinResult);
        }

        @Override
        public void openExceptionGetBarcode(ActivityExceptionGetBarcode activityExceptionGetBarcode) {
        }

        @Override
        public void openExceptionReport(ActivityExceptionReport activityExceptionReport) {
            // The full report gets ExceptionReasonPresenter, while the simple report gets
            // ExceptionReasonPresenter2.
            injectExceptionReport(activityExceptionReport);
        }

        @Override
        public void openExceptionReportResult(ActivityExceptionReportResult activityExceptionReportResult) {
        }

        @Override
        public void openExceptionSimpleReport(ActivityExceptionSimpleReport
                                                      activityExceptionSimpleReport) {
            // A new ExceptionReasonPresenter2 becomes the unit of the simple report.
            injectSimpleReport(activityExceptionSimpleReport);
        }

        @Override
        public void openExceptionReportList(ActivityExceptionReportList activityExceptionReportList) {
        }

        @Override
        public void openExceptionReportDetail(ActivityExceptionReportDetail activityExceptionReportDetail) {
        }

        @Override
        public void openCargoList(ActivityCargoList activityCargoList) {
            // Cargo list receives a new repository and a new OrderFetchPresenter.
            injectCargoList(activityCargoList);
        }

        @Override
        public void openGoodsList(ActivityGoodsList activityGoodsList) {
            // The goods list gets a GoodsListPresenter built by factory and filled with a new
            // repository.
            injectGoodsList(activityGoodsList);
        }

        @Override
        public void openTakePhoto(ActivityTakePhoto activityTakePhoto) {
            // Take photo gets two new presenters and nothing from the scoped providers.
            injectTakePhoto(activityTakePhoto);
        }

        @Override
        public void openFeedbackCheckResult(ActivityFeedbackCheckResult activityFeedbackCheckResult) {
            // The feedback result screen receives the scoped operation API as its presenter.
            injectFeedbackCheckResult(activityFeedbackCheckResult);
        }

        @Override
        public void openFeedbackProblem(ActivityFeedbackProblem activityFeedbackProblem) {
        }

        @Override
        public void openAcceptProtocol(ActivityAcceptProtocol activityAcceptProtocol) {
            // Only the shared TaskOperationApi is set on the accept-protocol screen.
            injectAcceptProtocol(activityAcceptProtocol);
        }

        @Override
        public void openInsuranceProtocol(ActivityInsuranceProtocol activityInsuranceProtocol) {
            // injectInsuranceProtocol gives this screen both a new AcceptPresenter and the shared
            // operation API.
            injectInsuranceProtocol(activityInsuranceProtocol);
        }

        @Override
        public void openOrderComplaint(ActivityOrderComplaint activityOrderComplaint) {
            // Order complaint receives the scoped operation API through its photo-list setter.
            injectOrderComplaint(activityOrderComplaint);
        }

        @Override
        public void openOrderAlertList(ActivityOrderAlertList activityOrderAlertList) {
            // The alert list gets a new reject presenter plus the shared operation API.
            injectOrderAlertList(activityOrderAlertList);
        }

        @Override
        public void openChooseNaviMap(ActivityChooseNaviMap activityChooseNaviMap) {
        }

        @Override
        public void openMain(ActivityMain activityMain) {
            // injectMain is the widest injection, with nine setters and a separately built
            // MainPresenter.
            injectMain(activityMain);
        }

        @Override
        public void openIMAX(ActivityIMAX activityIMAX) {
        }

        @Override
        public void openMyPhotos(ActivityMyPhotos activityMyPhotos) {
            // My photos receives the scoped operation API through its photo-list setter, the same
            // object order complaint gets.
            injectMyPhotos(activityMyPhotos);
        }

        @Override
        public void openTimeProtect(ActivityTimeProtect activityTimeProtect) {
            // A new PickupArrivalPresenter is created for each time-protect screen.
            injectTimeProtect(activityTimeProtect);
        }

        @Override
        public void openManualEnterBarcode(ActivityManualEnterBarcode activityManualEnterBarcode) {
            // Manual barcode entry gets a new ManualBarcodePresenter.
            injectManualEnterBarcode(activityManualEnterBarcode);
        }

        @Override
        public void openBarcodeScanner(ActivityBarcodeScanner activityBarcodeScanner) {
            // The scanner gets a new ScannerDelegatePresenter through ScannerPresenterInjector.
            injectBarcodeScanner(activityBarcodeScanner);
        }

        @Override
        public void openInputCodeDialog(ActivityInputCodeDialog activityInputCodeDialog) {
            // injectInputCodeDialog mixes a per-call presenter with two scoped objects.
            injectInputCodeDialog(activityInputCodeDialog);
        }

        @Override
        public void openUploadErrorPhotoes(UploadErrorPhotoes uploadErrorPhotoes) {
            // The error-photo upload gets the scoped operation API and the shared
            // OrderDialogHandler.
            injectErrorPhotoes(uploadErrorPhotoes);
        }

        @Override
        public void openMyWallet(ActivityMyWallet activityMyWallet) {
            // A new WalletPresenter is set on each wallet screen.
            injectMyWallet(activityMyWallet);
        }

        @Override
        public void openArrearsReason(com.velvafen.mobile.delivery.user.wallet.ActivityArrearsReason instance) {
            // Binds inline using fully qualified names. The presenter is attached to the activity
            // before it is injected, so the activity never holds a reason presenter that is not
            // yet attached.
            com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsReasonPresenter presenter =
                    new com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsReasonPresenter();
            presenter.attachView(instance);
            com.velvafen.mobile.delivery.user.wallet.ActivityArrearsReason_MembersInjector.injectReasonPresenter(instance, presenter);
            // A separate new DebtRepayPresenter; SubBankSearchActivity gets its own instance, so
            // the two screens do not share one.
            com.velvafen.mobile.delivery.user.wallet.ActivityArrearsReason_MembersInjector.injectDebtRepayPresenter(instance,
                    new com.velvafen.mobile.delivery.presenter.DebtRepayPresenter());
        }

        @Override
        public void openArrearsSpec(com.velvafen.mobile.delivery.user.wallet.ActivityArrearsSpec instance) {
            // Same attach-then-inject order as the arrears reason screen, applied to
            // ArrearsSpecPresenter.
            com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsSpecPresenter presenter =
                    new com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsSpecPresenter();
            presenter.attachView(instance);
            com.velvafen.mobile.delivery.user.wallet.ActivityArrearsSpec_MembersInjector.injectSpecPresenter(instance, presenter);
            // The navigator slot receives a new ActivityPresenter rather than a scoped dependency.
            com.velvafen.mobile.delivery.user.wallet.ActivityArrearsSpec_MembersInjector.injectOrderNavigator(instance,
                    new com.velvafen.mobile.delivery.presenter.ActivityPresenter());
        }

        @Override
        public void openSubBankSearch(com.velvafen.mobile.delivery.user.wallet.SubBankSearchActivity instance) {
            // Only the debt-repay presenter is injected, and no attachView call is made here,
            // unlike the two arrears screens.
            com.velvafen.mobile.delivery.user.wallet.SubBankSearchActivity_MembersInjector.injectDebtRepayPresenter(instance,
                    new com.velvafen.mobile.delivery.presenter.DebtRepayPresenter());
        }

        @Override
        public void openBankGuide(ActivityBankGuide activityBankGuide) {
            // The bank guide receives the shared OrderDialogHandler instead of a new presenter.
            injectBankGuide(activityBankGuide);
        }

        @Override
        public void openBindBankCard(ActivityBindBankCard activityBindBankCard) {
            // A new BankSelectPresenter is set as the bind-card presenter.
            injectBindBankCard(activityBindBankCard);
        }

        @Override
        public void openMyBankCard(ActivityMyBankCard activityMyBankCard) {
            // Like the bank guide, my-bank-card receives the shared OrderDialogHandler.
            injectMyBankCard(activityMyBankCard);
        }

        @Override
        public void openBalance(ActivityBalance activityBalance) {
            // Balance gets a new WalletDataPresenter.
            injectBalance(activityBalance);
        }

        @Override
        public void openApplyRechange(ActivityApplyRechange activityApplyRechange) {
            // A new SettleCommitPresenter backs the apply-recharge screen.
            injectApplyRechange(activityApplyRechange);
        }

        @Override
        public void openRefund(ActivityRefund activityRefund) {
            // A new RefundPresenter is set per refund screen.
            injectRefund(activityRefund);
        }

        @Override
        public void openWithdrawRecord(ActivityNewWithdrawRecord activityNewWithdrawRecord) {
        }

        @Override
        public void openBanner(ActivityBanner activityBanner) {
        }

        @Override
        public void openDeposit(ActivityDeposit activityDeposit) {
            // A new DepositPresenter is set per deposit screen.
            injectDeposit(activityDeposit);
        }

        @Override
        public void openDepositRecharge(ActivityDepositRecharge activityDepositRecharge) {
            // Deposit recharge uses DepositChargePresenter, a different class from the deposit
            // screen's presenter.
            injectDepositRecharge(activityDepositRecharge);
        }

        @Override
        public void openTicketDetail(ActivityTicketDetail activityTicketDetail) {
            // Receives the ticket package's OrderDetailPresenter, not the order-detail one.
            injectTicketDetail(activityTicketDetail);
        }

        @Override
        public void openServiceCenter(ActivityServiceCenter activityServiceCenter) {
            // A new ServiceCenterPresenter is set per service-center screen.
            injectServiceCenter(activityServiceCenter);
        }

        @Override
        public void openServiceBottom(ActivityServiceBottom activityServiceBottom) {
            // The bottom service panel gets a new SourceTypePresenter.
            injectServiceBottom(activityServiceBottom);
        }

        @Override
        public void openTicketDetailNew(ActivityTicketDetailNew activityTicketDetailNew) {
            // Like my-ticket, this screen gets two new presenters, one of them a
            // PunishmentPresenter.
            injectTicketDetailNew(activityTicketDetailNew);
        }

        @Override
        public void openDadaHotMap(ActivityDadaHotMap activityDadaHotMap) {
        }

        @Override
        public void openCommitAppeal(ActivityCommitAppeal activityCommitAppeal) {
            // The appeal form and its dialog each receive their own AppealPresenter.
            injectCommitAppeal(activityCommitAppeal);
        }

        @Override
        public void openCommitAppealDialog(ActivityCommitAppealDialog activityCommitAppealDialog) {
            injectCommitAppealDialog(activityCommitAppealDialog);
        }

        @Override
        public void openMyTicket(ActivityMyTicket activityMyTicket) {
            // Receives a new TicketDetailPresenter and a new PunishmentPresenter.
            injectMyTicket(activityMyTicket);
        }

        @Override
        public void openSecureVerifyResult(SecureVerifyResultActivity secureVerifyResultActivity) {
            // injectSecureVerifyResult attaches the presenter before storing it on the activity.
            injectSecureVerifyResult(secureVerifyResultActivity);
        }

        @Override
        public void openVerifyCode(ActivityVerifyCode instance) {
            // Verify code pairs the scoped OrderTaskService with a new LoginFlow.
            injectVerifyCode(instance);
        }

        @Override
        public void openAlert(ActivityAlert instance) {
            // The alert activity's state comes from a provideSource call made at injection time,
            // not from a memoized provider.
            injectAlert(instance);
        }

        @Override
        public void openTransferOrderCodeSearch(ActivityTransferOrderCodeSearch instance) {
            // A new TransferPresenter is bound as the view model of the code search.
            injectTransferOrderCodeSearch(instance);
        }

        @Override
        public void openNewWelcome(ActivityNewWelcome instance) {
            // The welcome screen gets a WelcomePresenter from createAlertPresenter and a new
            // LoginFlow.
            injectNewWelcome(instance);
        }

        @Override
        public void openNewWelcomeV1(ActivityNewWelcomeV1 instance) {
            // Same two kinds of dependency as the newer welcome screen, each created anew for this
            // instance.
            injectNewWelcomeV1(instance);
        }

        @Override
        public void openSmsSetting(ActivitySmsSetting instance) {
            // createSmsPresenter builds a new SmsTemplatePresenter over the shared operation API.
            injectSmsSetting(instance);
        }

        @Override
        public void openDebugChangeApi(ActivityDebugChangeApi instance) {
            // A new DebugHostSwitcher is set as the presenter.
            injectDebugChangeApi(instance);
        }

        @Override
        public void openCustomLocationTest(TestCustomLocationActivity instance) {
            // The location test screen receives the scoped operation API as its locator.
            injectCustomLocation(instance);
        }

        @Override
        public void openDebugGeneralFunction(ActivityDebugGeneralFunction instance) {
            // A new DebugMenu becomes the presenter of the general debug screen.
            injectDebugGeneralFunction(instance);
        }

        @Override
        public void openNoticeTaskDetail(ActivityNoticeTaskDetail instance) {
            // The notice task detail receives the scoped operation API.
            injectNoticeTaskDetail(instance);
        }

        @Override
        public void openFaceVerifyPrepare(FaceVerifyPrepareActivity instance) {
            // Receives a new ZalmeNoVerifyPresenter, a different class from the
            // SecureVerifyLoginPresenter the result screen gets.
            injectFaceVerifyPrepare(instance);
        }

        @Override
        public void openLoginNew(ActivityLoginNew activityLoginNew) {

        }

        @Override
        public void openStage(ActivityStage instance) {
            // A new StagePresenter is created per stage screen.
            injectStage(instance);
        }

        @Override
        public void openWorkMode(ActivityWorkMode instance) {
            // A new WorkModeActivityPresenter is bound per work-mode screen.
            injectWorkMode(instance);
        }

        @Override
        public void openMainProcessFetchCode(MainProcessFetchCodeActivity instance) {
            // The fetch-code activity gets its own barcode VirtualPhonePresenter, like the two
            // code dialogs.
            injectFetchCodeActivity(instance);
        }

        @Override
        public void openMessageService(HandleMessageService instance) {
            // The service, not an activity, is injected through this navigator with the scoped
            // operation API.
            injectMessageService(instance);
        }

        @Override
        public void openCommentInfoList(ActivityCommentInfoList instance) {
            // Comment list receives the scoped operation API through its photo-list setter.
            injectCommentInfoList(instance);
        }

        @Override
        public void openRechargeDesc(ActivityRechangeDesc instance) {
        }

        @Override
        public void openNewOrderDetail(ActivityNewOrderDetail instance) {
            // injectNewOrderDetail sets five collaborators, mixing per-call presenters with scoped
            // ones.
            injectNewOrderDetail(instance);
        }

        @Override
        public void openFinalStateOrderDetail(ActivityNewFinalStateOrderDetail instance) {
            // Final-state detail gets a new FinalStateOrderPresenter and nothing scoped.
            injectFinalStateOrderDetail(instance);
        }

        @CanIgnoreReturnValue
        private ActivityChangeSendTime injectChangeSendTime(ActivityChangeSendTime instance) {
            // The presenter exists only on this screen; nothing else holds a reference to it after
            // injection.
            ChangeSendTimeBinder.setView(instance, new ExceptionTimePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityOrderAlertList injectOrderAlertList(ActivityOrderAlertList instance) {
            // Two different objects: a new OrderRejectPresenter for the view binder and the
            // component's shared TaskOperationApi as detail presenter.
            AlertBinder.setViewBinder(instance, new OrderRejectPresenter());
            AlertBinder.setDetailPresenter(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityCancelOrder injectCancelOrder(ActivityCancelOrder instance) {
            // The view slot is filled with the scoped operation API and the presenter slot with
            // the scoped dialog handler, so every cancel-order screen shares both.
            CancelOrderBinder.setView(instance, networkProvider.get());
            CancelOrderBinder.setPresenter(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityCantDeliverReason injectCantDeliverReason(ActivityCantDeliverReason instance) {
            CantDeliverReasonBinder.setView(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionReceiverAddr injectReceiverAddr(ActivityExceptionReceiverAddr instance) {
            ReceiverAddrViewBinder.setView(instance, new LocationRevisePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionReceiveCodeDialog injectReceiveCodeDialog(ActivityExceptionReceiveCodeDialog instance) {
            // createPhotoUploadPresenter returns the app.order.barcode VirtualPhonePresenter, not
            // the exception-report class of the same simple name that injectLossReceiver uses.
            ReceiveCodeDialogBinder.setCodeHandler(instance, createPhotoUploadPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionReceiverAddrResult injectReceiverAddrResult(ActivityExceptionReceiverAddrResult instance) {
            // The apply presenter is new per screen, while the OrderDialogHandler is the single
            // instance held by sessionProvider.
            ReceiverAddrResultBinder.setHandler(instance, new ExceptionApplyPresenter());
            ReceiverAddrResultBinder.setPresenter(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionSupplierAddr injectSupplierAddr(ActivityExceptionSupplierAddr instance) {
            SupplierAddrBinder.setView(instance, new ExceptionLocationPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionSupplierAddrResult injectSupplierAddrResult(ActivityExceptionSupplierAddrResult instance) {
            SupplierAddrResultBinder.setPresenter(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionConditionReport injectConditionReport(ActivityExceptionConditionReport instance) {
            // The submit presenter is created per screen and held only by this activity.
            ConditionReportBinder.setUnit(instance, new ExceptionReportSubmitPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionGoodsDamageReport injectGoodsDamageReport(ActivityExceptionGoodsDamageReport instance) {
            GoodsDamageReportBinder.setUnit(instance, new UploadPhotosPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionLossReceiver injectLossReceiver(ActivityExceptionLossReceiver instance) {
            // This VirtualPhonePresenter is the imported app.exception.report class.
            LossReceiverBinder.setUnit(instance, new VirtualPhonePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionWithoutCode injectWithoutCode(ActivityExceptionWithoutCode instance) {
            // The code handler comes from createDeliveryPresenter, so each screen gets a presenter
            // holding its own new repository and data-source helper.
            WithoutCodeBinder.setCodeHandler(instance, createDeliveryPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionWithoutCodeResult injectWithoutCodeResult(ActivityExceptionWithoutCodeResult instance) {
            WithoutCodeResultBinder.setHandler(instance, new ExceptionApplyPresenter());
            WithoutCodeResultBinder.setPresenter(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionLossReceiverResult injectLossReceiverResult(ActivityExceptionLossReceiverResult instance) {
            // Only a view is set; this result screen is not given the shared OrderDialogHandler.
            LossReceiverResultBinder.setView(instance, new ExceptionApplyPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityJdFreshReject injectJdFreshReject(ActivityJdFreshReject instance) {
            JdFreshRejectBinder.setRejectHandler(instance, new ExceptionReportPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityChooseRedeliverTime injectChooseRedeliverTime(ActivityChooseRedeliverTime instance) {
            ChooseRedeliverTimeBinder.setView(instance, new RedeliverTimePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityDaojiaError injectDaojiaError(ActivityDaojiaError instance) {
            DaojiaErrorBinder.setView(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionTakePhotoReport injectTakePhotoReport(ActivityExceptionTakePhotoReport instance) {
            TakePhotoReportBinder.setView(instance, new ExceptionFeedbackPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionTakePhotoReportResult injectTakePhotoReportResult(ActivityExceptionTakePhotoReportResult instance) {
            TakePhotoReportResultBinder.setView(instance, new ExceptionCancelPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionSimpleReportResult injectSimpleReportResult(ActivityExceptionSimpleReportResult instance) {
            SimpleReportResultBinder.setUnit(instance, new ExceptionApplyPresenter());
            SimpleReportResultBinder.setPresenter(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionSimpleReportDirectResult injectSimpleReportDirectResult(ActivityExceptionSimpleReportDirectResult instance) {
            // The Alt class is specific to the direct result; the counting result below uses the
            // plain detail presenter class.
            SimpleReportDirectResultBinder.setUnit(instance, new ExceptionReportDetailPresenterAlt());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionSimpleReportCountingResult injectSimpleReportCountingResult(ActivityExceptionSimpleReportCountingResult
                                                                                                     instance) {
            SimpleReportCountingResultBinder.setUnit(instance, new ExceptionReportDetailPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionConditionReportResult injectConditionReportResult(ActivityExceptionConditionReportResult instance) {
            ConditionReportResultBinder.setView(instance, new CancelOrderPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionLuckinResult injectLuckinResult(ActivityExceptionLuckinResult instance) {
            LuckinResultBinder.setPresenter(instance, new ReportDetailPresenter());
            return instance;
        }

        /**
         * Two steps: the factory creates the presenter and injectDeliveryPresenter fills callback
         * and listener; the caller gets the presenter only after both are set.
         */
        private ExceptionReportPresenter4 createDeliveryPresenter() {
            return injectDeliveryPresenter(ExceptionProviderFactory.newInstance());
        }

        @CanIgnoreReturnValue
        private ExceptionReportPresenter4 injectDeliveryPresenter(ExceptionReportPresenter4 instance) {
            // The callback and listener are a fresh repository and a fresh prefs helper, but both
            // are built over the component's scoped APIs.
            ExceptionProviderInjector.setCallback(instance, createRepository());
            ExceptionProviderInjector.setListener(instance, createPrefsHelper());
            return instance;
        }

        /**
         * Constructor injection: each order-detail screen gets a new presenter holding the shared
         * TaskOperationApi and OrderDialogHandler.
         */
        private OrderDetailPresenter createOrderPresenter() {
            return new OrderDetailPresenter(networkProvider.get(), sessionProvider.get());
        }

        /**
         * Three callers, the receive-code dialog, the input-code dialog and the fetch-code
         * activity, each get their own presenter, all sharing the same scoped data source and
         * operation API.
         */
        private app.order.barcode.VirtualPhonePresenter createPhotoUploadPresenter() {
            return injectPhotoUploadPresenter(VirtualPhonePresenterFactory.create());
        }

        @CanIgnoreReturnValue
        private app.order.barcode.VirtualPhonePresenter injectPhotoUploadPresenter(app.order.barcode.VirtualPhonePresenter instance) {
            // The service and API set here are the scoped jobProvider and networkProvider
            // instances, so the presenters of all three callers talk to the same objects.
            VirtualPhonePresenterInjector.injectService(instance, jobProvider.get());
            VirtualPhonePresenterInjector.injectApi(instance, networkProvider.get());
            return instance;
        }

        /**
         * Returns a GoodsListPresenter from ManualScanPresenterFactory, completed by
         * injectPhotoPresenter; injectGoodsList is the only caller.
         */
        private GoodsListPresenter createPhotoPresenter() {
            return injectPhotoPresenter(ManualScanPresenterFactory.create());
        }

        @CanIgnoreReturnValue
        private GoodsListPresenter injectPhotoPresenter(GoodsListPresenter instance) {
            // Gives the presenter a repository of its own from createRepository.
            ManualScanPresenterInjector.injectField(instance, createRepository());
            return instance;
        }

        /**
         * Constructor injection with the shared operation API; the SMS setting screen is the only
         * caller.
         */
        private SmsTemplatePresenter createSmsPresenter() {
            return new SmsTemplatePresenter(networkProvider.get());
        }

        @CanIgnoreReturnValue
        private ActivityCargoList injectCargoList(ActivityCargoList instance) {
            // The adapter slot takes a fresh repository, while the presenter slot takes a new
            // OrderFetchPresenter, a class that cargo list, take photo, receipt upload and order
            // detail each create separately.
            CargoListSetters.setAdapter(instance, createRepository());
            CargoListSetters.setPresenter(instance, new OrderFetchPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityGoodsList injectGoodsList(ActivityGoodsList instance) {
            GoodsListSetters.setPresenter(instance, createPhotoPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityTakePhoto injectTakePhoto(ActivityTakePhoto instance) {
            TakePhotoSetters.setPresenter(instance, new OrderFetchPresenter());
            // The proxy presenter is created alongside the fetch presenter, so the take-photo
            // screen holds two independent new presenters.
            TakePhotoSetters.setProxyPresenter(instance, new TakePhotoProxyPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityFeedbackCheckResult injectFeedbackCheckResult(ActivityFeedbackCheckResult instance) {
            FeedbackResultBinder.setPresenter(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityOrderComplaint injectOrderComplaint(ActivityOrderComplaint instance) {
            OrderComplaintSetters.setPhotoList(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityMyPhotos injectMyPhotos(ActivityMyPhotos instance) {
            MyPhotosSetters.setPhotoList(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityTimeProtect injectTimeProtect(ActivityTimeProtect instance) {
            TimeProtectSetters.setPresenter(instance, new PickupArrivalPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityManualEnterBarcode injectManualEnterBarcode(ActivityManualEnterBarcode instance) {
            ManualBarcodeSetters.setPresenter(instance, new ManualBarcodePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityBarcodeScanner injectBarcodeScanner(ActivityBarcodeScanner instance) {
            ScannerPresenterInjector.injectPresenter(instance, new ScannerDelegatePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityInputCodeDialog injectInputCodeDialog(ActivityInputCodeDialog instance) {
            // Combines a per-call presenter with the scoped data source and dialog handler; the
            // warehouse set here is the same data source object already injected into that
            // presenter.
            InputCodeDialogSetters.setPresenter(instance, createPhotoUploadPresenter());
            InputCodeDialogSetters.setWarehouse(instance, jobProvider.get());
            InputCodeDialogSetters.setReceiver(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityReceiptUpload injectReceiptUpload(ActivityReceiptUpload instance) {
            ReceiptUploadSetters.setWarehouse(instance, jobProvider.get());
            ReceiptUploadSetters.setReceiver(instance, sessionProvider.get());
            ReceiptUploadSetters.setPresenter(instance, new OrderFetchPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private UploadErrorPhotoes injectErrorPhotoes(UploadErrorPhotoes instance) {
            UploadErrorPhotoesSetters.setPhotoList(instance, networkProvider.get());
            UploadErrorPhotoesSetters.setReceiver(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityPayment injectPayment(ActivityPayment instance) {
            // OrderPresenterProvider.create supplies the presenter, and the warehouse is the
            // scoped OrderActionApi rather than the operation API.
            PaymentSetters.setPresenter(instance, OrderPresenterProvider.create());
            PaymentSetters.setWarehouse(instance, cacheProvider.get());
            PaymentSetters.setReceiver(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionReport injectExceptionReport(ActivityExceptionReport instance) {
            // Each full exception report gets a new ExceptionReasonPresenter.
            ExceptionReportBinder.setUnit(instance, new ExceptionReasonPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityExceptionSimpleReport injectSimpleReport(ActivityExceptionSimpleReport instance) {
            SimpleReportBinder.setUnit(instance, new ExceptionReasonPresenter2());
            return instance;
        }

        /**
         * Builds the AcceptPresenter with new and passes it to injectPaymentPresenter;
         * injectInsuranceProtocol is the only caller.
         */
        private AcceptPresenter createInsurancePresenter() {
            return injectPaymentPresenter(new AcceptPresenter());
        }

        @CanIgnoreReturnValue
        private AcceptPresenter injectPaymentPresenter(AcceptPresenter instance) {
            // Sets the public model field directly rather than through a helper; the model is the
            // shared operation API.
            instance.model = networkProvider.get();
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityAcceptProtocol injectAcceptProtocol(ActivityAcceptProtocol instance) {
            AcceptProtocolBinder.setView(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityInsuranceProtocol injectInsuranceProtocol(ActivityInsuranceProtocol instance) {
            // This activity receives a new AcceptPresenter and the shared API.
            ActivityInsuranceProtocolBinder.setPresenter(instance, createInsurancePresenter());
            // The view slot gets the same TaskOperationApi already placed in the presenter's
            // model, so presenter and activity see one object.
            ActivityInsuranceProtocolBinder.setView(instance, networkProvider.get());
            return instance;
        }

        /**
         * MainPresenter comes from ActivityMainProvider.create and then receives four
         * collaborators in injectHomePresenter.
         */
        private MainPresenter createHomePresenter() {
            return injectHomePresenter(ActivityMainProvider.create());
        }

        @CanIgnoreReturnValue
        private MainPresenter injectHomePresenter(MainPresenter instance) {
            // The dispatch switch API is the scoped OrderActionApi, the status view is the scoped
            // OrderTaskService, and the transporter API is the scoped operation API.
            ActivityMainFieldInjector.setDispatchSwitchApi(instance, cacheProvider.get());
            ActivityMainFieldInjector.setStatusView(instance, sharedPrefsProvider.get());
            ActivityMainFieldInjector.setTransporterApi(instance, networkProvider.get());
            // This LoginFlow belongs to the presenter; injectMain creates a second, separate
            // LoginFlow for the activity's data presenter.
            ActivityMainFieldInjector.setAuthHelper(instance, new LoginFlow());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityMain injectMain(ActivityMain instance) {
            // The setters have no data dependency on each other, because each takes either a new
            // object or a memoized scoped one, so their order does not change what is injected.
            DrawerToggleFieldSetters.setDrawerPresenter(instance, new BannerManager());
            DrawerToggleFieldSetters.setSettingPresenter(instance, networkProvider.get());
            DrawerToggleFieldSetters.setWorkModePresenter(instance, new DrawerPresenter());
            DrawerToggleFieldSetters.setSideBarPresenter(instance, new SideBarPresenterV2());
            // The home presenter is built during this call, so the main activity receives a fully
            // filled MainPresenter.
            ActivityMainInjector.setHomePresenter(instance, createHomePresenter());
            ActivityMainInjector.setOrderFilterHelper(instance, new NewGuyGuidePresenter());
            // The start-work helper and the home presenter's status view are the same scoped
            // OrderTaskService object.
            ActivityMainInjector.setStartWorkHelper(instance, sharedPrefsProvider.get());
            ActivityMainInjector.setDialogHelper(instance, sessionProvider.get());
            ActivityMainInjector.setDataPresenter(instance, new LoginFlow());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityMyTicket injectMyTicket(ActivityMyTicket instance) {
            // Both presenters are new; the new ticket-detail screen creates its own
            // PunishmentPresenter rather than sharing this one.
            MyTicketBinder.setPrimaryView(instance, new TicketDetailPresenter());
            MyTicketBinder.setSecondaryView(instance, new PunishmentPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityMyWallet injectMyWallet(ActivityMyWallet instance) {
            MyWalletInjector.setPresenter(instance, new WalletPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityBalance injectBalance(ActivityBalance instance) {
            BalanceInjector.setPresenter(instance, new WalletDataPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityRefund injectRefund(ActivityRefund instance) {
            RefundInjector.setPresenter(instance, new RefundPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityBankGuide injectBankGuide(ActivityBankGuide instance) {
            // The bank guide and my-bank-card screens receive the shared OrderDialogHandler, while
            // the other wallet screens get new presenters.
            BankGuideInjector.setPresenter(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityBindBankCard injectBindBankCard(ActivityBindBankCard instance) {
            BindBankCardInjector.setPresenter(instance, new BankSelectPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityMyBankCard injectMyBankCard(ActivityMyBankCard instance) {
            MyBankCardInjector.setPresenter(instance, sessionProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityApplyRechange injectApplyRechange(ActivityApplyRechange instance) {
            ApplyRechargeInjector.setPresenter(instance, new SettleCommitPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityTicketDetail injectTicketDetail(ActivityTicketDetail instance) {
            // Fully qualified because order.detail.presenter.OrderDetailPresenter is imported
            // under the same simple name; this is the ticket package's class.
            TicketDetailBinder.setView(instance, new app.ticket.presenter.OrderDetailPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityDeposit injectDeposit(ActivityDeposit instance) {
            DepositInjector.setPresenter(instance, new DepositPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityDepositRecharge injectDepositRecharge(ActivityDepositRecharge instance) {
            DepositRechargeInjector.setPresenter(instance, new DepositChargePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityTicketDetailNew injectTicketDetailNew(ActivityTicketDetailNew instance) {
            // Uses the ticket package's OrderDetailPresenter as primary view and a new
            // PunishmentPresenter as secondary view, mirroring injectMyTicket with a different
            // primary class.
            TicketDetailNewBinder.setPrimaryView(instance, new app.ticket.presenter.OrderDetailPresenter());
            TicketDetailNewBinder.setSecondaryView(instance, new PunishmentPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityServiceCenter injectServiceCenter(ActivityServiceCenter instance) {
            ServiceCenterBinder.setView(instance, new ServiceCenterPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityServiceBottom injectServiceBottom(ActivityServiceBottom instance) {
            ServiceBottomBinder.setView(instance, new SourceTypePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityCommitAppeal injectCommitAppeal(ActivityCommitAppeal instance) {
            // The appeal form and its dialog each get a separate AppealPresenter, so the two do
            // not share one presenter object.
            CommitAppealBinder.setPresenter(instance, new AppealPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityCommitAppealDialog injectCommitAppealDialog(ActivityCommitAppealDialog instance) {
            CommitAppealDialogBinder.setView(instance, new AppealPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityVerifyCode injectVerifyCode(ActivityVerifyCode instance) {
            // The presenter slot receives the scoped OrderTaskService, and the login flow is
            // created anew.
            VerifyCodeBinder.setPresenter(instance, sharedPrefsProvider.get());
            VerifyCodeBinder.setLoginFlow(instance, new LoginFlow());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityChangPhoneEntry injectChangPhoneEntry(ActivityChangPhoneEntry instance) {
            ChangePhoneEntryBinder.setNavigator(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityChangePhone injectChangePhone(ActivityChangePhone instance) {
            // Phone change and identity verify receive the identical trio of scoped objects: the
            // operation API, the data source and the action API.
            ChangePhoneBinder.setNavigator(instance, networkProvider.get());
            ChangePhoneBinder.setWatcher(instance, jobProvider.get());
            ChangePhoneBinder.setCallback(instance, cacheProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityJdAuth injectJdAuth(ActivityJdAuth instance) {
            // Fully qualified: the ocr package's FaceVerifyPresenter, distinct from the liveness
            // fragment's class with the same simple name.
            JdAuthBinder.setPresenter(instance, new app.ocr.presenter.FaceVerifyPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityJDAuthIDInfoCheck injectJdAuthIdCheck(ActivityJDAuthIDInfoCheck instance) {
            IdInfoCheckBinder.setPresenter(instance, new InfoSubmitPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityJDAuthLocalPhotoUpload injectLocalPhotoUpload(ActivityJDAuthLocalPhotoUpload instance) {
            LocalPhotoUploadBinder.setPresenter(instance, new IdCardOcrPresenter());
            return instance;
        }

        /**
         * Factory construction followed by navigator injection, the same two-step shape as
         * createFaceCertPresenter.
         */
        private AuthResultPresenter createCertPresenter() {
            return injectCertPresenter(AuthResultPresenterProvider.create());
        }

        @CanIgnoreReturnValue
        private AuthResultPresenter injectCertPresenter(AuthResultPresenter instance) {
            // The navigator is the scoped operation API, so the cert result and confirm-id
            // presenters share it.
            AuthResultPresenterBinder.setNavigator(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityCertResult injectCertResult(ActivityCertResult instance) {
            CertResultBinder.setPresenter(instance, createCertPresenter());
            return instance;
        }

        /**
         * Builds a LogoutPresenter through its provider and gives it the shared operation API;
         * only the confirm-id screen uses it.
         */
        private LogoutPresenter createFaceCertPresenter() {
            return injectFaceCertPresenter(LogoutPresenterProvider.create());
        }

        @CanIgnoreReturnValue
        private LogoutPresenter injectFaceCertPresenter(LogoutPresenter instance) {
            LogoutPresenterBinder.setNavigator(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityConfirmId injectConfirmId(ActivityConfirmId instance) {
            ConfirmIdBinder.setPresenter(instance, createFaceCertPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityIdentityVerify injectIdentityVerify(ActivityIdentityVerify instance) {
            IdentityVerifyBinder.setNavigator(instance, networkProvider.get());
            IdentityVerifyBinder.setWatcher(instance, jobProvider.get());
            IdentityVerifyBinder.setCallback(instance, cacheProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityOneKeyLogin injectOneKeyLogin(ActivityOneKeyLogin instance) {
            // The user binding receives the scoped OrderTaskService, while the dialog binding gets
            // a new LoginFlow.
            OneKeyLoginBinder.bindUser(instance, sharedPrefsProvider.get());
            OneKeyLoginBinder.bindDialog(instance, new LoginFlow());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivitySmsSetting injectSmsSetting(ActivitySmsSetting instance) {
            SmsSettingBinder.setPresenter(instance, createSmsPresenter());
            return instance;
        }

        /**
         * Shared by both welcome injectors; each call yields a new WelcomePresenter over the
         * scoped operation API and task service.
         */
        private WelcomePresenter createAlertPresenter() {
            return new WelcomePresenter(networkProvider.get(), sharedPrefsProvider.get());
        }

        @CanIgnoreReturnValue
        private ActivityNewWelcome injectNewWelcome(ActivityNewWelcome instance) {
            WelcomeInjector.injectWelcomePresenter(instance, createAlertPresenter());
            WelcomeInjector.injectAuthPresenter(instance, new LoginFlow());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityAlert injectAlert(ActivityAlert instance) {
            // The alert activity, the order-alert fragment and the order detail's route binder are
            // the three users of provideSource.
            AlertStateBinder.bindAlertState(instance, ProvideSourceFactory.provideSource(appModule));
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityNewWelcomeV1 injectNewWelcomeV1(ActivityNewWelcomeV1 instance) {
            WelcomeV1Injector.injectSplashPresenter(instance, createAlertPresenter());
            WelcomeV1Injector.injectLoginHandler(instance, new LoginFlow());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityTransferOrderCodeSearch injectTransferOrderCodeSearch(ActivityTransferOrderCodeSearch instance) {
            TransferSearchBinder.bindViewModel(instance, new TransferPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityDebugChangeApi injectDebugChangeApi(ActivityDebugChangeApi instance) {
            DebugChangeApiFieldSetter.setPresenter(instance, new DebugHostSwitcher());
            return instance;
        }

        @CanIgnoreReturnValue
        private TestCustomLocationActivity injectCustomLocation(TestCustomLocationActivity instance) {
            TestLocationFieldSetter.setLocator(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityDebugGeneralFunction injectDebugGeneralFunction(ActivityDebugGeneralFunction instance) {
            DebugGeneralFunctionFieldSetter.setPresenter(instance, new DebugMenu());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityNoticeTaskDetail injectNoticeTaskDetail(ActivityNoticeTaskDetail instance) {
            NoticeTaskBinder.bindNoticeTask(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private FaceVerifyPrepareActivity injectFaceVerifyPrepare(FaceVerifyPrepareActivity instance) {
            // A plain new presenter is set, without the factory or listener step used for the
            // secure verify result.
            FaceVerifyPrepareInjector.setPresenter(instance, new ZalmeNoVerifyPresenter());
            return instance;
        }

        private SecureVerifyLoginPresenter createZalmeNoVerifyPresenter() {
            // Built by PresenterFactory and then given a new LoginFlow as listener; only
            // injectSecureVerifyResult calls it.
            return injectZalmeNoVerifyPresenter(PresenterFactory.create());
        }

        @CanIgnoreReturnValue
        private SecureVerifyLoginPresenter injectZalmeNoVerifyPresenter(SecureVerifyLoginPresenter instance) {
            PresenterInjector.setListener(instance, new LoginFlow());
            return instance;
        }

        @CanIgnoreReturnValue
        private SecureVerifyResultActivity injectSecureVerifyResult(SecureVerifyResultActivity instance) {
            // Builds, attaches and then stores the presenter, the same order as the arrears
            // screens, so the activity receives a presenter already attached to it.
            SecureVerifyLoginPresenter presenter = createZalmeNoVerifyPresenter();
            presenter.attachView(instance);
            SecureVerifyResultInjector.setPresenter(instance, presenter);
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityStage injectStage(ActivityStage instance) {
            StageInjector.injectPresenter(instance, new StagePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityWorkMode injectWorkMode(ActivityWorkMode instance) {
            WorkModeBinder.bindPresenter(instance, new WorkModeActivityPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private HandleMessageService injectMessageService(HandleMessageService instance) {
            // The message service receives the scoped operation API, the same object the
            // activities get.
            ServiceDataBinder.bindDataSource(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private MainProcessFetchCodeActivity injectFetchCodeActivity(MainProcessFetchCodeActivity instance) {
            // The fetch-code activity gets its own barcode VirtualPhonePresenter as controller,
            // wired to the scoped data source and operation API.
            FetchCodeBinder.setController(instance, createPhotoUploadPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityCommentInfoList injectCommentInfoList(ActivityCommentInfoList instance) {
            CommentInfoListSetters.setPhotoList(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityNewOrderDetail injectNewOrderDetail(ActivityNewOrderDetail instance) {
            // Five collaborators: a new OrderDetailPresenter, the scoped OrderDialogHandler, a
            // provideSource result made at this moment, and new arrive-shop and fetch presenters.
            NewOrderDetailInjector.setOrderDetailPresenter(instance, createOrderPresenter());
            NewOrderDetailInjector.setMapPresenter(instance, sessionProvider.get());
            NewOrderDetailInjector.setRouteBinder(instance, ProvideSourceFactory.provideSource(appModule));
            NewOrderDetailInjector.setOrderFlowController(instance, new ArriveShopPresenterV2());
            NewOrderDetailInjector.setFetchFlowController(instance, new OrderFetchPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ActivityNewFinalStateOrderDetail injectFinalStateOrderDetail(ActivityNewFinalStateOrderDetail instance) {
            FinalStateInjector.bindFinalStateBinder(instance, new FinalStateOrderPresenter());
            return instance;
        }
    }

    /**
     * Fragment injector; like the activity injector it keeps no fields of its own and reads the
     * outer component's providers.
     */
    private final class FragmentInjector implements FragmentComponent {

        private FragmentInjector() {
        }

        @Override
        public void injectWebView(FragmentCustomWebView instance) {
            // injectCustomWebView is shared with the H5 container, so both fragment types receive
            // the same two web API fields.
            injectCustomWebView(instance);
        }

        @Override
        public void injectH5Container(FragmentH5Container instance) {
            // injectH5Container2 first runs the web view injection and then adds a
            // ComparisonPresenter.
            injectH5Container2(instance);
        }

        @Override
        public void injectNewOrderDetail(FragmentNewOrderDetailItem instance) {
            // The order item fragment gets its own new OrderTimePresenter.
            injectNewOrderDetailItem(instance);
        }

        @Override
        public void injectOrderDetailBehind(FragmentOrderDetailBehind instance) {
        }

        @Override
        public void injectFinalStateDetailBehind(FragmentFinalStateOrderDetailBehind instance) {
        }

        @Override
        public void injectWaitingReserved(FragmentWaitingReserved instance) {
            // The waiting tab is bound to a ReservationPackagePresenter.
            injectWaitingReserved2(instance);
        }

        @Override
        public void injectHasReserved(FragmentHasReserved instance) {
            injectHasReserved2(instance);
        }

        @Override
        public void injectHistoryReservation(FragmentHistoryReservation instance) {
            injectHistoryReservation2(instance);
        }

        @Override
        public void injectLiveness(ImmediateLivenessFragment instance) {
            // The liveness fragment gets the liveness package's FaceVerifyPresenter.
            injectLivenessFragment(instance);
        }

        @Override
        public void injectSelfie(ImmediateSelfieFragment instance) {
            injectSelfieFragment(instance);
        }

        @Override
        public void injectImmediateUpLoadConfirm(FragmentImmediateUpLoadConfirm instance) {
            injectImmediateUpLoadConfirm2(instance);
        }

        @Override
        public void injectObvoVio(FragmentObvoVio instance) {
            injectObvoVio2(instance);
        }

        @Override
        public void injectVehicleCheckDescription(FragmentVehicleCheckDescription instance) {
            injectVehicleCheckDescription2(instance);
        }

        @Override
        public void injectAMapFragment(CollapsibleAMapFragment instance) {
        }

        @Override
        public void injectBaiduMapFragment(CollapsibleBaiduMapFragment instance) {
        }

        @Override
        public void injectMealBoxTakePhoto(MealBoxTakePhotoFragment instance) {
            // The meal-box photo fragment gets a new MealBoxPrecheckPresenter.
            injectMealBoxTakePhoto2(instance);
        }

        @Override
        public void injectNewFinalStateDetail(FragmentNewFinalStateOrderDetailItem instance) {
            injectFinalStateOrderDetailItem(instance);
        }

        @Override
        public void injectFragmentBinding(TencentMapFragment instance) {
        }

        @Override
        public void injectOrderAlert(FragmentOrderAlert instance) {
            // The order-alert fragment's unit comes from a provideSource call made at injection
            // time.
            injectOrderAlert2(instance);
        }

        @CanIgnoreReturnValue
        private FragmentCustomWebView injectCustomWebView(FragmentCustomWebView instance) {
            // Web view fragments receive two scoped task APIs: the OrderDataSource as V2 and the
            // operation API as V1.
            WebViewApiBinder.setDadaApiV2(instance, jobProvider.get());
            WebViewApiBinder.setDadaApiV1(instance, networkProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentObvoVio injectObvoVio2(FragmentObvoVio instance) {
            ObvoVioBinder.bindPresenter(instance, new FaceCheckWarningPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentOrderAlert injectOrderAlert2(FragmentOrderAlert instance) {
            AlertUnitSetter.setAlertUnit(instance, ProvideSourceFactory.provideSource(appModule));
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentH5Container injectH5Container2(FragmentH5Container instance) {
            // Reuses the web view injection first; this compiles because FragmentH5Container is a
            // FragmentCustomWebView, so the container also gets both web API fields before its
            // ComparisonPresenter.
            injectCustomWebView(instance);
            H5PresenterInjector.bindPresenter(instance, new ComparisonPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ImmediateLivenessFragment injectLivenessFragment(ImmediateLivenessFragment instance) {
            // Fully qualified liveness FaceVerifyPresenter, not the ocr one that ActivityJdAuth
            // receives.
            LivenessBinding.injectPresenter(instance, new app.fragment.liveness.FaceVerifyPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private ImmediateSelfieFragment injectSelfieFragment(ImmediateSelfieFragment instance) {
            // Selfie capture uses SelfiePrecheckPresenter, while the upload-confirm fragment uses
            // ImmediateSelfieUploadPresenter.
            SelfieBinding.injectPresenter(instance, new SelfiePrecheckPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentImmediateUpLoadConfirm injectImmediateUpLoadConfirm2(FragmentImmediateUpLoadConfirm instance) {
            ConfirmBinding.injectPresenter(instance, new ImmediateSelfieUploadPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private MealBoxTakePhotoFragment injectMealBoxTakePhoto2(MealBoxTakePhotoFragment instance) {
            MealBoxBinding.injectPresenter(instance, new MealBoxPrecheckPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentVehicleCheckDescription injectVehicleCheckDescription2(FragmentVehicleCheckDescription
                                                                                       instance) {
            VehicleCheckDescriptionBinder.bindPresenter(instance, new VehicleCheckPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentHasReserved injectHasReserved2(FragmentHasReserved instance) {
            HasReservedBinder.bindPresenter(instance, new HasReservedPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentWaitingReserved injectWaitingReserved2(FragmentWaitingReserved instance) {
            // The waiting tab gets ReservationPackagePresenter, while the other two reservation
            // tabs get presenters named after their tabs.
            WaitingReservedBinder.bindPresenter(instance, new ReservationPackagePresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentHistoryReservation injectHistoryReservation2(FragmentHistoryReservation instance) {
            HistoryReservationBinder.bindPresenter(instance, new HistoryReservationPresenter());
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentNewOrderDetailItem injectNewOrderDetailItem(FragmentNewOrderDetailItem instance) {
            // A new presenter per item fragment, so multiple order items on screen do not share a
            // time presenter.
            OrderTimePresenter presenter = new OrderTimePresenter();
            OrderItemHelper.setPresenter(instance, presenter);
            return instance;
        }

        @CanIgnoreReturnValue
        private FragmentNewFinalStateOrderDetailItem injectFinalStateOrderDetailItem(FragmentNewFinalStateOrderDetailItem instance) {
            // The local is named view but holds the final-state detail presenter set on the item
            // fragment.
            FinalStateDetailPresenter view = new FinalStateDetailPresenter();
            FinalStateItemHelper.setPresenter(instance, view);
            return instance;
        }
    }


    /**
     * Injector for the urge-order notification view; it has no state and reads the outer
     * component's sharedPrefsProvider.
     */
    private final class PresenterViewInjector implements ViewComponent {

        private PresenterViewInjector() {
        }

        @Override
        public void inject(UrgeOrderNotification instance) {
            injectView(instance);
        }

        @CanIgnoreReturnValue
        private UrgeOrderNotification injectView(UrgeOrderNotification instance) {
            // The notification receives the scoped OrderTaskService, the same instance the main
            // activity and login screens get.
            UrgeNotificationBinder.injectPresenter(instance, sharedPrefsProvider.get());
            return instance;
        }
    }

    /**
     * Both fields start null, and no setter here assigns them, so build puts default modules in
     * place and a built component uses those defaults.
     */
    public static final class AppComponentBuilder {
        private AppProvidesModule appModule;
        private DeliveryApiHolder providerModule;

        private AppComponentBuilder() {
        }

        /**
         * Deprecated; throws NullPointerException on null through Dagger's Preconditions,
         * otherwise discards the argument and returns this for chaining, so it does not change
         * which module the component uses.
         */
        @Deprecated
        public AppComponentBuilder withModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Each call creates a new component with its own scoped providers. A second build on the
         * same builder reuses the module objects stored by the first, because they are no longer
         * null.
         */
        public AppComponent build() {
            if (this.appModule == null) {
                this.appModule = new AppProvidesModule();
            }
            if (this.providerModule == null) {
                this.providerModule = new DeliveryApiHolder();
            }
            // Passing the builder itself lets initialize read both module fields, which are
            // non-null at this point.
            return new AppComponent2(this);
        }
    }
}
