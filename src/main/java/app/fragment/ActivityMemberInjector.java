/*
 * Routes activity attach and detach events to per-screen lifecycle listeners. The constructor
 * creates one listener object for each supported activity class. It stores that object in a typed
 * public field and registers the same object in the listeners map under the activity's Class.
 * onAttach and onDetach take the runtime class of the given activity and walk up its superclass
 * chain, calling each registered listener they find before reaching android.app.Activity. The map
 * is the only state the two dispatch methods read, so every entry in it takes part in dispatch,
 * whether the constructor added it or code added it later.
 */
package app.fragment;

import android.app.Activity;

import app.lifecycle2.LifecycleCallback;
import app.lifecycle2.LifecycleListener;
import app.web.cookie.ActivityMainCallback;
import app.debug.DebugChangeApiBinder;
import app.debug.DebugGeneralFunctionBinder;
import app.drawer.DrawerToggleBinder;
import app.accept.protocol.ActivityInsuranceProtocolAdapter;
import app.service.CommitAppealAdapter;
import app.service.CommitAppealDialogAdapter;
import app.service.MyTicketAdapter;
import app.service.ServiceBottomAdapter;
import app.service.ServiceCenterAdapter;
import app.service.TicketDetailAdapter;
import app.service.TicketDetailNewAdapter;
import app.home.setting.PrivateSettingCallback;
import app.home.setting.SmsSettingCallback;
import app.home.welcome.WelcomeMembersInjector;
import app.home.welcome.WelcomeV1MembersInjector;
import app.home.stage.StageMembersInjector;
import k.i.g.f.m.workmode.binder.WorkModeLifecycle;
import app.process.fetchcode.FetchCodeLifecycle;
import app.order.alert.OrderAlertListener;
import order.detail.binder.FinalStateBinder;
import order.detail.binder.NewOrderDetailBinder;
import app.exception.binding.ChangeSendTimeCallback;
import app.exception.binding.ChooseRedeliverTimeCallback;
import app.exception.binding.ConditionReportCallback;
import app.exception.binding.ConditionReportResultCallback;
import app.exception.binding.ExceptionReportCallback;
import app.exception.binding.GoodsDamageReportCallback;
import app.exception.binding.JdFreshRejectCallback;
import app.exception.binding.LossReceiverCallback;
import app.exception.binding.LossReceiverResultCallback;
import app.exception.binding.LuckinResultCallback;
import app.exception.binding.ReceiveCodeDialogCallback;
import app.exception.binding.ReceiverAddrCallback;
import app.exception.binding.ReceiverAddrResultCallback;
import app.exception.binding.SimpleReportCallback;
import app.exception.binding.SimpleReportCountingResultCallback;
import app.exception.binding.SimpleReportDirectResultCallback;
import app.exception.binding.SimpleReportResultCallback;
import app.exception.binding.SupplierAddrCallback;
import app.exception.binding.TakePhotoReportCallback;
import app.exception.binding.TakePhotoReportResultCallback;
import app.exception.binding.WithoutCodeCallback;
import app.exception.binding.WithoutCodeResultCallback;
import delivery.order.operation.binding.CargoListLifecycle;
import delivery.order.operation.binding.GoodsListLifecycle;
import delivery.order.operation.binding.InputCodeDialogLifecycle;
import delivery.order.operation.binding.ManualBarcodeLifecycle;
import delivery.order.operation.binding.PaymentLifecycle;
import delivery.order.operation.binding.ReceiptUploadLifecycle;
import delivery.order.operation.binding.TakePhotoLifecycle;
import delivery.order.operation.binding.TimeProtectLifecycle;
import app.transfer.transporter.TransferSearchCallbackAdapter;
import app.barcode.ScannerViewCallback;
import app.user.jdauth.bind.CertResultHandler;
import app.user.jdauth.bind.ConfirmIdHandler;
import app.user.jdauth.bind.IdInfoCheckHandler;
import app.user.jdauth.bind.JdAuthHandler;
import app.user.jdauth.bind.LocalPhotoUploadHandler;
import k.i.g.f.g0.verify.FaceVerifyPrepareBinder;
import k.i.g.f.g0.verify.SecureVerifyResultBinder;
import k.i.g.f.g0.wallet.ApplyRechargeBinder;
import k.i.g.f.g0.wallet.BalanceBinder;
import k.i.g.f.g0.wallet.BindBankCardBinder;
import k.i.g.f.g0.wallet.DepositBinder;
import k.i.g.f.g0.wallet.DepositRechargeBinder;
import k.i.g.f.g0.wallet.MyWalletBinder;
import k.i.g.f.g0.wallet.RefundBinder;

import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.debug.ActivityDebugChangeApi;
import com.velvafen.mobile.delivery.home.debug.ActivityDebugGeneralFunction;
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityPrivateSetting;
import com.velvafen.mobile.delivery.home.generalsetting.ActivitySmsSetting;
import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppeal;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppealDialog;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityMyTicket;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceBottom;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceCenter;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetail;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityTicketDetailNew;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcomeV1;
import com.velvafen.mobile.delivery.home.stage.ActivityStage;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessFetchCodeActivity;
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;
import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.exception.ActivityChangeSendTime;
import com.velvafen.mobile.delivery.order.exception.ActivityChooseRedeliverTime;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionConditionReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionGoodsDamageReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiver;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLossReceiverResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLuckinResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiveCodeDialog;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddr;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReceiverAddrResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportCountingResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportDirectResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddr;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReport;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReportResult;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCode;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCodeResult;
import com.velvafen.mobile.delivery.order.exception.ActivityJdFreshReject;
import com.velvafen.mobile.delivery.order.operation.ActivityCargoList;
import com.velvafen.mobile.delivery.order.operation.ActivityGoodsList;
import com.velvafen.mobile.delivery.order.operation.ActivityInputCodeDialog;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;
import com.velvafen.mobile.delivery.order.operation.ActivityPayment;
import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.order.operation.ActivityTimeProtect;
import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.user.jdauth.ActivityCertResult;
import com.velvafen.mobile.delivery.user.jdauth.ActivityConfirmId;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthIDInfoCheck;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthLocalPhotoUpload;
import com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth;
import com.velvafen.mobile.delivery.user.security.FaceVerifyPrepareActivity;
import com.velvafen.mobile.delivery.user.security.SecureVerifyResultActivity;
import com.velvafen.mobile.delivery.user.wallet.ActivityApplyRechange;
import com.velvafen.mobile.delivery.user.wallet.ActivityBalance;
import com.velvafen.mobile.delivery.user.wallet.ActivityBindBankCard;
import com.velvafen.mobile.delivery.user.wallet.ActivityDeposit;
import com.velvafen.mobile.delivery.user.wallet.ActivityDepositRecharge;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;
import com.velvafen.mobile.delivery.user.wallet.ActivityRefund;

import java.util.HashMap;

/**
 * Activity生命周期绑定器
 */
public final class ActivityMemberInjector
    implements LifecycleCallback<Activity> {
  /**
   * Lookup table read by onAttach and onDetach, keyed by the exact Class object of an activity
   * type. Class compares by identity, so a subclass never matches its parent's entry directly; it
   * reaches that entry only through the superclass walk. Each value must be a listener for its
   * key's class or one of that class's supertypes, because dispatch calls it through a raw type
   * with no generic check. The field is public and not final, so replacing or editing the map
   * changes dispatch for this injector.
   */
  public HashMap<Class<? extends Activity>, LifecycleListener<? extends Activity>> listeners =
      new HashMap<Class<? extends Activity>, LifecycleListener<? extends Activity>>();

  /**
   * Typed handle to the same listener object that is registered for ActivityChangeSendTime. The
   * field's type parameter makes the compiler check that the concrete listener really targets that
   * activity, which the wildcard map values cannot do. Every field below follows this pattern, and
   * each one is non-null once the constructor finishes.
   */
  public LifecycleListener<ActivityChangeSendTime> changeSendTimeCallback;

  public LifecycleListener<ActivityChooseRedeliverTime> chooseRedeliverTimeCallback;

  public LifecycleListener<ActivityJDAuthIDInfoCheck> idInfoCheckHandler;

  public LifecycleListener<ActivityCargoList> cargoListLifecycle;

  public LifecycleListener<ActivityWorkMode> workModeLifecycle;

  /**
   * Registered under ActivityMain.class, so this listener also runs for every subclass of
   * ActivityMain. It runs after any listener registered for that subclass itself.
   */
  public LifecycleListener<ActivityMain> activityMainCallback;

  public LifecycleListener<ActivityExceptionSimpleReportResult> simpleReportResultCallback;

  public LifecycleListener<ActivityTicketDetail> ticketDetailAdapter;

  public LifecycleListener<ActivityExceptionSimpleReportCountingResult> simpleReportCountingResultCallback;

  /**
   * ActivityExceptionReceiverAddrResult and ActivityExceptionReceiverAddr are separate keys. A
   * listener for one never runs for the other unless one of those classes extends the other.
   */
  public LifecycleListener<ActivityExceptionReceiverAddrResult> receiverAddrResultCallback;

  public LifecycleListener<ActivityReceiptUpload> receiptUploadLifecycle;

  public LifecycleListener<ActivityExceptionLuckinResult> luckinResultCallback;

  public LifecycleListener<ActivityInsuranceProtocol> activityInsuranceProtocolAdapter;

  public LifecycleListener<ActivitySmsSetting> smsSettingCallback;

  public LifecycleListener<ActivityExceptionConditionReportResult> conditionReportResultCallback;

  public LifecycleListener<ActivityNewOrderDetail> newOrderDetailBinder;

  public LifecycleListener<SecureVerifyResultActivity> secureVerifyResultBinder;

  public LifecycleListener<ActivityBalance> balanceBinder;

  public LifecycleListener<ActivityJdAuth> jdAuthHandler;

  /**
   * Registered unconditionally in the constructor like every other listener; nothing in this class
   * checks a build setting before dispatching to it.
   */
  public LifecycleListener<ActivityDebugChangeApi> debugChangeApiBinder;

  public LifecycleListener<ActivityOrderAlertList> orderAlertListener;

  public LifecycleListener<ActivityMyWallet> myWalletBinder;

  public LifecycleListener<ActivityConfirmId> confirmIdHandler;

  public LifecycleListener<ActivityExceptionConditionReport> conditionReportCallback;

  public LifecycleListener<ActivityNewFinalStateOrderDetail> finalStateBinder;

  public LifecycleListener<ActivityExceptionSupplierAddr> supplierAddrCallback;

  public LifecycleListener<ActivityTakePhoto> takePhotoLifecycle;

  public LifecycleListener<ActivityExceptionTakePhotoReport> takePhotoReportCallback;

  public LifecycleListener<ActivityExceptionTakePhotoReportResult> takePhotoReportResultCallback;

  public LifecycleListener<MainProcessFetchCodeActivity> fetchCodeLifecycle;

  public LifecycleListener<ActivityMyTicket> myTicketAdapter;

  public LifecycleListener<ActivityTicketDetailNew> ticketDetailNewAdapter;

  public LifecycleListener<ActivityDepositRecharge> depositRechargeBinder;

  public LifecycleListener<ActivityPrivateSetting> privateSettingCallback;

  public LifecycleListener<ActivityTimeProtect> timeProtectLifecycle;

  public LifecycleListener<ActivityExceptionReport> exceptionReportCallback;

  public LifecycleListener<ActivityExceptionWithoutCode> withoutCodeCallback;

  public LifecycleListener<ActivityInputCodeDialog> inputCodeDialogLifecycle;

  /**
   * Declared against ActivityApplyRechange and filled with an ApplyRechargeBinder. The
   * constructor's assignment is what ties the two types together, whatever the spelling of the
   * names.
   */
  public LifecycleListener<ActivityApplyRechange> applyRechangeBinder;

  public LifecycleListener<ActivityJdFreshReject> jdFreshRejectCallback;

  public LifecycleListener<ActivityDebugGeneralFunction> debugGeneralFunctionBinder;

  public LifecycleListener<ActivityBarcodeScanner> scannerViewCallback;

  public LifecycleListener<ActivityExceptionSimpleReportDirectResult> simpleReportDirectResultCallback;

  public LifecycleListener<ActivityCommitAppeal> commitAppealAdapter;

  public LifecycleListener<ActivityExceptionReceiveCodeDialog> receiveCodeDialogCallback;

  public LifecycleListener<ActivityDeposit> depositBinder;

  /**
   * Keyed by DrawerToggleActivity.class. If other registered activities extend that class,
   * attaching one of them reaches this listener too, after their own.
   */
  public LifecycleListener<DrawerToggleActivity> drawerToggleBinder;

  public LifecycleListener<ActivityServiceCenter> serviceCenterAdapter;

  public LifecycleListener<ActivityExceptionLossReceiver> lossReceiverCallback;

  public LifecycleListener<ActivityManualEnterBarcode> manualBarcodeLifecycle;

  public LifecycleListener<ActivityExceptionLossReceiverResult> lossReceiverResultCallback;

  public LifecycleListener<ActivityCommitAppealDialog> commitAppealDialogAdapter;

  public LifecycleListener<ActivityPayment> paymentLifecycle;

  public LifecycleListener<ActivityRefund> refundBinder;

  public LifecycleListener<ActivityExceptionGoodsDamageReport> goodsDamageReportCallback;

  public LifecycleListener<ActivityExceptionReceiverAddr> receiverAddrCallback;

  public LifecycleListener<ActivityServiceBottom> serviceBottomAdapter;

  /**
   * ActivityNewWelcomeV1 and ActivityNewWelcome each get their own entry. Because keys are exact
   * classes, each listener is reached only through its own activity's class chain, never because
   * the names are alike.
   */
  public LifecycleListener<ActivityNewWelcomeV1> welcomeV1MembersInjector;

  public LifecycleListener<ActivityNewWelcome> welcomeMembersInjector;

  public LifecycleListener<ActivityJDAuthLocalPhotoUpload> localPhotoUploadHandler;

  public LifecycleListener<ActivityCertResult> certResultHandler;

  public LifecycleListener<ActivityGoodsList> goodsListLifecycle;

  public LifecycleListener<ActivityExceptionWithoutCodeResult> withoutCodeResultCallback;

  public LifecycleListener<ActivityExceptionSimpleReport> simpleReportCallback;

  public LifecycleListener<ActivityTransferOrderCodeSearch> transferSearchCallbackAdapter;

  public LifecycleListener<FaceVerifyPrepareActivity> faceVerifyPrepareBinder;

  public LifecycleListener<ActivityBindBankCard> bindBankCardBinder;

  /**
   * Last typed handle. The fields and the constructor's registrations match one to one, 68 of
   * each, so supporting another screen means adding both a field and a put that use the same pair
   * of types.
   */
  public LifecycleListener<ActivityStage> stageMembersInjector;

  /**
   * Static factory equivalent to the public constructor. Each call builds a new injector with its
   * own fresh set of listener objects, so state held inside listeners is never shared between two
   * injectors.
   */
  public static ActivityMemberInjector create() {
    return new ActivityMemberInjector();
  }

  /**
   * Creates and registers every listener eagerly, so the instance is ready for dispatch as soon as
   * this returns. Nothing here creates a listener lazily later.
   */
  public ActivityMemberInjector() {
    // Each registration does three steps in one expression. It creates the listener and assigns it
    // to its typed field, which is where the type check happens. It then casts the assignment's
    // value, typed as the field's interface, back to the concrete class so it fits the local
    // variable. The local is put into the map, so the field and the map hold the identical object.
    ConditionReportResultCallback conditionReportResultCallbackLocal = (ConditionReportResultCallback) (conditionReportResultCallback =
        new ConditionReportResultCallback());
    // The key is the activity class this listener serves, and it must be the same class as the
    // field's type parameter. Otherwise dispatch would hand the listener an activity of a type it
    // was not written for.
    listeners.put(ActivityExceptionConditionReportResult.class, conditionReportResultCallbackLocal);
    SupplierAddrCallback supplierAddrCallbackLocal = (SupplierAddrCallback) (supplierAddrCallback = new SupplierAddrCallback());
    listeners.put(ActivityExceptionSupplierAddr.class, supplierAddrCallbackLocal);
    ChooseRedeliverTimeCallback chooseRedeliverTimeCallbackLocal = (ChooseRedeliverTimeCallback) (chooseRedeliverTimeCallback = new ChooseRedeliverTimeCallback());
    listeners.put(ActivityChooseRedeliverTime.class, chooseRedeliverTimeCallbackLocal);
    TakePhotoLifecycle takePhotoLifecycleLocal = (TakePhotoLifecycle) (takePhotoLifecycle = new TakePhotoLifecycle());
    listeners.put(ActivityTakePhoto.class, takePhotoLifecycleLocal);
    CommitAppealAdapter commitAppealAdapterLocal = (CommitAppealAdapter) (commitAppealAdapter = new CommitAppealAdapter());
    listeners.put(ActivityCommitAppeal.class, commitAppealAdapterLocal);
    ConfirmIdHandler confirmIdHandlerLocal = (ConfirmIdHandler) (confirmIdHandler = new ConfirmIdHandler());
    listeners.put(ActivityConfirmId.class, confirmIdHandlerLocal);
    CommitAppealDialogAdapter commitAppealDialogAdapterLocal = (CommitAppealDialogAdapter) (commitAppealDialogAdapter = new CommitAppealDialogAdapter());
    listeners.put(ActivityCommitAppealDialog.class, commitAppealDialogAdapterLocal);
    FaceVerifyPrepareBinder faceVerifyPrepareBinderLocal = (FaceVerifyPrepareBinder) (faceVerifyPrepareBinder = new FaceVerifyPrepareBinder());
    // Keys need not follow a naming pattern; only the Class object matters, as with
    // FaceVerifyPrepareActivity here and SecureVerifyResultActivity further down.
    listeners.put(FaceVerifyPrepareActivity.class, faceVerifyPrepareBinderLocal);
    OrderAlertListener orderAlertListenerLocal = (OrderAlertListener) (orderAlertListener = new OrderAlertListener());
    listeners.put(ActivityOrderAlertList.class, orderAlertListenerLocal);
    SimpleReportCountingResultCallback simpleReportCountingResultCallbackLocal = (SimpleReportCountingResultCallback) (simpleReportCountingResultCallback = new SimpleReportCountingResultCallback());
    listeners.put(ActivityExceptionSimpleReportCountingResult.class, simpleReportCountingResultCallbackLocal);
    WithoutCodeCallback withoutCodeCallbackLocal = (WithoutCodeCallback) (withoutCodeCallback = new WithoutCodeCallback());
    listeners.put(ActivityExceptionWithoutCode.class, withoutCodeCallbackLocal);
    CertResultHandler certResultHandlerLocal = (CertResultHandler) (certResultHandler = new CertResultHandler());
    listeners.put(ActivityCertResult.class, certResultHandlerLocal);
    WelcomeMembersInjector welcomeMembersInjectorLocal = (WelcomeMembersInjector) (welcomeMembersInjector = new WelcomeMembersInjector());
    listeners.put(ActivityNewWelcome.class, welcomeMembersInjectorLocal);
    ScannerViewCallback scannerViewCallbackLocal = (ScannerViewCallback) (scannerViewCallback = new ScannerViewCallback());
    listeners.put(ActivityBarcodeScanner.class, scannerViewCallbackLocal);
    SimpleReportCallback simpleReportCallbackLocal = (SimpleReportCallback) (simpleReportCallback = new SimpleReportCallback());
    listeners.put(ActivityExceptionSimpleReport.class, simpleReportCallbackLocal);
    NewOrderDetailBinder newOrderDetailBinderLocal = (NewOrderDetailBinder) (newOrderDetailBinder = new NewOrderDetailBinder());
    // ActivityNewOrderDetail and ActivityNewFinalStateOrderDetail get separate listeners. If one
    // of them extends the other, attaching the subclass runs both listeners, the subclass's first.
    listeners.put(ActivityNewOrderDetail.class, newOrderDetailBinderLocal);
    BalanceBinder balanceBinderLocal = (BalanceBinder) (balanceBinder = new BalanceBinder());
    listeners.put(ActivityBalance.class, balanceBinderLocal);
    DebugGeneralFunctionBinder debugGeneralFunctionBinderLocal = (DebugGeneralFunctionBinder) (debugGeneralFunctionBinder = new DebugGeneralFunctionBinder());
    listeners.put(ActivityDebugGeneralFunction.class, debugGeneralFunctionBinderLocal);
    DepositRechargeBinder depositRechargeBinderLocal = (DepositRechargeBinder) (depositRechargeBinder = new DepositRechargeBinder());
    // The order of registration has no effect on dispatch. All keys are distinct classes, so no
    // put overwrites another, and the map's iteration order is never used. The order in which
    // listeners run is set only by the activity's class hierarchy.
    listeners.put(ActivityDepositRecharge.class, depositRechargeBinderLocal);
    WithoutCodeResultCallback withoutCodeResultCallbackLocal = (WithoutCodeResultCallback) (withoutCodeResultCallback = new WithoutCodeResultCallback());
    listeners.put(ActivityExceptionWithoutCodeResult.class, withoutCodeResultCallbackLocal);
    InputCodeDialogLifecycle inputCodeDialogLifecycleLocal = (InputCodeDialogLifecycle) (inputCodeDialogLifecycle = new InputCodeDialogLifecycle());
    listeners.put(ActivityInputCodeDialog.class, inputCodeDialogLifecycleLocal);
    SecureVerifyResultBinder secureVerifyResultBinderLocal = (SecureVerifyResultBinder) (secureVerifyResultBinder = new SecureVerifyResultBinder());
    listeners.put(SecureVerifyResultActivity.class, secureVerifyResultBinderLocal);
    DebugChangeApiBinder debugChangeApiBinderLocal = (DebugChangeApiBinder) (debugChangeApiBinder = new DebugChangeApiBinder());
    listeners.put(ActivityDebugChangeApi.class, debugChangeApiBinderLocal);
    GoodsListLifecycle goodsListLifecycleLocal = (GoodsListLifecycle) (goodsListLifecycle = new GoodsListLifecycle());
    listeners.put(ActivityGoodsList.class, goodsListLifecycleLocal);
    FinalStateBinder finalStateBinderLocal = (FinalStateBinder) (finalStateBinder = new FinalStateBinder());
    listeners.put(ActivityNewFinalStateOrderDetail.class, finalStateBinderLocal);
    LossReceiverResultCallback lossReceiverResultCallbackLocal = (LossReceiverResultCallback) (lossReceiverResultCallback = new LossReceiverResultCallback());
    listeners.put(ActivityExceptionLossReceiverResult.class, lossReceiverResultCallbackLocal);
    SimpleReportDirectResultCallback simpleReportDirectResultCallbackLocal = (SimpleReportDirectResultCallback) (simpleReportDirectResultCallback = new SimpleReportDirectResultCallback());
    listeners.put(ActivityExceptionSimpleReportDirectResult.class, simpleReportDirectResultCallbackLocal);
    TicketDetailAdapter ticketDetailAdapterLocal = (TicketDetailAdapter) (ticketDetailAdapter = new TicketDetailAdapter());
    listeners.put(ActivityTicketDetail.class, ticketDetailAdapterLocal);
    TicketDetailNewAdapter ticketDetailNewAdapterLocal = (TicketDetailNewAdapter) (ticketDetailNewAdapter = new TicketDetailNewAdapter());
    listeners.put(ActivityTicketDetailNew.class, ticketDetailNewAdapterLocal);
    SimpleReportResultCallback simpleReportResultCallbackLocal = (SimpleReportResultCallback) (simpleReportResultCallback = new SimpleReportResultCallback());
    listeners.put(ActivityExceptionSimpleReportResult.class, simpleReportResultCallbackLocal);
    IdInfoCheckHandler idInfoCheckHandlerLocal = (IdInfoCheckHandler) (idInfoCheckHandler = new IdInfoCheckHandler());
    listeners.put(ActivityJDAuthIDInfoCheck.class, idInfoCheckHandlerLocal);
    StageMembersInjector stageMembersInjectorLocal = (StageMembersInjector) (stageMembersInjector = new StageMembersInjector());
    listeners.put(ActivityStage.class, stageMembersInjectorLocal);
    RefundBinder refundBinderLocal = (RefundBinder) (refundBinder = new RefundBinder());
    listeners.put(ActivityRefund.class, refundBinderLocal);
    ReceiverAddrCallback receiverAddrCallbackLocal = (ReceiverAddrCallback) (receiverAddrCallback = new ReceiverAddrCallback());
    listeners.put(ActivityExceptionReceiverAddr.class, receiverAddrCallbackLocal);
    ApplyRechargeBinder applyRechangeBinderLocal = (ApplyRechargeBinder) (applyRechangeBinder = new ApplyRechargeBinder());
    listeners.put(ActivityApplyRechange.class, applyRechangeBinderLocal);
    ReceiverAddrResultCallback receiverAddrResultCallbackLocal = (ReceiverAddrResultCallback) (receiverAddrResultCallback = new ReceiverAddrResultCallback());
    listeners.put(ActivityExceptionReceiverAddrResult.class, receiverAddrResultCallbackLocal);
    TransferSearchCallbackAdapter transferSearchCallbackAdapterLocal = (TransferSearchCallbackAdapter) (transferSearchCallbackAdapter = new TransferSearchCallbackAdapter());
    listeners.put(ActivityTransferOrderCodeSearch.class, transferSearchCallbackAdapterLocal);
    FetchCodeLifecycle fetchCodeLifecycleLocal = (FetchCodeLifecycle) (fetchCodeLifecycle = new FetchCodeLifecycle());
    listeners.put(MainProcessFetchCodeActivity.class, fetchCodeLifecycleLocal);
    LocalPhotoUploadHandler localPhotoUploadHandlerLocal = (LocalPhotoUploadHandler) (localPhotoUploadHandler = new LocalPhotoUploadHandler());
    listeners.put(ActivityJDAuthLocalPhotoUpload.class, localPhotoUploadHandlerLocal);
    CargoListLifecycle cargoListLifecycleLocal = (CargoListLifecycle) (cargoListLifecycle = new CargoListLifecycle());
    listeners.put(ActivityCargoList.class, cargoListLifecycleLocal);
    BindBankCardBinder bindBankCardBinderLocal = (BindBankCardBinder) (bindBankCardBinder = new BindBankCardBinder());
    listeners.put(ActivityBindBankCard.class, bindBankCardBinderLocal);
    ReceiptUploadLifecycle receiptUploadLifecycleLocal = (ReceiptUploadLifecycle) (receiptUploadLifecycle = new ReceiptUploadLifecycle());
    listeners.put(ActivityReceiptUpload.class, receiptUploadLifecycleLocal);
    ManualBarcodeLifecycle manualBarcodeLifecycleLocal = (ManualBarcodeLifecycle) (manualBarcodeLifecycle = new ManualBarcodeLifecycle());
    listeners.put(ActivityManualEnterBarcode.class, manualBarcodeLifecycleLocal);
    TimeProtectLifecycle timeProtectLifecycleLocal = (TimeProtectLifecycle) (timeProtectLifecycle = new TimeProtectLifecycle());
    listeners.put(ActivityTimeProtect.class, timeProtectLifecycleLocal);
    JdFreshRejectCallback jdFreshRejectCallbackLocal = (JdFreshRejectCallback) (jdFreshRejectCallback = new JdFreshRejectCallback());
    listeners.put(ActivityJdFreshReject.class, jdFreshRejectCallbackLocal);
    PaymentLifecycle paymentLifecycleLocal = (PaymentLifecycle) (paymentLifecycle = new PaymentLifecycle());
    listeners.put(ActivityPayment.class, paymentLifecycleLocal);
    SmsSettingCallback smsSettingCallbackLocal = (SmsSettingCallback) (smsSettingCallback = new SmsSettingCallback());
    listeners.put(ActivitySmsSetting.class, smsSettingCallbackLocal);
    ActivityMainCallback activityMainCallbackLocal = (ActivityMainCallback) (activityMainCallback = new ActivityMainCallback());
    // An ActivityMain instance triggers this listener once per attach and once per detach.
    // Listeners registered for ActivityMain's own superclasses below Activity, if any, are also
    // called.
    listeners.put(ActivityMain.class, activityMainCallbackLocal);
    ServiceCenterAdapter serviceCenterAdapterLocal = (ServiceCenterAdapter) (serviceCenterAdapter = new ServiceCenterAdapter());
    listeners.put(ActivityServiceCenter.class, serviceCenterAdapterLocal);
    ServiceBottomAdapter serviceBottomAdapterLocal = (ServiceBottomAdapter) (serviceBottomAdapter = new ServiceBottomAdapter());
    listeners.put(ActivityServiceBottom.class, serviceBottomAdapterLocal);
    ActivityInsuranceProtocolAdapter activityInsuranceProtocolAdapterLocal = (ActivityInsuranceProtocolAdapter) (activityInsuranceProtocolAdapter = new ActivityInsuranceProtocolAdapter());
    listeners.put(ActivityInsuranceProtocol.class, activityInsuranceProtocolAdapterLocal);
    TakePhotoReportResultCallback takePhotoReportResultCallbackLocal = (TakePhotoReportResultCallback) (takePhotoReportResultCallback = new TakePhotoReportResultCallback());
    listeners.put(ActivityExceptionTakePhotoReportResult.class, takePhotoReportResultCallbackLocal);
    PrivateSettingCallback privateSettingCallbackLocal = (PrivateSettingCallback) (privateSettingCallback = new PrivateSettingCallback());
    listeners.put(ActivityPrivateSetting.class, privateSettingCallbackLocal);
    JdAuthHandler jdAuthHandlerLocal = (JdAuthHandler) (jdAuthHandler = new JdAuthHandler());
    listeners.put(ActivityJdAuth.class, jdAuthHandlerLocal);
    DrawerToggleBinder drawerToggleBinderLocal = (DrawerToggleBinder) (drawerToggleBinder = new DrawerToggleBinder());
    // Worked case: take an activity whose class C extends DrawerToggleActivity. If C has its own
    // entry, C's listener runs first and this one second, because the walk goes upward from C. If
    // C has no entry, only this one runs.
    listeners.put(DrawerToggleActivity.class, drawerToggleBinderLocal);
    ConditionReportCallback conditionReportCallbackLocal = (ConditionReportCallback) (conditionReportCallback = new ConditionReportCallback());
    listeners.put(ActivityExceptionConditionReport.class, conditionReportCallbackLocal);
    LuckinResultCallback luckinResultCallbackLocal = (LuckinResultCallback) (luckinResultCallback = new LuckinResultCallback());
    listeners.put(ActivityExceptionLuckinResult.class, luckinResultCallbackLocal);
    WelcomeV1MembersInjector welcomeV1MembersInjectorLocal = (WelcomeV1MembersInjector) (welcomeV1MembersInjector = new WelcomeV1MembersInjector());
    listeners.put(ActivityNewWelcomeV1.class, welcomeV1MembersInjectorLocal);
    MyTicketAdapter myTicketAdapterLocal = (MyTicketAdapter) (myTicketAdapter = new MyTicketAdapter());
    listeners.put(ActivityMyTicket.class, myTicketAdapterLocal);
    ReceiveCodeDialogCallback receiveCodeDialogCallbackLocal = (ReceiveCodeDialogCallback) (receiveCodeDialogCallback = new ReceiveCodeDialogCallback());
    listeners.put(ActivityExceptionReceiveCodeDialog.class, receiveCodeDialogCallbackLocal);
    MyWalletBinder myWalletBinderLocal = (MyWalletBinder) (myWalletBinder = new MyWalletBinder());
    listeners.put(ActivityMyWallet.class, myWalletBinderLocal);
    ChangeSendTimeCallback changeSendTimeCallbackLocal = (ChangeSendTimeCallback) (changeSendTimeCallback = new ChangeSendTimeCallback());
    listeners.put(ActivityChangeSendTime.class, changeSendTimeCallbackLocal);
    LossReceiverCallback lossReceiverCallbackLocal = (LossReceiverCallback) (lossReceiverCallback = new LossReceiverCallback());
    listeners.put(ActivityExceptionLossReceiver.class, lossReceiverCallbackLocal);
    ExceptionReportCallback exceptionReportCallbackLocal = (ExceptionReportCallback) (exceptionReportCallback = new ExceptionReportCallback());
    listeners.put(ActivityExceptionReport.class, exceptionReportCallbackLocal);
    WorkModeLifecycle workModeLifecycleLocal = (WorkModeLifecycle) (workModeLifecycle = new WorkModeLifecycle());
    // WorkModeLifecycle comes from a package with a different naming scheme, but it is registered
    // through the same typed field. The compiler therefore still checks that it listens to
    // ActivityWorkMode.
    listeners.put(ActivityWorkMode.class, workModeLifecycleLocal);
    DepositBinder depositBinderLocal = (DepositBinder) (depositBinder = new DepositBinder());
    listeners.put(ActivityDeposit.class, depositBinderLocal);
    GoodsDamageReportCallback goodsDamageReportCallbackLocal = (GoodsDamageReportCallback) (goodsDamageReportCallback = new GoodsDamageReportCallback());
    listeners.put(ActivityExceptionGoodsDamageReport.class, goodsDamageReportCallbackLocal);
    TakePhotoReportCallback takePhotoReportCallbackLocal = (TakePhotoReportCallback) (takePhotoReportCallback = new TakePhotoReportCallback());
    // Final put. After it the map holds one entry for each typed field above, and none of those
    // fields is null.
    listeners.put(ActivityExceptionTakePhotoReport.class, takePhotoReportCallbackLocal);
  }

  /**
   * Sends an attach to each listener registered along the activity's class chain, most-derived
   * class first. Example: for a class B that extends a registered class A, which extends Activity,
   * the loop checks B (no entry, skipped) and calls A's listener. It then stops on reaching
   * Activity, so exactly one call is made. A class with no registered ancestor gets no calls, and
   * a plain Activity instance skips the loop entirely.
   */
  @Override
  public void onAttach(Activity activity) {
    // 沿继承链向上分发，直到Activity为止
    Class clazz = activity.getClass();
    // Stops before Activity itself, so an entry keyed by Activity.class would never be called, and
    // classes above Activity are never looked up. A null activity fails at getClass() before this
    // check is reached.
    while(clazz != Activity.class) {
      // Raw types let one loop serve listeners of every activity type. Passing the activity
      // matches each listener's expected type only because the constructor registers each listener
      // under its own activity class.
      LifecycleListener listener = listeners.get(clazz);
      // Intermediate classes usually have no entry and are simply skipped. A listener that throws
      // ends the walk, so listeners for classes further up the chain do not run for that event.
      if(listener != null) listener.onAttach(activity);
      // Moves one level up. Every Activity subclass eventually reaches Activity.class, so the loop
      // always ends.
      clazz = clazz.getSuperclass();
    }
  }

  /**
   * Mirrors onAttach with the same walk and the same order, subclass listeners before superclass
   * listeners; it does not reverse the attach order. Both methods read the same map, so a listener
   * registered for a class is called on both events for the same activities.
   */
  @Override
  public void onDetach(Activity activity) {
    // Starts from the runtime class, not the declared parameter type, so a subclass instance
    // reaches its own entry before its parents' entries.
    Class clazz = activity.getClass();
    while(clazz != Activity.class) {
      LifecycleListener listener = listeners.get(clazz);
      // As in onAttach, a class with no entry costs only a map miss, and an exception from a
      // listener stops the rest of the walk.
      if(listener != null) listener.onDetach(activity);
      clazz = clazz.getSuperclass();
    }
  }
}
