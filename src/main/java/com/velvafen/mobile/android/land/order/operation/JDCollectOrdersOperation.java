/*
 * Shows the progress of collecting a batch of orders, or a scan-failure screen, and reacts to the
 * bottom buttons. onCreate picks one of three modes from the intent extras: task mode (from == 1),
 * the failure layout (order_fail_type not 0), or order-set mode using the scanned JDOrderSet and
 * QR code. The presenter runs the fetch, and the OrderOperationView callbacks updateProgress and
 * onFetchFinished drive the ripple view and counters. The click handlers read the shared flags
 * fromType, isFailTypeOne, isFailTypeTwo and fetchFinished to decide whether to retry, close or
 * return. The presenter is stopped in onDestroy.
 */
package com.velvafen.mobile.android.land.order.operation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.agreement.AgreementRequester;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.BusEvent;
import com.velvafen.mobile.android.event.FetchStateEvent;
import com.velvafen.mobile.android.land.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.land.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.android.pojo.agreement.AgreementInfo;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.RippleSpreadView;

public class JDCollectOrdersOperation extends ImdadaActivity implements OrderOperationView {
    @BindView(R.id.rsv_order_status)
    RippleSpreadView rippleSpreadView;
    @BindView(R.id.ll_bottom)
    View vBottom;
    @BindView(R.id.tv_success_num)
    TextView tvSuccess;
    @BindView(R.id.tv_fail_num)
    TextView tvFail;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.ll_status)
    View vStatus;
    @BindView(R.id.ll_fetching)
    View vFetching;
    @BindView(R.id.ll_scan_fail)
    View vScanFail;
    @BindView(R.id.tv_wrong_message)
    TextView tvWrongMessage;

    /**
     * Created with this activity as its view. onCreate, the click handlers and onDestroy all go
     * through this one instance.
     */
    OrderOperationPresenter presenter = new OrderOperationPresenter(this);
    private JDOrderSet jdOrderSet;
    private String qrCode;
    /**
     * Becomes true only in onFetchFinished when no order failed. It makes back() and
     * continueFetch() close the order list screens instead of retrying.
     */
    private boolean fetchFinished = false;
    /**
     * Read from the "from" extra with a default of 0. Intents from getOrderSetIntent and
     * getWrongMessageIntent never set it, so they never enter task mode.
     */
    private int fromType;
    private Task task;
    /**
     * Fail type 1 shows the failure layout and continueFetch only closes it; fail type 2 also
     * makes continueFetch post FetchStateEvent(1) and close.
     */
    private boolean isFailTypeOne = false;
    private boolean isFailTypeTwo = false;

    @Override
    public int getLayoutId() {
        return R.layout.jd_collect_operation;
    }

    @Override
    public Activity getHostActivity() {
        return getSelf();
    }

    /**
     * Requests agreement type 3 and opens its URL, but only in the success callback.
     */
    public void onCloseClicked() {
        AgreementRequester.requestAgreement(this, 3,
                new AgreementRequester.AgreementCallback() {
                    @Override
                    public void onSuccess(AgreementInfo agreement) {
                        AppNavigator.openUrl(agreement.getAgreementUrl());
                    }
                });
    }

    // Paints the toolbar blue and tints the navigation icon white.
    private void onFeedbackSent() {
        getToolbar().setBackgroundColor(Color.parseColor("#3DA4FF"));
        // mutate() gives this toolbar its own drawable state, so the white tint does not spread to
        // other drawables that share the same icon resource.
        Drawable upArrow = getToolbar().getNavigationIcon().mutate();
        if (upArrow != null) {
            Drawable wrapped = DrawableCompat.wrap(upArrow);
            DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(0xFFFFFFFF));
            getToolbar().setNavigationIcon(wrapped);
        }
    }

    /**
     * Only a type of 1 is treated as task mode by onCreate. Any other value falls through to the
     * failure or order-set branches.
     */
    public static Intent getStartIntent(Context context, Task task, int type) {
        Intent intent = new Intent(context, JDCollectOrdersOperation.class);
        intent.putExtra("extra_task", task);
        intent.putExtra("from", type);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        Bundle extras = getIntentExtras();
        fromType = extras.getInt("from", 0);
        // Task mode fetches by the task's source id and batch number. The status area stays
        // unclickable from here on.
        if (fromType == 1) {
            onFeedbackSent();
            vFetching.setVisibility(View.VISIBLE);
            task = (Task) extras.getSerializable("extra_task");
            setRippleSize(task.getTotalCount());
            vStatus.setClickable(false);
            presenter.fetchTaskOrders(task.getSourceId(),task.getBatchNo());
        } else {
            // Defaults to 0 when the extra is absent, as with getOrderSetIntent, so that path
            // reaches the order-set branch.
            int failType = extras.getInt("order_fail_type");
            isFailTypeOne = failType == 1;
            isFailTypeTwo = failType == 2;
            onFeedbackSent();
            if (failType != 0) {
                vScanFail.setVisibility(View.VISIBLE);
                vBottom.setVisibility(View.VISIBLE);
                // Falls back to a fixed "fetch failed, scan again" text when no message extra was
                // passed.
                tvWrongMessage.setText(extras.getString("jd_order_wrong_message", "获取订单失败，请重新扫描"));
            } else {
                vFetching.setVisibility(View.VISIBLE);
                jdOrderSet = (JDOrderSet) extras.getSerializable("extra_jd_order_set");
                presenter.setOrderSet(jdOrderSet);
                qrCode = extras.getString("extra_qr_code");
                boolean finish = extras.getBoolean("jd_order_finish");
                if (finish) {
                    // Counts every order in the set. For example, 3 not started, 5 succeeded and 2
                    // failed gives 10, which is passed as finished, total and success count, and
                    // then onFetchFinished(10, 0) runs. Zero failures there means fetchFinished
                    // becomes true at once.
                    int total = jdOrderSet.getNot_started_orders().size() + jdOrderSet.getSuccess_orders().size() + jdOrderSet.getFail_orders().size();
                    vStatus.setClickable(false);
                    setRippleSize(total);
                    updateProgress(total, total, total);
                    onFetchFinished(total, 0);
                } else {
                    setRippleSize(jdOrderSet.getNot_started_orders().size() +
                            jdOrderSet.getFail_orders().size() +
                            jdOrderSet.getSuccess_orders().size());
                    // In this branch the ripple size is the same three-list sum, and the presenter
                    // starts fetching. The status area stays unclickable until onFetchFinished.
                    presenter.fetchOrders(qrCode,jdOrderSet);

                    vStatus.setClickable(false);
                }
            }
        }
    }

    @TargetApi(16)
    private void setRippleSize(int total) {
        rippleSpreadView.setSize(total);
    }

    @TargetApi(16)
    @Override
    public void updateProgress(int finishedCount, int totalCount, int successCount) {
        rippleSpreadView.setProgress(finishedCount);

        tvSuccess.setText("" + successCount);
    }

    @Override
    public void onFetchFinished(int successCount, int failedCount) {
        // In task mode the status area stays unclickable even after finishing, so watchStatus
        // cannot be opened from it.
        if (fromType != 1) {
            vStatus.setClickable(true);
        }

        rippleSpreadView.setTitle(getString(R.string.fetch_finish));
        tvSuccess.setText("" + successCount);
        tvFail.setText("" + failedCount);
        vBottom.setVisibility(View.VISIBLE);

        // Only a run with zero failures ends the flow: it posts FetchStateEvent(0) and relabels
        // tvUp as return-to-scan. With failures, tvUp keeps its label and continueFetch retries.
        if (failedCount == 0) {
            fetchFinished = true;
            postResetEvent();
            tvUp.setText(R.string.return_to_scan);
        }

        rippleSpreadView.stopSpread();
    }

    /**
     * Builds the order-set mode intent. isJDOrderFinished makes onCreate show the finished state
     * at once, without fetching.
     */
    public static Intent getOrderSetIntent(Activity context, JDOrderSet jdOrderSet, String qrCode, boolean isJDOrderFinished) {
        return new Intent(context, JDCollectOrdersOperation.class)
                .putExtra("extra_jd_order_set", jdOrderSet)
                .putExtra("extra_qr_code", qrCode)
                .putExtra("jd_order_finish", isJDOrderFinished);
    }

    /**
     * Builds the failure-mode intent. failType 1 or 2 selects how continueFetch later closes the
     * screen.
     */
    public static Intent getWrongMessageIntent(Activity context, String message, int failType) {
        return new Intent(context, JDCollectOrdersOperation.class)
                .putExtra("order_fail_type", failType)
                .putExtra("jd_order_wrong_message", message);
    }

    @Override
    public void initView() {
        this.getActivityComponent().inject(this);
    }

    @OnClick
    public void back() {
        // After a fully successful run, back also closes any open ActivityJdCollectOrders screens
        // and posts BusEvent(true) before the normal back action.
        if (fetchFinished) {
            DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivityJdCollectOrders.class);
            BusEvent.post(new BusEvent(true));
        }
        onBackPressed();
    }


    @OnClick
    public void watchStatus() {
        startActivity(ActivityJdCollectOrders.createIntent(this, presenter.getOrderSet()));
    }

    @OnClick
    public void continueFetch() {
        // The failure flags are checked first, so the failure screen never retries, and
        // fetchFinished takes precedence over a retry.
        if (isFailTypeTwo) {
            BusEvent.post(new FetchStateEvent(1));
            this.finish();
        } else if (isFailTypeOne) {
            this.finish();
        } else if (fetchFinished) {
            DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivityJdCollectOrders.class);
            this.finish();
        } else {
            // A retry repeats the same kind of fetch that onCreate started. The UI then returns to
            // the fetching state, with the bottom bar hidden until the next onFetchFinished.
            if (fromType == 1) {
                presenter.fetchTaskOrders(task.getSourceId(),task.getBatchNo());
            } else {
                presenter.retryFetch(qrCode, jdOrderSet);
            }
            rippleSpreadView.setTitle(getString(R.string.fetching));
            rippleSpreadView.startSpread();
            vStatus.setClickable(false);
            vBottom.setVisibility(View.INVISIBLE);
        }
    }

    private void postResetEvent() {
        BusEvent.post(new FetchStateEvent(0));
    }

    public JDCollectOrdersOperation getSelf() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter before the activity is torn down.
        presenter.stop();
        super.onDestroy();
    }
}
