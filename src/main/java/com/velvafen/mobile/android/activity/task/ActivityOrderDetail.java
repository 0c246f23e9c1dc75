/*
 * Shows one order and a two-button bottom bar whose labels and actions depend on the order status
 * and on its receipt, photo and call flags. The order arrives in the intent extras. When
 * LOAD_ORDER_ASYNC is set, it arrives instead through an Observable on the application's JD
 * handler, and that notification drives updateUi. updateUi installs FragmentOrderDetail and then
 * calls updateCustomTitle and updateBottom; the branches in updateBottom are tested again, in
 * nearly the same order, by clickBottomLeft and clickBottomRight, so each label leads to its
 * matching action. A countdown on the shared handler writes the remaining time into tvNotice once
 * a second, and results from the complaint, cancel, photo and same-city screens come back through
 * onActivityResult to adjust the bar.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityAddGoodsPic;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityOrderComplaint;
import com.velvafen.mobile.android.activity.ActivityReceiptUpload;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.jdorder.JDBarcodeCaptureV2;
import com.velvafen.mobile.android.activity.jdorder.JDHandler;
import com.velvafen.mobile.android.activity.jdorder.JDOrderError;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.fragment.task.FragmentOrderDetail;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.AppLogUtil;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.android.view.PoliteContainerView;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.mobile.android.DadaApplication;
import app.navigation.RouteNavigator;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.BaseAsyncTask;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Dialogs;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.Toasts;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

import retrofit.RetrofitError;

/**
 * 任务详情
 *
 * 点击每条订单进入此页面
 */
public class ActivityOrderDetail extends BaseToolbarActivity {

    /**
     * Intent extra keys that onCreate reads; when one is absent, its flag stays false.
     */
    public static final String JD_EXTRAS = "from_jd_extras";
    public static final String JD_VERIFY_SUCCESS = "jd_verify_success";
    public static final String JD_SHOW_CONTINUE_DIALOG = "jd_show_continue_dialog";
    public static final String LOAD_ORDER_ASYNC = "load_order_async";
    /**
     * A result code that another screen can return; onActivityResult closes this screen on it,
     * whatever the request code.
     */
    public static final int RESULT_FINISH = 103;

    /**
     * Request codes that tell onActivityResult which launched screen returned. Photo requests use
     * PhotoTaker's own codes instead.
     */
    private final int REQUET_CODE_COMPLAINT = 101;
    private final int REQUET_CODE_SAME_CITY = 104;
    private final int CANCEL_ORDER = 102;
    /**
     * Fragment tag used both to find a fragment restored in onCreate and when replacing the
     * fragment in updateUi and onNewIntent.
     */
    private final String tag = "task_detail";

    @InjectView(R.id.bottom_left_fl)
    FrameLayout bottomLeftFL;
    @InjectView(R.id.bottom_right_fl)
    FrameLayout bottomRightFL;
    @InjectView(R.id.bottom_left_tv)
    TextView bottomLeftTV;
    @InjectView(R.id.bottom_right_tv)
    TextView bottomRightTV;
    @InjectView(R.id.divider_view)
    View dividerView;
    @InjectView(R.id.tv_notice)
    TextView tvNotice;
    @InjectView(R.id.bottom_ll)
    LinearLayout bottomLL;
    /**
     * The toolbar text action set by updateCustomTitle. It stays null while no status case has
     * assigned it, which is why onActivityResult checks it before relabelling.
     */
    private TextView customNavTV;

    /**
     * Shared handler that runs countDownRunnable; stopTime removes only that runnable from it.
     */
    Handler handler = Container.getHandler();
    /**
     * Seconds left in the current countdown. countDownRunnable lowers it, and showRemianTime and
     * timeFormate read it.
     */
    int remainTime = 0;
    Order order;
    PhotoTaker photoTaker;
    /**
     * Set from JD_EXTRAS. It changes the labels for statuses 1 and 2, and in rich-scan pickup it
     * makes the left button confirm pickup instead of opening the scanner.
     */
    private boolean fromJDScan = false;
    private boolean showContinueDialog = false;
    private boolean loadOrderAsync = false;
    private boolean jdVerifySuccess = false;

    ProgressDialog loadOrderProgress;
    /**
     * Becomes true once orderObserver has dismissed the progress dialog; onCreate skips showing
     * the dialog when it is already set.
     */
    boolean isLoadProgressCanceled = false;
    FragmentOrderDetail orderDetailFragment;
    PoliteContainerView politeContainerView;
    boolean hasCalledSuppiler = false;
    boolean hasCalledReceiver = false;

    /**
     * Puts only the order in the intent, so every JD and async flag falls back to false in
     * onCreate.
     */
    public static Intent getLaunchIntent(Activity context, Order order) {
        return new Intent(context, ActivityOrderDetail.class)
                .putExtra("extra_order", order);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("订单详情");
        FragmentNewTaskNoSleep.needRefresh = true;

        // In async mode, the order read here is not rendered; updateUi waits for orderObserver
        // instead.
        order = (Order) getIntentExtras().getSerializable("extra_order");
        fromJDScan = getIntentExtras().getBoolean(JD_EXTRAS);
        jdVerifySuccess = getIntentExtras().getBoolean(JD_VERIFY_SUCCESS, false);
        showContinueDialog = getIntentExtras().getBoolean(JD_SHOW_CONTINUE_DIALOG, false);
        loadOrderAsync = getIntentExtras().getBoolean(LOAD_ORDER_ASYNC, false);

        //如果是拍小票上传完后跳到这里的,必须把这个对象重新放进来,不然上传文件会找不到
        photoTaker = (PhotoTaker) getIntentExtras().getSerializable("extra_photo_taker");
        // After recreation, the fragment manager may already hold the detail fragment under tag.
        // Reusing it stops updateUi from adding a second one.
        orderDetailFragment = (FragmentOrderDetail) getSupportFragmentManager().findFragmentByTag(tag);

        // The progress dialog covers the screen until orderObserver gets a result. The observer is
        // removed after its first non-null notification or in onDestroy.
        if (loadOrderAsync) {
            if (loadOrderProgress == null) {
                loadOrderProgress = Dialogs.progressDialog(this, "订单提示", "加载中...");
            }

            DadaApplication.getInstance().getJDHandler().getAsyncOrder().addObserver(orderObserver);
            if (!isLoadProgressCanceled) {
                loadOrderProgress.show();
            }
        } else {
            updateUi(order);
        }
    }

    /**
     * Handles the async order load. It dismisses the progress dialog, then either renders an Order
     * or, for a ResponseBody, shows the JD order error dialog on the UI thread and relabels the
     * bottom buttons. Afterwards it unregisters itself. A null payload returns before
     * deleteObserver, so the observer stays registered for a later notification.
     */
    private Observer orderObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (loadOrderProgress != null) {
                loadOrderProgress.dismiss();
                isLoadProgressCanceled = true;
            }
            if (null == data)
                return;
            if (data instanceof Order) {
                updateUi((Order) data);
            } else if (data instanceof ResponseBody) {
                final ResponseBody responseBody = (ResponseBody) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No order was loaded in this branch, so the error dialog gets a new Order
                        // with only a JD order number set.
                        Order order = new Order();
                        order.setJd_order_no("my_wrong_jd_order_no");
                        DialogUtil.dispatchJDOrderError(ActivityOrderDetail.this, order, responseBody);
                        // These are the same texts that updateBottom uses in its default status
                        // case.
                        bottomLeftTV.setText("返回首页");
                        bottomRightTV.setText("我的任务");
                    }
                });
            }
            observable.deleteObserver(this);
        }
    };

    /**
     * Stores the order, creates the fragment on first use or, in async mode, passes the order to
     * the existing fragment, and then rebuilds the toolbar action and bottom bar. When
     * JD_SHOW_CONTINUE_DIALOG was set, the continue-QR dialog is shown instead of the promotion
     * request.
     */
    public void updateUi(Order order) {
        this.order = order;
        if (orderDetailFragment == null) {
            orderDetailFragment = FragmentOrderDetail.newInstance(order);
        } else {
            if (loadOrderAsync) {
                orderDetailFragment.refreshOrder(order);
            }
        }
        // Commits under the same tag, so onCreate and onNewIntent can find the fragment later; a
        // reused fragment is committed into the container again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, orderDetailFragment, tag).commit();

        updateCustomTitle();
        updateBottom();

        if (showContinueDialog) {
            new DialogUtil().showContinueQR(this);
        } else {
            initPlqPromotion();
        }

        // Dragging the list hides the polite popup for a while. politeContainerView is never null
        // here, because updateBottom above always calls initPoliteData, which creates it.
        orderDetailFragment.setOnScrollListener(new FragmentOrderDetail.OnScrollListener() {
            @Override
            public void ScrollChanged(int stateCode) {
                switch (stateCode) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        politeContainerView.tempDismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        // Posting delays the pickup confirmation until the current message, including the bar
        // update above, has finished.
        if (jdVerifySuccess) {
            Container.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showJDFetchOrderDialog();
                }
            });
        }
    }

    /**
     * Saves the current order and any pending photoTaker under the same keys that onCreate reads
     * from the extras.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_order", order);
        if (photoTaker != null) {
            outState.putSerializable("extra_photo_taker", photoTaker);
        }
    }

    /**
     * Switches this instance to the order in the new intent, rebuilding the title and bottom bar
     * from it. The flags read in onCreate are not read again, so they keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        order = (Order) intent.getSerializableExtra("extra_order");
        updateCustomTitle();
        updateBottom();
        // The old fragment is removed before the new order gets a fresh fragment. State loss is
        // allowed because a new intent can arrive after onSaveInstanceState. There is no fragment
        // yet while the async order has not loaded.
        if (orderDetailFragment != null)
            getSupportFragmentManager().beginTransaction().remove(orderDetailFragment)
                    .commitAllowingStateLoss();
        orderDetailFragment = FragmentOrderDetail.newInstance(order);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, orderDetailFragment, tag)
                .commitAllowingStateLoss();
    }

    /**
     * Picks the toolbar text action from the order status; a status without a case leaves the
     * earlier action in place. In status 2, the cancel action first asks for confirmation, and its
     * "已通知" button starts the cancel screen with CANCEL_ORDER. After that, later checks may hide
     * or replace the action.
     */
    private void updateCustomTitle() {
        switch (order.getOrder_status()) {
            case 2:
                customNavTV = setCustomTextTitle("取消订单", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("您是否已通知商户您需要取消订单，并达成一致？")
                                .setNegativeButton("已通知", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivityForResult(ActivityCancleOrder.getLunchIntent(getActivity(), order), CANCEL_ORDER);
                                    }
                                })
                                .setPositiveButton("继续送单", null)
                                .create().show();
                    }
                });
                // For a jdDj order, the cancel action is hidden when needArrive is true. Otherwise
                // it is replaced by the pickup-error screen, which gets the order id and label
                // type.
                if ("jdDj".equals(order.getSource_from())) {
                    if (order.needArrive()) {
                        ViewUtils.gone(customNavTV);
                    } else {
                        customNavTV = setCustomTextTitle("取货异常", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = ActivityDaojiaError.createIntent(ActivityOrderDetail.this, order.getId(), order.getUnique_label_type());
                                startActivity(intent);
                            }
                        });
                    }
                }
                // These hides run after the jdDj branch, so a cancel_process of 1 or a cargo type
                // of 17 hides whichever action was set last.
                if (order.getCancel_process() == 1) {
                    ViewUtils.gone(customNavTV);
                }
                if (order.getCargo_type() == 17) {
                    ViewUtils.gone(customNavTV);
                }
                break;
            // Same-city orders get the abnormal-sign screen, whose REQUET_CODE_SAME_CITY result
            // closes this screen. Other orders with a JD order number get the JD error screen, and
            // any other order keeps its previous action.
            case 3:
                if (order.isSameCityOrder()) {
                    customNavTV = setCustomTextTitle("异常签收", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(ActivitySameCityOrderError
                                    .getLaunchIntent(getActivity(), order.getId()), REQUET_CODE_SAME_CITY);
                        }
                    });
                } else if (!TextUtils.isEmpty(order.getJd_order_no())) {
                    customNavTV = setCustomTextTitle("标记异常", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(JDOrderError.getLaunchIntent(ActivityOrderDetail.this, order));
                        }
                    });
                }
                break;
            case 4:
            case 5:
                // A has_complaint of 0 offers the complaint screen, which is blocked with a toast
                // while the transporter is blacklisted. Any other value shows the complained label
                // with no listener. A successful complaint switches to that same state in
                // onActivityResult.
                if (order.getHas_complaint() == 0) {
                    customNavTV = setCustomTextTitle("投诉", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Transporter.get().isIs_in_black_list()) {
                                Toasts.shortToast(getActivity(), "您现在还处于黑名单的处罚中，暂时不能发起任何投诉。");
                                return;
                            }
                            startActivityForResult(ActivityOrderComplaint.getStartIntent(getActivity(),
                                    order.getId()), REQUET_CODE_COMPLAINT);
                        }
                    });
                } else {
                    customNavTV = setCustomTextTitle("已投诉", null);
                }
                // Both branches above assign customNavTV, so it is never null here.
                if (order.getCargo_type() == 17) {
                    customNavTV.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Creates a new popup on every call. Only for statuses 2 and 3, it fills the popup with a
     * first argument of 1 or 4 and posts showAsUp anchored on the left bottom frame, so it runs
     * after the current message.
     */
    private void initPoliteData() {
        politeContainerView = new PoliteContainerView(this);
        switch (order.getOrder_status()) {
            case 2:
                politeContainerView.setData(1, order.getOrder_status(), order.getOrder_type());
                Container.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        politeContainerView.showAsUp(bottomLeftFL);
                    }
                });
                break;
            case 3:
                politeContainerView.setData(4, order.getOrder_status(), order.getOrder_type());
                Container.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        politeContainerView.showAsUp(bottomLeftFL);
                    }
                });
                break;
        }
    }

    /**
     * Sets the bottom bar from the current order; changing a condition here needs the same change
     * in clickBottomLeft and clickBottomRight. The same views are reused across calls, so most
     * branches clear the left drawable and set the visibility of the right button and divider
     * again. Otherwise a camera icon or a second button could be left over from an earlier status.
     */
    private void updateBottom() {

        initPoliteData();

        switch (order.getOrder_status()) {
            case 1:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.GONE);
                bottomRightFL.setVisibility(View.GONE);
                bottomLeftTV.setText("接单");
                if (fromJDScan) {
                    bottomLeftTV.setText("接单并取货");
                }
                break;
            case 2:
                // 已申请取消订单
                if (order.getCancel_process() == 1) {
                    bottomLL.setVisibility(View.GONE);
                    tvNotice.setVisibility(View.VISIBLE);
                    tvNotice.setText("已申请取消订单，等待商家确认");
                    break;
                }
                // In the arrival step, a same-city order first has to call the supplier once,
                // which is recorded in DBInstance; then the label changes to mark arrival. The
                // notice counts down from arrive_time_left seconds.
                if (order.getNeed_arrive_shop() == 1
                        && order.getIs_arrive_shop() == 0) {
                    bottomLeftTV.setCompoundDrawables(null, null, null, null);
                    if (needCallSuppiler()) {
                        bottomLeftTV.setText("拨打发货人电话");
                    } else {
                        bottomLeftTV.setText("标记到店");
                    }
                    dividerView.setVisibility(View.GONE);
                    bottomRightFL.setVisibility(View.GONE);
                    startTime(order.getArrive_time_left());

                } else {
                    tvNotice.setVisibility(View.GONE);
                    // When the order already has a receipt URL, the single button confirms pickup
                    // directly.
                    if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                        bottomLeftTV.setCompoundDrawables(null, null, null, null);
                        dividerView.setVisibility(View.GONE);
                        bottomRightFL.setVisibility(View.GONE);
                        bottomLeftTV.setText("确认取货");
                    } else {
                        // A forced photo leaves one button. A saved local photo path turns it into
                        // an upload label; otherwise it shows a camera icon and a take-photo
                        // label. For example, a same-city order with no saved photo reads "拍摄货物取货"
                        // even when need_take_photo_for_goods is 0.
                        if (order.shouldForceFetchPhoto()) {
                            if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                                bottomLeftTV.setText(order.getNeed_take_photo_for_goods() == 0 ?
                                        "上传小票取货" : "上传货物取货");
                            } else {
                                bottomLeftTV.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                        .getDrawable(R.drawable.icon_camera), null, null, null);
                                bottomLeftTV.setText(order.isSameCityOrder() || order.getNeed_take_photo_for_goods() == 1 ?
                                        "拍摄货物取货" : "拍小票取货");
                            }
                            dividerView.setVisibility(View.GONE);
                            bottomRightFL.setVisibility(View.GONE);
                        } else if (order.needTakePhoto() && !order.isSameCityOrder()) {
                            if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                                bottomLeftTV.setText(order.getNeed_take_photo_for_goods() == 0 ?
                                        "上传小票取货" : "上传货物取货");
                            } else {
                                bottomLeftTV.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                        .getDrawable(R.drawable.icon_camera), null, null, null);
                                bottomLeftTV.setText(order.getNeed_take_photo_for_goods() == 0 ?
                                        "上传小票取货" : "上传货物取货");
                            }
                            dividerView.setVisibility(View.VISIBLE);
                            bottomRightFL.setVisibility(View.VISIBLE);
                            bottomRightTV.setText("确认取货");

                        } else if (order.getCan_rich_scan() == 1) {
                            bottomLeftTV.setCompoundDrawables(null, null, null, null);
                            dividerView.setVisibility(View.GONE);
                            bottomRightFL.setVisibility(View.GONE);
                            if (fromJDScan) {
                                bottomLeftTV.setText("确认取货");
                            } else {
                                bottomLeftTV.setText("扫码取货");
                            }
                        } else {
                            bottomLeftTV.setCompoundDrawables(null, null, null, null);
                            dividerView.setVisibility(View.GONE);
                            bottomRightFL.setVisibility(View.GONE);
                            bottomLeftTV.setText("确认取货");
                        }
                    }
                }
                break;
            case 3:
                // 妥投（判断是否还能标记妥投）
                startTime(order.getDeliver_time_left());

                if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                    bottomLeftTV.setCompoundDrawables(null, null, null, null);
                    dividerView.setVisibility(View.GONE);
                    bottomRightFL.setVisibility(View.GONE);
                    bottomLeftTV.setText("确认送达");

                } else {
                    // A forced delivery photo leaves only the left button. It uploads when a photo
                    // path is saved; otherwise it shows the camera icon.
                    if (order.shouldForceDeliverPhoto() && !order.isSameCityOrder()) {
                        if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                            bottomLeftTV.setText("上传小票送达");
                        } else {
                            bottomLeftTV.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                    .getDrawable(R.drawable.icon_camera), null, null, null);
                            bottomLeftTV.setText("拍小票送达");
                        }
                        dividerView.setVisibility(View.GONE);
                        bottomRightFL.setVisibility(View.GONE);
                    } else if (order.needTakePhoto() && !order.isSameCityOrder()) {
                        if (!TextUtils.isEmpty(order.getPhotoFilePath())) {
                            bottomLeftTV.setText("上传小票送达");
                            bottomRightTV.setText("确认送达");
                        } else {
                            bottomLeftTV.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                    .getDrawable(R.drawable.icon_camera), null, null, null);
                            bottomLeftTV.setText("拍小票送达");
                            bottomRightTV.setText("确认送达");
                        }
                        dividerView.setVisibility(View.VISIBLE);
                        bottomRightFL.setVisibility(View.VISIBLE);

                    } else {
                        bottomLeftTV.setCompoundDrawables(null, null, null, null);
                        dividerView.setVisibility(View.GONE);
                        bottomRightFL.setVisibility(View.GONE);
                        // A same-city delivery first requires one call to the receiver, recorded
                        // with code 1. After that, the label asks for the receipt code; for
                        // example, after the call has been recorded, a same-city order reads
                        // "输入收货码".
                        if (needCallReceiver()) {
                            bottomLeftTV.setText("拨打收货人电话");
                        } else {
                            bottomLeftTV.setText(order.isSameCityOrder() ? "输入收货码" : "确认送达");
                        }
                    }
                }
                break;
            // The left button rejects and the right button accepts, and the case 8 branches of
            // both click methods handle them.
            case 8:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.VISIBLE);
                bottomRightFL.setVisibility(View.VISIBLE);
                bottomLeftTV.setText("拒绝");
                bottomRightTV.setText("接单");
                break;
            case 9:
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.GONE);
                bottomRightFL.setVisibility(View.GONE);
                tvNotice.setVisibility(View.VISIBLE);
                bottomLeftTV.setText("标记到店");
                break;
            // This also covers finished statuses. The left button returns to the main screen and
            // the right button opens the task list.
            default:
                // 其他状态返回到待我的任务页面
                bottomLeftTV.setCompoundDrawables(null, null, null, null);
                dividerView.setVisibility(View.VISIBLE);
                bottomRightFL.setVisibility(View.VISIBLE);
                bottomLeftTV.setText("继续接单");
                bottomRightTV.setText("查看我的任务");
                break;
        }
    }

    /**
     * Only RESULT_OK and RESULT_FINISH are handled, and with RESULT_OK the request code picks the
     * branch. A complaint marks the order as complained and removes the toolbar listener. A photo
     * request compresses the image off the UI thread and then opens the upload screen. A cancel
     * request stops the countdown and shows the waiting notice in place of the bar, and a
     * same-city request closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        DevUtil.d("zqt", "onActivityResult-" + resultCode + "-" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUET_CODE_COMPLAINT && customNavTV != null) {
                // 更新投诉按钮
                customNavTV.setText("已投诉");
                customNavTV.setOnClickListener(null);
                order.setHas_complaint(1);
            } else if (photoTaker != null && (requestCode == photoTaker.getAlbumRequestCode()
                    || requestCode == photoTaker.getCameraRequestCode())) {
                // 压缩图片
                new BaseAsyncTask<Void, Void, Boolean>(this, true) {

                    @Override
                    protected Boolean workInBackground(Void... params) {
                        photoTaker.compressPhoto(getActivity(), data);
                        return null;
                    }

                    @Override
                    protected void onPostWork(Boolean data) {
                        // Runs once compression has returned; the Boolean it receives is not used.
                        startActivity(ActivityReceiptUpload.newIntent(getActivity(), order, photoTaker, true));
                    }

                    @Override
                    protected void onPostException(Exception ex) {
                        ex.printStackTrace();
                        Toasts.shortToast(getApplicationContext(), ex.getMessage());
                    }
                }.exec();
            } else if (requestCode == CANCEL_ORDER) {
                // 须商家同意的取消
                DevUtil.d("qw", "须商家同意的取消");
                stopTime();
                bottomLL.setVisibility(View.GONE);
                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText("已申请取消订单，等待商家确认");
                ViewUtils.gone(customNavTV);
            } else if (requestCode == REQUET_CODE_SAME_CITY) {
                // 同城订单异常返回
                finish();
            }
        } else if (resultCode == RESULT_FINISH) {
            // 普通取消
            DevUtil.d("qw", "普通取消");
            // RESULT_FINISH closes this screen whatever request produced it.
            finish();
        }
    }


    /**
     * True for a same-city order until DBInstance has call code 2 stored for it. clickBottomLeft
     * stores that code right after dialling the supplier, which turns the status-2 label into
     * mark-arrival.
     */
    boolean needCallSuppiler() {
        return order.isSameCityOrder() &&
                !DBInstance.getSameCityOrderCallInfo(order, 2);
    }

    /**
     * Works like needCallSuppiler but with code 1, which clickBottomLeft stores after dialling the
     * receiver.
     */
    boolean needCallReceiver() {
        return order.isSameCityOrder() &&
                !DBInstance.getSameCityOrderCallInfo(order, 1);
    }

    /**
     * Starts a new capture; its result returns to onActivityResult under the PhotoTaker's album or
     * camera request code.
     */
    void showTakePhotoDialog() {
        photoTaker = new PhotoTaker(0);
        photoTaker.takePhoto(this);
    }

    /**
     * Performs the left button's action by testing the conditions updateBottom used for its label,
     * mostly in the same order. Each server operation in OrderOperation runs only after the user
     * confirms a dialog.
     */
    @OnClick(R.id.bottom_left_fl)
    void clickBottomLeft() {
        switch (order.getOrder_status()) {
            case 1:
                // 待接单
                if (fromJDScan) {
                    // jd_intent is set before the grab dialog, so the accept call sees it.
                    order.setJd_intent(3);
                }
                DialogUtil.showGrabOrderDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderOperation.getInstance().accept(getActivity(), order, order.getTaskId(), null,
                                order.getTask_order_over_time_allowance());
                    }
                });
                break;
            case 2:
                // After dialling, updateBottom runs at once, so the button already reads
                // mark-arrival; the next click calls arrive.
                if (order.getNeed_arrive_shop() == 1 && order.getIs_arrive_shop() == 0) {
                    if (needCallSuppiler()) {
                        PhoneUtil.callSysPhoneUI(getActivity(), order.getSupplier_phone());
                        DBInstance.setSameCityOrderCallInfo(order, 2);
                        updateBottom();

                    } else {
                        OrderOperation.getInstance().arrive(getActivity(), true, order, null, true);
                    }
                } else {
                    // 上传小票图片
                    if (order.isSameCityOrder()) {
                        startActivity(ActivityAddGoodsPic.getLuanchIntent(getActivity(), order));
                    }else if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                        DialogUtil.showPickupOrderDialog(this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OrderOperation.getInstance().dispatching(getActivity(), order);
                            }
                        });
                    } else if (order.needTakePhoto() || (order.shouldForceFetchPhoto())) {
                        // 拍小票取货
                        beforeTakePhoto();
                    } else if (order.getCan_rich_scan() == 1) {
                        if (fromJDScan) {
                            DialogUtil.showPickupOrderDialog(this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 确认取货
                                    OrderOperation.getInstance().dispatching(getActivity(), order);
                                }
                            });
                        }else {
                            goToCapture();
                        }
                    } else {
                        DialogUtil.showPickupOrderDialog(this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 确认取货
                                OrderOperation.getInstance().dispatching(getActivity(), order);
                            }
                        });
                    }
                }
                break;
            case 3:
                // For a same-city delivery, the first click dials the receiver and records code 1;
                // later clicks check the payment status.
                if (order.isSameCityOrder()) {
                    if (needCallReceiver()) {
                        PhoneUtil.callSysPhoneUI(getActivity(), order.getReceiver_phone());
                        DBInstance.setSameCityOrderCallInfo(order, 1);
                        updateBottom();

                    } else {
                        DialogUtil.checkSameCityPayStatus(getActivity(), order);
                    }
                } else {
                    if (!TextUtils.isEmpty(order.getOrder_receipt_url())) {
                        // The no-argument callback passes an empty order id to the one-argument
                        // one, so both paths call finish with either an empty or an entered id.
                        new DialogUtil().showFinishOrderDialog(this, order, new DialogUtil.OnFinishClickListener() {
                            @Override
                            public void onClick() {
                                onClick("");
                            }

                            @Override
                            public void onClick(String orderId) {
                                OrderOperation.getInstance().finish(getActivity(), false, order, null, orderId);
                            }
                        });
                    } else if (order.needTakePhoto() || order.shouldForceDeliverPhoto()) {
                        // 拍小票送达
                        beforeTakePhoto();
                    } else {
                        new DialogUtil().showFinishOrderDialog(this, order, new DialogUtil.OnFinishClickListener() {
                            @Override
                            public void onClick() {
                                onClick("");
                            }

                            @Override
                            public void onClick(String orderId) {
                                // 确认送达
                                OrderOperation.getInstance().finish(getActivity(), false, order, null, orderId);
                            }
                        });
                    }
                }
                break;
            case 8:
                // 拒绝
                DialogUtil.showRejectAssignOrderDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DadaApi.v1_0().rejectAssignOrder(Transporter.get().getId(), order.getId(),
                                new ResponseCallback(getActivity(), true) {
                                    @Override
                                    public void onOk(ResponseBody responseBody) {
                                        // 分单日志
                                        AppLogUtil.logOrderAction(order, "10010");
                                        Toasts.shortToast(getActivity(), "拒绝成功！");
                                        finish();
                                    }
                                });
                    }
                });
                break;
            default:
                // 完成但未返回我的任务
                Intent intent = new Intent(this, ActivityMain.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Opens the barcode scanner with the current order id under old_order_id and closes this
     * screen, without waiting for a result.
     */
    final void goToCapture() {
        Intent i = JDBarcodeCaptureV2.getLaunchIntent(ActivityOrderDetail.this);
        i.putExtra("old_order_id", order.getId());
        startActivity(i);
        finish();
    }

    /**
     * An empty saved path starts a fresh capture. Otherwise, a new PhotoTaker is pointed at the
     * saved file and the upload screen opens directly, skipping the camera.
     */
    private void beforeTakePhoto() { // 拍照前操作
        if (TextUtils.isEmpty(order.getPhotoFilePath())) {
            // 直接拍摄
            showTakePhotoDialog();
        } else {
            // 之前已拍摄但是未上传成功
            photoTaker = new PhotoTaker(0);
            photoTaker.setFilePath(order.getPhotoFilePath());
            startActivity(ActivityReceiptUpload.newIntent(getActivity(), order, photoTaker, true));
        }
    }

    /**
     * The right button is visible only in the optional-photo branches, in status 8 and in the
     * default case. That is why statuses 2 and 3 check the optional-photo condition again before
     * confirming.
     */
    @OnClick(R.id.bottom_right_fl)
    void clickBottomRight() {
        switch (order.getOrder_status()) {
            case 2:
                // 需要显示右侧按钮说明不存在小票图片
                if (TextUtils.isEmpty(order.getOrder_receipt_url()) && !order.shouldForceFetchPhoto()
                        && order.needTakePhoto()) {
                    DialogUtil.showPickupOrderDialog(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 确认取货
                            OrderOperation.getInstance().dispatching(getActivity(), order);
                        }
                    });
                }
                break;
            case 3:
                if (TextUtils.isEmpty(order.getOrder_receipt_url()) && !order.shouldForceDeliverPhoto()
                        && order.needTakePhoto()) {
                    new DialogUtil().showFinishOrderDialog(this, order, new DialogUtil.OnFinishClickListener() {
                        @Override
                        public void onClick() {
                            onClick("");
                        }

                        @Override
                        public void onClick(String orderId) {
                            // 确认送达
                            OrderOperation.getInstance().finish(getActivity(), false, order, null, orderId);
                        }
                    });
                }
                break;
            case 8:
                // 接单
                DialogUtil.showAcceptAssignOrderDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderOperation.getInstance().acceptAssign(getActivity(), order);
                    }
                });
                break;
            default:
                // 完成但未返回我的任务
                // Opens tab 2 of the task list.
                RouteNavigator.openMyTask(2, Intent.FLAG_ACTIVITY_CLEAR_TOP, getActivity());
                finish();
                break;
        }
    }

    /**
     * Removes the countdown from the shared handler so it no longer runs for this screen. It also
     * unregisters the async observer in case no non-null notification arrived.
     */
    @Override
    protected void onDestroy() {
        stopTime();
        if (loadOrderAsync) {
            DadaApplication.getInstance().getJDHandler().getAsyncOrder().deleteObserver(orderObserver);
        }
        super.onDestroy();
    }

    /**
     * Cancels any running countdown first, so two copies of countDownRunnable never tick together.
     * For example, startTime(120) shows 2 minutes at once; the posted runnable then lowers the
     * count to 119 on its first run, and each later tick waits 1000 ms.
     */
    private void startTime(int time) {
        stopTime();
        tvNotice.setVisibility(View.VISIBLE);
        remainTime = time;
        handler.post(countDownRunnable);
        showRemianTime();
    }

    /**
     * While the count is positive, it subtracts one and reposts itself one second later. At zero
     * it stops, and showRemianTime hides the notice.
     */
    Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainTime > 0) {
                remainTime--;
                handler.postDelayed(countDownRunnable, 1000);
            } else {
                stopTime();
            }
            showRemianTime();
        }
    };

    final void stopTime() {
        handler.removeCallbacks(countDownRunnable);
    }

    /**
     * Hides the notice once the count reaches zero; otherwise it writes the rounded-up minute
     * text.
     */
    final void showRemianTime() {
        if (remainTime <= 0) {
            tvNotice.setVisibility(View.GONE);
        } else {
            tvNotice.setText(timeFormate(remainTime));
        }
    }

    /**
     * Builds the text from remainTime, not from the argument. Minutes round up: 125 s gives
     * 3, and 60 s gives 1. Statuses other than 2 and 3 return an empty string.
     */
    private String timeFormate(int time) {
        time = remainTime;

        int m = (time + 59) / 60;

        // 待取货订单提示到店时间
        String m_text = "";
        switch (order.getOrder_status()) {
            case 2:
                m_text = "请在 " + m + " 分钟内到店，否则会影响您的收入。";
                break;
            case 3:
                m_text = "请在 " + m + "分钟内送达，" +
                        (order.isSameCityOrder() ? "否则会影响您的收入。" : "否则没有按时完成奖励。");
                break;
        }
        return m_text;
    }

    /**
     * Plq订单推广
     */
    private void initPlqPromotion() {
        // The request runs only when the user is logged in and the order has a promote tag and
        // status 2 or 3.
        if (Transporter.isLogin()
                && order.getPromote_tag() != null && (order.getOrder_status() == 3 || order.getOrder_status() == 2)) {
            DadaApi.v1_0().plqPromotion(Transporter.get().getId(),
                    order.getReceiver_phone(),
                    new RestOkCallback() {
                        @Override
                        public void onOk(ResponseBody responseBody) {
                            // optString returns an empty string for a missing key. Malformed
                            // content is only logged, and errors and failures are ignored, so in
                            // those cases no dialog appears.
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody.getContent());
                                String qrUrl = jsonObject.optString("QR_code");
                                String firstLine = jsonObject.optString("first_line");
                                String secondLine = jsonObject.optString("second_line");
                                String inviteCode = jsonObject.optString("invite_code");
                                showPlqPromotionDialog(qrUrl, firstLine, secondLine, inviteCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onError(RetrofitError error) {
                        }

                        @Override
                        public void onFailed(ResponseBody errorBody) {
                        }
                    });
        }
    }

    /**
     * Builds a dialog with no title from its own layout. Picasso loads the QR image
     * asynchronously, the two lines are joined with a newline, and both the button and a touch
     * outside close it.
     */
    final void showPlqPromotionDialog(String qrCodeImg, String line1, String line2, String inviteCode) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pai_extra);
        dialog.setCanceledOnTouchOutside(true);
        ImageView qrCodeView = (ImageView) dialog.findViewById(R.id.iv_qr_code);
        Picasso.with(getActivity()).load(qrCodeImg).into(qrCodeView);

        TextView describlePaif = (TextView) dialog.findViewById(R.id.tv_describle_paif);
        describlePaif.setText(line1 + "\n" + line2);

        TextView tvCode = (TextView) dialog.findViewById(R.id.tv_invite_code);
        tvCode.setText(inviteCode);

        dialog.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shown only for a status-2 order. The positive "扫错了" button goes back to the scanner and
     * closes this screen, while the negative button leads to the usual pickup confirmation before
     * dispatching.
     */
    final void showJDFetchOrderDialog() {
        if (order != null && order.getOrder_status() == 2) {
            new AlertDialog.Builder(this)
                    .setTitle("确认取货")
                    .setMessage("是否确认取货？")
                    .setPositiveButton("扫错了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToCapture();
                        }
                    })
                    .setNegativeButton("确认取货", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogUtil.showPickupOrderDialog(ActivityOrderDetail.this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 确认取货
                                    OrderOperation.getInstance().dispatching(getActivity(), order);
                                }
                            });
                        }
                    })
                    .show();
        }
    }
}
