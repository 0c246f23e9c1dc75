/*
 * Declares one contract with a void method for each screen class of the delivery app. Each method
 * takes a non-null instance of that class, not a Class object or an intent. Callers pass in an
 * object that already exists, and since nothing is returned, any effect must come from the
 * implementation acting on that instance. The interface holds no state, constants or default
 * bodies, so it requires no call order. Each screen type is reached only through its own method,
 * which is named after the parameter's type.
 */
package app.navigation2;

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
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcomeV1;
import com.velvafen.mobile.delivery.home.stage.ActivityStage;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;
import com.velvafen.mobile.delivery.login.ActivityLoginNew;
import com.velvafen.mobile.delivery.login.ActivityVerifyCode;
import com.velvafen.mobile.delivery.login.onekey.ActivityOneKeyLogin;
import com.velvafen.mobile.delivery.newprocess.activity.MainProcessFetchCodeActivity;
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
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
import com.velvafen.mobile.delivery.order.transfer.search.ActivityTransferOrderCodeSearch;
import com.velvafen.mobile.delivery.push.ActivityAlert;
import com.velvafen.mobile.delivery.push.HandleMessageService;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.delivery.user.jdauth.ActivityCertResult;
import com.velvafen.mobile.delivery.user.jdauth.ActivityConfirmId;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;
import com.velvafen.mobile.delivery.user.auth.ActivityLiveness;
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

import org.jetbrains.annotations.NotNull;

/**
 * Any class implementing this must supply all 111 methods, because none has a default body. Adding
 * an abstract method here breaks every implementor until it provides a body; adding a default
 * method would not.
 */
public interface ActivityNavigator {
    void openPayment(@NotNull ActivityPayment activity);

    /**
     * Takes a type from the debug package, as do openDebugGeneralFunction and openDebugChangeApi.
     * Nothing in this interface limits which builds may call these, so any such limit has to be
     * kept by callers or implementations.
     */
    void openCustomLocationTest(@NotNull TestCustomLocationActivity activity);

    void openChooseRedeliverTime(@NotNull ActivityChooseRedeliverTime activity);

    /**
     * The simple exception report has three separate result entries, for the direct, counting and
     * plain results, each with its own method and parameter type. Because the types differ,
     * passing the report instance to any result method fails to compile, which keeps report and
     * result screens from being mixed up.
     */
    void openExceptionSimpleReport(@NotNull ActivityExceptionSimpleReport activity);

    void openMyTicket(@NotNull ActivityMyTicket activity);

    void openMyBankCard(@NotNull ActivityMyBankCard activity);

    /**
     * A report screen and its result screen, such as this one and openExceptionLossReceiverResult,
     * are independent methods with no shared state here. Calling one neither triggers nor requires
     * the other, so any report-then-result sequence is the caller's responsibility.
     */
    void openExceptionLossReceiver(@NotNull ActivityExceptionLossReceiver activity);

    void openFinalStateOrderDetail(@NotNull ActivityNewFinalStateOrderDetail activity);

    void openForceDeliverMap(@NotNull ActivityForceDeliverMap activity);

    void openCancelOrder(@NotNull ActivityCancelOrder activity);

    void openExceptionWithoutCodeResult(@NotNull ActivityExceptionWithoutCodeResult activity);

    void openExceptionLossReceiverResult(@NotNull ActivityExceptionLossReceiverResult activity);

    void openExceptionReceiveCodeDialog(@NotNull ActivityExceptionReceiveCodeDialog activity);

    /**
     * Dialog screens, such as this one, openExceptionReceiveCodeDialog and openCommitAppealDialog,
     * use the same void, instance-taking shape as full screens. The interface draws no distinction
     * between them, so callers cannot tell from the signature which kind they are dealing with.
     */
    void openInputCodeDialog(@NotNull ActivityInputCodeDialog activity);

    void openFaceVerifyPrepare(@NotNull FaceVerifyPrepareActivity activity);

    void openDepositRecharge(@NotNull ActivityDepositRecharge activity);

    /**
     * openNewWelcome and openNewWelcomeV1 have different names and different parameter types, so
     * neither overloads the other. A caller holding the V1 instance must call the V1 method. The
     * same holds for the two ticket detail methods and the two Guobu finish-precondition methods.
     */
    void openNewWelcome(@NotNull ActivityNewWelcome activity);

    void openConfirmId(@NotNull ActivityConfirmId activity);

    void openIdCert(@NotNull ActivityIdCert activity);

    void openLiveness(@NotNull ActivityLiveness activity);

    void openAlert(@NotNull ActivityAlert activity);

    void openSmsSetting(@NotNull ActivitySmsSetting activity);

    void openAcceptProtocol(@NotNull ActivityAcceptProtocol activity);

    void openExceptionReportTakePhotoExample(@NotNull ActivityExceptionReportTakePhotoExample activity);

    void openInsuranceProtocol(@NotNull ActivityInsuranceProtocol activity);

    /**
     * Scanning and manual barcode entry are separate methods with unrelated parameter types.
     * Falling back from the scanner to manual entry is therefore decided outside this interface,
     * not by any link between the two declarations.
     */
    void openBarcodeScanner(@NotNull ActivityBarcodeScanner activity);

    void openExceptionReceiverAddrResult(@NotNull ActivityExceptionReceiverAddrResult activity);

    void openExceptionReport(@NotNull ActivityExceptionReport activity);

    void openIMAX(@NotNull ActivityIMAX activity);

    void openSecureVerifyResult(@NotNull SecureVerifyResultActivity activity);

    void openCommitAppeal(@NotNull ActivityCommitAppeal activity);

    void openCommitAppealDialog(@NotNull ActivityCommitAppealDialog activity);

    void openChangePhoneEntry(@NotNull ActivityChangPhoneEntry activity);

    void openWithdrawRecord(@NotNull ActivityNewWithdrawRecord activity);

    void openExceptionTakePhotoReportResult(@NotNull ActivityExceptionTakePhotoReportResult activity);

    void openChangePhone(@NotNull ActivityChangePhone activity);

    void openNewConfirmApplyCantDeliver(@NotNull ActivityNewConfirmApplyCantDeliver activity);

    /**
     * The jdauth types here, together with those passed to openJdAuth, openJdAuthIdInfoCheck,
     * openConfirmId and openCertResult, form one package group. No method here depends on another
     * being called first, so any step order in that group must be kept by callers.
     */
    void openJdAuthLocalPhotoUpload(@NotNull ActivityJDAuthLocalPhotoUpload activity);

    void openFinishPreConditionGuobuNew(@NotNull ActivityFinishPreConditionGuobuNew activity);

    void openNoticeTaskDetail(@NotNull ActivityNoticeTaskDetail activity);

    void openCargoList(@NotNull ActivityCargoList activity);

    void openExceptionConditionReport(@NotNull ActivityExceptionConditionReport activity);

    void openExceptionGetBarcode(@NotNull ActivityExceptionGetBarcode activity);

    void openDebugGeneralFunction(@NotNull ActivityDebugGeneralFunction activity);

    void openExceptionReportResult(@NotNull ActivityExceptionReportResult activity);

    void openTakePhoto(@NotNull ActivityTakePhoto activity);

    void openExceptionReportList(@NotNull ActivityExceptionReportList activity);

    void openExceptionReceiverAddr(@NotNull ActivityExceptionReceiverAddr activity);

    void openFeedbackCheckResult(@NotNull ActivityFeedbackCheckResult activity);

    /**
     * Reaching the main screen has no precondition in this contract. Nothing here checks that a
     * login or welcome method ran earlier; that ordering lives wherever these methods are called.
     */
    void openMain(@NotNull ActivityMain activity);

    void openCertResult(@NotNull ActivityCertResult activity);

    void openDebugChangeApi(@NotNull ActivityDebugChangeApi activity);

    void openExceptionSimpleReportDirectResult(@NotNull ActivityExceptionSimpleReportDirectResult activity);

    void openTransferOrderCodeSearch(@NotNull ActivityTransferOrderCodeSearch activity);

    void openExceptionSimpleReportCountingResult(@NotNull ActivityExceptionSimpleReportCountingResult activity);

    void openCommentInfoList(@NotNull ActivityCommentInfoList activity);

    void openExceptionLuckinResult(@NotNull ActivityExceptionLuckinResult activity);

    void openMyWallet(@NotNull ActivityMyWallet activity);

    /**
     * This and the next two wallet types are written with their full package names because they
     * are not among the imports. Apart from that spelling they behave like every other parameter
     * here.
     */
    void openArrearsReason(@NotNull com.velvafen.mobile.delivery.user.wallet.ActivityArrearsReason activity);

    void openArrearsSpec(@NotNull com.velvafen.mobile.delivery.user.wallet.ActivityArrearsSpec activity);

    void openSubBankSearch(@NotNull com.velvafen.mobile.delivery.user.wallet.SubBankSearchActivity activity);

    void openJdAuthIdInfoCheck(@NotNull ActivityJDAuthIDInfoCheck activity);

    void openWorkMode(@NotNull ActivityWorkMode activity);

    void openRechargeDesc(@NotNull ActivityRechangeDesc activity);

    void openTimeProtect(@NotNull ActivityTimeProtect activity);

    void openJdAuth(@NotNull ActivityJdAuth activity);

    void openTicketDetailNew(@NotNull ActivityTicketDetailNew activity);

    void openMyPhotos(@NotNull ActivityMyPhotos activity);

    void openOrderComplaint(@NotNull ActivityOrderComplaint activity);

    void openApplyRechange(@NotNull ActivityApplyRechange activity);

    void openJdFreshReject(@NotNull ActivityJdFreshReject activity);

    void openDaojiaError(@NotNull ActivityDaojiaError activity);

    void openGoodsList(@NotNull ActivityGoodsList activity);

    void openExceptionSupplierAddrResult(@NotNull ActivityExceptionSupplierAddrResult activity);

    void openTicketDetail(@NotNull ActivityTicketDetail activity);

    void openUploadErrorPhotoes(@NotNull UploadErrorPhotoes activity);

    void openBindBankCard(@NotNull ActivityBindBankCard activity);

    void openManualEnterBarcode(@NotNull ActivityManualEnterBarcode activity);

    void openExceptionConditionReportResult(@NotNull ActivityExceptionConditionReportResult activity);

    void openExceptionWithoutCode(@NotNull ActivityExceptionWithoutCode activity);

    void openOrderAlertList(@NotNull ActivityOrderAlertList activity);

    void openVerifyCode(@NotNull ActivityVerifyCode activity);

    void openServiceBottom(@NotNull ActivityServiceBottom activity);

    void openChangeSendTime(@NotNull ActivityChangeSendTime activity);

    /**
     * Unlike the other parameters, this one is a HandleMessageService from the push package, not a
     * type named as an activity, even though the parameter is still called activity.
     * Implementations get only what that type provides and must not assume it is an activity.
     */
    void openMessageService(@NotNull HandleMessageService activity);

    void openFeedbackProblem(@NotNull ActivityFeedbackProblem activity);

    void openBalance(@NotNull ActivityBalance activity);

    void openReceiptUpload(@NotNull ActivityReceiptUpload activity);

    void openChooseNaviMap(@NotNull ActivityChooseNaviMap activity);

    /**
     * The three login entries, this one, openOneKeyLogin and openVerifyCode, take separate types
     * and share nothing here. A caller moving from login to code verification must call each
     * method itself, and none of them passes data to the others.
     */
    void openLoginNew(@NotNull ActivityLoginNew activity);

    void openExceptionSimpleReportResult(@NotNull ActivityExceptionSimpleReportResult activity);

    void openMainProcessFetchCode(@NotNull MainProcessFetchCodeActivity activity);

    void openServiceCenter(@NotNull ActivityServiceCenter activity);

    /**
     * The order detail and final-state order detail methods take separate types. Choosing between
     * them is left to the caller, since nothing in this contract looks at an order's state.
     */
    void openNewOrderDetail(@NotNull ActivityNewOrderDetail activity);

    void openExceptionTakePhotoReport(@NotNull ActivityExceptionTakePhotoReport activity);

    void openExceptionReportDetail(@NotNull ActivityExceptionReportDetail activity);

    void openNewWelcomeV1(@NotNull ActivityNewWelcomeV1 activity);

    void openStage(@NotNull ActivityStage activity);

    /**
     * The banner type comes from the com.velvafen.mobile.android package, while every other
     * parameter type comes from the delivery package tree. The interface therefore depends on both
     * trees.
     */
    void openBanner(@NotNull ActivityBanner activity);

    void openFinishPreConditionPhoto(@NotNull ActivityFinishPreConditionPhoto activity);

    void openExceptionGoodsDamageReport(@NotNull ActivityExceptionGoodsDamageReport activity);

    void openFinishPreConditionDesignation(@NotNull ActivityFinishPreConditionDesignation activity);

    void openOneKeyLogin(@NotNull ActivityOneKeyLogin activity);

    void openFinishPreConditionGuobu(@NotNull ActivityFinishPreConditionGuobu activity);

    void openCantDeliverReason(@NotNull ActivityCantDeliverReason activity);

    void openBankGuide(@NotNull ActivityBankGuide activity);

    void openIdentityVerify(@NotNull ActivityIdentityVerify activity);

    void openExceptionSupplierAddr(@NotNull ActivityExceptionSupplierAddr activity);

    void openDeposit(@NotNull ActivityDeposit activity);

    void openDadaHotMap(@NotNull ActivityDadaHotMap activity);

    /**
     * Declaration order carries no meaning for callers or implementors. Java binds calls by name
     * and parameter type, so reordering these declarations does not change behaviour.
     */
    void openRefund(@NotNull ActivityRefund activity);
}
