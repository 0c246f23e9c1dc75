/*
 * Shows one delivery order on a screen. A FragmentOrderDetailV2 holds the details, while the
 * toolbar action and a three-slot bottom bar change with the order's status and flags. The order
 * comes as an intent extra or, when LOAD_ORDER_ASYNC is set, later through an Observer on
 * jdHandler.getAsyncOrder(). Either way updateUi installs the fragment and calls
 * updateCustomTitle, updateBottom and checkNeedContact. updateBottom picks a ButtonOperator per
 * slot from ButtonOperatorFactory, and a click on a slot's FrameLayout asks the stored operator
 * for its listener at that moment. A handler-driven countdown fills tvNotice, EventBus subscribers
 * react to cancel, operation and comment events, and onActivityResult handles the screens started
 * from here.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityOrderComplaint;
import com.velvafen.mobile.android.activity.ActivityPayment;
import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.velvafen.mobile.android.activity.dialog.ActivityRecieveCodeDialog;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.jdorder.IJDHandler;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.event.BeforeFinishCommentCheckEvent;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.android.event.GoToCaptureEvent;
import com.velvafen.mobile.android.event.OrderOperationActionEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.Show2ConfirmRuleEvent;
import com.velvafen.mobile.android.event.ShowCommentInfoEvent;
import com.velvafen.mobile.android.fragment.task.FragmentOrderDetailV2;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.operation.SuningOrderOperation;
import com.velvafen.mobile.android.pojo.CommentCheckInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.AlertUtil;
import com.velvafen.mobile.android.utils.CustomViewUtil;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.LocationUtil;
import com.velvafen.mobile.android.utils.MakeCallUtil;
import com.velvafen.mobile.android.utils.TimeUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.PoliteContainerView;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.library.utils.ConfigUtil;
import app.navigation.RouteNavigator;
import app.page.adapter.ModelAdapter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Activity on BaseToolbarActivity with R.layout.activity_order_detail. The fields below are the
 * bottom bar views, the request codes, the intent extra keys read in onCreate and the injected
 * services. The ButtonOperator listeners read the field order when they run, so they see a
 * replacement made by onNewIntent or by the async observer.
 */
public class ActivityOrderDetailV2 extends BaseToolbarActivity {

    /**
     * Container of the whole bottom bar. It is hidden once a cancel waits for the merchant
     * (cancel_process 1, a CANCEL_ORDER result or a CancelEvent needing confirmation), and it is
     * the anchor for PoliteContainerView.showAsUp.
     */
    @InjectView(R.id.bottom_ll)
    LinearLayout bottomLL;

    /**
     * Left slot. A click on bottomLeftFL runs bottomLeftOperator, whose label bindBottomOperator
     * writes into bottomLeftTV.
     */
    @InjectView(R.id.bottom_left_fl)
    FrameLayout bottomLeftFL;
    @InjectView(R.id.bottom_left_tv)
    TextView bottomLeftTV;

    /**
     * Phone slot. It is made visible only in the updateBottom branches that also bind a call
     * operator into callPhoneTv, and its clicks go to bottomPhoneOperator.
     */
    @InjectView(R.id.bottom_call_phone_fl)
    FrameLayout callPhoneLl;
    @InjectView(R.id.bottom_call_phone_tv)
    TextView callPhoneTv;

    /**
     * Made visible only for status 8 and the default branch, the two cases where the left and
     * right slots show side by side.
     */
    @InjectView(R.id.divider_view)
    View dividerView;

    /**
     * Right slot. It is made visible for status 8, the default branch and the status 3 photo
     * branch, and the other updateBottom paths hide it.
     */
    @InjectView(R.id.bottom_right_fl)
    FrameLayout bottomRightFL;
    @InjectView(R.id.bottom_right_tv)
    TextView bottomRightTV;

    /**
     * Hidden at the start of each updateBottom and shown again by onBeforeFinishCommentCheckEvent
     * when the event's info asks for it.
     */
    @InjectView(R.id.txtCommentNotice)
    TextView txtCommentNotice;

    /**
     * Shared line for the countdown text from showRemainTime and for the waiting-for-merchant
     * cancel message. startTime makes it visible, and showRemainTime hides it once the time is
     * used up.
     */
    @InjectView(R.id.tv_notice)
    TextView tvNotice;

    /**
     * Entry to the pick complaint screen. Its visibility is set in onCreate from
     * order.needShowPickComplain(), and it is hidden after that screen returns RESULT_OK.
     */
    @InjectView(R.id.llay_pick_complain_jd)
    View viewPickComplainJd;

    /**
     * Request codes for screens started for a result, all distinct so onActivityResult can tell
     * the returns apart. RESULT_OK from the same-city or the pay screen finishes this activity.
     */
    private final int REQUET_CODE_COMPLAINT = 101;
    private final int REQUET_CODE_SAME_CITY = 104;
    private final int REQUET_CODE_PAY = 105;

    private final int REQUET_PICK_COMPLAIN=106;


    /**
     * Request code of the cancel screen. RESULT_OK from it means a cancel that needs the merchant
     * to agree. RESULT_FINISH is compared with resultCode alone and finishes this activity for any
     * request.
     */
    private final int CANCEL_ORDER=102;

    /**
     * Keys of boolean extras read once in onCreate into fromJDScan, showContinueDialog and
     * jdVerifySuccess; a missing key reads as false.
     */
    public static final String JD_EXTRAS = "from_jd_extras";
    public final static String JD_SHOW_CONTINUE_DIALOG = "jd_show_continue_dialog";
    public static final String JD_VERIFY_SUCCESS = "jd_verify_success";
    /**
     * Result code, not a request code, that another screen can return to make onActivityResult
     * finish this activity. It differs from Android's RESULT_OK, which is -1.
     */
    public static final int RESULT_FINISH = 103;

    /**
     * Read into showScenceRecommd in onCreate, defaulting to false.
     */
    public final static String SHOW_SCENCE_RECOMMEND_DIALOG = "show_sence";

    /**
     * Toolbar text view returned by the latest setCustomTextTitle call. It stays null until a
     * status branch of updateCustomTitle sets it, which is why the complaint result checks it for
     * null.
     */
    private TextView customNavTV;

    /**
     * Created once while the async order loads and dismissed by orderObserver when the order, or
     * null, arrives.
     */
    ProgressDialog loadOrderProgress;
    public static final String LOAD_ORDER_ASYNC = "load_order_async";

    /**
     * Puts only the order under "extra_order". Every other extra read in onCreate then takes its
     * default: false, "" for page_from, and null for the photo taker.
     */
    public static Intent getLaunchIntent(Activity activity, Order order) {
        return new Intent(activity, ActivityOrderDetailV2.class)
                .putExtra("extra_order", order);
    }

    /**
     * Tag under which FragmentOrderDetailV2 is added. onCreate looks it up so a fragment the
     * fragment manager restored is reused instead of a second one being stacked.
     */
    private final String tag = "task_detail";

    Order order;
    FragmentOrderDetailV2 taskDetailFragment;

    /**
     * Latest Show2ConfirmRuleEvent from the bus. While it is set and its bonus_range is not "1",
     * the accept button opens the accept rule dialog ahead of the other accept paths.
     */
    Show2ConfirmRuleEvent event;

    /**
     * Current photo session, replaced by each showTakePhotoDialog and beforeTakePhoto call.
     * onActivityResult matches its album and camera request codes, and onSaveInstanceState stores
     * it.
     */
    PhotoTaker photoTaker;

    PoliteContainerView politeContainerView;

    /**
     * Filled by getActivityComponent().inject(this) in onCreate, so none of them can be used
     * before that call.
     */
    @Inject
    IDadaApiV1 dadaApiV1;
    @Inject
    IJDHandler jdHandler;
    @Inject
    IDialogUtil dialogUtil;

    @Override
    protected int contentView() {
        return R.layout.activity_order_detail;
    }

    String pageFrom;

    /**
     * The steps run in a fixed order. Injection comes before any use of jdHandler or dialogUtil,
     * and bus registration comes before the order is shown, so events posted while the screen
     * builds reach this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("订单详情");
        eventBus.register(this);

        order = (Order) getIntentExtras().getSerializable("extra_order");
        fromJDScan = getIntentExtras().getBoolean(JD_EXTRAS);
        jdVerifySuccess = getIntentExtras().getBoolean(JD_VERIFY_SUCCESS, false);
        showContinueDialog = getIntentExtras().getBoolean(JD_SHOW_CONTINUE_DIALOG, false);
        showScenceRecommd = getIntentExtras().getBoolean(SHOW_SCENCE_RECOMMEND_DIALOG, false);
        loadOrderAsync = getIntentExtras().getBoolean(LOAD_ORDER_ASYNC, false);
        pageFrom = getIntentExtras().getString("page_from", "");
        photoTaker = (PhotoTaker) getIntentExtras().getSerializable("extra_photo_taker");

        // After recreation the fragment manager may already hold the fragment under tag. When it
        // is found, updateUi reuses it instead of creating one.
        taskDetailFragment = (FragmentOrderDetailV2) getSupportFragmentManager().findFragmentByTag(tag);

        // With LOAD_ORDER_ASYNC the order is not drawn at once; the screen waits for
        // orderObserver, which calls updateUi. The progress dialog is built only if absent and is
        // shown unless isLoadProgressCanceled is set.
        if (loadOrderAsync) {
            if (loadOrderProgress == null)
                loadOrderProgress = Dialogs.progressDialog(this, "订单提示", "加载中...");
            jdHandler.getAsyncOrder().addObserver(orderObserver);
            if (!isLoadProgressCanceled)
                loadOrderProgress.show();
        } else
            updateUi(order);
        viewPickComplainJd.setVisibility(order.needShowPickComplain() ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks dadaApiV1 for both comment checks on every resume, so coming back from another screen
     * repeats them. The launch intent's order is preferred and the field is the fallback; with
     * neither, nothing is requested.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Order _order = (Order) getIntentExtras().getSerializable("extra_order");
        if (_order == null) {
            _order = order;
        }
        if (_order != null) {
            dadaApiV1.commentAllowCheck(_order.getId());
            dadaApiV1.beforeFinishCommentCheck(_order.getId());
        }

    }

    private void upDateArivePay() {
        if (order.getPay_type() == 3) {

        }

    }

    /**
     * Shared refresh for onCreate, orderObserver and oosOperation. It stores the order and copies
     * fromJDScan onto it, where updateBottom reads it back through isFromScan.
     * commitAllowingStateLoss lets the replace go through even after onSaveInstanceState, as with
     * a late async result, but that transaction is then not part of the saved state.
     */
    public void updateUi(final Order order) {
        this.order = order;

        if (this.order != null) {
            this.order.setFromScan(fromJDScan);
        }
        // A new fragment is built only when none was found or made earlier, so repeated calls
        // replace the container's content with the same instance.
        if (taskDetailFragment == null) {
            taskDetailFragment = FragmentOrderDetailV2.newInstance(order);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, taskDetailFragment, tag)
                .commitAllowingStateLoss();

        updateCustomTitle();
        updateBottom();

        if (showContinueDialog){
            dialogUtil.showContinueQR(this);
        }

        // The cargo list is posted to the main handler, so it opens after the rest of updateUi has
        // run. oosOperation clears jdVerifySuccess before calling updateUi again, which keeps the
        // list from reopening after the user declines it.
        if (jdVerifySuccess) {
            Container.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showCargoList(ActivityOrderDetailV2.this, order);
                }
            });
        }
        // Runs on every refresh, so a contact alert can appear again each time updateUi is called
        // for an order that needs one.
        checkNeedContact();
    }

    /**
     * Saves the current order under the key onCreate reads; it may differ from the launch extra
     * after onNewIntent or an async load. The photo session is saved too when one exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_order", order);
        if (photoTaker != null)
            outState.putSerializable("extra_photo_taker", photoTaker);
    }

    /**
     * Unlike updateUi, this always removes the old fragment and builds a new one for the new
     * order. It skips the continue dialog and cargo list steps and does not copy fromJDScan onto
     * the new order.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        order = (Order) intent.getSerializableExtra("extra_order");
        updateCustomTitle();
        updateBottom();
        // taskDetailFragment is null when the async order has not loaded yet, so there is nothing
        // to remove then.
        if (taskDetailFragment != null)
            getSupportFragmentManager().beginTransaction().remove(taskDetailFragment).commitAllowingStateLoss();
        taskDetailFragment = FragmentOrderDetailV2.newInstance(order);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, taskDetailFragment, tag)
                .commitAllowingStateLoss();
        checkNeedContact();
    }

    /**
     * Picks the toolbar action from order_status; statuses other than 2, 3, 4 and 5 leave
     * customNavTV as it was. Inside status 2 the checks run in sequence, and each acts on whatever
     * view customNavTV holds at that point, so a later check can hide or replace what an earlier
     * one set.
     */
    private void updateCustomTitle() {
        if (order != null) {
            switch (order.getOrder_status()) {
                case 2:
                    // Status 2 starts with the cancel action. Its screen comes back to
                    // onActivityResult under CANCEL_ORDER.
                    customNavTV = setCustomTextTitle("取消订单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(ActivityCancleOrder.getLunchIntent(ActivityOrderDetailV2.this, order), CANCEL_ORDER);
                        }
                    });
                    // For isJdDJOrder the cancel action is hidden when needArrive() holds.
                    // Otherwise it is replaced by a pick-up exception report that opens
                    // ActivityDaojiaError without waiting for a result.
                    if (order.isJdDJOrder()) {
                        if (order.needArrive()) {
                            //到店后自主完成
                            ViewUtils.gone(customNavTV);
                        } else {
                            //到店前异常上报
                            customNavTV = setCustomTextTitle("取货异常", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(ActivityDaojiaError.createIntent(ActivityOrderDetailV2.this,
                                            order.getId(), order.getUnique_label_type()));
                                }
                            });
                        }

                    }
                    // A pending cancel (cancel_process 1) and an isJDMallOrder order each hide the
                    // current action.
                    if (order.getCancel_process() == 1) {
                        ViewUtils.gone(customNavTV);
                    }
                    if (order.isJDMallOrder()) {
                        ViewUtils.gone(customNavTV);
                    }
                    // isKSOrder applies the same needArrive rule as isJdDJOrder, with its own
                    // label for the exception report.
                    if (order.isKSOrder()) {
                        if (order.needArrive()) {
                            //到店后自主完成
                            ViewUtils.gone(customNavTV);
                        } else {
                            //到店前异常上报
                            customNavTV = setCustomTextTitle("标记异常", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(ActivityDaojiaError.createIntent(ActivityOrderDetailV2.this, order.getId(), order.getUnique_label_type()));
                                }
                            });
                        }

                    }
                    break;

                // For status 3, same-city orders get an exception sign-off screen whose RESULT_OK
                // finishes this activity. isJdDJOrder and isJDMallOrder orders get the exception
                // report, and any other order gets no action here.
                case 3:
                    if (order.isSameCityOrder()) {
                        customNavTV = setCustomTextTitle("异常签收", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivityForResult(ActivitySameCityOrderError.getLaunchIntent(getActivity(),order.getId()), REQUET_CODE_SAME_CITY);
                            }
                        });
                    } else if (order.isJdDJOrder() || order.isJDMallOrder()) {
                        customNavTV = setCustomTextTitle("标记异常", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(ActivityDaojiaError.createIntent(ActivityOrderDetailV2.this, order.getId(), order.getUnique_label_type()));
                            }
                        });
                    }
                    break;
                case 4:
                case 5:
                    // Statuses 4 and 5 offer a complaint while has_complaint is 0, then show a
                    // label with no listener. After a successful complaint, onActivityResult
                    // switches to that label itself and sets has_complaint to 1, so a later call
                    // here shows the same state.
                    if (order.getHas_complaint() == 0) {
                        customNavTV = setCustomTextTitle("投诉", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(ActivityOrderComplaint.getStartIntent(ActivityOrderDetailV2.this,
                                        order.getId()), REQUET_CODE_COMPLAINT);

                            }
                        });
                    } else {
                        customNavTV = setCustomTextTitle("已投诉", null);
                    }
                    if (order.isJDMallOrder()) {
                        customNavTV.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds a new PoliteContainerView on every updateBottom call. For status 2 or 3 it sets the
     * view's data with first argument 1 or 4 and shows it above bottomLL. showAsUp is posted to
     * the main handler, so it runs after updateBottom returns. For other statuses the view is
     * built but not shown.
     */
    private void initPoliteData() {

        politeContainerView = new PoliteContainerView(this);

        switch (order.getOrder_status()) {
            case 2:
                politeContainerView.setData(1, order.getOrder_status(), order.getOrder_type());
                Container.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        politeContainerView.showAsUp(bottomLL);
                    }
                });
                break;
            case 3:
                politeContainerView.setData(4, order.getOrder_status(), order.getOrder_type());
                Container.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        politeContainerView.showAsUp(bottomLL);
                    }
                });
                break;
            default:

        }
    }

    /**
     * RESULT_OK from this screen hides the entry in onActivityResult.
     */
    @OnClick(R.id.llay_pick_complain_jd)
    void onPickComplain(){
        startActivityForResult(ActivityDaojiaShopComplian.getLaunchIntent(getActivity(), order), REQUET_PICK_COMPLAIN);
    }

    /**
     * Acts only when needContactSituation() holds. With the contact info missing it shows a short
     * toast and stops; otherwise AlertUtil.alertContact gets the info, the order and dadaApiV1.
     */
    private void checkNeedContact(){
        if (order!=null && order.needContactSituation()){
            if (order.getContact_situation_info()==null){
                Toasts.shortToast("未获取联系人信息");
                return;
            }
            AlertUtil.alertContact(this, order.getContact_situation_info(), order, dadaApiV1);
        }
    }

    /**
     * Receives the async order as the Observable's argument. It assigns the field before the null
     * check, so a null result leaves order null, dismisses the progress dialog and shows a toast
     * without redrawing. It is added in onCreate and removed in onDestroy, both only when
     * loadOrderAsync is set.
     */
    private Observer orderObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {

            order = (Order) o;

            if (loadOrderProgress != null && loadOrderProgress.isShowing())
                loadOrderProgress.dismiss();

            if (o == null)
                Toasts.shortToast("订单信息已经失效");
            else
                updateUi(order);

        }
    };

    /**
     * RESULT_OK is matched against the request codes in this order: complaint (only when
     * customNavTV exists), then the current photoTaker's album or camera code, then cancel,
     * same-city, pay and pick complaint. The photo case hands the returned data to GetPhoto. Any
     * result code other than RESULT_OK and RESULT_FINISH is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DevUtil.d("zqt", "onActivityResult-" + resultCode + "-" + requestCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUET_CODE_COMPLAINT && customNavTV != null) {
                customNavTV.setText("已投诉");
                customNavTV.setOnClickListener(null);
                order.setHas_complaint(1);
            } else if (photoTaker != null
                    && (requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode())) {
                new GetPhoto(this, true, data).exec();
            } else if (requestCode == CANCEL_ORDER) {
                DevUtil.d("qw","须商家同意的取消");
                // Cancel waiting for the merchant: the countdown stops, the bar and the toolbar
                // action hide, and tvNotice shows the waiting text. stopTime runs first, because a
                // queued tick would otherwise rewrite or hide that text through showRemainTime.
                stopTime();
                bottomLL.setVisibility(View.GONE);
                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText("已申请取消订单，等待商家确认");
                ViewUtils.gone(customNavTV);
            }else if (requestCode==REQUET_CODE_SAME_CITY){
                finish();
            }else if(requestCode==REQUET_CODE_PAY){
                finish();
            }else if(requestCode==REQUET_PICK_COMPLAIN){
                viewPickComplainJd.setVisibility(View.GONE);
            }
        }
        else if(resultCode==RESULT_FINISH){
            DevUtil.d("qw","普通取消");
            finish();
        }
    }

    /**
     * EventBus subscriber for cancel outcomes, acting only on status 1. With needConfirm it shows
     * the same waiting state as the CANCEL_ORDER result; otherwise the activity finishes.
     */
    @Subscribe
    public void onHandleCancelEvent(CancelEvent event){
        if (event.getStatus() == 1){
            Toasts.shortToast("操作成功");
            if (event.needConfirm){
                stopTime();
                bottomLL.setVisibility(View.GONE);
                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText("已申请取消订单，等待商家确认");
                ViewUtils.gone(customNavTV);
            }else{
                finish();
            }
        }
    }

    /**
     * Launch flags read in onCreate. fromJDScan is copied onto the order in updateUi, and
     * oosOperation clears it together with jdVerifySuccess.
     */
    boolean isLoadProgressCanceled;
    private boolean fromJDScan = false;
    private boolean showContinueDialog = false;
    private boolean showScenceRecommd = false;
    private boolean loadOrderAsync = false;

    private boolean jdVerifySuccess = false;

    /**
     * Runs the countdown. stopTime removes only countdownRunnable callbacks from it.
     */
    Handler handler = Container.getHandler();

    /**
     * Label and click action for one bottom slot. bindBottomOperator reads the label once, when it
     * writes it into the slot's text view. getOperation is called again on each click, so an
     * operator can pick its listener from the state at click time.
     */
    interface ButtonOperator {
        OnClickListener getOperation();

        String getValue();
    }

    /**
     * Builds the ButtonOperator for each bottom action. The operators read the activity's order,
     * event, jdVerifySuccess and current location when getOperation or the listener runs, not when
     * they are built.
     */
    class ButtonOperatorFactory {
        final ActivityOrderDetailV2 detail = ActivityOrderDetailV2.this;
        final ActivityOrderDetailV2 orderDetailActivity = ActivityOrderDetailV2.this;

        private ButtonOperatorFactory() {
        }

        /**
         * Wraps a fixed label and listener. The listener may be null, and the slot click handlers
         * then do nothing.
         */
        public ButtonOperator makeOperator(final String operator,
                                           final OnClickListener listener) {
            return new ButtonOperator() {
                @Override
                public OnClickListener getOperation() {
                    return listener;
                }

                @Override
                public String getValue() {
                    return operator;
                }
            };
        }

        /**
         * Order type 1 goes to jdHandler's refuse menu. Other orders call refusePreOrder and then
         * disable the clicked slot container so a second tap cannot repeat the request.
         */
        public ButtonOperator makeRefuseOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "拒单";
                }

                @Override
                public OnClickListener getOperation() {
                    if (order.getOrder_type() == 1) {
                        return new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jdHandler.handleRefuseMenu(getActivity(), order);
                            }
                        };
                    }
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderOperation.getInstance().refusePreOrder(getActivity(), order);
                            v.setEnabled(false);
                        }
                    };
                }
            };
        }

        /**
         * The listener is chosen on each click, in priority order. A pending rule event whose
         * bonus_range is not "1" opens the accept rule dialog. Next, a non-type-1 order while
         * LocationUtil.isIntracity() opens the intra-city rule dialog. Next,
         * TimeUtil.isTimeForDialog on the fetch time opens the accept dialog. Otherwise
         * normalDispatch runs. Only the rule event path leaves the slot enabled.
         */
        public ButtonOperator makeAcceptNormalOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "接单";
                }

                @Override
                public OnClickListener getOperation() {
                    if (event != null && !event.bonus_range.equals("1")) {
                        return new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderOperation.getInstance().showAcceptRuleDialog(ActivityOrderDetailV2.this, order, event);
                            }
                        };
                    }
                    if (order.getOrder_type() != 1 && LocationUtil.isIntracity()) {
                        return new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderOperation.getInstance()
                                        .showIntraCityRuleDialog(ActivityOrderDetailV2.this,
                                                order);
                                v.setEnabled(false);
                            }
                        };
                    } else if (TimeUtil.isTimeForDialog(order.getFetch_time())) {
                        final Context context = ActivityOrderDetailV2.this;
                        return new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderOperation.getInstance().showAcceptDialog(context, order);
                                v.setEnabled(false);
                            }
                        };
                    } else {
                        return new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button is disabled before the dispatch call and passed to it
                                // as a Button when it is one. clickBottomLeft passes a FrameLayout,
                                // so null is passed then.
                                v.setEnabled(false);
                                OrderOperation.getInstance().normalDispatch(ActivityOrderDetailV2.this, order,
                                        v instanceof Button ? (Button) v : null);
                            }
                        };
                    }
                }
            };
        }

        /**
         * Type 1 orders go to jdHandler.handlePreOrderAccept with the current jdVerifySuccess;
         * others call acceptSpecialOrder. It is bound to the right slot in status 8, where the
         * clicked view is bottomRightFL, so the Button argument is null.
         */
        public ButtonOperator makeAcceptAssignOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "接单";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (order.getOrder_type() == 1) {
                                jdHandler.handlePreOrderAccept(getActivity(), order, jdVerifySuccess);
                            } else {
                                OrderOperation.getInstance().acceptSpecialOrder(ActivityOrderDetailV2.this,
                                        order, v instanceof Button ? (Button) v : null);
                            }
                        }
                    };
                }
            };

        }

        /**
         * Accepts and fetches in one call, passing null and the order's overtime allowance.
         * updateBottom binds it in place of the normal accept for scanned orders that are not
         * isJdDJOrder.
         */
        public ButtonOperator makeAcceptFetchOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "接单";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderOperation.getInstance().acceptAndFetch(ActivityOrderDetailV2.this, order, null, order.getTask_order_over_time_allowance());
                        }
                    };
                }
            };
        }

        /**
         * The label switches to the direct-call wording while needCallSuppiler() holds, but only
         * as read at bind time. The click calls supplier_phone through makeCall with recording
         * requested.
         */
        public ButtonOperator makeCallSupplierOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    String value = "呼叫商家";
                    if (needCallSuppiler()) {
                        value = "拨打电话";
                    }
                    return value;
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            makeCall(order.getSupplier_phone(), true);
                        }
                    };
                }
            };
        }

        // 待取货 到店
        public ButtonOperator makeArriveOperator() {
            // Clears fetch_delay, then measures from the last known location to the fetch point
            // with LocationUtil.getDistance. A distance of 200 or less sends arrive. Anything
            // farther only shows a toast asking for confirmation, and nothing is sent, though
            // fetch_delay stays cleared either way.
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "我已到店";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.setFetch_delay(false);
                            long distance = LocationUtil.getDistance(
                                    LocationUtil.getLastAMapLocation(), order.getFetchPoiLatLng());
                            if (distance <= 200)
                                OrderOperation.getInstance().arrive(ActivityOrderDetailV2.this,
                                        true, order, null, true);
                            else
                                Toasts.shortToast("你确定要在商家地址外标记到店吗？");
                        }
                    };
                }
            };
        }

        /**
         * Same distance rule as arrive, with dispatching as the action. confirmCargoList reaches
         * dispatching without this check.
         */
        public ButtonOperator makeFetchOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "已取货";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.setFetch_delay(false);
                            long distance = LocationUtil.getDistance(
                                    LocationUtil.getLastAMapLocation(), order.getFetchPoiLatLng());
                            if (distance <= 200)
                                OrderOperation.getInstance().dispatching(ActivityOrderDetailV2.this, order);
                            else
                                Toasts.shortToast("你确定要在商家地址外标记取货吗？");
                        }

                    };
                }
            };
        }

        // 待取货 上传小票
        public ButtonOperator makeUploadReceiptFetchOperator(
                final boolean hasPhoto) {
            // hasPhoto is the flag updateBottom passes, and with it the click goes to
            // beforeTakePhoto. Without it, 200 or less from the fetch point opens the camera
            // through showTakePhotoDialog, and farther opens the upload receipt dialog.
            // updateBottom also passes true when no path is saved in the needTakePhoto branch;
            // beforeTakePhoto then falls back to the camera itself.
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return hasPhoto ? "已取货(继续上传)" : "上传小票";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.setFetch_delay(false);
                            if (hasPhoto) {
                                beforeTakePhoto();
                            } else {
                                long distance = LocationUtil.getDistance(
                                        LocationUtil.getLastAMapLocation(),
                                        order.getFetchPoiLatLng());
                                if (distance <= 200)
                                    showTakePhotoDialog();
                                else
                                    OrderOperation.getInstance().showUploadReceiptDialog(ActivityOrderDetailV2.this,
                                            order);
                            }
                        }
                    };
                }
            };
        }

        // 待取货 上传图片
        public ButtonOperator makeUploadGoodsFetchOperator(final boolean isContinue) {
            // Same flow as the receipt operator, except that the far-away case opens the goods
            // photo dialog.
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return isContinue ? "已取货(继续上传)" : "上传图片";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            order.setFetch_delay(false);
                            if (isContinue) {
                                beforeTakePhoto();
                            } else {
                                long distance = LocationUtil.getDistance(LocationUtil.getLastAMapLocation(), order.getFetchPoiLatLng());
                                if (distance <= 200)
                                    showTakePhotoDialog();
                                else
                                    OrderOperation.getInstance().showUploadGoodsPhotoDialog(ActivityOrderDetailV2.this, order);
                            }
                        }
                    };
                }
            };
        }

        /**
         * Bound in status 2 when can_rich_scan is 1 and the order did not come from a scan. The
         * click hands the order to scanFetch.
         */
        public ButtonOperator makeScanFetchOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "标记为已取货";
                }

                @Override
                public OnClickListener getOperation() {

                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderOperation.getInstance().scanFetch(ActivityOrderDetailV2.this, order);
                        }
                    };
                }
            };
        }

        // 待送达
        public ButtonOperator makeEnterReceiveCodeNew() {
            // isSuningOrder orders use the finish code input dialog and return early. All others
            // open ActivityRecieveCodeDialog for the order without waiting for a result.
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "完成订单";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (order.isSuningOrder()) {
                                SuningOrderOperation.getInstance().showInputFinishCodeDialog(ActivityOrderDetailV2.this,
                                        true, order);
                                return;
                            }
                            if (order.getDelivery_category()==1) {
                                startActivity(ActivityRecieveCodeDialog.getLaunchIntent(getActivity(), order));
                            } else {
                                startActivity(ActivityRecieveCodeDialog.getLaunchIntent(getActivity(), order));
                            }
                        }
                    };
                }
            };
        }

        /**
         * Returns the operator from sendMessageReceiverOperator, so both names give the same label
         * and action.
         */
        public ButtonOperator makeCallReceiverOperator() {
            return sendMessageReceiverOperator();
        }

        public ButtonOperator sendMessageReceiverOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "通知收货人";
                }

                @Override
                public OnClickListener getOperation() {

                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String txt = "联系收货人";
                            // Same-city orders with no receiver call recorded, as
                            // needCallReceiver() reports, call at once when tel_flag is HAS_CALLED
                            // and otherwise open OrderMenuDialog. Every other order opens
                            // DialogFragmentCallReceiver.
                            if (needCallReceiver()) {
                                if (order.getTel_flag() == Order.HAS_CALLED) {
                                    makeCall(order.getReceiver_phone(), true);
                                    return;
                                }

                                // Distance comes from getDeliverReceiveElapsedKm, or for
                                // intra-city orders from parsing the getDeliverToReceiveDistance
                                // string; Float.valueOf throws NumberFormatException on text that
                                // is not a number. A value under 1 makes the dialog's third
                                // argument true: 0.8 gives true and 1.0 gives false.
                                float distanceToClient = order
                                        .getDeliverReceiveElapsedKm();
                                if (order.isIntraCityOrder())
                                    distanceToClient = Float.valueOf(order
                                            .getDeliverToReceiveDistance());
                                DialogFragment callMenuDialog = new OrderMenuDialog(
                                        txt,
                                        getString(R.string.msg_call_client),
                                        distanceToClient < 1,
                                        true, false,
                                        OrderOperation.MENU_TYPE_RECEIVER, false,
                                        false, true);

                                callMenuDialog.show(getSupportFragmentManager(),
                                        "callMenuDialog");
                            } else {
                                DialogFragment callMenuDialog = new DialogFragmentCallReceiver(
                                        order);
                                callMenuDialog.show(getSupportFragmentManager(), "callMenuDialog");
                            }

                        }
                    };
                }
            };
        }

        /**
         * Like the fetch receipt operator, but measured against the receive point. Farther than
         * 200 it shows an OrderConfirmDialog with the upload hint instead of opening the camera.
         */
        public ButtonOperator makeUploadReceiptFinishOperator(
                final boolean hasReceiptList) {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return hasReceiptList ? "上传小票(继续上传)" : "上传小票";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (hasReceiptList) {
                                beforeTakePhoto();
                            } else {
                                long distance = LocationUtil.getDistance(
                                        LocationUtil.getLastAMapLocation(),
                                        order.getReceivePoiLatLng());
                                if (distance <= 200) {
                                    showTakePhotoDialog();
                                } else {
                                    DialogFragment uploadDialog = new OrderConfirmDialog(
                                            getString(R.string.title_receth_upload),
                                            getString(R.string.txt_receipt_upload_hint),
                                            getString(R.string.txt_confirm),
                                            R.drawable.img_map_receipt_upload);
                                    uploadDialog.show(getSupportFragmentManager(),
                                            "uploadDialog");
                                }
                            }
                        }
                    };
                }
            };
        }

        /**
         * Completes only when the receive point is 200 or less away by LocationUtil.getDistance.
         * Farther away a toast refuses and nothing is sent.
         */
        public ButtonOperator makeFinishOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "完成订单";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long distance = LocationUtil.getDistance(
                                    LocationUtil.getLastAMapLocation(),
                                    order.getReceivePoiLatLng());
                            if (distance <= 200)
                                OrderOperation.getInstance().finish(ActivityOrderDetailV2.this, true, order, null, "");
                            else
                                Toasts.shortToast("配送距离大于200米，不能完成订单");
                        }
                    };
                }
            };
        }

        /**
         * Opens ActivityOrderReturing with no extras, so no order is passed to it.
         */
        public ButtonOperator makeReturnOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "退货";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), ActivityOrderReturing.class));
                        }
                    };
                }
            };
        }

        /**
         * Disables the slot and finishes, returning to the screen below.
         */
        public ButtonOperator makeContinueAcceptOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "继续接单";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setEnabled(false);
                            finish();
                        }
                    };
                }
            };
        }

        /**
         * Disables the slot and opens the task list through RouteNavigator, leaving this activity
         * open.
         */
        public ButtonOperator makeViewMyTasksOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "查看我的任务";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setEnabled(false);
                            RouteNavigator.openMyTask(1, -1, getActivity());
                        }
                    };
                }
            };
        }

        public ButtonOperator makeBackMainOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "返回首页";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setEnabled(false);
                            finish();
                        }
                    };
                }
            };
        }

        /**
         * Measures to the supplier coordinates with a limit of 500 instead of 200. Within it the
         * payment screen starts for REQUET_CODE_PAY, and its RESULT_OK finishes this activity.
         * Farther away AlertUtil.alertGap gets the limit and the measured distance, for example
         * 500 and 730.
         */
        public ButtonOperator arrivePayOperator() {
            return new ButtonOperator() {
                @Override
                public String getValue() {
                    return "到店支付";
                }

                @Override
                public OnClickListener getOperation() {
                    return new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Double x_lat = order.getSupplier_lat();
                            Double y_lng = order.getSupplier_lng();
                            AMapLocation lastLocation = LocationUtil.getLastAMapLocation();
                            long distance = LocationUtil.getDistance(lastLocation, new LatLng(x_lat, y_lng));
                            int distance2 = 500;
                            if (distance <= distance2) {
                                startActivityForResult(ActivityPayment.getStartIntent(getActivity(), order.getPaid_fee(), order),REQUET_CODE_PAY);
                            } else {
                                AlertUtil.alertGap(ActivityOrderDetailV2.this, distance2, distance);
                            }
                        }
                    };
                }
            };
        }
    }

    /**
     * One factory for the activity's life; each updateBottom asks it for new operators.
     */
    ButtonOperatorFactory operatorFactory = new ButtonOperatorFactory();

    /**
     * Operator per slot, null until the first bind, and a click on an unbound slot does nothing.
     * Each stays bound until another bind on the same slot replaces it.
     */
    private ButtonOperator bottomLeftOperator;
    private ButtonOperator bottomPhoneOperator;
    private ButtonOperator bottomRightOperator;


    /**
     * The slot is picked by the text view's id, and a view that is none of the three bottom labels
     * is ignored. Binding the same slot twice keeps only the second operator, as in status 1,
     * where accept-and-fetch replaces the normal accept.
     */
    final void bindBottomOperator(TextView tv, ButtonOperator operator) {
        switch (tv.getId()) {
            case R.id.bottom_call_phone_tv:
                callPhoneTv.setText(operator.getValue());
                bottomPhoneOperator = operator;
                break;
            case R.id.bottom_left_tv:
                bottomLeftTV.setText(operator.getValue());
                bottomLeftOperator = operator;
                break;
            case R.id.bottom_right_tv:
                bottomRightTV.setText(operator.getValue());
                bottomRightOperator = operator;
                break;
        }
    }

    /**
     * Each tick subtracts 10 and reposts itself 10 000 ms later while time remains, so remainTime
     * counts seconds. Starting from 25, the first display passes (25 + 59) / 60 = 1 to the
     * formatter. The first tick gives 15 and later ticks give 5 and then -5; at -5 showRemainTime
     * hides tvNotice and nothing more is queued.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            remainTime -= 10;
            showRemainTime();
            if (remainTime > 0) {
                handler.postDelayed(this, 10 * 1000L);
            }
        }
    };
    /**
     * Seconds left, set by startTime; 0 or less hides the countdown.
     */
    int remainTime = 0;

    /**
     * A null order leaves the bar untouched. Otherwise the method shows the polite view again,
     * hides the comment notice, then switches on order_status to set slot visibility and bind
     * operators. Status 3 always starts the countdown; status 2 starts it only while the shop
     * arrival step is pending.
     */
    final void updateBottom() {

        if (order == null) {
            return;
        }
        initPoliteData();

        //隐藏底部提示部分
        if (txtCommentNotice!=null){
            txtCommentNotice.setVisibility(View.GONE);
        }

        switch (order.getOrder_status()) {
            // A new order gets only the left slot: the normal accept, or accept-and-fetch for
            // scanned orders that are not isJdDJOrder.
            case 1:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.GONE);
                bottomRightFL.setVisibility(View.GONE);
                bindBottomOperator(bottomLeftTV, operatorFactory.makeAcceptNormalOperator());
                if (order.isFromScan() && !order.isJdDJOrder()) {
                    bindBottomOperator(bottomLeftTV, operatorFactory.makeAcceptFetchOperator());
                }
                break;
            case 2:
                // A pending cancel hides the bar and returns, skipping the countdown and the rest
                // of the tree.
                if (order.getCancel_process() == 1) {
                    bottomLL.setVisibility(View.GONE);
                    tvNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText("已申请取消订单，等待商家确认");
                    return;
                }
                // Shop arrival required and not yet made. Same-city orders with no supplier call
                // recorded must call first; others get arrive on the left and a supplier call in
                // the phone slot. The countdown starts from arrive_time_left.
                if (order.getNeed_arrive_shop() == 1
                        && order.getIs_arrive_shop() == 0) {
                    bottomLeftTV.setCompoundDrawables(null, null, null, null);
                    if (needCallSuppiler()) {
                        bindBottomOperator(bottomLeftTV,
                                operatorFactory.makeCallSupplierOperator());
                    } else {
                        bindBottomOperator(bottomLeftTV,
                                operatorFactory.makeArriveOperator());
                        bindBottomOperator(callPhoneTv,
                                operatorFactory.makeCallSupplierOperator());
                        callPhoneLl.setVisibility(View.VISIBLE);
                    }
                    dividerView.setVisibility(View.GONE);
                    bottomRightFL.setVisibility(View.GONE);
                    startTime(order.getArrive_time_left());
                    break;
                } else {
                    tvNotice.setVisibility(View.GONE);
                    // A receipt URL or a non-empty receipt list counts as uploaded, so fetch is
                    // the only action.
                    if (!TextUtils.isEmpty(order.getOrder_receipt_url())
                            || !Arrays.isEmpty(order.getReceipt_url_list())) {
                        bottomLeftTV.setCompoundDrawables(null, null, null, null);
                        dividerView.setVisibility(View.GONE);
                        bottomRightFL.setVisibility(View.GONE);
                        bindBottomOperator(bottomLeftTV, operatorFactory.makeFetchOperator());
                        break;
                    } else {
                        // Forced fetch photo. With a saved photo path the continue variant is
                        // bound, goods when need_take_photo_for_goods is nonzero and receipt when
                        // it is 0. Without a path, same-city or goods-photo orders get the goods
                        // upload and the rest get the receipt upload.
                        if (order.shouldForceFetchPhoto()) {
                            // 没有上传小票的时候 不用管有没有拍过 都应该走入这个方法
                            if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                                if (order.getNeed_take_photo_for_goods() == 0)
                                    bindBottomOperator(bottomLeftTV,
                                            operatorFactory.makeUploadReceiptFetchOperator(true));
                                else
                                    bindBottomOperator(bottomLeftTV,
                                            operatorFactory.makeUploadGoodsFetchOperator(true));
                            } else {
                                if (order.isSameCityOrder() || order.getNeed_take_photo_for_goods() == 1)
                                    bindBottomOperator(bottomLeftTV,
                                            operatorFactory.makeUploadGoodsFetchOperator(false));
                                else
                                    bindBottomOperator(bottomLeftTV,
                                            operatorFactory.makeUploadReceiptFetchOperator(false));
                            }
                            dividerView.setVisibility(View.GONE);
                            bottomRightFL.setVisibility(View.GONE);
                            break;
                        } else {
                            // For needTakePhoto orders that are not same-city, both inner branches
                            // pass true. The label then reads as continue, and beforeTakePhoto
                            // chooses between upload and camera by the photo path.
                            if (order.needTakePhoto() && !order.isSameCityOrder()) {
                                if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                                    if (order.getNeed_take_photo_for_goods() == 0)
                                        bindBottomOperator(bottomLeftTV,
                                                operatorFactory.makeUploadReceiptFetchOperator(true));
                                    else
                                        bindBottomOperator(bottomLeftTV,
                                                operatorFactory.makeUploadGoodsFetchOperator(true));
                                } else {
                                    if (order.getNeed_take_photo_for_goods() == 0)
                                        bindBottomOperator(bottomLeftTV,
                                                operatorFactory.makeUploadReceiptFetchOperator(true));
                                    else
                                        bindBottomOperator(bottomLeftTV,
                                                operatorFactory.makeUploadGoodsFetchOperator(true));
                                }
                                dividerView.setVisibility(View.GONE);
                                bottomRightFL.setVisibility(View.GONE);
                                bindBottomOperator(bottomRightTV, operatorFactory.makeFetchOperator());
                                break;
                            } else {
                                // With can_rich_scan 1, a scanned order can fetch at once, while
                                // others must scan first.
                                if (order.getCan_rich_scan() == 1) {
                                    bottomLeftTV.setCompoundDrawables(null, null, null, null);
                                    dividerView.setVisibility(View.GONE);
                                    bottomRightFL.setVisibility(View.GONE);
                                    if (order.isFromScan()) {
                                        bindBottomOperator(bottomLeftTV,
                                                operatorFactory.makeFetchOperator());
                                        break;
                                    } else {
                                        bindBottomOperator(bottomLeftTV,
                                                operatorFactory.makeScanFetchOperator());
                                        break;
                                    }
                                } else {
                                    // Plain fetch on the left, with the supplier call stored for
                                    // the right slot.
                                    bottomLeftTV.setCompoundDrawables(null, null, null, null);
                                    dividerView.setVisibility(View.GONE);
                                    bottomRightFL.setVisibility(View.GONE);
                                    bindBottomOperator(bottomLeftTV,
                                            operatorFactory.makeFetchOperator());
                                    bindBottomOperator(bottomRightTV,
                                            operatorFactory.makeCallSupplierOperator());
                                    break;
                                }
                            }
                        }
                    }
                }
            // Every path in case 2 ends in break or return, so none falls through here. Delivering
            // orders start the countdown from deliver_time_left, then the first matching rule
            // picks the action: pay at shop, finish code, receipt already uploaded, forced
            // delivery photo, photo needed, and otherwise finish or call.
            case 3:
                startTime(order.getDeliver_time_left());
                if (order.isNeedCodePayFinish()) {
                    dividerView.setVisibility(View.GONE);
                    bottomRightFL.setVisibility(View.GONE);
                    bindBottomOperator(bottomLeftTV, operatorFactory.arrivePayOperator());
                }else if (order.needFinishCode()) {
                    dividerView.setVisibility(View.GONE);
                    bottomRightFL.setVisibility(View.GONE);
                    bindBottomOperator(bottomLeftTV, operatorFactory.makeEnterReceiveCodeNew());
                } else if (!TextUtils.isEmpty(order.getOrder_receipt_url())
                        || !Arrays.isEmpty(order.getReceipt_url_list())) {
                    bottomLeftTV.setCompoundDrawables(null, null, null, null);
                    dividerView.setVisibility(View.GONE);
                    bottomRightFL.setVisibility(View.GONE);
                    bindBottomOperator(bottomLeftTV, operatorFactory.makeFinishOperator());
                    callPhoneLl.setVisibility(View.VISIBLE);
                    bindBottomOperator(callPhoneTv, operatorFactory.makeCallReceiverOperator());
                } else if (order.shouldForceDeliverPhoto()
                        && !order.isSameCityOrder()) {
                    if (!TextUtils.isEmpty(order.getPhotoFilePath()))
                        bindBottomOperator(bottomLeftTV,
                                operatorFactory.makeUploadReceiptFinishOperator(true));
                    else
                        bindBottomOperator(bottomLeftTV,
                                operatorFactory.makeUploadReceiptFinishOperator(false));
                    dividerView.setVisibility(View.GONE);
                    bottomRightFL.setVisibility(View.GONE);
                } else {
                    // Photo needed and not same-city: the upload is bound to the left label, but
                    // bottomLeftFL is hidden here, and the right slot showing finish is made
                    // visible.
                    if (order.needTakePhoto() && !order.isSameCityOrder()) {
                        if (!TextUtils.isEmpty(order.getPhotoFilePath()))
                            bindBottomOperator(bottomLeftTV,
                                    operatorFactory.makeUploadReceiptFinishOperator(true));
                        else
                            bindBottomOperator(bottomLeftTV,
                                    operatorFactory.makeUploadReceiptFinishOperator(false));
                        bindBottomOperator(bottomRightTV, operatorFactory.makeFinishOperator());
                        dividerView.setVisibility(View.GONE);
                        bottomRightFL.setVisibility(View.VISIBLE);
                        bottomLeftFL.setVisibility(View.GONE);
                    } else {
                        bottomLeftTV.setCompoundDrawables(null, null, null, null);
                        dividerView.setVisibility(View.GONE);
                        bottomRightFL.setVisibility(View.GONE);
                        // Same-city orders whose receiver was not called get the call action
                        // alone; others get finish with a receiver call in the phone slot.
                        if (needCallReceiver()) {
                            bindBottomOperator(bottomLeftTV, operatorFactory.makeCallReceiverOperator());
                        } else {
                            bindBottomOperator(bottomLeftTV, operatorFactory.makeFinishOperator());
                            callPhoneLl.setVisibility(View.VISIBLE);
                            bindBottomOperator(callPhoneTv, operatorFactory.makeCallReceiverOperator());
                        }
                    }
                }
                break;
            // Shows both slots with the divider: refuse on the left, accept on the right.
            case 8:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.VISIBLE);
                bottomRightFL.setVisibility(View.VISIBLE);
                bindBottomOperator(bottomLeftTV, operatorFactory.makeRefuseOperator());
                bindBottomOperator(bottomRightTV, operatorFactory.makeAcceptAssignOperator());
                break;
            // Only the return action on the left.
            case 9:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.GONE);
                bottomRightFL.setVisibility(View.GONE);
                bindBottomOperator(bottomLeftTV, operatorFactory.makeReturnOperator());
                break;
            // Arrive with a supplier call in the phone slot. tvNotice is shown but no countdown is
            // started here, so setText is not called on it in this branch.
            case 100:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.GONE);
                bottomRightFL.setVisibility(View.GONE);
                tvNotice.setVisibility(View.VISIBLE);
                bindBottomOperator(bottomLeftTV, operatorFactory.makeArriveOperator());
                bindBottomOperator(callPhoneTv, operatorFactory.makeCallSupplierOperator());
                callPhoneLl.setVisibility(View.VISIBLE);

                break;
            // Any other status offers continue accepting on the left and the task list on the
            // right.
            default:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.VISIBLE);
                bottomRightFL.setVisibility(View.VISIBLE);
                bindBottomOperator(bottomLeftTV, operatorFactory.makeContinueAcceptOperator());
                bindBottomOperator(bottomRightTV, operatorFactory.makeViewMyTasksOperator());
                break;

        }
    }

    /**
     * True for same-city orders when DBInstance reports no stored call of type 2 for this order;
     * the receiver check below uses type 1. For other orders both checks are false.
     */
    boolean needCallSuppiler() {
        return order.isSameCityOrder() && !DBInstance.getSameCityOrderCallInfo(order, 2);
    }

    boolean needCallReceiver() {
        return order.isSameCityOrder() && !DBInstance.getSameCityOrderCallInfo(order, 1);
    }

    /**
     * Each call starts a new PhotoTaker, so onActivityResult matches only the request codes of the
     * newest session.
     */
    void showTakePhotoDialog() {
        photoTaker = new PhotoTaker(0);
        photoTaker.takePhoto(this);
    }

    /**
     * The listener gets the container FrameLayout, not the text view. So setEnabled(false) inside
     * a listener disables the container, and any Button cast yields null.
     */
    @OnClick(R.id.bottom_call_phone_fl)
    void clickBottomCallPhone() {
        if (bottomPhoneOperator != null && bottomPhoneOperator.getOperation() != null)
            bottomPhoneOperator.getOperation().onClick(callPhoneLl);
    }

    @OnClick(R.id.bottom_left_fl)
    void clickBottomLeft() {
        if (bottomLeftOperator != null && bottomLeftOperator.getOperation() != null)
            bottomLeftOperator.getOperation().onClick(bottomLeftFL);
    }

    @OnClick(R.id.bottom_right_fl)
    void clickBottomRight() {
        if (bottomRightOperator != null
                && bottomRightOperator.getOperation() != null)
            bottomRightOperator.getOperation().onClick(bottomRightFL);
    }

    /**
     * Stops the countdown so no tick touches the views after destruction. The observer is removed
     * only in the case where onCreate added it.
     */
    @Override
    protected void onDestroy() {
        stopTime();
        if (loadOrderAsync)
            jdHandler.getAsyncOrder().deleteObserver(orderObserver);
        super.onDestroy();
    }

    /**
     * handler.post runs one tick almost at once, so the first tick already takes 10 seconds off
     * the starting time. For example, 300 becomes 290. Any earlier chain of callbacks is removed
     * first, so only one countdown runs at a time.
     */
    private void startTime(int time) {
        stopTime();
        tvNotice.setVisibility(View.VISIBLE);
        remainTime = time;
        handler.post(countdownRunnable);
        showRemainTime();
    }

    /**
     * Has no effect when no tick is queued.
     */
    final void stopTime() {
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Hides the line for 0 or less; otherwise it writes the rounded-up minutes text built for the
     * current status.
     */
    final void showRemainTime() {
        if (remainTime <= 0) {
            tvNotice.setVisibility(View.GONE);
            return;
        }
        tvNotice.setText(timeFormate(remainTime));
    }

    /**
     * Only for status 2 orders. Option 0 confirms the fetch: isJdDJOrder orders see the cargo list
     * first, and others go straight to dispatching through confirmCargoList. Option 1 opens the
     * barcode scanner again.
     */
    final void showJDFetchOrderDialog() {
        if (order == null || order.getOrder_status() != 2) {
            return;
        }
        MultiDialogView multiDialogView = new MultiDialogView("showJDFetchOrderDialog", getString(R.string.confirm_fetch_order),
                getString(R.string.confirm_fetch_order_message), null, null,
                new String[]{getString(R.string.confirm_fetch_order), getString(R.string.qr_wrong)}, this,
                MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object object, int position) {
                switch (position) {
                    case 0:
                        if (order.isJdDJOrder()) {
                            showCargoList(ActivityOrderDetailV2.this, order);
                        } else {
                            confirmCargoList(ActivityOrderDetailV2.this, order);
                        }
                        break;
                    case 1:
                        startActivity(JDBarcodeCaptureV2.getLaunchIntent(getActivity()));
                        break;
                }
            }
        });
        multiDialogView.setCancelable(true);
        multiDialogView.show();
    }

    /**
     * A successful operation that reports status 1, 8 or 3 closes the screen. The isFinishing
     * check keeps a second event from calling finish again.
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (!event.isSuccess()) {
            return;
        }
        if ((event.orderStatus == 1
                || event.orderStatus == 8 || event.orderStatus == 3)
                && !isFinishing()) {
            finish();
        }
    }


    /**
     * With VoIP turned on in DadaConfigUtil, the call goes through MakeCallUtil with the phone of
     * Transporter.get() and the record flag. Otherwise the system dialer opens, and needRecord is
     * not used.
     */
    final void makeCall(String phone, boolean needRecord) {
        if (DadaConfigUtil.isOpenVoip())
            MakeCallUtil.startMakeCall(getActivity(), order, Transporter.get().getPhone(), phone, needRecord);
        else
            PhoneUtil.callSysPhoneUI(getActivity(), phone);
    }

    /**
     * Sets the comment notice text and visibility from the event info; null info leaves the notice
     * as it was. A later updateBottom hides it again.
     */
    @Subscribe
    public void onBeforeFinishCommentCheckEvent(final BeforeFinishCommentCheckEvent event) {
        if (event.info != null) {
            txtCommentNotice.setVisibility(event.info.isShowCommentInfo() ? View.VISIBLE : View.GONE);
            txtCommentNotice.setText(event.info.tips);
        }

    }

    /**
     * Stores the event for makeAcceptNormalOperator. The listener is picked per click, so the next
     * accept click uses it without a rebind.
     */
    @Subscribe
    public void onShow2ConfirmRuleEvent(Show2ConfirmRuleEvent event) {
        this.event = event;
    }

    /**
     * Acts only when the event's className equals this object's runtime class name, so events
     * aimed at other screens on the same bus are ignored.
     */
    @Subscribe
    public void onOrderOperationActionEvent(OrderOperationActionEvent event) {
        if (this.getClass().getName().equals(event.className)) {
            OrderOperation.getInstance().dispatchOrderOperationAction(event, this);
        }
    }


    /**
     * 展示提示信息 点击进入评价详情
     */
    @Subscribe
    public void onShowCommentInfoEvent(final ShowCommentInfoEvent event) {
        // Needs a non-empty button name. The first listener passes null, which gotoCommentInfoList
        // turns into an empty button name, and the second passes the event info.
        if (event.info == null || TextUtils.isEmpty(event.info.button_name)) {
            return;
        }
        CustomViewUtil.show1ButtonDialog(this, R.layout.view_comment_info, null, event.info.button_name, Gravity.BOTTOM, true, new CustomViewUtil.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                gotoCommentInfoList(null);
            }
        }, new CustomViewUtil.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                gotoCommentInfoList(event.info);
            }
        });

    }

    /**
     * 评价列表跳转
     */
    final void gotoCommentInfoList(CommentCheckInfo info) {
        // With null info the list screen gets an empty button name; the order id always comes from
        // the current order field.
        String button_name = info != null ? info.button_name : "";
        startActivity(ActivityCommentInfoList.createIntent(this, button_name, order.getId()));

    }

    /**
     * 扫描成功 去拍照
     */
    @Subscribe
    public void onHandleGoToCaptureEvent(final GoToCaptureEvent event) {

        // Waits 1000 ms on the main handler before starting a new photo session.
        Container.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showTakePhotoDialog();
            }
        }, 1000);


    }

    /**
     * Row for one cargo item in showCargoList, showing the name and "x " followed by the count,
     * for example "x 3".
     */
    @ItemViewId(R.layout.item_cargo_list)
    static public class CargoListViewHolder extends ModelAdapter.ViewHolder<CargoInfo> {
        @InjectView(R.id.cargo_name)
        TextView cargoName;

        @InjectView(R.id.cargo_num)
        TextView cargoNum;

        @Override
        public void update(CargoInfo model, ModelAdapter<CargoInfo> adapter) {
            cargoName.setText(model.getCargo_name());
            cargoNum.setText("x " + model.getCargo_num());
        }
    }

    /**
     * Shows the order's cargo list in a dialog before fetching. Confirm dispatches the order
     * through confirmCargoList and cancel runs oosOperation, and both dismiss the dialog first.
     */
    final void showCargoList(final Activity activity, final Order order) {
        if (order == null) {
            Toasts.shortToastWarn("系统出错了，请退回到首页后重试。");
            return;
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_cargo_list, null);
        ListView listView = dialogView.findViewById(R.id.dialog_cargo_list);
        final Button confirmBtn = dialogView.findViewById(R.id.btn_confirm);
        final View subTitleTV = dialogView.findViewById(R.id.sub_title);
        // The title text comes from config, with the built-in text as the default.
        String topTitle = ConfigUtil.getParamValue("jdGoodsListTitle", "如顾客投诉商品不全，将影响等级分");
        TextView titleTV = ((TextView) dialogView.findViewById(R.id.title));
        titleTV.setText(topTitle);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            // firstVisibleItem plus the visible count equals the total only when the last row is
            // on screen, and only then is confirm enabled and the subtitle hidden. With 10 items,
            // 6 visible and the first at index 4, 4 + 6 = 10 enables it.
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                confirmBtn.setEnabled(firstVisibleItem + i1 == i2);
                subTitleTV.setVisibility(firstVisibleItem + i1 == i2 ? View.GONE : View.VISIBLE);
            }
        });
        List<CargoInfo> cargoInfoList = order.getCargo_list();
        // A missing or empty cargo list shows a single text row with a configurable warning
        // instead of cargo rows.
        if (Arrays.isEmpty(cargoInfoList)) {
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
            adapter.add(ConfigUtil.getParamValue("JD_NO_CARGO_LIST_WARNING_TIP", "没有检测到商品列表，请与商店售货员核对清楚货物后再标记取货!"));
            listView.setAdapter(adapter);
        } else {
            ModelAdapter<CargoInfo> adapter = new ModelAdapter<>(activity, CargoListViewHolder.class);
            adapter.addItems(cargoInfoList);
            listView.setAdapter(adapter);
        }

        // The dialog is shown before the buttons get their listeners, and both listeners capture
        // it to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).show();

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                confirmCargoList(activity, order);
            }
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                oosOperation(activity);
            }
        });
    }

    /**
     * Goes straight to dispatching, without the 200 distance check that makeFetchOperator applies.
     */
    final void confirmCargoList(final Activity activity, final Order order) {
        OrderOperation.getInstance().dispatching(activity, order);
    }

    /**
     * Clears the scan and verify flags and redraws through updateUi, so the cargo list is not
     * posted again and the order's fromScan becomes false. In status 2 with can_rich_scan 1, that
     * binds scan-fetch instead of fetch.
     */
    final void oosOperation(final Activity activity) {
        jdVerifySuccess = false;
        fromJDScan = false;
        updateUi(order);
    }

    /**
     * Opens the barcode scanner with startActivity in both cases, adding the old order id and this
     * class name as page_from only when startForResult is false. This activity finishes 500 ms
     * later.
     */
    final void goToCapture(boolean startForResult) {
        Intent intent = JDBarcodeCaptureV2.getLaunchIntent(this);
        if (!startForResult) {
            intent.putExtra("old_order_id", order.getId());
            intent.putExtra("page_from", ActivityOrderDetailV2.class.getName());
        }
        startActivity(intent);
        Container.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * With no saved photo path a new camera session starts. With one, a PhotoTaker pointing at
     * that file is handed to ActivityReceiptUpload along with true, without waiting for a result.
     */
    final void beforeTakePhoto() {
        if (TextUtils.isEmpty(order.getPhotoFilePath())) {
            showTakePhotoDialog();
        } else {
            photoTaker = new PhotoTaker(0);
            photoTaker.setFilePath(order.getPhotoFilePath());
            startActivity(ActivityReceiptUpload.newIntent(getActivity(), order, photoTaker, true));
        }

    }

    /**
     * Rounds minutes up. For example, 125 s gives 3, and exactly 120 s gives 2. Any status other
     * than 2 or 3 returns an empty string.
     */
    private String timeFormate(int remainTime) {
        String time = Strings.getRealTime((remainTime + 59) / 60);
        StringBuilder result = new StringBuilder("");
        // Status 2 text asks to reach the shop within the time, and status 3 text asks to deliver
        // within it, with the penalty wording chosen by isSameCityOrder.
        switch (order.getOrder_status()) {
            case 2:
                result.append("请在 ").append(time).append(" 内到店，否则会影响您的收入");
                break;
            case 3:
                result.append("请在 ").append(time).append("内送达，")
                        .append(order.isSameCityOrder() ? "否则会影响您的收入" : "否则没有按时完成奖励");
                break;
        }
        return result.toString();
    }
}
