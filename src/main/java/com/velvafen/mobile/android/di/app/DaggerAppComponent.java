/*
 * Builds and holds the app-wide object graph with Dagger. A Builder collects four modules, and the
 * private constructor runs initialize. That method chains providers from three OkHttpClient
 * instances through REST clients and versioned API services up to dialog, assign, share and task
 * helpers, then creates members injectors that copy those objects into the app's classes. Most
 * shared objects sit behind DoubleCheck, so each one is created on its first get() and reused for
 * the life of this component. plus(ActivityModule) and plus(ViewModule) return inner subcomponents
 * that read the outer provider fields directly, so activities, fragments, views and services all
 * receive the same cached instances. Every public method reads fields that initialize assigns, and
 * the constructor runs initialize before any caller can reach them.
 */
package com.velvafen.mobile.android.di.app;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.DadaApplication_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityAddGoodsPic;
import com.velvafen.mobile.android.activity.ActivityAddGoodsPic_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.android.activity.ActivityCantDeliverReason;
import com.velvafen.mobile.android.activity.ActivityCantDeliverReason_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityCargoList;
import com.velvafen.mobile.android.activity.ActivityCarloadLuggagePicture;
import com.velvafen.mobile.android.activity.ActivityCarloadLuggagePicture_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityChangPhoneEntry;
import com.velvafen.mobile.android.activity.ActivityChangPhoneEntry_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityChangePhone;
import com.velvafen.mobile.android.activity.ActivityChangePhone_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityCheckPhoto;
import com.velvafen.mobile.android.activity.ActivityCheckPhoto_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityChooseNaviMap;
import com.velvafen.mobile.android.activity.ActivityDadaHotMap;
import com.velvafen.mobile.android.activity.ActivityDadaHotMap_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityHelpBuyPhoto;
import com.velvafen.mobile.android.activity.ActivityHelpBuyPhoto_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityIMAX;
import com.velvafen.mobile.android.activity.ActivityIdentityVerify;
import com.velvafen.mobile.android.activity.ActivityIdentityVerify_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityLogin;
import com.velvafen.mobile.android.activity.ActivityLogin_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityMain_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityMyPhotos;
import com.velvafen.mobile.android.activity.ActivityMyPhotos_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityNoticeAgain;
import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto;
import com.velvafen.mobile.android.activity.ActivityNoticeTakePhoto_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityOrderComplaint;
import com.velvafen.mobile.android.activity.ActivityOrderComplaint_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityParcelCode;
import com.velvafen.mobile.android.activity.ActivityParcelCode_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityPayment;
import com.velvafen.mobile.android.activity.ActivityPayment_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityPhotoCertain;
import com.velvafen.mobile.android.activity.ActivityPhotoCertain_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.velvafen.mobile.android.activity.ActivityReceiptUpload_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityRegister;
import com.velvafen.mobile.android.activity.ActivityRegister_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityShelfPhotography;
import com.velvafen.mobile.android.activity.ActivityShelfPhotography_MembersInjector;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.ActivityWebView_MembersInjector;
import com.velvafen.mobile.android.activity.UploadErrorPhotoes;
import com.velvafen.mobile.android.activity.UploadErrorPhotoes_MembersInjector;
import com.velvafen.mobile.android.activity.abnormalreport.AbnormalReportPresenter_Factory;
import com.velvafen.mobile.android.activity.abnormalreport.ActivityAbnormalContent;
import com.velvafen.mobile.android.activity.abnormalreport.ActivityAbnormalReport;
import com.velvafen.mobile.android.activity.abnormalreport.ActivityAbnormalReport_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityAccountPayFor;
import com.velvafen.mobile.android.activity.account.ActivityAccountPayFor_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityAddAlipay;
import com.velvafen.mobile.android.activity.account.ActivityAddAlipay_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityAddBankCard;
import com.velvafen.mobile.android.activity.account.ActivityAddBankCard_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityApplyRechangeNew;
import com.velvafen.mobile.android.activity.account.ActivityApplyRechangeNew_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityBankGuide;
import com.velvafen.mobile.android.activity.account.ActivityBankGuide_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityChangeCard;
import com.velvafen.mobile.android.activity.account.ActivityChangeCard_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityDeposit2Amount;
import com.velvafen.mobile.android.activity.account.ActivityDeposit2Amount_MembersInjector;
import com.velvafen.mobile.android.activity.account.ActivityMyWallet;
import com.velvafen.mobile.android.activity.account.ActivityMyWallet_MembersInjector;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositChargeType;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositChargeType_MembersInjector;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositLevel;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositLevel_MembersInjector;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositNew_MembersInjector;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositRefundDetail;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositRefundDetail_MembersInjector;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositRefundStatus;
import com.velvafen.mobile.android.activity.account.depositnew.ActivityDepositRefundStatus_MembersInjector;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsReason;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsReason_MembersInjector;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsSpec;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsSpec_MembersInjector;
import com.velvafen.mobile.android.activity.arrears.ArrearsReasonPresenter_Factory;
import com.velvafen.mobile.android.activity.arrears.ArrearsSpecPresenter_Factory;
import com.velvafen.mobile.android.activity.checknetwork.ActivityFeedbackCheckResult;
import com.velvafen.mobile.android.activity.checknetwork.ActivityFeedbackCheckResult_MembersInjector;
import com.velvafen.mobile.android.activity.dialog.ActivityInputCodeDialog;
import com.velvafen.mobile.android.activity.dialog.ActivityInputCodeDialog_MembersInjector;
import com.velvafen.mobile.android.activity.dialog.ActivityParcelCodeDialog;
import com.velvafen.mobile.android.activity.dialog.ActivityParcelCodeDialog_MembersInjector;
import com.velvafen.mobile.android.samecity.faceorder.ActivityConfirmFaceOrder;
import com.velvafen.mobile.android.activity.faceorder.ActivityConfirmFaceOrder_MembersInjector;
import com.velvafen.mobile.android.samecity.faceorder.ActivityStickFaceOrder;
import com.velvafen.mobile.android.activity.faceorder.ActivityStickFaceOrder_MembersInjector;
import com.velvafen.mobile.android.activity.feekback.ActivityFeedback;
import com.velvafen.mobile.android.activity.feekback.ActivityFeedback_MembersInjector;
import com.velvafen.mobile.android.activity.feekback.ActivityOrderFeedback;
import com.velvafen.mobile.android.activity.feekback.ActivityOrderFeedback_MembersInjector;
import com.velvafen.mobile.android.activity.feekback.FeedbackPresenter_Factory;
import com.velvafen.mobile.android.activity.fivestar.ActivitySmsSetting;
import com.velvafen.mobile.android.activity.fivestar.ActivitySmsSetting_MembersInjector;
import com.velvafen.mobile.android.activity.fivestar.SmsSettingPresenter_Factory;
import com.velvafen.mobile.android.activity.jdorder.ActivitySevenFreshRefuse;
import com.velvafen.mobile.android.activity.jdorder.ActivitySevenFreshRefuse_MembersInjector;
import com.velvafen.mobile.android.activity.jdorder.IJDHandler;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeInput;
import com.velvafen.mobile.android.activity.jdorder.JDCaptureManager;
import com.velvafen.mobile.android.activity.jdorder.JDCaptureManager_MembersInjector;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperation;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperationPresenter;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperationPresenter_Factory;
import com.velvafen.mobile.android.activity.jdorder.JDCollectOrdersOperation_MembersInjector;
import com.velvafen.mobile.android.activity.jdorder.JDHandler;
import com.velvafen.mobile.android.activity.jdorder.JDHandler_Factory;
import com.velvafen.mobile.android.activity.notice.ActivityNoticeService;
import com.velvafen.mobile.android.activity.notice.ActivityNoticeService_MembersInjector;
import com.velvafen.mobile.android.activity.notice.NoticeCategoryActivity;
import com.velvafen.mobile.android.activity.notice.NoticeCategoryActivity_MembersInjector;
import com.velvafen.mobile.android.activity.orderaccess.ActivityOrderAccess;
import com.velvafen.mobile.android.activity.orderaccess.ActivityOrderAccess_MembersInjector;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewConfirmApplyCantDeliver;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail_MembersInjector;
import com.velvafen.mobile.android.activity.orderdetail.FragmentNewOrderDetailItem;
import com.velvafen.mobile.android.activity.orderdetail.FragmentNewOrderDetailItem_MembersInjector;
import com.velvafen.mobile.android.activity.orderdetail.FragmentOrderDetailBehind;
import com.velvafen.mobile.android.activity.orderdetail.FragmentOrderDetailBehind_MembersInjector;
import com.velvafen.mobile.android.activity.orderdetail.FragmentOrderDetailFront;
import com.velvafen.mobile.android.activity.orderdetail.FragmentOrderDetailFront_MembersInjector;
import com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailItemPresenter_Factory;
import com.velvafen.mobile.android.activity.orderdetail.NewOrderDetailPresenter_Factory;
import com.velvafen.mobile.android.activity.orderdetail.OrderDetailBehindPresenter_Factory;
import com.velvafen.mobile.android.activity.orderdetail.OrderDetailFrontPresenter_Factory;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewChooseTraffic;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewChooseTraffic_MembersInjector;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewOrderFilterSetting;
import com.velvafen.mobile.android.activity.orderfilter.ActivityNewOrderFilterSetting_MembersInjector;
import com.velvafen.mobile.android.activity.orderfilter.ActivityOrderFilterSettingDetails;
import com.velvafen.mobile.android.activity.orderfilter.ActivityOrderFilterSettingDetails_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadLuggage;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadLuggage_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadTransfer;
import com.velvafen.mobile.android.activity.packagelist.carloaddelivery.ActivityCarloadTransfer_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.cityexpress.ActivityCityExpressPickUp;
import com.velvafen.mobile.android.activity.packagelist.cityexpress.ActivityCityExpressPickUp_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.cityexpress.ActivityCityExpressStick;
import com.velvafen.mobile.android.activity.packagelist.cityexpress.ActivityCityExpressStick_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.jdafterservice.ActivityJDAfterService;
import com.velvafen.mobile.android.activity.packagelist.jdafterservice.ActivityJDAfterService_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.jdcollectparcel.ActivityJdCollectParcel;
import com.velvafen.mobile.android.activity.packagelist.jdcollectparcel.ActivityJdCollectParcel_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders_MembersInjector;
import com.velvafen.mobile.android.activity.packagelist.moonreplenishment.ActivityMoonReplenishment;
import com.velvafen.mobile.android.activity.packagelist.moonreplenishment.ActivityMoonReplenishment_MembersInjector;
import com.velvafen.mobile.android.activity.protocol.ActivityAcceptProtocol;
import com.velvafen.mobile.android.activity.protocol.ActivityAcceptProtocol_MembersInjector;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol_MembersInjector;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh;
import com.velvafen.mobile.android.activity.sevenfresh.ActivitySevenFresh_MembersInjector;
import com.velvafen.mobile.android.activity.sevenfresh.SevenFreshPresenter_Factory;
import com.velvafen.mobile.android.activity.task.ActivityCancleOrder;
import com.velvafen.mobile.android.activity.task.ActivityCancleOrder_MembersInjector;
import com.velvafen.mobile.android.activity.task.ActivityCommentInfoList;
import com.velvafen.mobile.android.activity.task.ActivityCommentInfoList_MembersInjector;
import com.velvafen.mobile.android.activity.task.ActivityDaojiaError;
import com.velvafen.mobile.android.activity.task.ActivityDaojiaError_MembersInjector;
import com.velvafen.mobile.android.activity.task.ActivityNoticeTaskDetail;
import com.velvafen.mobile.android.activity.task.ActivityNoticeTaskDetail_MembersInjector;
import com.velvafen.mobile.android.activity.task.ActivityTaskCancelled;
import com.velvafen.mobile.android.activity.task.ActivityTaskCancelled_MembersInjector;
import com.velvafen.mobile.android.activity.task.ActivityTaskReturning;
import com.velvafen.mobile.android.activity.task.ActivityTaskReturning_MembersInjector;
import com.velvafen.mobile.android.activity.task.alert.ActivityOrderAlertList;
import com.velvafen.mobile.android.activity.task.alert.ActivityOrderAlertList_MembersInjector;
import com.velvafen.mobile.android.activity.task.alert.FragmentOrderAlert;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome;
import com.velvafen.mobile.android.activity.welcome.ActivityNewWelcome_MembersInjector;
import com.velvafen.mobile.android.activity.welcome.NewWelcomePresenter;
import com.velvafen.mobile.android.activity.welcome.NewWelcomePresenter_Factory;
import com.velvafen.mobile.android.banner.BannerManager;
import com.velvafen.mobile.android.banner.BannerManager_Factory;
import com.velvafen.mobile.android.di.activity.ActivityComponent;
import com.velvafen.mobile.android.di.activity.ActivityModule;
import com.velvafen.mobile.android.di.activity.ApiProvideModule;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideApiV1ServerFactory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideApiV2ServerFactory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideApiV3ServerFactory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideApiV4ServerFactory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideApiV5ServerFactory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientNewV1Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientNewV2Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientNewV3Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientV1Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientV2Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientV3Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientV4Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideRestClientV5Factory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideServerApiV1ServerFactory;
import com.velvafen.mobile.android.di.activity.ApiProvideModule_ProvideServiceClientV1Factory;
import com.velvafen.mobile.android.di.view.ViewComponent;
import com.velvafen.mobile.android.di.view.ViewModule;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep_MembersInjector;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep_TaskViewHolderV3_MembersInjector;
import com.velvafen.mobile.android.fragment.task.FragmentMyTaskListBase;
import com.velvafen.mobile.android.fragment.task.FragmentMyTaskListBase_MembersInjector;
import com.velvafen.mobile.android.landdelivery.fragment.FragmentLandDeliveryTaskInProcess;
import com.velvafen.mobile.android.landdelivery.fragment.FragmentLandDeliveryTaskInProcess_MembersInjector;
import com.velvafen.mobile.android.landdelivery.presenter.LandDeliveryTaskPresenter;
import com.velvafen.mobile.android.fragment.task.recommend.FragmentMyTaskRecommend;
import com.velvafen.mobile.android.fragment.task.recommend.FragmentMyTaskRecommend_MembersInjector;
import com.velvafen.mobile.android.fragment.task.recommend.MyTaskRecommendPresenter;
import com.velvafen.mobile.android.fragment.task.recommend.MyTaskRecommendPresenter_Factory;
import com.velvafen.mobile.android.http.PushClientV1_0;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV1_0New;
import com.velvafen.mobile.android.http.RestClientV2_0;
import com.velvafen.mobile.android.http.RestClientV2_0New;
import com.velvafen.mobile.android.http.RestClientV3_0;
import com.velvafen.mobile.android.http.RestClientV3_0New;
import com.velvafen.mobile.android.http.RestClientV4_0;
import com.velvafen.mobile.android.http.RestClientV5_0;
import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.server.DadaApiV1Service;
import com.velvafen.mobile.android.server.DadaApiV1Service_Factory;
import com.velvafen.mobile.android.server.DadaApiV2Service;
import com.velvafen.mobile.android.server.DadaApiV2Service_Factory;
import com.velvafen.mobile.android.server.DadaApiV3Service;
import com.velvafen.mobile.android.server.DadaApiV3Service_Factory;
import com.velvafen.mobile.android.server.DadaApiV4Service;
import com.velvafen.mobile.android.server.DadaApiV4Service_Factory;
import com.velvafen.mobile.android.server.DadaApiV5Service;
import com.velvafen.mobile.android.server.DadaApiV5Service_Factory;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.server.IDadaApiV5;
import com.velvafen.mobile.android.server.IServerApiV1;
import com.velvafen.mobile.android.server.ServerApiV1Service;
import com.velvafen.mobile.android.server.ServerApiV1Service_Factory;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.android.service.AwsomeDaemonService_MembersInjector;
import com.velvafen.mobile.android.service.HandleMessageService;
import com.velvafen.mobile.android.service.HandleMessageService_MembersInjector;
import com.velvafen.mobile.android.utils.AssignUtils;
import com.velvafen.mobile.android.utils.AssignUtils_Factory;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.DialogUtil_Factory;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.android.utils.IShareUtils;
import com.velvafen.mobile.android.utils.QRPromoteUtil;
import com.velvafen.mobile.android.utils.QRPromoteUtil_Factory;
import com.velvafen.mobile.android.utils.ShareUtils;
import com.velvafen.mobile.android.utils.ShareUtils_Factory;
import com.velvafen.mobile.android.utils.UrgeOrderNotification;
import com.velvafen.mobile.android.utils.UrgeOrderNotification_MembersInjector;
import com.velvafen.mobile.android.view.PoliteContainerView;
import com.velvafen.mobile.android.view.PoliteContainerView_MembersInjector;
import com.velvafen.mobile.android.viewholder.MyTaskDispatchingViewHolder;
import com.velvafen.mobile.android.viewholder.MyTaskDispatchingViewHolder_MembersInjector;
import com.velvafen.mobile.android.viewholder.MyTaskPickUpViewHolder;
import com.velvafen.mobile.android.viewholder.MyTaskPickUpViewHolder_MembersInjector;
import com.velvafen.mobile.android.viewholder.MyTaskRecommendViewHolder;
import com.velvafen.mobile.android.viewholder.MyTaskRecommendViewHolder_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import com.velvafen.mobile.android.activity.ActivityAlert;
import com.velvafen.mobile.android.activity.orderdetail.ActivityChooseRedeliverTime;
import com.velvafen.mobile.android.activity.orderdetail.RedeliverTimePresenter;
import com.velvafen.mobile.android.activity.task.ActivityCancelOrder;
import com.velvafen.mobile.android.activity.task.ActivityCancelOrder_MembersInjector;
import com.velvafen.mobile.android.home.account.SubBankSearchActivity;
import com.velvafen.mobile.android.home.orderfilter.ActivityOrderConfig;
import com.velvafen.mobile.android.home.ordersetting.ActivityBackOrderSetting;
import com.velvafen.mobile.android.home.tiro.TiroFirstOrderPresenter;
import com.velvafen.mobile.android.land.order.detail.fragment.FragmentLandDeliveryOrderDetailItem;
import com.velvafen.mobile.android.land.order.operation.ActivityConvertDeliver;
import com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment;
import com.velvafen.mobile.android.order.exception.ActivityFeedbackProblem;
import com.velvafen.mobile.android.order.operation.ActivityTimeProtect;
import com.velvafen.mobile.android.order.operation.ActivityTimeProtect_MembersInjector;
import com.velvafen.mobile.android.resident.home.FragmentResident;
import com.velvafen.mobile.android.rest.DadaApiV4Client;
import com.velvafen.mobile.android.service.InitService;
import com.velvafen.mobile.android.land.order.operation.ActivityConvertDeliver_MembersInjector;
import com.velvafen.mobile.android.resident.abnormal.ActivityAbnormalDelivery_MembersInjector;
import com.velvafen.mobile.android.resident.abnormal.ActivityEditAbnormalProduct_MembersInjector;

/**
 * Instances come only from Builder.build(), because the constructor is private. Each instance owns
 * its own DoubleCheck caches, so two built components would each create their own HTTP clients,
 * API services and EventBus rather than share them. The field declarations below carry no ordering
 * rule; the order that matters is the order of assignments inside initialize.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Cached Context taken from AppModule. AssignUtils is its only reader in initialize, so
     * AppModule is asked for the context only when the first AssignUtils is built.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Cached DadaApplication from AppModule. It is returned by application(), and no other binding
     * in initialize takes it as an input.
     */
    private Provider<DadaApplication> applicationProvider;

    /**
     * Default cached OkHttpClient. The V1, V2, V3 and V4 REST clients and the V1 push client are
     * all built on it, so their requests go through one OkHttp client and share its connection
     * pool and configuration.
     */
    private Provider<OkHttpClient> provideHttpClientProvider;

    /**
     * Cached V1 REST client on the default HTTP client. The V1 and V4 services and
     * DadaApiV3Service read it. The two inject methods that build a DadaApiV4Client by hand also
     * read it on each call.
     */
    private Provider<RestClientV1_0> provideRestClientV1Provider;

    /**
     * Second cached OkHttpClient, produced by a separate module method. The three "New" REST
     * clients are built only on this one, which keeps them apart from the default client.
     */
    private Provider<OkHttpClient> provideHttpClientNewProvider;

    /**
     * REST client on the second HTTP client; DadaApiV1Service is its only consumer in this
     * component.
     */
    private Provider<RestClientV1_0New> provideRestClientNewV1Provider;

    /**
     * Cached V3 REST client on the default HTTP client. Both DadaApiV1Service and DadaApiV3Service
     * take it, so the two services share one instance.
     */
    private Provider<RestClientV3_0> provideRestClientV3Provider;

    /**
     * Unwrapped DialogUtil factory. It is not passed through DoubleCheck, so each get() builds a
     * new DialogUtil on the V1 API. provideDialogUtilProvider caches one product through
     * BussinessModule, but several inject methods below hand this raw provider to their injectors
     * instead, and those targets receive a freshly built DialogUtil.
     */
    private Provider<DialogUtil> dialogUtilProvider;

    /**
     * Cached IDialogUtil that BussinessModule picks from the DialogUtil factory. Its first get()
     * also resolves the V1 API chain, because DialogUtil needs it.
     */
    private Provider<IDialogUtil> provideDialogUtilProvider;

    /**
     * Cached IAssignUtils chosen by BussinessModule. Some inject methods cast its value to
     * AssignUtils, so those calls require the module to return that concrete class; any other
     * implementation would raise ClassCastException there.
     */
    private Provider<IAssignUtils> provideAssignUtilProvider;

    /**
     * Single cached EventBus from AppModule. It is given to each DadaApi service, to
     * ServerApiV1Service and to many activities, so they all post to and subscribe on the same
     * bus.
     */
    private Provider<EventBus> eventBusProvider;

    /**
     * Unscoped service factory. Only provideApiV1ServerProvider reads it, and that wrapper is
     * cached, so this path builds one DadaApiV1Service. Giving this field directly to another
     * consumer would create a second service with separate state.
     */
    private Provider<DadaApiV1Service> dadaApiV1ServiceProvider;

    /**
     * Cached IDadaApiV1 returned by ApiProvideModule for the service above. It is the dependency
     * injected most often, and DialogUtil, AssignUtils, QRPromoteUtil, ShareUtils, JDHandler and
     * BannerManager are all built on it.
     */
    private Provider<IDadaApiV1> provideApiV1ServerProvider;

    /**
     * Cached V2 REST client on the default HTTP client. DadaApiV4Service also takes it, so the V2
     * and V4 services share this instance.
     */
    private Provider<RestClientV2_0> provideRestClientV2Provider;

    /**
     * V2 REST client on the second HTTP client, read only by DadaApiV2Service.
     */
    private Provider<RestClientV2_0New> provideRestClientNewV2Provider;

    /**
     * Unscoped; only the cached V2 API provider below reads it, so one DadaApiV2Service results.
     */
    private Provider<DadaApiV2Service> dadaApiV2ServiceProvider;

    /**
     * Cached IDadaApiV2 returned by ApiProvideModule. The application, JDHandler, BannerManager
     * and most account, deposit and arrears screens take it.
     */
    private Provider<IDadaApiV2> provideApiV2ServerProvider;

    /**
     * Unscoped AssignUtils factory that needs the V1 API, the Context and the EventBus.
     * provideAssignUtilProvider caches its product through BussinessModule, and the casts to
     * AssignUtils further down depend on that product being of this class.
     */
    private Provider<AssignUtils> assignUtilsProvider;

    /**
     * Third REST client on the second HTTP client; DadaApiV3Service is its only reader.
     */
    private Provider<RestClientV3_0New> provideRestClientNewV3Provider;

    /**
     * Unscoped. DadaApiV3Service depends on the V1 API and the assign and dialog helpers, so the
     * first get() of the V3 API also builds those helpers if they do not exist yet.
     */
    private Provider<DadaApiV3Service> dadaApiV3ServiceProvider;

    /**
     * Cached IDadaApiV3 returned by ApiProvideModule. ActivityMain, login, register, payment and
     * the order-filter screens use it.
     */
    private Provider<IDadaApiV3> provideApiV3ServerProvider;

    /**
     * Cached V4 REST client on the default HTTP client; it feeds only DadaApiV4Service.
     */
    private Provider<RestClientV4_0> provideRestClientV4Provider;

    /**
     * Unscoped factory that builds DadaApiV4Service from the V4, V1 and V2 REST clients and the
     * bus.
     */
    private Provider<DadaApiV4Service> dadaApiV4ServiceProvider;

    /**
     * Cached IDadaApiV4. Here it is injected into the application, the hot map screen and the
     * register screen.
     */
    private Provider<IDadaApiV4> provideApiV4ServerProvider;

    /**
     * Built once in initialize from six cached providers. Each inject(DadaApplication) call reuses
     * it, so repeated calls set the same singleton instances again.
     */
    private MembersInjector<DadaApplication> dadaApplicationMembersInjector;

    /**
     * Injector for the daemon service. It carries the assign helper, the bus and the V3 API, all
     * cached, so the service shares them with the rest of the app.
     */
    private MembersInjector<AwsomeDaemonService> awsomeDaemonServiceMembersInjector;

    /**
     * Unscoped QRPromoteUtil factory on the V1 API. The cached IQRPromoteUtil below wraps it
     * through BussinessModule, and among the injectors here only ActivityMain uses that binding.
     */
    private Provider<QRPromoteUtil> qRPromoteUtilProvider;

    private Provider<IQRPromoteUtil> provideQRPromoteUtilProvider;

    /**
     * Cached push client built on the default HTTP client; ServerApiV1Service is its only
     * consumer.
     */
    private Provider<PushClientV1_0> provideServiceClientV1Provider;

    private Provider<ServerApiV1Service> serverApiV1ServiceProvider;

    /**
     * Cached IServerApiV1 from ApiProvideModule. ActivityMain's injector is the only one here that
     * receives it.
     */
    private Provider<IServerApiV1> provideServerApiV1ServerProvider;

    /**
     * Unscoped ShareUtils factory on the V1 API, wrapped and cached by the binding below.
     */
    private Provider<ShareUtils> shareUtilsProvider;

    /**
     * Cached IShareUtils from BussinessModule, given to the web view and notice category screens.
     */
    private Provider<IShareUtils> provideShareUtilProvider;

    /**
     * Third cached OkHttpClient, used only for the V5 REST client, so V5 requests do not go
     * through the default client.
     */
    private Provider<OkHttpClient> provideHttpClientV5Provider;

    private Provider<RestClientV5_0> provideRestClientV5Provider;

    /**
     * Unscoped; only the V5 API provider reads it.
     */
    private Provider<DadaApiV5Service> dadaApiV5ServiceProvider;

    /**
     * Cached IDadaApiV5. The task-operation binding is its only consumer, so V5 traffic reaches
     * screens only through ITaskOpreration.
     */
    private Provider<IDadaApiV5> provideApiV5ServerProvider;

    /**
     * Cached ITaskOpreration built by BussinessModule from the assign helper, the V5 API and the
     * bus. The no-sleep task fragment, the order map and the refresh-collapsing fragment receive
     * this one instance.
     */
    private Provider<ITaskOpreration> provideTaskOperationProvider;

    /**
     * Unscoped JDHandler factory on the V1 and V2 APIs; it is read only through the cached binding
     * below.
     */
    private Provider<JDHandler> jDHandlerProvider;

    /**
     * Cached IJDHandler from BussinessModule. The capture manager view injector is its only
     * consumer.
     */
    private Provider<IJDHandler> provideJDHandlerProvider;

    /**
     * The assert is checked only when the JVM runs with assertions enabled. With assertions off, a
     * null builder fails inside initialize with a NullPointerException at the first read of a
     * builder field.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Entry point for construction. The returned Builder must receive an AppModule before build(),
     * or build() throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order in this method matters. Each factory's create call receives the current
     * value of the fields passed to it, so a provider must be assigned before it is handed on. For
     * example, eventBusProvider is set before dadaApiV1ServiceProvider reads it, and
     * provideContextProvider is set before assignUtilsProvider. Moving either assignment below its
     * reader would hand null to the factory and fail on first use.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Nothing is built yet: DoubleCheck only wraps the module factory, and the OkHttpClient is
        // created on the first get() anywhere in the graph.
        this.provideHttpClientProvider = DoubleCheck.provider(OkHttpClientProviderModule_ProvideHttpClientFactory.create(
            builder.okHttpClientProviderModule));

        // The V1 REST client is tied to the default HTTP client provider, not to a client
        // instance, so the client is resolved lazily too.
        this.provideRestClientV1Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientV1Factory.create(
            builder.apiProvideModule, provideHttpClientProvider));

        // The second HTTP client comes from its own module method and is cached separately from
        // the default one.
        this.provideHttpClientNewProvider = DoubleCheck.provider(OkHttpClientProviderModule_ProvideHttpClientNewFactory.create(
            builder.okHttpClientProviderModule));

        // The new V1 REST client uses the second HTTP client, so its requests go through a
        // different OkHttpClient than those of the plain V1 client.
        this.provideRestClientNewV1Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientNewV1Factory.create(
            builder.apiProvideModule, provideHttpClientNewProvider));

        // The plain V3 REST client is assigned here, ahead of DadaApiV1Service, because that
        // service also takes it.
        this.provideRestClientV3Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientV3Factory.create(
            builder.apiProvideModule, provideHttpClientProvider));

        // The EventBus is set before the first service factory that takes it; every later reader
        // finds it already assigned.
        this.eventBusProvider = DoubleCheck.provider(AppModule_EventBusFactory.create(builder.appModule));

        // Left unwrapped; caching happens one level up in provideApiV1ServerProvider. The four
        // inputs are all assigned above.
        this.dadaApiV1ServiceProvider = DadaApiV1Service_Factory.create(
            provideRestClientV1Provider,
            provideRestClientNewV1Provider,
            provideRestClientV3Provider,
            eventBusProvider);

        // The V1 API is cached here. From this point the dialog, assign, QR, share and JD helpers
        // can be wired, since all of them need it.
        this.provideApiV1ServerProvider = DoubleCheck.provider(ApiProvideModule_ProvideApiV1ServerFactory.create(
            builder.apiProvideModule, dadaApiV1ServiceProvider));

        // DialogUtil needs the V1 API, which is why it is assigned only after the V1 provider
        // exists.
        this.dialogUtilProvider = DialogUtil_Factory.create(provideApiV1ServerProvider);

        // BussinessModule decides what IDialogUtil the DialogUtil is bound as; DoubleCheck makes
        // that decision happen once.
        this.provideDialogUtilProvider = DoubleCheck.provider(BussinessModule_ProvideDialogUtilFactory.create(
            builder.bussinessModule, dialogUtilProvider));

        // Both V2 REST clients are set before the V2 service, which takes one of each.
        this.provideRestClientV2Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientV2Factory.create(
            builder.apiProvideModule, provideHttpClientProvider));

        this.provideRestClientNewV2Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientNewV2Factory.create(
            builder.apiProvideModule, provideHttpClientNewProvider));

        // The V2 service takes one REST client on each HTTP client plus the bus.
        this.dadaApiV2ServiceProvider = DadaApiV2Service_Factory.create(provideRestClientV2Provider,
            provideRestClientNewV2Provider,
            eventBusProvider);

        // Cached V2 API; JDHandler and BannerManager later depend on it.
        this.provideApiV2ServerProvider = DoubleCheck.provider(ApiProvideModule_ProvideApiV2ServerFactory.create(
            builder.apiProvideModule, dadaApiV2ServiceProvider));

        // The Context is cached here, after the V2 chain but before AssignUtils, its only reader.
        this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

        // AssignUtils needs the V1 API, the Context and the bus, and all three are assigned above.
        this.assignUtilsProvider =
            AssignUtils_Factory.create(provideApiV1ServerProvider, provideContextProvider, eventBusProvider);

        // Cached assign helper. DadaApiV3Service, the task operation and many injectors reuse this
        // one instance.
        this.provideAssignUtilProvider = DoubleCheck.provider(BussinessModule_ProvideAssignUtilFactory.create(
            builder.bussinessModule, assignUtilsProvider));

        // The new V3 REST client is the last input DadaApiV3Service needs, so it is assigned just
        // before that service.
        this.provideRestClientNewV3Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientNewV3Factory.create(
            builder.apiProvideModule, provideHttpClientNewProvider));

        // Seven inputs in the factory's parameter order: bus, V3 and V1 REST clients, V1 API,
        // assign and dialog helpers, then the new V3 REST client. Each must already be assigned
        // above, which is why this service comes after the helpers.
        this.dadaApiV3ServiceProvider = DadaApiV3Service_Factory.create(eventBusProvider,
            provideRestClientV3Provider,
            provideRestClientV1Provider,
            provideApiV1ServerProvider,
            provideAssignUtilProvider,
            provideDialogUtilProvider,
            provideRestClientNewV3Provider);

        // Cached V3 API; the application and daemon service injectors below need it.
        this.provideApiV3ServerProvider = DoubleCheck.provider(ApiProvideModule_ProvideApiV3ServerFactory.create(
            builder.apiProvideModule, dadaApiV3ServiceProvider));

        // V4 REST client on the default HTTP client.
        this.provideRestClientV4Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientV4Factory.create(
            builder.apiProvideModule, provideHttpClientProvider));

        // The V4 service reuses the V1 and V2 REST clients alongside its own V4 client.
        this.dadaApiV4ServiceProvider = DadaApiV4Service_Factory.create(
            provideRestClientV4Provider,
            provideRestClientV1Provider,
            provideRestClientV2Provider,
            eventBusProvider);

        // Cached V4 API, the last of the four APIs the application injector needs.
        this.provideApiV4ServerProvider = DoubleCheck.provider(ApiProvideModule_ProvideApiV4ServerFactory.create(
            builder.apiProvideModule, dadaApiV4ServiceProvider));

        // This injector is created here, after all six of its inputs. Its providers resolve
        // lazily, so the API services are built when the application is first injected, not when
        // the component is built.
        this.dadaApplicationMembersInjector = DadaApplication_MembersInjector.create(provideDialogUtilProvider,
            provideApiV1ServerProvider,
            provideApiV2ServerProvider,
            provideApiV3ServerProvider,
            provideApiV4ServerProvider,
            provideAssignUtilProvider);

        // The daemon service injector shares the cached assign helper, bus and V3 API.
        this.awsomeDaemonServiceMembersInjector =
            AwsomeDaemonService_MembersInjector.create(provideAssignUtilProvider, eventBusProvider,
                provideApiV3ServerProvider);

        // No other binding takes the application, so its place in this sequence does not affect
        // the rest of the chain.
        this.applicationProvider = DoubleCheck.provider(AppModule_ApplicationFactory.create(builder.appModule));

        // The QR helper needs only the V1 API.
        this.qRPromoteUtilProvider = QRPromoteUtil_Factory.create(provideApiV1ServerProvider);

        // The cached IQRPromoteUtil binding wraps the QRPromoteUtil factory through
        // BussinessModule.
        this.provideQRPromoteUtilProvider = DoubleCheck.provider(BussinessModule_ProvideQRPromoteUtilFactory.create(
            builder.bussinessModule, qRPromoteUtilProvider));

        // The push client is built on the default HTTP client, not on the second client or the V5
        // client.
        this.provideServiceClientV1Provider = DoubleCheck.provider(ApiProvideModule_ProvideServiceClientV1Factory.create(
            builder.apiProvideModule, provideHttpClientProvider));

        // ServerApiV1Service takes the push client and the shared bus.
        this.serverApiV1ServiceProvider =
            ServerApiV1Service_Factory.create(provideServiceClientV1Provider, eventBusProvider);

        // Cached IServerApiV1 from ApiProvideModule, wrapping the service just assigned.
        this.provideServerApiV1ServerProvider =
            DoubleCheck.provider(ApiProvideModule_ProvideServerApiV1ServerFactory.create(builder.apiProvideModule,
                serverApiV1ServiceProvider));

        // ShareUtils needs only the V1 API.
        this.shareUtilsProvider = ShareUtils_Factory.create(provideApiV1ServerProvider);

        // The cached IShareUtils binding wraps the ShareUtils factory through BussinessModule.
        this.provideShareUtilProvider = DoubleCheck.provider(BussinessModule_ProvideShareUtilFactory.create(
            builder.bussinessModule, shareUtilsProvider));

        // The V5 HTTP client is cached on its own, separate from the two clients above.
        this.provideHttpClientV5Provider = DoubleCheck.provider(OkHttpClientProviderModule_ProvideHttpClientV5Factory.create(
            builder.okHttpClientProviderModule));

        // The V5 REST client is the only one built on the V5 HTTP client.
        this.provideRestClientV5Provider = DoubleCheck.provider(ApiProvideModule_ProvideRestClientV5Factory.create(
            builder.apiProvideModule, provideHttpClientV5Provider));

        // The V5 service needs only its REST client and the bus.
        this.dadaApiV5ServiceProvider = DadaApiV5Service_Factory.create(provideRestClientV5Provider, eventBusProvider);

        // Cached V5 API, assigned before the task operation that consumes it.
        this.provideApiV5ServerProvider = DoubleCheck.provider(ApiProvideModule_ProvideApiV5ServerFactory.create(
            builder.apiProvideModule, dadaApiV5ServiceProvider));

        // The task operation receives the cached assign helper and V5 API, so it shares those
        // single instances with every other consumer.
        this.provideTaskOperationProvider = DoubleCheck.provider(BussinessModule_ProvideTaskOperationFactory.create(
            builder.bussinessModule, provideAssignUtilProvider, provideApiV5ServerProvider, eventBusProvider));

        // JDHandler is built on the V1 and V2 APIs, both cached above.
        this.jDHandlerProvider = JDHandler_Factory.create(provideApiV1ServerProvider, provideApiV2ServerProvider);

        // The cached IJDHandler is the last assignment. Nothing in this method reads it, and only
        // the view subcomponent uses it later.
        this.provideJDHandlerProvider = DoubleCheck.provider(BussinessModule_ProvideJDHandlerFactory.create(
            builder.bussinessModule, jDHandlerProvider));
    }

    /**
     * Sets the application's injected members from the V1 to V4 APIs and the dialog and assign
     * helpers. The first call builds whichever of those do not exist yet.
     */
    @Override
    public void inject(DadaApplication dadaApplication) {
        dadaApplicationMembersInjector.injectMembers(dadaApplication);
    }

    @Override
    public void inject(AwsomeDaemonService awsomeDaemonService) {
        // Sets the daemon service's assign helper, bus and V3 API from the shared cached
        // providers.
        awsomeDaemonServiceMembersInjector.injectMembers(awsomeDaemonService);
    }

    @Override
    public void inject(com.velvafen.mobile.android.service.InitService service) {
        // InitService has no members to set. The no-op injector leaves the instance unchanged, so
        // calling inject on it has no effect.
        MembersInjectors.<com.velvafen.mobile.android.service.InitService>noOp().injectMembers(service);
    }

    @Override
    public DadaApplication application() {
        // The first call asks AppModule for the application, and later calls return the cached
        // instance.
        return applicationProvider.get();
    }

    @Override
    public EventBus eventBus() {
        // Returns the single cached bus, the same instance that the services and injectors hold.
        return eventBusProvider.get();
    }

    @Override
    public ActivityComponent plus(ActivityModule activityModule) {
        // Each call builds a new ActivityComponentImpl and rebuilds its injectors. Those injectors
        // read the outer cached providers, so the singletons are shared across every subcomponent
        // created from this component. A null module throws NullPointerException in the
        // subcomponent constructor.
        return new ActivityComponentImpl(activityModule);
    }

    @Override
    public ViewComponent plus(ViewModule viewModule) {
        // Like the activity variant, each call creates a fresh view subcomponent that reuses the
        // outer singletons. A null ViewModule is rejected in its constructor.
        return new ViewComponentImpl(viewModule);
    }

    /**
     * Collects the modules. Only AppModule is mandatory; the other three fall back to no-argument
     * instances in build().
     */
    public static final class Builder {
        private AppModule appModule;

        private OkHttpClientProviderModule okHttpClientProviderModule;

        private ApiProvideModule apiProvideModule;

        private BussinessModule bussinessModule;

        private Builder() {
        }

        /**
         * The checks run in a fixed order. A missing OkHttp or API module is defaulted first, then
         * a missing AppModule aborts with an IllegalStateException naming its class, and only then
         * is the business module defaulted. Calling build() twice returns two components with
         * separate caches.
         */
        public AppComponent build() {
            if (okHttpClientProviderModule == null) {
                this.okHttpClientProviderModule = new OkHttpClientProviderModule();
            }
            if (apiProvideModule == null) {
                this.apiProvideModule = new ApiProvideModule();
            }
            // AppModule is the source of the Context, the application and the bus, so there is no
            // default and the error names the required class.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (bussinessModule == null) {
                this.bussinessModule = new BussinessModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Null is rejected at once with a NullPointerException from Preconditions, so build() sees
         * a null field only when the setter was never called.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder okHttpClientProviderModule(OkHttpClientProviderModule okHttpClientProviderModule) {
            // Replaces the default OkHttp module that build() would otherwise create; null is
            // rejected immediately.
            this.okHttpClientProviderModule = Preconditions.checkNotNull(okHttpClientProviderModule);
            return this;
        }

        public Builder apiProvideModule(ApiProvideModule apiProvideModule) {
            // Overrides the ApiProvideModule that build() would otherwise create with its
            // no-argument constructor.
            this.apiProvideModule = Preconditions.checkNotNull(apiProvideModule);
            return this;
        }

        public Builder bussinessModule(BussinessModule bussinessModule) {
            // Overrides the default business module, which decides the dialog, assign, QR, share,
            // task and JD bindings.
            this.bussinessModule = Preconditions.checkNotNull(bussinessModule);
            return this;
        }
    }

    /**
     * Non-static inner class. It declares no providers of its own for the shared services and
     * reads the outer component's fields directly. An instance can only come from plus on a
     * constructed component, so those fields are always assigned before it reads them.
     */
    private final class ActivityComponentImpl implements ActivityComponent {
        /**
         * Checked non-null on construction and held for the life of the subcomponent.
         */
        private final ActivityModule activityModule;

        /**
         * Unscoped BannerManager factory on the V1 and V2 APIs. Each get(), whether from
         * provideBM() or from ActivityMain's injector, builds a new BannerManager.
         */
        private Provider<BannerManager> bannerManagerProvider;

        /**
         * Injector for the main screen, built once per subcomponent in initialize.
         */
        private MembersInjector<ActivityMain> activityMainMembersInjector;

        private MembersInjector<ActivityAccountPayFor> activityAccountPayForMembersInjector;

        private MembersInjector<ActivityDadaHotMap> activityDadaHotMapMembersInjector;

        private MembersInjector<ActivityPayment> activityPaymentMembersInjector;

        private MembersInjector<ActivityDeposit2Amount> activityDeposit2AmountMembersInjector;

        private MembersInjector<ActivityCancleOrder> activityCancleOrderMembersInjector;

        private MembersInjector<ActivityLogin> activityLoginMembersInjector;

        private MembersInjector<ActivityRegister> activityRegisterMembersInjector;

        private MembersInjector<ActivityAddAlipay> activityAddAlipayMembersInjector;

        private MembersInjector<ActivityAddBankCard> activityAddBankCardMembersInjector;

        private MembersInjector<ActivityAddGoodsPic> activityAddGoodsPicMembersInjector;

        private MembersInjector<ActivityApplyRechangeNew> activityApplyRechangeNewMembersInjector;

        private MembersInjector<ActivityChangeCard> activityChangeCardMembersInjector;

        private MembersInjector<ActivityTaskReturning> activityTaskReturningMembersInjector;

        private MembersInjector<ActivityReceiptUpload> activityReceiptUploadMembersInjector;

        private MembersInjector<ActivityInputCodeDialog> activityInputCodeDialogMembersInjector;


        private MembersInjector<ActivityTaskCancelled> activityTaskCancelledMembersInjector;



        private MembersInjector<ActivityDaojiaError> activityDaojiaErrorMembersInjector;

        private MembersInjector<ActivityMyPhotos> activityMyPhotosMembersInjector;

        private MembersInjector<ActivityMyWallet> activityMyWalletMembersInjector;

        private MembersInjector<ActivityNoticeTakePhoto> activityNoticeTakePhotoMembersInjector;

        private MembersInjector<ActivityOrderComplaint> activityOrderComplaintMembersInjector;

        private MembersInjector<ActivityPhotoCertain> activityPhotoCertainMembersInjector;



        private MembersInjector<UploadErrorPhotoes> uploadErrorPhotoesMembersInjector;

        private MembersInjector<ActivitySevenFreshRefuse> activitySevenFreshRefuseMembersInjector;

        private MembersInjector<ActivityBankGuide> activityBankGuideMembersInjector;

        private MembersInjector<ActivityWebView> activityWebViewMembersInjector;


        private MembersInjector<ActivityNoticeTaskDetail> activityNoticeTaskDetailMembersInjector;

        private MembersInjector<NoticeCategoryActivity> noticeCategoryActivityMembersInjector;

        private MembersInjector<ActivityNoticeService> activityNoticeServiceMembersInjector;

        private MembersInjector<ActivityDepositChargeType> activityDepositChargeTypeMembersInjector;

        private MembersInjector<ActivityDepositLevel> activityDepositLevelMembersInjector;

        private MembersInjector<ActivityDepositNew> activityDepositNewMembersInjector;

        private MembersInjector<ActivityDepositRefundDetail> activityDepositRefundDetailMembersInjector;

        private MembersInjector<ActivityDepositRefundStatus> activityDepositRefundStatusMembersInjector;

        private MembersInjector<ActivityCommentInfoList> activityCommentInfoListMembersInjector;

        private MembersInjector<ActivityIdentityVerify> activityIdentityVerifyMembersInjector;

        private MembersInjector<ActivityChangPhoneEntry> activityChangPhoneEntryMembersInjector;

        private MembersInjector<ActivityChangePhone> activityChangePhoneMembersInjector;


        /**
         * Unscoped presenter factory. Each get() builds a new presenter, so every injected
         * JDCollectOrdersOperation gets its own presenter instance.
         */
        private Provider<JDCollectOrdersOperationPresenter> jDCollectOrdersOperationPresenterProvider;

        private MembersInjector<JDCollectOrdersOperation> jDCollectOrdersOperationMembersInjector;

        /**
         * Declared as a raw Provider, so what it produces is not type-checked at this field. The
         * unchecked suppression on initialize covers the assignment.
         */
        private Provider arrearsReasonPresenterProvider;

        private MembersInjector<ActivityArrearsReason> activityArrearsReasonMembersInjector;

        private Provider arrearsSpecPresenterProvider;

        private MembersInjector<ActivityArrearsSpec> activityArrearsSpecMembersInjector;

        private Provider feedbackPresenterProvider;

        private MembersInjector<ActivityFeedback> activityFeedbackMembersInjector;

        private Provider smsSettingPresenterProvider;

        private MembersInjector<ActivitySmsSetting> activitySmsSettingMembersInjector;

        /**
         * Injector for the task list base fragment, with the V2 API only.
         */
        private MembersInjector<FragmentMyTaskListBase> fragmentMyTaskListBaseMembersInjector;

        private MembersInjector<FragmentLandDeliveryTaskInProcess> fragmentLandDeliveryTaskInProcessMembersInjector;

        private MembersInjector<FragmentNewTaskNoSleep> fragmentNewTaskNoSleepMembersInjector;

        /**
         * Typed, unscoped presenter factory. Each recommend fragment injection receives a new
         * presenter that shares the V2 API and the assign helper.
         */
        private Provider<MyTaskRecommendPresenter> myTaskRecommendPresenterProvider;

        private MembersInjector<FragmentMyTaskRecommend> fragmentMyTaskRecommendMembersInjector;

        /**
         * Raw and unscoped: each detail screen injection gets its own presenter.
         */
        private Provider newOrderDetailPresenterProvider;

        private MembersInjector<ActivityNewOrderDetail> activityNewOrderDetailMembersInjector;

        private Provider orderDetailFrontPresenterProvider;

        private MembersInjector<FragmentOrderDetailFront> fragmentOrderDetailFrontMembersInjector;

        private Provider orderDetailBehindPresenterProvider;

        private MembersInjector<FragmentOrderDetailBehind> fragmentOrderDetailBehindMembersInjector;

        private Provider newOrderDetailItemPresenterProvider;

        private MembersInjector<FragmentNewOrderDetailItem> fragmentNewOrderDetailItemMembersInjector;

        private Provider sevenFreshPresenterProvider;

        private MembersInjector<ActivitySevenFresh> activitySevenFreshMembersInjector;

        private Provider abnormalReportPresenterProvider;

        private MembersInjector<ActivityAbnormalReport> activityAbnormalReportMembersInjector;

        private MembersInjector<ActivityParcelCodeDialog> activityParcelCodeDialogMembersInjector;

        private MembersInjector<ActivityStickFaceOrder> activityStickFaceOrderMembersInjector;

        private MembersInjector<ActivityOrderAlertList> activityOrderAlertListMembersInjector;

        private MembersInjector<ActivityCantDeliverReason> activityCantDeliverReasonMembersInjector;

        private MembersInjector<ActivityOrderFilterSettingDetails> activityOrderFilterSettingDetailsMembersInjector;

        private MembersInjector<ActivityNewOrderFilterSetting> activityNewOrderFilterSettingMembersInjector;

        private MembersInjector<ActivityNewChooseTraffic> activityNewChooseTrafficMembersInjector;

        private MembersInjector<ActivityCityExpressPickUp> activityCityExpressPickUpMembersInjector;

        private MembersInjector<ActivityCityExpressStick> activityCityExpressStickMembersInjector;

        private MembersInjector<ActivityJDAfterService> activityJDAfterServiceMembersInjector;

        private MembersInjector<ActivityMoonReplenishment> activityMoonReplenishmentMembersInjector;

        private MembersInjector<ActivityCheckPhoto> activityCheckPhotoMembersInjector;

        private MembersInjector<ActivityJdCollectOrders> activityJdCollectOrdersMembersInjector;

        private MembersInjector<ActivityJdCollectParcel> activityJdCollectParcelMembersInjector;

        private MembersInjector<ActivityShelfPhotography> activityShelfPhotographyMembersInjector;

        private MembersInjector<ActivityOrderAccess> activityOrderAccessMembersInjector;

        private MembersInjector<ActivityConfirmFaceOrder> activityConfirmFaceOrderMembersInjector;

        private MembersInjector<ActivityHelpBuyPhoto> activityHelpBuyPhotoMembersInjector;

        private MembersInjector<ActivityCarloadLuggage> activityCarloadLuggageMembersInjector;

        private MembersInjector<ActivityCarloadLuggagePicture> activityCarloadLuggagePictureMembersInjector;

        private MembersInjector<ActivityCarloadTransfer> activityCarloadTransferMembersInjector;

        private MembersInjector<ActivityAcceptProtocol> activityAcceptProtocolMembersInjector;

        private MembersInjector<ActivityOrderFeedback> activityOrderFeedbackMembersInjector;

        private MembersInjector<ActivityFeedbackCheckResult> activityFeedbackCheckResultMembersInjector;


        /**
         * Unscoped welcome presenter factory on the V1 and V2 APIs and the assign helper.
         */
        private Provider<NewWelcomePresenter> newWelcomePresenterProvider;

        private MembersInjector<ActivityNewWelcome> activityNewWelcomeMembersInjector;

        private MembersInjector<ActivityParcelCode> activityParcelCodeMembersInjector;

        private MembersInjector<ActivityInsuranceProtocol> activityInsuranceProtocolMembersInjector;

        /**
         * Injector for the message-handling service. It is kept in this activity-level
         * subcomponent and set in initialize2.
         */
        private MembersInjector<HandleMessageService> handleMessageServiceMembersInjector;

        /**
         * Both initializers run before the constructor returns, so every injector field is set
         * before any inject call. initialize2 reads only outer providers, so calling it after
         * initialize does not depend on anything initialize sets.
         */
        private ActivityComponentImpl(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            initialize();
            initialize2();
        }

        /**
         * Each presenter provider is assigned before the injector that takes it, for the same
         * reason as in the outer initialize: create receives the field's current value.
         */
        @SuppressWarnings("unchecked")
        private void initialize() {

            // BannerManager is wired first, because ActivityMain's injector below takes this
            // provider.
            this.bannerManagerProvider =
                BannerManager_Factory.create(provideApiV1ServerProvider, provideApiV2ServerProvider);

            // ActivityMain gets eight providers. They include the subcomponent's BannerManager
            // factory and the cached IServerApiV1, which no other injector here uses.
            this.activityMainMembersInjector = ActivityMain_MembersInjector.create(bannerManagerProvider,
                provideApiV1ServerProvider,
                provideQRPromoteUtilProvider,
                provideApiV3ServerProvider,
                provideApiV2ServerProvider,
                provideAssignUtilProvider,
                provideDialogUtilProvider,
                provideServerApiV1ServerProvider);

            // Pay-for screen: V3 and V2 APIs, passed in that order to match the injector's
            // parameters.
            this.activityAccountPayForMembersInjector =
                ActivityAccountPayFor_MembersInjector.create(provideApiV3ServerProvider, provideApiV2ServerProvider);

            // The hot map screen is the only activity injector here that takes the V4 API alone.
            this.activityDadaHotMapMembersInjector =
                ActivityDadaHotMap_MembersInjector.create(provideApiV4ServerProvider);

            // Payment takes the V3 and V1 APIs plus the cached dialog helper.
            this.activityPaymentMembersInjector = ActivityPayment_MembersInjector.create(provideApiV3ServerProvider,
                provideApiV1ServerProvider,
                provideDialogUtilProvider);

            this.activityDeposit2AmountMembersInjector =
                ActivityDeposit2Amount_MembersInjector.create(provideApiV2ServerProvider);

            // Cancel-order screen: the V1 API and the cached dialog helper.
            this.activityCancleOrderMembersInjector = ActivityCancleOrder_MembersInjector.create(provideApiV1ServerProvider,
                provideDialogUtilProvider);

            // Login receives the V2 and V3 APIs and the cached assign helper.
            this.activityLoginMembersInjector = ActivityLogin_MembersInjector.create(provideApiV2ServerProvider,
                provideApiV3ServerProvider,
                provideAssignUtilProvider);

            // Register takes five providers: the V2, V3, V1 and V4 APIs and the assign helper. The
            // order must match the injector's create signature.
            this.activityRegisterMembersInjector = ActivityRegister_MembersInjector.create(provideApiV2ServerProvider,
                provideApiV3ServerProvider,
                provideApiV1ServerProvider,
                provideApiV4ServerProvider,
                provideAssignUtilProvider);

            // Alipay and bank-card screens both use only the V2 API.
            this.activityAddAlipayMembersInjector = ActivityAddAlipay_MembersInjector.create(provideApiV2ServerProvider);

            this.activityAddBankCardMembersInjector =
                ActivityAddBankCard_MembersInjector.create(provideApiV2ServerProvider);

            // Goods-picture screen: V1 and V2 APIs plus the cached dialog helper.
            this.activityAddGoodsPicMembersInjector = ActivityAddGoodsPic_MembersInjector.create(provideApiV1ServerProvider,
                provideApiV2ServerProvider,
                provideDialogUtilProvider);

            // Recharge screen takes the V2 API first and the V1 API second.
            this.activityApplyRechangeNewMembersInjector =
                ActivityApplyRechangeNew_MembersInjector.create(provideApiV2ServerProvider, provideApiV1ServerProvider);

            this.activityChangeCardMembersInjector = ActivityChangeCard_MembersInjector.create(provideApiV2ServerProvider);

            // Task-returning, receipt-upload and input-code screens each pair the V2 API with the
            // cached dialog helper.
            this.activityTaskReturningMembersInjector =
                ActivityTaskReturning_MembersInjector.create(provideApiV2ServerProvider, provideDialogUtilProvider);

            this.activityReceiptUploadMembersInjector =
                ActivityReceiptUpload_MembersInjector.create(provideApiV2ServerProvider, provideDialogUtilProvider);

            this.activityInputCodeDialogMembersInjector =
                ActivityInputCodeDialog_MembersInjector.create(provideApiV2ServerProvider, provideDialogUtilProvider);


            // Task-cancelled screen takes only the V2 API.
            this.activityTaskCancelledMembersInjector =
                ActivityTaskCancelled_MembersInjector.create(provideApiV2ServerProvider);



            // The Daojia error screen pairs the V1 API with the cached dialog helper.
            this.activityDaojiaErrorMembersInjector =
                ActivityDaojiaError_MembersInjector.create(provideApiV1ServerProvider, provideDialogUtilProvider);

            // Photo, wallet, notice-photo, complaint and photo-certain screens each take the V1
            // API alone.
            this.activityMyPhotosMembersInjector = ActivityMyPhotos_MembersInjector.create(provideApiV1ServerProvider);

            this.activityMyWalletMembersInjector = ActivityMyWallet_MembersInjector.create(provideApiV1ServerProvider);

            this.activityNoticeTakePhotoMembersInjector =
                ActivityNoticeTakePhoto_MembersInjector.create(provideApiV1ServerProvider);

            this.activityOrderComplaintMembersInjector =
                ActivityOrderComplaint_MembersInjector.create(provideApiV1ServerProvider);

            this.activityPhotoCertainMembersInjector =
                ActivityPhotoCertain_MembersInjector.create(provideApiV1ServerProvider);



            // The upload-error screen takes the V1 API and the cached dialog helper.
            this.uploadErrorPhotoesMembersInjector =
                UploadErrorPhotoes_MembersInjector.create(provideApiV1ServerProvider, provideDialogUtilProvider);

            this.activitySevenFreshRefuseMembersInjector =
                ActivitySevenFreshRefuse_MembersInjector.create(provideApiV1ServerProvider);

            // The bank guide screen takes no API, only the cached dialog helper.
            this.activityBankGuideMembersInjector = ActivityBankGuide_MembersInjector.create(provideDialogUtilProvider);

            // The web view gets the bus, the cached share helper and the V2 and V1 APIs, in that
            // order.
            this.activityWebViewMembersInjector =
                ActivityWebView_MembersInjector.create(eventBusProvider, provideShareUtilProvider, provideApiV2ServerProvider,
                    provideApiV1ServerProvider);


            // Notice task detail: the bus and the V1 API.
            this.activityNoticeTaskDetailMembersInjector =
                ActivityNoticeTaskDetail_MembersInjector.create(eventBusProvider, provideApiV1ServerProvider);

            // The notice category screen receives the same four providers as the web view, in the
            // same order.
            this.noticeCategoryActivityMembersInjector =
                NoticeCategoryActivity_MembersInjector.create(eventBusProvider, provideShareUtilProvider,
                    provideApiV2ServerProvider, provideApiV1ServerProvider);

            this.activityNoticeServiceMembersInjector =
                ActivityNoticeService_MembersInjector.create(provideApiV1ServerProvider);

            // The five deposit screens below each take the V2 API alone.
            this.activityDepositChargeTypeMembersInjector =
                ActivityDepositChargeType_MembersInjector.create(provideApiV2ServerProvider);

            this.activityDepositLevelMembersInjector =
                ActivityDepositLevel_MembersInjector.create(provideApiV2ServerProvider);

            this.activityDepositNewMembersInjector =
                ActivityDepositNew_MembersInjector.create(provideApiV2ServerProvider);

            this.activityDepositRefundDetailMembersInjector =
                ActivityDepositRefundDetail_MembersInjector.create(provideApiV2ServerProvider);

            this.activityDepositRefundStatusMembersInjector =
                ActivityDepositRefundStatus_MembersInjector.create(provideApiV2ServerProvider);

            // Comment list screen: V1 API only.
            this.activityCommentInfoListMembersInjector =
                ActivityCommentInfoList_MembersInjector.create(provideApiV1ServerProvider);

            // Identity verification takes the V1, V2 and V3 APIs.
            this.activityIdentityVerifyMembersInjector = ActivityIdentityVerify_MembersInjector.create(provideApiV1ServerProvider,
                provideApiV2ServerProvider,
                provideApiV3ServerProvider);

            this.activityChangPhoneEntryMembersInjector =
                ActivityChangPhoneEntry_MembersInjector.create(provideApiV1ServerProvider);

            // The change-phone screen takes the same three APIs in the same order as identity
            // verification.
            this.activityChangePhoneMembersInjector = ActivityChangePhone_MembersInjector.create(provideApiV1ServerProvider,
                provideApiV2ServerProvider,
                provideApiV3ServerProvider);


            // The no-op members injector passed first means no fields of the new presenter are set
            // after construction; only its constructor argument, the V1 API, reaches it.
            this.jDCollectOrdersOperationPresenterProvider =
                JDCollectOrdersOperationPresenter_Factory.create(MembersInjectors.<JDCollectOrdersOperationPresenter>noOp(),
                    provideApiV1ServerProvider);

            this.jDCollectOrdersOperationMembersInjector =
                JDCollectOrdersOperation_MembersInjector.create(jDCollectOrdersOperationPresenterProvider);

            // The raw no-op injector and the V2 API are its only inputs, so each arrears-reason
            // presenter shares the one cached V2 API.
            this.arrearsReasonPresenterProvider =
                ArrearsReasonPresenter_Factory.create(MembersInjectors.noOp(),
                    provideApiV2ServerProvider);

            // The activity receives both the presenter factory and the V2 API directly.
            this.activityArrearsReasonMembersInjector =
                ActivityArrearsReason_MembersInjector.create(arrearsReasonPresenterProvider, provideApiV2ServerProvider);

            this.arrearsSpecPresenterProvider =
                ArrearsSpecPresenter_Factory.create(MembersInjectors.noOp(), provideApiV2ServerProvider);

            // The spec screen's presenter is built on the V2 API, while the screen itself is also
            // given the V1 API.
            this.activityArrearsSpecMembersInjector =
                ActivityArrearsSpec_MembersInjector.create(arrearsSpecPresenterProvider, provideApiV1ServerProvider);

            // Feedback presenter on the V1 API; the activity gets only this presenter factory.
            this.feedbackPresenterProvider = FeedbackPresenter_Factory.create(MembersInjectors.noOp(),
                provideApiV1ServerProvider);

            this.activityFeedbackMembersInjector = ActivityFeedback_MembersInjector.create(feedbackPresenterProvider);

            // SMS-setting presenter on the V1 API; the activity below gets only this factory.
            this.smsSettingPresenterProvider = SmsSettingPresenter_Factory.create(MembersInjectors.noOp(),
                provideApiV1ServerProvider);

            this.activitySmsSettingMembersInjector = ActivitySmsSetting_MembersInjector.create(smsSettingPresenterProvider);

            // The task list base fragment gets the V2 API only.
            this.fragmentMyTaskListBaseMembersInjector =
                FragmentMyTaskListBase_MembersInjector.create(provideApiV2ServerProvider);

            // A new presenter per injection; it has no dependencies.
            this.fragmentLandDeliveryTaskInProcessMembersInjector =
                FragmentLandDeliveryTaskInProcess_MembersInjector.create(LandDeliveryTaskPresenter::new);

            // The no-sleep fragment gets the cached assign helper, dialog helper and task
            // operation, so it shares them with the order map and collapsing fragment.
            this.fragmentNewTaskNoSleepMembersInjector =
                FragmentNewTaskNoSleep_MembersInjector.create(provideAssignUtilProvider, provideDialogUtilProvider,
                    provideTaskOperationProvider);

            // The recommend presenter uses the V2 API and the assign helper. The typed no-op
            // injector means no fields are set on it after construction.
            this.myTaskRecommendPresenterProvider = MyTaskRecommendPresenter_Factory.create(
                MembersInjectors.<MyTaskRecommendPresenter>noOp(), provideApiV2ServerProvider,
                provideAssignUtilProvider);

            this.fragmentMyTaskRecommendMembersInjector =
                FragmentMyTaskRecommend_MembersInjector.create(myTaskRecommendPresenterProvider);

            // The detail presenter takes the V1 API and the cached dialog helper.
            this.newOrderDetailPresenterProvider =
                NewOrderDetailPresenter_Factory.create(MembersInjectors.noOp(),
                    provideApiV1ServerProvider,
                    provideDialogUtilProvider);

            // The detail activity also receives the dialog helper directly, so it and its
            // presenter hold the same cached IDialogUtil.
            this.activityNewOrderDetailMembersInjector =
                ActivityNewOrderDetail_MembersInjector.create(newOrderDetailPresenterProvider, provideDialogUtilProvider);

            // The front and behind detail fragments each get their own unscoped presenter factory
            // on the V1 API.
            this.orderDetailFrontPresenterProvider =
                OrderDetailFrontPresenter_Factory.create(MembersInjectors.noOp(),
                    provideApiV1ServerProvider);

            this.fragmentOrderDetailFrontMembersInjector =
                FragmentOrderDetailFront_MembersInjector.create(orderDetailFrontPresenterProvider);

            this.orderDetailBehindPresenterProvider =
                OrderDetailBehindPresenter_Factory.create(MembersInjectors.noOp(),
                    provideApiV1ServerProvider);

            this.fragmentOrderDetailBehindMembersInjector =
                FragmentOrderDetailBehind_MembersInjector.create(orderDetailBehindPresenterProvider);

            // The item presenter needs both the V1 and V2 APIs.
            this.newOrderDetailItemPresenterProvider =
                NewOrderDetailItemPresenter_Factory.create(MembersInjectors.noOp(),
                    provideApiV1ServerProvider,
                    provideApiV2ServerProvider);

            this.fragmentNewOrderDetailItemMembersInjector =
                FragmentNewOrderDetailItem_MembersInjector.create(newOrderDetailItemPresenterProvider);

            // Seven Fresh presenter: V1 API and dialog helper, also handed to the activity below.
            this.sevenFreshPresenterProvider =
                SevenFreshPresenter_Factory.create(MembersInjectors.noOp(), provideApiV1ServerProvider,
                    provideDialogUtilProvider);

            this.activitySevenFreshMembersInjector =
                ActivitySevenFresh_MembersInjector.create(sevenFreshPresenterProvider, provideDialogUtilProvider);

            // Abnormal report presenter on the V1 API; the activity receives only this factory.
            this.abnormalReportPresenterProvider =
                AbnormalReportPresenter_Factory.create(MembersInjectors.noOp(),
                    provideApiV1ServerProvider);

            this.activityAbnormalReportMembersInjector =
                ActivityAbnormalReport_MembersInjector.create(abnormalReportPresenterProvider);

            // Parcel-code dialog: V1 API and the cached dialog helper.
            this.activityParcelCodeDialogMembersInjector =
                ActivityParcelCodeDialog_MembersInjector.create(provideApiV1ServerProvider, provideDialogUtilProvider);

            this.activityStickFaceOrderMembersInjector =
                ActivityStickFaceOrder_MembersInjector.create(provideApiV1ServerProvider);

            // The alert list screen takes the V1 API and the bus.
            this.activityOrderAlertListMembersInjector =
                ActivityOrderAlertList_MembersInjector.create(provideApiV1ServerProvider, eventBusProvider);

            this.activityCantDeliverReasonMembersInjector =
                ActivityCantDeliverReason_MembersInjector.create(provideApiV1ServerProvider);

            // Filter-details and choose-traffic screens use the V3 API; the filter-setting screen
            // takes V2 then V3.
            this.activityOrderFilterSettingDetailsMembersInjector =
                ActivityOrderFilterSettingDetails_MembersInjector.create(provideApiV3ServerProvider);

            this.activityNewOrderFilterSettingMembersInjector = ActivityNewOrderFilterSetting_MembersInjector.create(
                provideApiV2ServerProvider, provideApiV3ServerProvider);

            this.activityNewChooseTrafficMembersInjector =
                ActivityNewChooseTraffic_MembersInjector.create(provideApiV3ServerProvider);

            // City-express, JD after-service, replenishment, JD collect and shelf screens all
            // build on the V1 API; after-service also gets V3.
            this.activityCityExpressPickUpMembersInjector =
                ActivityCityExpressPickUp_MembersInjector.create(provideApiV1ServerProvider);

            this.activityCityExpressStickMembersInjector =
                ActivityCityExpressStick_MembersInjector.create(provideApiV1ServerProvider);

            this.activityJDAfterServiceMembersInjector =
                ActivityJDAfterService_MembersInjector.create(provideApiV1ServerProvider, provideApiV3ServerProvider);

            this.activityMoonReplenishmentMembersInjector =
                ActivityMoonReplenishment_MembersInjector.create(provideApiV1ServerProvider);

            // Check-photo takes the V3 API alone.
            this.activityCheckPhotoMembersInjector = ActivityCheckPhoto_MembersInjector.create(provideApiV3ServerProvider);

            this.activityJdCollectOrdersMembersInjector =
                ActivityJdCollectOrders_MembersInjector.create(provideApiV1ServerProvider);

            this.activityJdCollectParcelMembersInjector =
                ActivityJdCollectParcel_MembersInjector.create(provideApiV1ServerProvider);

            this.activityShelfPhotographyMembersInjector =
                ActivityShelfPhotography_MembersInjector.create(provideApiV1ServerProvider);

            // Order-access and help-buy-photo screens take the V2 API; face-order confirmation
            // takes only the dialog helper.
            this.activityOrderAccessMembersInjector = ActivityOrderAccess_MembersInjector.create(provideApiV2ServerProvider);

            this.activityConfirmFaceOrderMembersInjector =
                ActivityConfirmFaceOrder_MembersInjector.create(provideDialogUtilProvider);

            this.activityHelpBuyPhotoMembersInjector =
                ActivityHelpBuyPhoto_MembersInjector.create(provideApiV2ServerProvider);

            // The carload, protocol and feedback screens below each take the V1 API alone.
            this.activityCarloadLuggageMembersInjector =
                ActivityCarloadLuggage_MembersInjector.create(provideApiV1ServerProvider);

            this.activityCarloadLuggagePictureMembersInjector =
                ActivityCarloadLuggagePicture_MembersInjector.create(provideApiV1ServerProvider);

            this.activityCarloadTransferMembersInjector =
                ActivityCarloadTransfer_MembersInjector.create(provideApiV1ServerProvider);

            this.activityAcceptProtocolMembersInjector =
                ActivityAcceptProtocol_MembersInjector.create(provideApiV1ServerProvider);

            this.activityOrderFeedbackMembersInjector =
                ActivityOrderFeedback_MembersInjector.create(provideApiV1ServerProvider);

            this.activityFeedbackCheckResultMembersInjector =
                ActivityFeedbackCheckResult_MembersInjector.create(provideApiV1ServerProvider);


            // The welcome presenter is built on the V1 and V2 APIs and the assign helper, with no
            // fields set after construction.
            this.newWelcomePresenterProvider =
                NewWelcomePresenter_Factory.create(MembersInjectors.<NewWelcomePresenter>noOp(), provideApiV1ServerProvider,
                    provideApiV2ServerProvider,
                    provideAssignUtilProvider);

            // The welcome screen receives only the presenter factory, so its API access goes
            // through the presenter.
            this.activityNewWelcomeMembersInjector = ActivityNewWelcome_MembersInjector.create(newWelcomePresenterProvider);
        }

        @SuppressWarnings("unchecked")
        private void initialize2() {

            // The parcel-code screen takes only the cached dialog helper.
            this.activityParcelCodeMembersInjector = ActivityParcelCode_MembersInjector.create(provideDialogUtilProvider);

            this.activityInsuranceProtocolMembersInjector =
                ActivityInsuranceProtocol_MembersInjector.create(provideApiV1ServerProvider);

            // The message service is injected through this activity-level subcomponent with the V1
            // API.
            this.handleMessageServiceMembersInjector =
                HandleMessageService_MembersInjector.create(provideApiV1ServerProvider);
        }

        @Override
        public void inject(ActivityBanner activityBanner) {
            // The banner activity has no members to inject; calling this leaves it unchanged.
            MembersInjectors.<ActivityBanner>noOp().injectMembers(activityBanner);
        }

        @Override
        public BannerManager provideBM() {
            // Each call builds a new BannerManager through the unscoped factory. Callers that need
            // one shared instance must keep the returned object.
            return bannerManagerProvider.get();
        }

        @Override
        public void inject(ActivityMain activityMain) {
            // Delegates to the injector built in initialize; the same injector serves every
            // ActivityMain instance injected through this subcomponent.
            activityMainMembersInjector.injectMembers(activityMain);
        }

        @Override
        public void inject(ActivityAccountPayFor activityAccountPayFor) {
            activityAccountPayForMembersInjector.injectMembers(activityAccountPayFor);
        }

        @Override
        public void inject(ActivityDadaHotMap activityDadaHotMap) {
            activityDadaHotMapMembersInjector.injectMembers(activityDadaHotMap);
        }

        @Override
        public void inject(ActivityPayment activityPayment) {
            activityPaymentMembersInjector.injectMembers(activityPayment);
        }

        @Override
        public void inject(ActivityDeposit2Amount activityDeposit2Amount) {
            activityDeposit2AmountMembersInjector.injectMembers(activityDeposit2Amount);
        }

        @Override
        public void inject(ActivityCancleOrder activityCancleOrder) {
            activityCancleOrderMembersInjector.injectMembers(activityCancleOrder);
        }

        @Override
        public void inject(ActivityLogin activityLogin) {
            activityLoginMembersInjector.injectMembers(activityLogin);
        }

        @Override
        public void inject(ActivityRegister activityRegister) {
            activityRegisterMembersInjector.injectMembers(activityRegister);
        }

        @Override
        public void inject(ActivityAddAlipay activityAddAlipay) {
            activityAddAlipayMembersInjector.injectMembers(activityAddAlipay);
        }

        @Override
        public void inject(ActivityAddBankCard activityAddBankCard) {
            activityAddBankCardMembersInjector.injectMembers(activityAddBankCard);
        }

        @Override
        public void inject(ActivityAddGoodsPic activityAddGoodsPic) {
            activityAddGoodsPicMembersInjector.injectMembers(activityAddGoodsPic);
        }

        @Override
        public void inject(ActivityApplyRechangeNew activityApplyRechangeNew) {
            activityApplyRechangeNewMembersInjector.injectMembers(activityApplyRechangeNew);
        }

        @Override
        public void inject(ActivityChangeCard activityChangeCard) {
            activityChangeCardMembersInjector.injectMembers(activityChangeCard);
        }

        @Override
        public void inject(ActivityTaskReturning activityTaskReturning) {
            activityTaskReturningMembersInjector.injectMembers(activityTaskReturning);
        }

        @Override
        public void inject(ActivityReceiptUpload activityReceiptUpload) {
            activityReceiptUploadMembersInjector.injectMembers(activityReceiptUpload);
        }

        @Override
        public void inject(ActivityInputCodeDialog activityInputCodeDialog) {
            activityInputCodeDialogMembersInjector.injectMembers(activityInputCodeDialog);
        }

        @Override
        public void inject(ActivityTaskCancelled activityTaskCancelled) {
            activityTaskCancelledMembersInjector.injectMembers(activityTaskCancelled);
        }

        @Override
        public void inject(ActivityDaojiaError activityDaojiaError) {
            activityDaojiaErrorMembersInjector.injectMembers(activityDaojiaError);
        }

        @Override
        public void inject(ActivityMyPhotos activityMyPhotos) {
            activityMyPhotosMembersInjector.injectMembers(activityMyPhotos);
        }

        @Override
        public void inject(ActivityMyWallet activityMyWallet) {
            activityMyWalletMembersInjector.injectMembers(activityMyWallet);
        }

        @Override
        public void inject(ActivityNoticeTakePhoto activityNoticeTakePhoto) {
            activityNoticeTakePhotoMembersInjector.injectMembers(activityNoticeTakePhoto);
        }

        @Override
        public void inject(ActivityOrderComplaint activityOrderComplaint) {
            activityOrderComplaintMembersInjector.injectMembers(activityOrderComplaint);
        }

        @Override
        public void inject(ActivityPhotoCertain activityPhotoCertain) {
            activityPhotoCertainMembersInjector.injectMembers(activityPhotoCertain);
        }

        @Override
        public void inject(UploadErrorPhotoes uploadErrorPhotoes) {
            uploadErrorPhotoesMembersInjector.injectMembers(uploadErrorPhotoes);
        }

        @Override
        public void inject(JDBarcodeInput jDBarcodeInput) {
            // The barcode input screen needs nothing from the graph, so the no-op injector leaves
            // it unchanged.
            MembersInjectors.<JDBarcodeInput>noOp().injectMembers(jDBarcodeInput);
        }

        @Override
        public void inject(ActivitySevenFreshRefuse activitySevenFreshRefuse) {
            activitySevenFreshRefuseMembersInjector.injectMembers(activitySevenFreshRefuse);
        }

        @Override
        public void inject(ActivityBankGuide activityBankGuide) {
            activityBankGuideMembersInjector.injectMembers(activityBankGuide);
        }

        @Override
        public void inject(ActivityWebView activityWebView) {
            activityWebViewMembersInjector.injectMembers(activityWebView);
        }

        @Override
        public void inject(ActivityCargoList activityCargoList) {
            // No-op: the cargo list screen receives nothing from the graph.
            MembersInjectors.<ActivityCargoList>noOp().injectMembers(activityCargoList);
        }

        @Override
        public void inject(ActivityNoticeTaskDetail activityNoticeTaskDetail) {
            activityNoticeTaskDetailMembersInjector.injectMembers(activityNoticeTaskDetail);
        }

        @Override
        public void inject(NoticeCategoryActivity noticeCategoryActivity) {
            noticeCategoryActivityMembersInjector.injectMembers(noticeCategoryActivity);
        }

        @Override
        public void inject(ActivityNoticeService activityNoticeService) {
            activityNoticeServiceMembersInjector.injectMembers(activityNoticeService);
        }

        @Override
        public void inject(ActivityDepositChargeType activityDepositChargeType) {
            activityDepositChargeTypeMembersInjector.injectMembers(activityDepositChargeType);
        }

        @Override
        public void inject(ActivityDepositLevel activityDepositLevel) {
            activityDepositLevelMembersInjector.injectMembers(activityDepositLevel);
        }

        @Override
        public void inject(ActivityDepositNew activityDepositNew) {
            activityDepositNewMembersInjector.injectMembers(activityDepositNew);
        }

        @Override
        public void inject(ActivityDepositRefundDetail activityDepositRefundDetail) {
            activityDepositRefundDetailMembersInjector.injectMembers(activityDepositRefundDetail);
        }

        @Override
        public void inject(ActivityDepositRefundStatus activityDepositRefundStatus) {
            activityDepositRefundStatusMembersInjector.injectMembers(activityDepositRefundStatus);
        }

        @Override
        public void inject(ActivityCommentInfoList activityCommentInfoList) {
            activityCommentInfoListMembersInjector.injectMembers(activityCommentInfoList);
        }

        @Override
        public void inject(ActivityIdentityVerify activityIdentityVerify) {
            activityIdentityVerifyMembersInjector.injectMembers(activityIdentityVerify);
        }

        @Override
        public void inject(ActivityChangPhoneEntry activityChangPhoneEntry) {
            activityChangPhoneEntryMembersInjector.injectMembers(activityChangPhoneEntry);
        }

        @Override
        public void inject(ActivityChangePhone activityChangePhone) {
            activityChangePhoneMembersInjector.injectMembers(activityChangePhone);
        }

        @Override
        public void inject(ActivityNoticeAgain activityNoticeAgain) {
            MembersInjectors.<ActivityNoticeAgain>noOp().injectMembers(activityNoticeAgain);
        }

        @Override
        public void inject(JDCollectOrdersOperation jDCollectOrdersOperation) {
            // Each call gets a new presenter from the unscoped factory held by this injector.
            jDCollectOrdersOperationMembersInjector.injectMembers(jDCollectOrdersOperation);
        }

        @Override
        public void inject(ActivityArrearsReason activityArrearsReason) {
            activityArrearsReasonMembersInjector.injectMembers(activityArrearsReason);
        }

        @Override
        public void inject(ActivityArrearsSpec activityArrearsSpec) {
            activityArrearsSpecMembersInjector.injectMembers(activityArrearsSpec);
        }

        @Override
        public void inject(ActivityFeedback activityFeedback) {
            activityFeedbackMembersInjector.injectMembers(activityFeedback);
        }

        @Override
        public void inject(ActivitySmsSetting activitySmsSetting) {
            activitySmsSettingMembersInjector.injectMembers(activitySmsSetting);
        }

        @Override
        public void inject(FragmentMyTaskListBase fragmentMyTaskListBase) {
            fragmentMyTaskListBaseMembersInjector.injectMembers(fragmentMyTaskListBase);
        }

        @Override
        public void inject(FragmentLandDeliveryTaskInProcess fragmentLandDeliveryTaskInProcess) {
            // The injector's presenter factory is a constructor reference, so the fragment gets a
            // fresh presenter without touching any shared provider.
            fragmentLandDeliveryTaskInProcessMembersInjector.injectMembers(fragmentLandDeliveryTaskInProcess);
        }

        @Override
        public void inject(FragmentNewTaskNoSleep fragmentNewTaskNoSleep) {
            fragmentNewTaskNoSleepMembersInjector.injectMembers(fragmentNewTaskNoSleep);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.task.ActivityOrderMap activityOrderMap) {
            // The injector is created anew on each call instead of being stored in a field. It
            // still hands over the cached bus, assign helper and task operation, so only the small
            // injector object is rebuilt.
            com.velvafen.mobile.android.activity.task.ActivityOrderMap_MembersInjector.create(eventBusProvider,
                provideAssignUtilProvider, provideTaskOperationProvider).injectMembers(activityOrderMap);
        }

        @Override
        public void inject(com.velvafen.mobile.android.fragment.FragmentTaskRefreshCollapsing collapsing) {
            // Built per call like the order map injector. It passes the V1 API, assign helper,
            // dialog helper and task operation, all cached in the outer component.
            com.velvafen.mobile.android.fragment.FragmentTaskRefreshCollapsing_MembersInjector.create(provideApiV1ServerProvider,
                provideAssignUtilProvider, provideDialogUtilProvider, provideTaskOperationProvider).injectMembers(collapsing);
        }

        @Override
        public void inject(FragmentOrderAlert fragmentOrderAlert) {
            // The alert fragment takes no members here; the no-op injector leaves it unchanged.
            MembersInjectors.<FragmentOrderAlert>noOp().injectMembers(fragmentOrderAlert);
        }

        @Override
        public void inject(FragmentMyTaskRecommend fragmentMyTaskRecommend) {
            // The recommend fragment receives a fresh presenter from the unscoped factory.
            fragmentMyTaskRecommendMembersInjector.injectMembers(fragmentMyTaskRecommend);
        }

        @Override
        public void inject(ActivityNewOrderDetail activityNewOrderDetail) {
            activityNewOrderDetailMembersInjector.injectMembers(activityNewOrderDetail);
        }

        @Override
        public void inject(FragmentOrderDetailFront fragmentOrderDetailFront) {
            fragmentOrderDetailFrontMembersInjector.injectMembers(fragmentOrderDetailFront);
        }

        @Override
        public void inject(FragmentOrderDetailBehind fragmentOrderDetailBehind) {
            fragmentOrderDetailBehindMembersInjector.injectMembers(fragmentOrderDetailBehind);
        }

        @Override
        public void inject(FragmentNewOrderDetailItem fragmentNewOrderDetailItem) {
            fragmentNewOrderDetailItemMembersInjector.injectMembers(fragmentNewOrderDetailItem);
        }

        @Override
        public void inject(ActivitySevenFresh activitySevenFresh) {
            activitySevenFreshMembersInjector.injectMembers(activitySevenFresh);
        }

        @Override
        public void inject(ActivityAbnormalReport activityAbnormalReport) {
            activityAbnormalReportMembersInjector.injectMembers(activityAbnormalReport);
        }

        @Override
        public void inject(ActivityAbnormalContent activityAbnormalContent) {
            // No-op for the abnormal content screen.
            MembersInjectors.<ActivityAbnormalContent>noOp().injectMembers(activityAbnormalContent);
        }

        @Override
        public void inject(ActivityParcelCodeDialog activityParcelCodeDialog) {
            activityParcelCodeDialogMembersInjector.injectMembers(activityParcelCodeDialog);
        }

        @Override
        public void inject(ActivityStickFaceOrder activityStickFaceOrder) {
            activityStickFaceOrderMembersInjector.injectMembers(activityStickFaceOrder);
        }

        @Override
        public void inject(JDBarcodeCaptureV2 jDBarcodeCaptureV2) {
            MembersInjectors.<JDBarcodeCaptureV2>noOp().injectMembers(jDBarcodeCaptureV2);
        }

        @Override
        public void inject(ActivityOrderAlertList activityOrderAlertList) {
            activityOrderAlertListMembersInjector.injectMembers(activityOrderAlertList);
        }

        @Override
        public void inject(ActivityChooseNaviMap activityChooseNaviMap) {
            MembersInjectors.<ActivityChooseNaviMap>noOp().injectMembers(activityChooseNaviMap);
        }

        @Override
        public void inject(ActivityCantDeliverReason activityCantDeliverReason) {
            activityCantDeliverReasonMembersInjector.injectMembers(activityCantDeliverReason);
        }

        @Override
        public void inject(ActivityOrderFilterSettingDetails activityOrderFilterSettingDetails) {
            activityOrderFilterSettingDetailsMembersInjector.injectMembers(activityOrderFilterSettingDetails);
        }

        @Override
        public void inject(ActivityNewOrderFilterSetting activityNewOrderFilterSetting) {
            activityNewOrderFilterSettingMembersInjector.injectMembers(activityNewOrderFilterSetting);
        }

        @Override
        public void inject(ActivityNewChooseTraffic activityNewChooseTraffic) {
            activityNewChooseTrafficMembersInjector.injectMembers(activityNewChooseTraffic);
        }

        @Override
        public void inject(ActivityNewConfirmApplyCantDeliver activityNewConfirmApplyCantDeliver) {
            // No-op for the older confirm-cant-deliver screen.
            MembersInjectors.<ActivityNewConfirmApplyCantDeliver>noOp().injectMembers(activityNewConfirmApplyCantDeliver);
        }

        @Override
        public void inject(ActivityCityExpressPickUp activityCityExpressPickUp) {
            activityCityExpressPickUpMembersInjector.injectMembers(activityCityExpressPickUp);
        }

        @Override
        public void inject(ActivityCityExpressStick activityCityExpressStick) {
            activityCityExpressStickMembersInjector.injectMembers(activityCityExpressStick);
        }

        @Override
        public void inject(ActivityJDAfterService activityJDAfterService) {
            activityJDAfterServiceMembersInjector.injectMembers(activityJDAfterService);
        }

        @Override
        public void inject(ActivityMoonReplenishment activityMoonReplenishment) {
            activityMoonReplenishmentMembersInjector.injectMembers(activityMoonReplenishment);
        }

        @Override
        public void inject(ActivityCheckPhoto activityCheckPhoto) {
            activityCheckPhotoMembersInjector.injectMembers(activityCheckPhoto);
        }

        @Override
        public void inject(ActivityJdCollectOrders activityJdCollectOrders) {
            activityJdCollectOrdersMembersInjector.injectMembers(activityJdCollectOrders);
        }

        @Override
        public void inject(ActivityJdCollectParcel activityJdCollectParcel) {
            activityJdCollectParcelMembersInjector.injectMembers(activityJdCollectParcel);
        }

        @Override
        public void inject(ActivityShelfPhotography activityShelfPhotography) {
            activityShelfPhotographyMembersInjector.injectMembers(activityShelfPhotography);
        }

        @Override
        public void inject(ActivityOrderAccess activityOrderAccess) {
            activityOrderAccessMembersInjector.injectMembers(activityOrderAccess);
        }

        @Override
        public void inject(ActivityConfirmFaceOrder activityConfirmFaceOrder) {
            activityConfirmFaceOrderMembersInjector.injectMembers(activityConfirmFaceOrder);
        }

        @Override
        public void inject(ActivityHelpBuyPhoto activityHelpBuyPhoto) {
            activityHelpBuyPhotoMembersInjector.injectMembers(activityHelpBuyPhoto);
        }

        @Override
        public void inject(ActivityCarloadLuggage activityCarloadLuggage) {
            activityCarloadLuggageMembersInjector.injectMembers(activityCarloadLuggage);
        }

        @Override
        public void inject(ActivityCarloadLuggagePicture activityCarloadLuggagePicture) {
            activityCarloadLuggagePictureMembersInjector.injectMembers(activityCarloadLuggagePicture);
        }

        @Override
        public void inject(ActivityCarloadTransfer activityCarloadTransfer) {
            activityCarloadTransferMembersInjector.injectMembers(activityCarloadTransfer);
        }

        @Override
        public void inject(ActivityAcceptProtocol activityAcceptProtocol) {
            activityAcceptProtocolMembersInjector.injectMembers(activityAcceptProtocol);
        }

        @Override
        public void inject(ActivityOrderFeedback activityOrderFeedback) {
            activityOrderFeedbackMembersInjector.injectMembers(activityOrderFeedback);
        }

        @Override
        public void inject(ActivityFeedbackCheckResult activityFeedbackCheckResult) {
            activityFeedbackCheckResultMembersInjector.injectMembers(activityFeedbackCheckResult);
        }

        @Override
        public void inject(ActivityNewWelcome activityNewWelcome) {
            activityNewWelcomeMembersInjector.injectMembers(activityNewWelcome);
        }

        @Override
        public void inject(ActivityIMAX activityIMAX) {
            // No-op for this ActivityIMAX; the same simple name in other packages has its own
            // overloads below.
            MembersInjectors.<ActivityIMAX>noOp().injectMembers(activityIMAX);
        }

        @Override
        public void inject(ActivityParcelCode activityParcelCode) {
            activityParcelCodeMembersInjector.injectMembers(activityParcelCode);
        }

        @Override
        public void inject(ActivityInsuranceProtocol activityInsuranceProtocol) {
            activityInsuranceProtocolMembersInjector.injectMembers(activityInsuranceProtocol);
        }

        @Override
        public void inject(HandleMessageService handleMessageService) {
            handleMessageServiceMembersInjector.injectMembers(handleMessageService);
        }

        @Override
        public void inject(com.velvafen.mobile.android.common.barcode.manual.ActivityManualEnterBarcode activity) {
            // Fully qualified types here and below pick the overload by package, since several
            // classes share the same simple name. Passing the wrong same-named class would bind
            // another overload at compile time.
            MembersInjectors.<com.velvafen.mobile.android.common.barcode.manual.ActivityManualEnterBarcode>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.common.barcode.parcel.ActivityParcelCode activity) {
            MembersInjectors.<com.velvafen.mobile.android.common.barcode.parcel.ActivityParcelCode>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositLevel activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.account.depositnew.ActivityDepositLevel>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositRefundDetail activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.account.depositnew.ActivityDepositRefundDetail>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.account.depositnew.ActivityDepositRefundStatus activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.account.depositnew.ActivityDepositRefundStatus>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.active.ActivityIMAX activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.active.ActivityIMAX>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.tiro.TiroDialogActivity activity) {
            // create() receives no providers from this component, so the injector works only from
            // the activity itself.
            com.velvafen.mobile.android.home.tiro.TiroDialogActivity_MembersInjector.create().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.active.ActivityTiroFirstBottomDialog activity) {
            // Same as the tiro dialog: an argument-free injector built on each call.
            com.velvafen.mobile.android.home.active.ActivityTiroFirstBottomDialog_MembersInjector.create().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.activity.ActivityIMAX activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.activity.ActivityIMAX>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.ActivityAlert activity) {
            MembersInjectors.<com.velvafen.mobile.android.activity.ActivityAlert>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.feekback.ActivityOrderFeedback activity) {
            // This package's order feedback screen gets the V1 API through an injector built on
            // each call.
            com.velvafen.mobile.android.home.feekback.ActivityOrderFeedback_MembersInjector
                .create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.immediately.sevenfresh.ActivitySevenFreshRefuse activity) {
            // This package's refuse screen also takes only the V1 API, through an injector built
            // per call.
            com.velvafen.mobile.android.immediately.sevenfresh.ActivitySevenFreshRefuse_MembersInjector
                .create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.barcode.parcel.ActivityParcelCode activity) {
            MembersInjectors.<com.velvafen.mobile.android.activity.barcode.parcel.ActivityParcelCode>noOp().injectMembers(activity);
        }

        /**
         * No injector class is used for this screen; each member is set through its setter, in the
         * order shown. Each call repeats every setter, creating new per-call objects and
         * re-reading the cached ones.
         */
        @Override
        public void inject(com.velvafen.mobile.android.home.activity.ActivityRegister activity) {
            // The cast requires the cached IAssignUtils to be an AssignUtils; any other
            // implementation from BussinessModule throws ClassCastException here.
            activity.setAssignUtils((AssignUtils) provideAssignUtilProvider.get());
            // The setter receives the cached V2 API object itself.
            activity.setTiroOrderPresenter(provideApiV2ServerProvider.get());
            // A new TiroFirstOrderPresenter is created on each injection and bound to this
            // activity instance, so it is not shared between screens.
            activity.setTiroFirstOrderPresenter(new com.velvafen.mobile.android.home.tiro.TiroFirstOrderPresenter(activity));
            // The cached V1 API object is passed to setRegisterPresenter.
            activity.setRegisterPresenter(provideApiV1ServerProvider.get());
            // A new DadaApiV4Client is created on each call from the cached V1 REST client and the
            // bus. It is separate from the cached IDadaApiV4 held by the outer component.
            activity.setDadaApiV4(new com.velvafen.mobile.android.rest.DadaApiV4Client(provideRestClientV1Provider.get(), eventBusProvider.get()));
            // The cached V3 API object is passed to setAssignUtilsPresenter.
            activity.setAssignUtilsPresenter(provideApiV3ServerProvider.get());
        }

        @Override
        public void inject(com.velvafen.mobile.android.user.login.ActivityLoginHelper activity) {
            // Like the register screen, the helper gets its own new DadaApiV4Client over the
            // shared V1 REST client and bus.
            activity.setDadaApiV4(new com.velvafen.mobile.android.rest.DadaApiV4Client(provideRestClientV1Provider.get(), eventBusProvider.get()));
            // Same cast requirement as the register screen: the bound IAssignUtils must be an
            // AssignUtils.
            activity.setAssignUtils((AssignUtils) provideAssignUtilProvider.get());
            // A fresh presenter bound to this activity is created on each call.
            activity.setTiroFirstOrderPresenter(new com.velvafen.mobile.android.home.tiro.TiroFirstOrderPresenter(activity));
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.fivestar.ActivitySmsSetting activity) {
            // The SMS-setting screen in this package gets only the V1 API, through a per-call
            // injector rather than the presenter factory used by the other ActivitySmsSetting.
            com.velvafen.mobile.android.home.fivestar.ActivitySmsSetting_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        /** The older ID-check start screen's presenter (camera permission and the scan license). */
        @Override
        public void inject(com.velvafen.mobile.android.activity.idcert.ActivityCertStart activity) {
            // The presenter is created with no arguments on each call and assigned to the public
            // field. Injecting the same activity twice replaces the earlier presenter.
            activity.presenter = new com.velvafen.mobile.android.activity.idcert.CertStartPresenter();
        }

        /** The older ID-check result screen's presenter (reads the liveness result bundle). */
        @Override
        public void inject(com.velvafen.mobile.android.activity.idcert.ActivityCertResult activity) {
            // Same pattern as the start screen: a new argument-free presenter is assigned on every
            // call.
            activity.presenter = new com.velvafen.mobile.android.activity.idcert.CertResultPresenter();
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.orderfilter.ActivityOrderConfig activity) {
            // No-op for the filter-package order config; the order-setting package has its own
            // overload.
            MembersInjectors.<com.velvafen.mobile.android.home.orderfilter.ActivityOrderConfig>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.ordersetting.ActivityBackOrderSetting activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.ordersetting.ActivityBackOrderSetting>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.ordersetting.ActivityOrderConfig activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.ordersetting.ActivityOrderConfig>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.land.order.operation.JDCollectOrdersOperation activity) {
            MembersInjectors.<com.velvafen.mobile.android.land.order.operation.JDCollectOrdersOperation>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.landdelivery.jdafterservice.ActivityCheckPhoto activity) {
            MembersInjectors.<com.velvafen.mobile.android.landdelivery.jdafterservice.ActivityCheckPhoto>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.landdelivery.jdorder.JDCollectOrdersOperation activity) {
            MembersInjectors.<com.velvafen.mobile.android.landdelivery.jdorder.JDCollectOrdersOperation>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityCargoList activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.operation.ActivityCargoList>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityManualEnterBarcode activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.operation.ActivityManualEnterBarcode>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityMyPhotos activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.operation.ActivityMyPhotos>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivitySelfie activity) {
            // A new SelfiePresenter per call, built on the cached V1 API and this activity. The
            // presenter therefore holds a reference back to the screen it serves.
            activity.presenter = new com.velvafen.mobile.android.order.operation.presenter.SelfiePresenter(provideApiV1ServerProvider.get(), activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadLuggage activity) {
            MembersInjectors.<com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadLuggage>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadTransfer activity) {
            MembersInjectors.<com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadTransfer>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.land.order.detail.fragment.FragmentLandDeliveryOrderDetailItem activity) {
            MembersInjectors.<com.velvafen.mobile.android.land.order.detail.fragment.FragmentLandDeliveryOrderDetailItem>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.land.order.operation.ActivityCheckPhoto activity) {
            MembersInjectors.<com.velvafen.mobile.android.land.order.operation.ActivityCheckPhoto>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.land.order.operation.ActivityConvertDeliver activity) {
            // An argument-free injector is created on each call, as for the resident abnormal
            // screens below.
            ActivityConvertDeliver_MembersInjector.create().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService activity) {
            MembersInjectors.<com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.home.account.SubBankSearchActivity activity) {
            MembersInjectors.<com.velvafen.mobile.android.home.account.SubBankSearchActivity>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.detail.fragment.CollapsibleMapFragment>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.detail.fragment.FragmentOrderDetailBehind activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.detail.fragment.FragmentOrderDetailBehind>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.exception.ActivityNewConfirmApplyCantDeliver activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.exception.ActivityNewConfirmApplyCantDeliver>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityCommentInfoList activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.operation.ActivityCommentInfoList>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityOrderComplaint activity) {
            // The public api field gets the cached V1 API directly, with no injector object
            // involved.
            activity.api = provideApiV1ServerProvider.get();
        }

        @Override
        public void inject(com.velvafen.mobile.android.resident.home.FragmentResident activity) {
            MembersInjectors.<com.velvafen.mobile.android.resident.home.FragmentResident>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.resident.abnormal.ActivityAbnormalDelivery activity) {
            // Both resident abnormal screens use argument-free injectors built per call.
            ActivityAbnormalDelivery_MembersInjector.create().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.resident.abnormal.ActivityEditAbnormalProduct activity) {
            ActivityEditAbnormalProduct_MembersInjector.create().injectMembers(activity);
        }

        @Override
        public void injectAbnormalDelivery(com.velvafen.mobile.android.resident.order.execption.ActivityAbnormalDelivery activity) {
            // A new presenter bound to the activity is set on each call. The
            // injectAbnormalDelivery name keeps this apart from the inject overload for the
            // same-named class in another package.
            activity.setPresenter(new com.velvafen.mobile.android.resident.order.execption.presenter.AbnormalDeliveryPresenter(activity));
        }

        @Override
        public void injectEditAbnormalProduct(com.velvafen.mobile.android.resident.order.execption.ActivityEditAbnormalProduct activity) {
            // Separate method name for the same reason as injectAbnormalDelivery; the presenter is
            // created per call and holds the activity.
            activity.setPresenter(new com.velvafen.mobile.android.resident.order.execption.presenter.EditAbnormalProductPresenter(activity));
        }

        @Override
        public void inject(com.velvafen.mobile.android.resident.ActivityTransferCode activity) {
            // Resident transfer-code screen: a per-call presenter built around the activity and
            // nothing from the graph.
            activity.setPresenter(new com.velvafen.mobile.android.resident.TransferCodePresenter(activity));
        }

        @Override
        public void injectTransferCode(com.velvafen.mobile.android.resident.order.operation.ActivityTransferCode activity) {
            // The order-operation transfer-code screen uses its own presenter class and a distinct
            // method name.
            activity.setPresenter(new com.velvafen.mobile.android.resident.order.operation.presenter.TransferCodePresenter(activity));
        }

        @Override
        public void inject(com.velvafen.mobile.android.resident.ActivityInShopTransfer activity) {
            // In-shop transfer: a presenter created per call with only the activity.
            activity.setPresenter(new com.velvafen.mobile.android.resident.InShopTransferPresenter(activity));
        }

        @Override
        public void injectInShopTransfer(com.velvafen.mobile.android.resident.order.operation.ActivityInShopTransfer activity) {
            // The order-operation variant of the in-shop transfer, with its own presenter class
            // and a distinct method name.
            activity.setPresenter(new com.velvafen.mobile.android.resident.order.operation.presenter.InShopTransferPresenter(activity));
        }

        @Override
        public void inject(com.velvafen.mobile.android.landdelivery.jdcollectparcel.ActivityJdCollectParcel activity) {
            // The land-delivery, same-city and replenishment screens below each get the V1 API
            // through an injector built on every call.
            com.velvafen.mobile.android.landdelivery.jdcollectparcel.ActivityJdCollectParcel_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressPickUp activity) {
            com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressPickUp_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressStick activity) {
            com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressStick_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.samecity.moonreplenishment.ActivityMoonReplenishment activity) {
            com.velvafen.mobile.android.samecity.moonreplenishment.ActivityMoonReplenishment_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.orderdetail.ActivityChooseRedeliverTime activity) {
            // A new RedeliverTimePresenter per call, built on the cached V1 API and passed through
            // the setter.
            activity.setPresenter(new com.velvafen.mobile.android.activity.orderdetail.RedeliverTimePresenter(provideApiV1ServerProvider.get()));
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityParcelCodeDialog activity) {
            // This injector receives the unwrapped DialogUtil factory, not
            // provideDialogUtilProvider. The DialogUtil it sets is therefore built by that
            // factory, not the single instance cached behind the dialog binding.
            com.velvafen.mobile.android.order.operation.ActivityParcelCodeDialog_MembersInjector.create(provideApiV1ServerProvider, dialogUtilProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.exception.ActivityCantDeliverReason activity) {
            // The cant-deliver and Daojia error screens in the exception package take only the V1
            // API.
            com.velvafen.mobile.android.order.exception.ActivityCantDeliverReason_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.exception.ActivityDaojiaError activity) {
            com.velvafen.mobile.android.order.exception.ActivityDaojiaError_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.task.ActivityCancelOrder activity) {
            // The cancel-order screen in the task package gets the V1 API and the cached dialog
            // helper.
            com.velvafen.mobile.android.activity.task.ActivityCancelOrder_MembersInjector.create(provideApiV1ServerProvider, provideDialogUtilProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.land.order.operation.ActivityJdCollectParcel activity) {
            com.velvafen.mobile.android.land.order.operation.ActivityJdCollectParcel_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.land.order.operation.ActivityJdCollectOrders activity) {
            // Like the parcel-code dialog, this injector takes the unwrapped DialogUtil factory.
            com.velvafen.mobile.android.land.order.operation.ActivityJdCollectOrders_MembersInjector.create(provideApiV1ServerProvider, dialogUtilProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.exception.ActivityCancelOrder activity) {
            // Direct field assignment of the cached V1 API.
            activity.dadaApiV1 = provideApiV1ServerProvider.get();
            // The cast requires the cached IDialogUtil to be a DialogUtil. BussinessModule decides
            // what that binding returns, and any other type throws ClassCastException.
            activity.dialogUtil = (DialogUtil) provideDialogUtilProvider.get();
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.exception.ActivityChooseRedeliverTime activity) {
            // This screen gets the same presenter class as the order-detail variant, assigned to
            // its public field instead of through a setter.
            activity.presenter = new com.velvafen.mobile.android.activity.orderdetail.RedeliverTimePresenter(provideApiV1ServerProvider.get());
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.exception.ActivityFeedbackProblem activity) {
            MembersInjectors.<com.velvafen.mobile.android.order.exception.ActivityFeedbackProblem>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityTimeProtect activity) {
            // Time-protect screen: V1 API via an injector built on each call.
            com.velvafen.mobile.android.order.operation.ActivityTimeProtect_MembersInjector.create(provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.photo.ActivityTakePhoto target) {
            // This injector is built with its constructor instead of create, on every call, and
            // given the V1 API provider.
            new com.velvafen.mobile.android.activity.photo.ActivityTakePhoto_MembersInjector(provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityTakePhoto target) {
            new com.velvafen.mobile.android.order.operation.ActivityTakePhoto_MembersInjector(provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityReceiptUpload target) {
            // Receipt upload in this package takes the V1 and V2 APIs and the unwrapped DialogUtil
            // factory.
            new com.velvafen.mobile.android.order.operation.ActivityReceiptUpload_MembersInjector(provideApiV1ServerProvider, provideApiV2ServerProvider, dialogUtilProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.UploadErrorPhotoes target) {
            // Upload-error photos: V1 API and the unwrapped DialogUtil factory.
            new com.velvafen.mobile.android.order.operation.UploadErrorPhotoes_MembersInjector(provideApiV1ServerProvider, dialogUtilProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityParcelCode target) {
            // This package's parcel-code screen takes only the V1 API.
            new com.velvafen.mobile.android.order.operation.ActivityParcelCode_MembersInjector(provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.operation.ActivityPayment target) {
            // Payment in this package gets the V3 API and the unwrapped DialogUtil factory, unlike
            // the other payment screen, which takes the cached dialog helper.
            new com.velvafen.mobile.android.order.operation.ActivityPayment_MembersInjector(provideApiV3ServerProvider, dialogUtilProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.order.detail.fragment.FragmentNewOrderDetailItem activity) {
            // No-op for the order-detail fragment in this package.
            MembersInjectors.<com.velvafen.mobile.android.order.detail.fragment.FragmentNewOrderDetailItem>noOp().injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.jdorder.JDOrderError target) {
            // JD order error screen: the bus and the V1 API, through a per-call injector.
            com.velvafen.mobile.android.activity.jdorder.JDOrderError_MembersInjector
                .create(eventBusProvider, provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.dialog.ActivityRecieveCodeDialog target) {
            // The receive-code dialog gets the bus, the V2 API and the cached dialog helper.
            com.velvafen.mobile.android.activity.dialog.ActivityRecieveCodeDialog_MembersInjector
                .create(eventBusProvider, provideApiV2ServerProvider, provideDialogUtilProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.account.ActivityDepositDetail target) {
            // Deposit detail: bus, V1 API and the cached dialog helper.
            com.velvafen.mobile.android.activity.account.ActivityDepositDetail_MembersInjector
                .create(eventBusProvider, provideApiV1ServerProvider, provideDialogUtilProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.orderfilter.ActivityChooseTraffic target) {
            // The older traffic chooser takes the bus and the V2 API.
            com.velvafen.mobile.android.activity.orderfilter.ActivityChooseTraffic_MembersInjector
                .create(eventBusProvider, provideApiV2ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.jdorder.JDCollectOrders target) {
            // JD collect orders: the bus and the V1 API.
            com.velvafen.mobile.android.activity.jdorder.JDCollectOrders_MembersInjector
                .create(eventBusProvider, provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.account.ActivityAccountChange activity) {
            // The account-change and bank-list screens each get the bus and the V1 API.
            com.velvafen.mobile.android.activity.account.ActivityAccountChange_MembersInjector
                .create(eventBusProvider, provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.account.ActivityBankList activity) {
            com.velvafen.mobile.android.activity.account.ActivityBankList_MembersInjector
                .create(eventBusProvider, provideApiV1ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.account.ActivityWithdrawRecord activity) {
            // Withdraw records take the bus and the V2 API.
            com.velvafen.mobile.android.activity.account.ActivityWithdrawRecord_MembersInjector
                .create(eventBusProvider, provideApiV2ServerProvider).injectMembers(activity);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.ActivityResetPwd target) {
            // Reset-password, verify-code and verify-password screens each take the bus and the V1
            // API through per-call injectors.
            com.velvafen.mobile.android.activity.ActivityResetPwd_MembersInjector.create(eventBusProvider, provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.ActivityVerfyCode target) {
            com.velvafen.mobile.android.activity.ActivityVerfyCode_MembersInjector.create(eventBusProvider, provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.ActivityVerfyPassword target) {
            com.velvafen.mobile.android.activity.ActivityVerfyPassword_MembersInjector.create(eventBusProvider, provideApiV1ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.ActivityInviteCode target) {
            // Invite code gets the bus, then the V3 API, then the V2 API; the order must match the
            // injector's parameters.
            com.velvafen.mobile.android.activity.ActivityInviteCode_MembersInjector.create(eventBusProvider, provideApiV3ServerProvider, provideApiV2ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.ActivityInviteRecord target) {
            // Invite record and invite friends each take the bus and the V2 API.
            com.velvafen.mobile.android.activity.ActivityInviteRecord_MembersInjector.create(eventBusProvider, provideApiV2ServerProvider).injectMembers(target);
        }

        @Override
        public void inject(com.velvafen.mobile.android.activity.ActivityInviteFriends target) {
            com.velvafen.mobile.android.activity.ActivityInviteFriends_MembersInjector.create(eventBusProvider, provideApiV2ServerProvider).injectMembers(target);
        }
    }

    /**
     * Non-static inner class for views, view holders and helpers. Like the activity subcomponent,
     * it reads the outer cached providers, so views share the same API and helper instances as the
     * screens.
     */
    private final class ViewComponentImpl implements ViewComponent {
        /**
         * Checked non-null on construction and kept for the life of this subcomponent.
         */
        private final ViewModule viewModule;

        private MembersInjector<MyTaskDispatchingViewHolder> myTaskDispatchingViewHolderMembersInjector;

        private MembersInjector<MyTaskPickUpViewHolder> myTaskPickUpViewHolderMembersInjector;

        private MembersInjector<MyTaskRecommendViewHolder> myTaskRecommendViewHolderMembersInjector;

        private MembersInjector<PoliteContainerView> politeContainerViewMembersInjector;

        private MembersInjector<JDCaptureManager> jDCaptureManagerMembersInjector;

        private MembersInjector<FragmentNewTaskNoSleep.TaskViewHolderV3> taskViewHolderV3MembersInjector;

        private MembersInjector<UrgeOrderNotification> urgeOrderNotificationMembersInjector;

        /**
         * The view injectors are all built here, before the constructor returns, so any inject
         * call finds its field set.
         */
        private ViewComponentImpl(ViewModule viewModule) {
            this.viewModule = Preconditions.checkNotNull(viewModule);
            initialize();
        }

        /**
         * These injectors take only outer cached providers, so their order here does not matter.
         */
        @SuppressWarnings("unchecked")
        private void initialize() {

            // The dispatching and pick-up view holders each get the V1 API.
            this.myTaskDispatchingViewHolderMembersInjector =
                MyTaskDispatchingViewHolder_MembersInjector.create(provideApiV1ServerProvider);

            this.myTaskPickUpViewHolderMembersInjector = MyTaskPickUpViewHolder_MembersInjector.create(provideApiV1ServerProvider);

            // The recommend view holder gets the V1 API and the cached dialog helper.
            this.myTaskRecommendViewHolderMembersInjector =
                MyTaskRecommendViewHolder_MembersInjector.create(provideApiV1ServerProvider, provideDialogUtilProvider);

            // The container view gets the V1 API.
            this.politeContainerViewMembersInjector = PoliteContainerView_MembersInjector.create(provideApiV1ServerProvider);

            // The capture manager is the only consumer of the cached IJDHandler. Its first
            // injection therefore builds JDHandler, and with it the V1 and V2 APIs if they do not
            // exist yet.
            this.jDCaptureManagerMembersInjector = JDCaptureManager_MembersInjector.create(provideJDHandlerProvider);

            // The nested task view holder gets only the cached dialog helper.
            this.taskViewHolderV3MembersInjector =
                FragmentNewTaskNoSleep_TaskViewHolderV3_MembersInjector.create(provideDialogUtilProvider);

            // The urge-order notification gets the cached assign helper, the same instance the
            // activities use.
            this.urgeOrderNotificationMembersInjector = UrgeOrderNotification_MembersInjector.create(provideAssignUtilProvider);
        }

        @Override
        public void inject(MyTaskDispatchingViewHolder myTaskDispatchingViewHolder) {
            // Delegates to the injector built in initialize, reused for every holder of this type.
            myTaskDispatchingViewHolderMembersInjector.injectMembers(myTaskDispatchingViewHolder);
        }

        @Override
        public void inject(MyTaskPickUpViewHolder myTaskPickUpViewHolder) {
            myTaskPickUpViewHolderMembersInjector.injectMembers(myTaskPickUpViewHolder);
        }

        @Override
        public void inject(MyTaskRecommendViewHolder myTaskRecommendViewHolder) {
            myTaskRecommendViewHolderMembersInjector.injectMembers(myTaskRecommendViewHolder);
        }

        @Override
        public void inject(PoliteContainerView politeContainerView) {
            politeContainerViewMembersInjector.injectMembers(politeContainerView);
        }

        @Override
        public void inject(JDCaptureManager jDCaptureManager) {
            // Sets the cached IJDHandler on the capture manager.
            jDCaptureManagerMembersInjector.injectMembers(jDCaptureManager);
        }

        @Override
        public void inject(FragmentNewTaskNoSleep.TaskViewHolderV3 taskViewHolderV3) {
            // The nested TaskViewHolderV3 type is named through its enclosing fragment class.
            taskViewHolderV3MembersInjector.injectMembers(taskViewHolderV3);
        }

        @Override
        public void inject(UrgeOrderNotification urgeOrderNotification) {
            // Sets the shared assign helper on the notification object.
            urgeOrderNotificationMembersInjector.injectMembers(urgeOrderNotification);
        }
    }

    /** The sender-ID screen's presenter, on the shared v1 API. */
    @Override
    public void inject(com.velvafen.mobile.android.samecity.zone.ActivitySenderIdCertification activity) {
        // This overload belongs to the outer component, not a subcomponent. The presenter is
        // created on each call, and the V1 API is read from its cache at that moment.
        activity.presenter = new com.velvafen.mobile.android.samecity.zone.SenderIdPresenter(provideApiV1ServerProvider.get());
    }

    /** The older ID-card scan result screen's presenter. */
    @Override
    public void inject(com.velvafen.mobile.android.activity.idcert.ActivityScanResult activity) {
        // An argument-free presenter is created and assigned on every call, so reinjection
        // replaces it.
        activity.presenter = new com.velvafen.mobile.android.activity.idcert.ScanResultPresenter();
    }

    /** The parcel fee screen's presenter, on the shared v1 API. */
    @Override
    public void inject(com.velvafen.mobile.android.samecity.jdzs.parcel.ActivityOrderFee activity) {
        // A new OrderFeePresenter per call, holding the cached V1 API.
        activity.presenter = new com.velvafen.mobile.android.samecity.jdzs.parcel.OrderFeePresenter(provideApiV1ServerProvider.get());
    }

    /** The same-city order pay screen's presenter. */
    @Override
    public void inject(com.velvafen.mobile.android.samecity.jdzs.ActivityOrderPay activity) {
        // A new PayPresenter per call, built on the cached V1 API and set on the public field.
        activity.presenter = new com.velvafen.mobile.android.samecity.jdzs.PayPresenter(provideApiV1ServerProvider.get());
    }

    /** The parcel info screen's presenter, on the shared v1 API. */
    @Override
    public void inject(com.velvafen.mobile.android.samecity.jdzs.parcel.ActivityParcelInfo activity) {
        // Created per call like the fee presenter; it keeps a reference to the shared V1 API.
        activity.presenter = new com.velvafen.mobile.android.samecity.jdzs.parcel.ParcelInfoPresenter(provideApiV1ServerProvider.get());
    }

    /** The zone task details screen's presenter, on the shared v1 API. */
    @Override
    public void inject(com.velvafen.mobile.android.samecity.zone.details.ActivityZoneExpressDetails activity) {
        // A new details presenter for each injection, on the cached V1 API.
        activity.presenter = new com.velvafen.mobile.android.samecity.zone.details.ZoneExpressDetailsPresenter(provideApiV1ServerProvider.get());
    }

    /** The zone dispatching tab's presenter. */
    @Override
    public void inject(com.velvafen.mobile.android.samecity.zone.ZoneDispatchFragment fragment) {
        // The lambda acts as the injector's Provider. Each time the injector asks it for a
        // presenter, it constructs a new ZoneDispatchPresenter with the cached V1 API; the
        // injector itself is also rebuilt on every call.
        com.velvafen.mobile.android.samecity.zone.ZoneDispatchFragment_MembersInjector.create(
                () -> new com.velvafen.mobile.android.samecity.zone.ZoneDispatchPresenter(provideApiV1ServerProvider.get())).injectMembers(fragment);
    }

    /** The zone picking-up tab's presenter, attached to it. */
    @Override
    public void inject(com.velvafen.mobile.android.samecity.zone.ZonePickUpFragment fragment) {
        // Same shape as the dispatch tab: a lambda provider that builds a new ZonePickUpPresenter
        // on the cached V1 API whenever the injector asks for one.
        com.velvafen.mobile.android.samecity.zone.ZonePickUpFragment_MembersInjector.create(
                () -> new com.velvafen.mobile.android.samecity.zone.ZonePickUpPresenter(provideApiV1ServerProvider.get())).injectMembers(fragment);
    }

    /** The older socket message handler: its bus and assign helper. */
    @Override
    public void inject(com.velvafen.mobile.android.netty.NettyMessageHandler handler) {
        // The socket handler's injector is created per call and sets the shared bus and cached
        // assign helper.
        com.velvafen.mobile.android.netty.NettyMessageHandler_MembersInjector.create(eventBusProvider,
                provideAssignUtilProvider).injectMembers(handler);
    }
}
