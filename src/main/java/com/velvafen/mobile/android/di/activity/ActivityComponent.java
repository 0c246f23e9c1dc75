/*
 * Declares the injection entry points for the app's activities, fragments and one service, under
 * the activity scope, plus a provision method for the banner manager. Most entries are abstract
 * inject overloads that each take one screen type. Because several screens share a simple name in
 * different packages, those are spelled in full, and Java picks the overload from the argument's
 * exact static type. Some default methods fill a screen by hand, either by calling that screen's
 * MembersInjector with providers taken from DadaApplication and its app component, or by setting a
 * presenter directly. A few entries use distinct method names instead of inject.
 */
package com.velvafen.mobile.android.di.activity;

import com.velvafen.mobile.android.activity.ActivityAddGoodsPic;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.android.activity.ActivityCantDeliverReason;
import com.velvafen.mobile.android.activity.ActivityCargoList;
import com.velvafen.mobile.android.activity.ActivityCarloadLuggagePicture;
import com.velvafen.mobile.android.activity.ActivityChangPhoneEntry;
import com.velvafen.mobile.android.activity.ActivityChangePhone;
import com.velvafen.mobile.android.activity.ActivityCheckPhoto;
import com.velvafen.mobile.android.activity.ActivityChooseNaviMap;
import com.velvafen.mobile.android.activity.ActivityDadaHotMap;
import com.velvafen.mobile.android.activity.ActivityHelpBuyPhoto;
import com.velvafen.mobile.android.activity.ActivityIMAX;
import com.velvafen.mobile.android.activity.ActivityIdentityVerify;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityMyPhotos;
import com.velvafen.mobile.android.activity.ActivityNoticeAgain;
import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.android.activity.ActivityOrderComplaint;
import com.velvafen.mobile.android.activity.ActivityParcelCode;
import com.velvafen.mobile.android.activity.ActivityPayment;
import com.velvafen.mobile.android.activity.ActivityPhotoCertain;
import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.velvafen.mobile.android.activity.ActivityRegister;
import com.velvafen.mobile.android.activity.ActivityShelfPhotography;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.UploadErrorPhotoes;
import com.velvafen.mobile.android.activity.abnormalreport.ActivityAbnormalContent;
import com.velvafen.mobile.android.activity.abnormalreport.ActivityAbnormalReport;
import com.velvafen.mobile.android.activity.account.ActivityAccountPayFor;
import com.velvafen.mobile.android.activity.account.ActivityAddAlipay;
import com.velvafen.mobile.android.activity.account.ActivityAddBankCard;
import com.velvafen.mobile.android.activity.account.ActivityApplyRechangeNew;
import com.velvafen.mobile.android.activity.account.ActivityBankGuide;
import com.velvafen.mobile.android.activity.account.ActivityChangeCard;
import com.velvafen.mobile.android.activity.account.ActivityDeposit2Amount;
import com.velvafen.mobile.android.activity.account.ActivityMyWallet;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositChargeType;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositLevel;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositRefundDetail;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositRefundStatus;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsReason;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsSpec;
import com.velvafen.mobile.android.activity.checknetwork.ActivityFeedbackCheckResult;
import com.velvafen.mobile.android.activity.dialog.ActivityInputCodeDialog;
import com.velvafen.mobile.android.activity.dialog.ActivityParcelCodeDialog;
import com.velvafen.mobile.android.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.android.samecity.faceorder.ActivityStickFaceOrder;
import com.velvafen.mobile.android.activity.feekback.ActivityFeedback;
import com.velvafen.mobile.android.activity.feekback.ActivityOrderFeedback;
import com.velvafen.mobile.android.activity.fivestar.ActivitySmsSetting;
import com.velvafen.mobile.android.activity.jdorder.ActivitySevenFreshRefuse;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeInput;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperation;
import com.velvafen.mobile.android.activity.notice.ActivityNoticeService;
import com.velvafen.mobile.android.activity.notice.NoticeCategoryActivity;
import com.velvafen.mobile.android.activity.orderaccess.ActivityOrderAccess;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewConfirmApplyCantDeliver;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.orderdetail.FragmentNewOrderDetailItem;
import com.velvafen.mobile.android.activity.orderdetail.FragmentOrderDetailBehind;
import com.velvafen.mobile.android.activity.orderdetail.FragmentOrderDetailFront;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewChooseTraffic;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewOrderFilterSetting;
import com.velvafen.mobile.android.activity.orderfilter.ActivityOrderFilterSettingDetails;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadLuggage;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadTransfer;
import com.velvafen.mobile.android.activity.packagelist.cityexpress.ActivityCityExpressPickUp;
import com.velvafen.mobile.android.activity.packagelist.cityexpress.ActivityCityExpressStick;
import com.velvafen.mobile.android.activity.packagelist.jdafterservice.ActivityJDAfterService;
import com.velvafen.mobile.android.activity.packagelist.jdcollectparcel.ActivityJdCollectParcel;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.android.activity.packagelist.moonreplenishment.ActivityMoonReplenishment;
import com.velvafen.mobile.android.activity.protocol.ActivityAcceptProtocol;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.activity.task.ActivityCancleOrder;
import com.velvafen.mobile.android.activity.task.ActivityCommentInfoList;
import com.velvafen.mobile.android.activity.task.ActivityDaojiaError;
import com.velvafen.mobile.android.activity.task.ActivityNoticeTaskDetail;
import com.velvafen.mobile.android.activity.task.ActivityTaskCancelled;
import com.velvafen.mobile.android.activity.task.ActivityTaskReturning;
import com.velvafen.mobile.android.activity.task.alert.ActivityOrderAlertList;
import com.velvafen.mobile.android.activity.task.alert.FragmentOrderAlert;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.banner.BannerManager;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.fragment.task.FragmentMyTaskListBase;
import com.velvafen.mobile.android.landdelivery.fragment.FragmentLandDeliveryTaskInProcess;
import com.velvafen.mobile.android.fragment.task.recommend.FragmentMyTaskRecommend;
import com.velvafen.mobile.android.service.HandleMessageService;
import com.velvafen.mobile.android.activity.ActivityAlert;
import com.velvafen.mobile.android.activity.orderdetail.ActivityChooseRedeliverTime;
import com.velvafen.mobile.android.activity.task.ActivityCancelOrder;
import com.velvafen.mobile.android.home.account.SubBankSearchActivity;
import com.velvafen.mobile.android.home.orderfilter.ActivityOrderConfig;
import com.velvafen.mobile.android.home.ordersetting.ActivityBackOrderSetting;
import com.velvafen.mobile.android.land.order.detail.fragment.FragmentLandDeliveryOrderDetailItem;
import com.velvafen.mobile.android.land.order.operation.ActivityConvertDeliver;
import com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment;
import com.velvafen.mobile.android.order.exception.ActivityFeedbackProblem;
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner;
import com.velvafen.mobile.android.order.operation.ActivityTimeProtect;
import com.velvafen.mobile.android.resident.home.FragmentResident;

/**
 * ActivityScope ties this component to the activity lifetime, so a binding carrying the same scope
 * is created once per component instance and shared by the screens it injects.
 */
@ActivityScope
public interface ActivityComponent {
    /**
     * Each inject overload fills the injected fields of the object it is given. The overload is
     * chosen at compile time from the argument's declared type, so a screen passed as one of its
     * supertypes would not reach its own entry.
     */
    void inject(ActivityAddGoodsPic activity);
    void inject(ActivityBanner activity);
    void inject(ActivityCantDeliverReason activity);

    void inject(ActivityCargoList activity);
    void inject(ActivityCarloadLuggagePicture activity);
    void inject(ActivityChangPhoneEntry activity);
    void inject(ActivityChangePhone activity);
    void inject(ActivityCheckPhoto activity);
    void inject(ActivityChooseNaviMap activity);
    void inject(ActivityDadaHotMap activity);
    void inject(ActivityHelpBuyPhoto activity);
    void inject(ActivityIMAX activity);
    void inject(ActivityIdentityVerify activity);
    void inject(ActivityLogin activity);

    void inject(ActivityMain activity);

    void inject(ActivityMyPhotos activity);

    void inject(ActivityNoticeAgain activity);
    void inject(ActivityNoticeTakePhoto activity);
    void inject(ActivityOrderComplaint activity);
    void inject(ActivityParcelCode activity);
    void inject(ActivityPayment activity);
    void inject(ActivityPhotoCertain activity);
    void inject(ActivityReceiptUpload activity);
    void inject(ActivityRegister activity);
    void inject(ActivityShelfPhotography activity);
    void inject(ActivityWebView activity);


    /**
     * UploadErrorPhotoes here is the android/activity type; a type of the same simple name in
     * order.operation has its own overload further down.
     */
    void inject(UploadErrorPhotoes activity);

    void inject(ActivityAbnormalContent activity);
    void inject(ActivityAbnormalReport activity);

    void inject(ActivityAccountPayFor activity);
    void inject(ActivityAddAlipay activity);
    void inject(ActivityAddBankCard activity);
    void inject(ActivityApplyRechangeNew activity);
    void inject(ActivityBankGuide activity);
    void inject(ActivityChangeCard activity);
    void inject(ActivityDeposit2Amount activity);
    void inject(ActivityMyWallet activity);

    /**
     * Deposit screens from activity.account.depositnew. Their same-named counterparts under
     * home.account.depositnew are declared below by full name, three as abstract entries and two
     * as default methods.
     */
    void inject(ActivityDepositChargeType activity);
    void inject(ActivityDepositLevel activity);
    void inject(ActivityDepositNew activity);
    void inject(ActivityDepositRefundDetail activity);
    void inject(ActivityDepositRefundStatus activity);

    void inject(ActivityArrearsReason activity);
    void inject(ActivityArrearsSpec activity);

    void inject(ActivityFeedbackCheckResult activity);

    void inject(ActivityInputCodeDialog activity);
    void inject(ActivityParcelCodeDialog activity);

    /**
     * These face-order screens come from the samecity package rather than android/activity, yet go
     * through the same component.
     */
    void inject(ActivityConfirmFaceOrder activity);
    void inject(ActivityStickFaceOrder activity);
    void inject(ActivityFeedback activity);
    void inject(ActivityOrderFeedback activity);
    void inject(ActivitySmsSetting activity);


    void inject(ActivitySevenFreshRefuse activity);
    /**
     * The capture, input and collect-operation screens use other parameter names, but each is an
     * ordinary overload. The collect-operations type imported here has two same-named types in
     * other packages, each with its own entry below.
     */
    void inject(JDBarcodeCaptureV2 capture);
    void inject(JDBarcodeInput input);
    void inject(JDCollectOrdersOperation ops);
    void inject(ActivityNoticeService service);

    void inject(NoticeCategoryActivity activity);
    void inject(ActivityOrderAccess activity);
    void inject(ActivityNewConfirmApplyCantDeliver activity);
    void inject(ActivityNewOrderDetail activity);
    /**
     * Fragments share this component with activities; the fragment passes itself just as an
     * activity does.
     */
    void inject(FragmentNewOrderDetailItem fragment);

    void inject(FragmentOrderDetailBehind fragment);

    void inject(FragmentOrderDetailFront fragment);

    void inject(ActivityNewChooseTraffic activity);
    void inject(ActivityNewOrderFilterSetting activity);
    void inject(ActivityOrderFilterSettingDetails activity);

    /**
     * Package-list screens imported from activity.packagelist. Same-named screens in the samecity,
     * land and landdelivery packages have their own entries further down.
     */
    void inject(ActivityCarloadLuggage activity);
    void inject(ActivityCarloadTransfer activity);
    void inject(ActivityCityExpressPickUp activity);
    void inject(ActivityCityExpressStick activity);
    void inject(ActivityJDAfterService activity);
    void inject(ActivityJdCollectParcel activity);
    void inject(ActivityJdCollectOrders activity);
    void inject(ActivityMoonReplenishment activity);

    void inject(ActivityAcceptProtocol activity);
    void inject(ActivityInsuranceProtocol activity);
    void inject(ActivitySevenFresh activity);

    /**
     * ActivityCancleOrder and ActivityCancelOrder are different types. The imported activity.task
     * ActivityCancelOrder gets its entry below by full name.
     */
    void inject(ActivityCancleOrder activity);
    void inject(ActivityCommentInfoList activity);
    void inject(ActivityDaojiaError activity);
    void inject(ActivityNoticeTaskDetail activity);
    void inject(ActivityTaskCancelled activity);
    void inject(ActivityTaskReturning activity);

    void inject(ActivityOrderAlertList alertList);
    void inject(FragmentOrderAlert fragment);


    void inject(ActivityNewWelcome welcome);

    void inject(FragmentNewTaskNoSleep sleep);

    void inject(com.velvafen.mobile.android.fragment.FragmentTaskRefreshCollapsing collapsing);
    void inject(FragmentMyTaskListBase base);
    void inject(FragmentLandDeliveryTaskInProcess fragment);
    /**
     * The parameter is named base here, as for FragmentMyTaskListBase; parameter names play no
     * part in choosing an overload.
     */
    void inject(FragmentMyTaskRecommend base);
    /**
     * Takes an Android Service, so this component serves services as well as screens.
     */
    void inject(HandleMessageService service);

    /**
     * Provision method: a caller gets a BannerManager straight from the component instead of
     * through field injection.
     */
    BannerManager provideBM();

    /**
     * The older screens outside android/activity/ that call getActivityComponent().inject(this) and
     * have no injected fields of their own (named in full: several share a simple name).
     */
    void inject(com.velvafen.mobile.android.activity.barcode.parcel.ActivityParcelCode activity);
    void inject(com.velvafen.mobile.android.common.barcode.manual.ActivityManualEnterBarcode activity);
    void inject(com.velvafen.mobile.android.common.barcode.parcel.ActivityParcelCode activity);
    /**
     * These three deposit types live in home.account.depositnew and share simple names with the
     * imported activity.account.depositnew ones; the full names keep the overloads apart.
     */
    void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositLevel activity);
    void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositRefundDetail activity);
    void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositRefundStatus activity);
    /**
     * Two more ActivityIMAX types, in home.active and home.activity, next to the imported
     * android/activity one, each with its own overload.
     */
    void inject(com.velvafen.mobile.android.home.active.ActivityIMAX activity);
    void inject(com.velvafen.mobile.android.home.tiro.TiroDialogActivity activity);
    void inject(com.velvafen.mobile.android.home.active.ActivityTiroFirstBottomDialog activity);
    void inject(com.velvafen.mobile.android.home.activity.ActivityIMAX activity);
    void inject(com.velvafen.mobile.android.home.activity.ActivityRegister activity);
    void inject(com.velvafen.mobile.android.user.login.ActivityLoginHelper activity);
    void inject(com.velvafen.mobile.android.home.fivestar.ActivitySmsSetting activity);
    void inject(com.velvafen.mobile.android.activity.idcert.ActivityCertStart activity);
    void inject(com.velvafen.mobile.android.activity.idcert.ActivityCertResult activity);
    void inject(com.velvafen.mobile.android.home.orderfilter.ActivityOrderConfig activity);
    void inject(com.velvafen.mobile.android.home.ordersetting.ActivityBackOrderSetting activity);
    /**
     * home.ordersetting.ActivityOrderConfig and home.orderfilter.ActivityOrderConfig are distinct
     * types with separate overloads. The orderfilter one is also imported at the top, which
     * changes nothing here.
     */
    void inject(com.velvafen.mobile.android.home.ordersetting.ActivityOrderConfig activity);
    void inject(com.velvafen.mobile.android.land.order.operation.JDCollectOrdersOperation activity);
    void inject(com.velvafen.mobile.android.landdelivery.jdafterservice.ActivityCheckPhoto activity);
    void inject(com.velvafen.mobile.android.landdelivery.jdorder.JDCollectOrdersOperation activity);
    void inject(com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner activity);
    void inject(com.velvafen.mobile.android.order.operation.ActivityCargoList activity);
    /**
     * A second ActivityManualEnterBarcode, apart from the one in common.barcode.manual declared
     * above.
     */
    void inject(com.velvafen.mobile.android.order.operation.ActivityManualEnterBarcode activity);
    void inject(com.velvafen.mobile.android.order.operation.ActivityMyPhotos activity);
    void inject(com.velvafen.mobile.android.order.operation.ActivitySelfie activity);
    void inject(com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadLuggage activity);
    void inject(com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadTransfer activity);
    void inject(com.velvafen.mobile.android.activity.ActivityAlert activity);

    /** The older screens outside android/activity/ whose injected fields have their own injector. */
    void inject(com.velvafen.mobile.android.home.feekback.ActivityOrderFeedback activity);
    void inject(com.velvafen.mobile.android.immediately.sevenfresh.ActivitySevenFreshRefuse activity);

    /** More older screens and fragments outside android/activity/ with no injected fields of their own. */
    void inject(com.velvafen.mobile.android.land.order.detail.fragment.FragmentLandDeliveryOrderDetailItem target);
    /**
     * land.order.operation.ActivityCheckPhoto is a third type of that simple name, besides the
     * imported android/activity one and the one in landdelivery.jdafterservice.
     */
    void inject(com.velvafen.mobile.android.land.order.operation.ActivityCheckPhoto target);
    void inject(com.velvafen.mobile.android.land.order.operation.ActivityConvertDeliver target);
    void inject(com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService target);
    void inject(com.velvafen.mobile.android.home.account.SubBankSearchActivity target);
    void inject(com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment target);
    /**
     * order.detail.fragment.FragmentOrderDetailBehind differs from the imported
     * activity.orderdetail one, so both overloads coexist.
     */
    void inject(com.velvafen.mobile.android.order.detail.fragment.FragmentOrderDetailBehind target);
    void inject(com.velvafen.mobile.android.order.exception.ActivityNewConfirmApplyCantDeliver target);
    void inject(com.velvafen.mobile.android.order.operation.ActivityCommentInfoList target);
    void inject(com.velvafen.mobile.android.order.operation.ActivityOrderComplaint target);
    void inject(com.velvafen.mobile.android.resident.home.FragmentResident target);

    /** Older screens outside android/activity/ whose injected fields have their own injector or setter. */
    void inject(com.velvafen.mobile.android.landdelivery.jdcollectparcel.ActivityJdCollectParcel target);
    /**
     * samecity.cityexpress versions of the pick-up and stick screens, separate from the
     * activity.packagelist ones imported at the top.
     */
    void inject(com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressPickUp target);
    void inject(com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressStick target);
    void inject(com.velvafen.mobile.android.samecity.moonreplenishment.ActivityMoonReplenishment target);
    void inject(com.velvafen.mobile.android.activity.orderdetail.ActivityChooseRedeliverTime target);

    /** Older order/operation, order/exception, activity/task and land screens whose injected API and dialog fields have their own injector. */
    void inject(com.velvafen.mobile.android.order.operation.ActivityParcelCodeDialog target);
    void inject(com.velvafen.mobile.android.order.exception.ActivityCantDeliverReason target);
    void inject(com.velvafen.mobile.android.order.exception.ActivityDaojiaError target);
    void inject(com.velvafen.mobile.android.activity.task.ActivityCancelOrder target);
    void inject(com.velvafen.mobile.android.land.order.operation.ActivityJdCollectParcel target);
    void inject(com.velvafen.mobile.android.land.order.operation.ActivityJdCollectOrders target);
    /**
     * order.exception.ActivityCancelOrder is yet another ActivityCancelOrder, separate from the
     * activity.task one just above.
     */
    void inject(com.velvafen.mobile.android.order.exception.ActivityCancelOrder target);
    void inject(com.velvafen.mobile.android.order.exception.ActivityChooseRedeliverTime target);
    void inject(com.velvafen.mobile.android.order.exception.ActivityFeedbackProblem target);
    void inject(com.velvafen.mobile.android.order.operation.ActivityTimeProtect target);

    /** The resident abnormal-delivery screens; their injectors make each screen's presenter. */
    void inject(com.velvafen.mobile.android.resident.abnormal.ActivityAbnormalDelivery target);
    void inject(com.velvafen.mobile.android.resident.abnormal.ActivityEditAbnormalProduct target);
    /**
     * The order.execption and order.operation copies are reached only by these distinct method
     * names, not through inject overload resolution, so a caller must call injectAbnormalDelivery,
     * injectEditAbnormalProduct, injectTransferCode or injectInShopTransfer by name.
     */
    void injectAbnormalDelivery(com.velvafen.mobile.android.resident.order.execption.ActivityAbnormalDelivery target);
    void injectEditAbnormalProduct(com.velvafen.mobile.android.resident.order.execption.ActivityEditAbnormalProduct target);
    void inject(com.velvafen.mobile.android.resident.ActivityTransferCode target);
    void injectTransferCode(com.velvafen.mobile.android.resident.order.operation.ActivityTransferCode target);
    void inject(com.velvafen.mobile.android.resident.ActivityInShopTransfer target);
    void injectInShopTransfer(com.velvafen.mobile.android.resident.order.operation.ActivityInShopTransfer target);
    /** Older take-photo, receipt and error-photo screens whose fields have their own injector. */
    void inject(com.velvafen.mobile.android.activity.photo.ActivityTakePhoto target);
    /**
     * The order.operation ActivityTakePhoto is separate from the activity.photo one declared just
     * above; each type gets its own overload.
     */
    void inject(com.velvafen.mobile.android.order.operation.ActivityTakePhoto target);
    void inject(com.velvafen.mobile.android.order.operation.ActivityReceiptUpload target);
    void inject(com.velvafen.mobile.android.order.operation.UploadErrorPhotoes target);
    void inject(com.velvafen.mobile.android.order.operation.ActivityParcelCode target);
    /**
     * order.operation.ActivityPayment is distinct from the imported activity.ActivityPayment and
     * from activity.ActiviyPayMent further down.
     */
    void inject(com.velvafen.mobile.android.order.operation.ActivityPayment target);
    /** Older screens whose injectors are written out by hand. */
    default void inject(com.velvafen.mobile.android.home.feekback.ActivitySuggestion target) {
        // A static call with only the target: nothing here hands the injector a provider, so
        // whatever it sets comes from the injector's own code.
        com.velvafen.mobile.android.home.feekback.ActivitySuggestion_MembersInjector.injectMembers(target);
    }

    /**
     * Same static pattern for the filter, setting, deposit and traffic screens below, each routed
     * to the injector class named after its own type.
     */
    default void inject(com.velvafen.mobile.android.home.orderfilter.OrderFilterFragment target) {
        com.velvafen.mobile.android.home.orderfilter.OrderFilterFragment_MembersInjector.injectMembers(target);
    }

    /**
     * A second OrderFilterFragment, in home.ordersetting.fragment, sent to its own injector rather
     * than the home.orderfilter one above.
     */
    default void inject(com.velvafen.mobile.android.home.ordersetting.fragment.OrderFilterFragment target) {
        com.velvafen.mobile.android.home.ordersetting.fragment.OrderFilterFragment_MembersInjector.injectMembers(target);
    }

    default void inject(com.velvafen.mobile.android.home.ordersetting.fragment.OrderSettingFragment target) {
        com.velvafen.mobile.android.home.ordersetting.fragment.OrderSettingFragment_MembersInjector.injectMembers(target);
    }

    /**
     * The home.account.depositnew ActivityDepositNew takes this default route, while the
     * activity.account.depositnew one above uses the abstract entry.
     */
    default void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositNew target) {
        com.velvafen.mobile.android.home.account.depositnew.ActivityDepositNew_MembersInjector.injectMembers(target);
    }

    default void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositChargeType target) {
        com.velvafen.mobile.android.home.account.depositnew.ActivityDepositChargeType_MembersInjector.injectMembers(target);
    }

    /**
     * home.ordersetting.ActivityNewChooseTraffic is separate from the imported
     * activity.orderfilter one, which has an abstract entry above.
     */
    default void inject(com.velvafen.mobile.android.home.ordersetting.ActivityNewChooseTraffic target) {
        com.velvafen.mobile.android.home.ordersetting.ActivityNewChooseTraffic_MembersInjector.injectMembers(target);
    }

    default void inject(com.velvafen.mobile.android.home.ordersetting.ActivityOrderSettingDetails target) {
        com.velvafen.mobile.android.home.ordersetting.ActivityOrderSettingDetails_MembersInjector.injectMembers(target);
    }

    /**
     * The order.detail.fragment FragmentNewOrderDetailItem, separate from the imported
     * activity.orderdetail one declared earlier.
     */
    void inject(com.velvafen.mobile.android.order.detail.fragment.FragmentNewOrderDetailItem target);

    /**
     * Further abstract entries for more older android/activity screens, filled the same way as the
     * abstract ones above.
     */
    void inject(com.velvafen.mobile.android.activity.jdorder.JDOrderError target);
    void inject(com.velvafen.mobile.android.activity.dialog.ActivityRecieveCodeDialog target);
    void inject(com.velvafen.mobile.android.activity.account.ActivityDepositDetail target);
    void inject(com.velvafen.mobile.android.activity.orderfilter.ActivityChooseTraffic target);
    void inject(com.velvafen.mobile.android.activity.jdorder.JDCollectOrders target);

    void inject(com.velvafen.mobile.android.activity.account.ActivityAccountChange target);

    void inject(com.velvafen.mobile.android.activity.account.ActivityBankList target);

    void inject(com.velvafen.mobile.android.activity.account.ActivityWithdrawRecord target);

    /** Older task screens whose generated injectors are filled from the app component. */
    default void inject(com.velvafen.mobile.android.activity.task.ActivityScenceOrder target) {
        // The receiver app.getAppComponent() is evaluated when the method reference is formed,
        // which happens here at injection time, so the app component must already exist.
        // eventBus() itself runs only when the injector asks the provider.
        com.velvafen.mobile.android.activity.task.ActivityScenceOrder_MembersInjector.create(
                com.velvafen.mobile.android.DadaApplication.getInstance().getAppComponent()::eventBus).injectMembers(target);
    }

    /** The older order map: its task operation comes from the app component's shared provider (DaggerAppComponent). */
    void inject(com.velvafen.mobile.android.activity.task.ActivityOrderMap target);

    default void inject(com.velvafen.mobile.android.fragment.task.FragmentMyTaskAssign target) {
        // The application instance is read once and used by every provider passed below.
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // app::getApiV2 and app::getAssignUtils are read through their providers when the injector
        // runs. The QRPromoteUtil lambda builds a new helper, calling app.getApiV1() at that
        // moment, each time it is asked.
        com.velvafen.mobile.android.fragment.task.FragmentMyTaskAssign_MembersInjector.create(app::getApiV2,
                () -> new com.velvafen.mobile.android.utils.QRPromoteUtil(app.getApiV1()), app::getAssignUtils).injectMembers(target);
    }

    default void inject(com.velvafen.mobile.android.activity.task.ActivityCsideAssgin target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Providers go to create by position: the event bus from the app component first, then the
        // assign helper from the application.
        com.velvafen.mobile.android.activity.task.ActivityCsideAssgin_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getAssignUtils).injectMembers(target);
    }

    default void inject(com.velvafen.mobile.android.activity.task.ActivityTaskGroupDetailV2 target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Event bus and dialog helper, passed in the order of create's parameters.
        com.velvafen.mobile.android.activity.task.ActivityTaskGroupDetailV2_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getDialogUtil).injectMembers(target);
    }

    default void inject(com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2 target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Four providers, matched by position to create's parameters: event bus, v1 API, the
        // handler from getJDHandler, then the dialog helper.
        com.velvafen.mobile.android.activity.task.ActivityOrderDetailV2_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getApiV1, app::getJDHandler,
                app::getDialogUtil).injectMembers(target);
    }

    /**
     * ActivityOrderReturing is spelled as the type declares it. Its injector is built the same way
     * as the others, with the event bus, v2 API and dialog helper.
     */
    default void inject(com.velvafen.mobile.android.activity.task.ActivityOrderReturing target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // The app component receiver is bound at this point, as in the other default methods that
        // pass eventBus.
        com.velvafen.mobile.android.activity.task.ActivityOrderReturing_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getApiV2, app::getDialogUtil).injectMembers(target);
    }

    /** Older password, SMS-code and invite-code screens of android/activity/ whose fields have their own injector. */
    void inject(com.velvafen.mobile.android.activity.ActivityResetPwd target);
    void inject(com.velvafen.mobile.android.activity.ActivityVerfyCode target);
    void inject(com.velvafen.mobile.android.activity.ActivityVerfyPassword target);
    void inject(com.velvafen.mobile.android.activity.ActivityInviteCode target);
    void inject(com.velvafen.mobile.android.activity.ActivityInviteRecord target);
    void inject(com.velvafen.mobile.android.activity.ActivityInviteFriends target);
    /** Older task-list base of android/fragment/: its QR promotion helper, as FragmentMyTaskAssign gets it. */
    default void inject(com.velvafen.mobile.android.fragment.BaseTaskRefreshFragment target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Only the QR helper provider is passed, and each call of the lambda makes a new
        // QRPromoteUtil on the v1 API.
        com.velvafen.mobile.android.fragment.BaseTaskRefreshFragment_MembersInjector.create(
                () -> new com.velvafen.mobile.android.utils.QRPromoteUtil(app.getApiV1())).injectMembers(target);
    }

    /** The older cash-on-delivery screen of android/activity/. */
    default void inject(com.velvafen.mobile.android.activity.ActiviyPayMent target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Takes both the v3 and v1 API providers, together with the event bus and dialog helper,
        // in create's parameter order.
        com.velvafen.mobile.android.activity.ActiviyPayMent_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getApiV3, app::getApiV1, app::getDialogUtil).injectMembers(target);
    }

    /** The older deposit-level confirm screen. */
    default void inject(com.velvafen.mobile.android.activity.account.depositnew.ActivityCurrntLevelDeposit target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Event bus and v2 API providers; the app component receiver is resolved now and
        // eventBus() is called later by the injector.
        com.velvafen.mobile.android.activity.account.depositnew.ActivityCurrntLevelDeposit_MembersInjector.create(
                app.getAppComponent()::eventBus, app::getApiV2).injectMembers(target);
    }

    /** The older same-city abnormal sign-off screen; its generated injector is filled from the app component. */
    default void inject(com.velvafen.mobile.android.activity.task.ActivitySameCityOrderError target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Event bus, v3 API and v1 API providers, matched by position.
        com.velvafen.mobile.android.activity.task.ActivitySameCityOrderError_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getApiV3, app::getApiV1).injectMembers(target);
    }

    /** The older system-assign offer screen. */
    default void inject(com.velvafen.mobile.android.activity.task.ActivityTaskSystemAssign target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Event bus, v1 API and assign helper providers, in the same order create declares them.
        com.velvafen.mobile.android.activity.task.ActivityTaskSystemAssign_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getApiV1, app::getAssignUtils).injectMembers(target);
    }

    /** The older zone parcel search screen. */
    default void inject(com.velvafen.mobile.android.activity.zone.search.ActivitySearchZoneExpress target) {
        // No injector here: the presenter field is assigned directly and getApiV1() runs right
        // away, so each call builds a new presenter and replaces any earlier one.
        target.presenter = new com.velvafen.mobile.android.activity.zone.search.SearchZoneExpressPresenter(
                com.velvafen.mobile.android.DadaApplication.getInstance().getApiV1());
    }

    /** The older welcome screen. */
    default void inject(com.velvafen.mobile.android.activity.ActivityWelcome target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        // Event bus, v2 API, v1 API and assign helper providers, matched to create's parameters by
        // position.
        com.velvafen.mobile.android.activity.ActivityWelcome_MembersInjector.create(app.getAppComponent()::eventBus,
                app::getApiV2, app::getApiV1, app::getAssignUtils).injectMembers(target);
    }

    /** The older order-detail fragment. */
    default void inject(com.velvafen.mobile.android.fragment.task.FragmentOrderDetailV2 target) {
        // The method reference binds the application instance at this call and reads getApiV2 only
        // when the injector asks for it.
        com.velvafen.mobile.android.fragment.task.FragmentOrderDetailV2_MembersInjector.create(
                com.velvafen.mobile.android.DadaApplication.getInstance()::getApiV2).injectMembers(target);
    }

    /** The older start-work liveness check: its presenter reports back to the screen. */
    default void inject(com.velvafen.mobile.android.immediately.home.startwork.live.ImmediateLivenessCheckFragment target) {
        // The presenter is given the fragment itself, so the two refer to each other, and each
        // inject call builds and hands over a new presenter.
        target.setPresenter(new com.velvafen.mobile.android.immediately.home.startwork.live.ImmediateLivenessCheckPresenter(target));
    }

    /** The older land track's face check: its presenter sends the result to the screen. */
    default void inject(com.velvafen.mobile.android.land.track.fragments.liveness.LuodiLivenessFragment target) {
        // Same direct route: a new LivenessPresenter wired to this fragment is passed through
        // setPresenter.
        target.setPresenter(new com.velvafen.mobile.android.land.track.fragments.liveness.LivenessPresenter(target));
    }

    /** The older new-DA order record screen: its presenter loads the pages on the older v1 API. */
    default void inject(com.velvafen.mobile.android.land.newda.ActivityNewDaTaskRecord target) {
        // Only the v1 API provider is passed; the application instance is bound when this method
        // reference is formed.
        com.velvafen.mobile.android.land.newda.ActivityNewDaTaskRecord_MembersInjector.create(
                com.velvafen.mobile.android.DadaApplication.getInstance()::getApiV1).injectMembers(target);
    }
}
