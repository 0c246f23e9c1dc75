/*
 * Runs the screen that shows progress while a batch of orders is fetched, or a failure notice when
 * a scan failed. onCreate chooses one of three modes from the intent extras. The first is task
 * mode ("from" is 1), which fetches by source id and batch number. The second is order-set mode,
 * which fetches by QR code or shows an already finished set. The third is failure mode, when
 * "order_fail_type" is nonzero. The presenter reports back through updateProgress and
 * onFetchFinished. The click handlers then act on the shared flags fromType, fetchFinished and the
 * two fail-type flags, so those must be set before any click can arrive.
 */
package com.velvafen.mobile.android.landdelivery.jdorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.ExitFetchEvent;
import com.velvafen.mobile.android.event.JDOrderSetEvent;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.RippleSpreadView;
import com.pelbeza.commons.config.UrlConfig;

public class JDCollectOrdersOperation extends ImdadaActivity implements JDCollectOrdersView {

    @BindView(R.id.ll_bottom)
    View vBottom;
    @BindView(R.id.tv_success_num)
    TextView tvSuccess;
    @BindView(R.id.tv_fail_num)
    TextView tvFail;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.ll_fetching)
    View vFetching;
    @BindView(R.id.ll_scan_fail)
    View vScanFail;
    @BindView(R.id.tv_wrong_message)
    TextView tvWrongMessage;
    @BindView(R.id.rsv_order_status)
    RippleSpreadView rippleSpreadView;
    @BindView(R.id.ll_status)
    View vStatus;
    /**
     * Created with this screen as its view so it can call back updateProgress and onFetchFinished;
     * stopped in onDestroy before the activity is torn down.
     */
    JdCollectOrdersPresenter presenter = new JdCollectOrdersPresenter(this);
    private int fromType;
    private JDOrderSet jdOrderSet;
    private String qrCode;
    private Task task;
    /**
     * Becomes true only when onFetchFinished reports zero failures; back and continueFetch then
     * close the order list screen as well as this one.
     */
    private boolean fetchFinished = false;
    // set from the "order_fail_type" extra, 0 means no failure
    private boolean isFailTypeOne = false;
    /**
     * True when the failure flag is 2, the value ActivityJdCollectOrders passes after a failed
     * accept request; continueFetch then asks that screen to retry.
     */
    private boolean isFailTypeTwo = false;

    @Override
    public int getLayoutId() {
        return R.layout.jd_collect_operation;
    }

    public JDCollectOrdersOperation self() {
        return this;
    }

    @Override
    public void openInsuranceProtocol() {
        startActivity(
                ActivityInsuranceProtocol.newIntent(getActivityContext(), 1, UrlConfig.getInsuranceProtocolUrl()));
    }

    private void tintToolbar() {
        getToolbar().setBackgroundColor(Color.parseColor("#3DA4FF"));
        // mutate gives this screen its own copy of the icon, so tinting it white does not recolour
        // the same icon elsewhere; wrap lets DrawableCompat apply the tint list on older platform
        // versions.
        Drawable drawable = getToolbar().getNavigationIcon().mutate();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.WHITE));
            getToolbar().setNavigationIcon(drawable);
        }
    }


    /**
     * onCreate takes the task path only when fromType is 1; the task must carry a source id, batch
     * number and total count.
     */
    public static Intent createIntent(Context context, Task task, int fromType) {
        Intent intent = new Intent(context, JDCollectOrdersOperation.class);
        intent.putExtra("extra_task", task);
        intent.putExtra("from", fromType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        Bundle mBundle = getIntentExtras();
        // createFetchIntent and createFailIntent put no "from" extra, so their screens read 0 here
        // and take the else branch.
        fromType = mBundle.getInt("from", 0);
        if (fromType == 1) {
            tintToolbar();
            vFetching.setVisibility(View.VISIBLE);
            task = (Task) mBundle.getSerializable("extra_task");
            // The ripple is sized to the task's total before fetching starts, and the status area
            // stays unclickable until the fetch ends.
            setRippleSize(task.getTotalCount());
            vStatus.setClickable(false);
            presenter.fetchTaskOrders(task.getSourceId(), task.getBatchNo());
        } else {
            // A missing extra reads as 0, so intents from createFetchIntent fall through to the
            // fetch branch below.
            int fail_msg_flag = mBundle.getInt("order_fail_type");
            isFailTypeOne = fail_msg_flag == 1;
            isFailTypeTwo = fail_msg_flag == 2;
            tintToolbar();
            if (fail_msg_flag != 0) {
                vScanFail.setVisibility(View.VISIBLE);
                vBottom.setVisibility(View.VISIBLE);
                // The fixed text is used only when the intent carries no message.
                tvWrongMessage.setText(mBundle.getString("jd_order_wrong_message", "获取订单失败，请重新扫描"));
            } else {
                vFetching.setVisibility(View.VISIBLE);
                jdOrderSet = (JDOrderSet) mBundle.getSerializable("extra_jd_order_set");
                presenter.setOrderSet(jdOrderSet);
                qrCode = mBundle.getString("extra_qr_code");
                // For a finished set, the sum of all three lists is used as the size, the progress
                // and the success count, with 0 failures. For example, 5 successful, 3 not started
                // and 2 failed give 10, so the ripple shows full and onFetchFinished sets
                // fetchFinished.
                if (mBundle.getBoolean("jd_order_finish")) {
                    int successCount = jdOrderSet.getNot_started_orders().size()
                            + jdOrderSet.getSuccess_orders().size()
                            + jdOrderSet.getFail_orders().size();
                    vStatus.setClickable(false);
                    setRippleSize(successCount);
                    updateProgress(successCount, successCount, successCount);
                    onFetchFinished(successCount, 0);
                } else {
                    // The ripple is sized to all orders in the set before the presenter begins
                    // fetching them.
                    setRippleSize(jdOrderSet.getNot_started_orders().size()
                            + jdOrderSet.getFail_orders().size() + jdOrderSet.getSuccess_orders().size());
                    presenter.fetchOrders(qrCode, jdOrderSet);
                    vStatus.setClickable(false);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setRippleSize(int totalCount) {
        rippleSpreadView.setSize(totalCount);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void updateProgress(int progress, int failCount, int successCount) {
        rippleSpreadView.setProgress(progress);
        tvSuccess.setText(successCount + "");
    }

    @Override
    public void onFetchFinished(int successCount, int failCount) {
        if (fromType != 1)
            vStatus.setClickable(true);
        rippleSpreadView.setTitle(getString(R.string.fetch_finish));
        tvSuccess.setText("" + successCount);
        tvFail.setText("" + failCount);
        vBottom.setVisibility(View.VISIBLE);
        if (failCount == 0) {
            fetchFinished = true;
            postWatchStatusEvent();
            tvUp.setText(R.string.return_to_scan);
        }
        rippleSpreadView.stopSpread();
    }

    private void postWatchStatusEvent() {
        // Type 0 is handled by ActivityJdCollectOrders.onJDOrderSetCallBack, which switches its
        // confirm button to watching status.
        eventBus.post(new JDOrderSetEvent(0));
    }

    /**
     * Passing true makes onCreate show the set as complete without fetching; false starts a fetch
     * by QR code.
     */
    public static Intent createFetchIntent(Activity activity, JDOrderSet orderSet,
                                           String qrCode, boolean fetchFinished) {
        return new Intent(activity, JDCollectOrdersOperation.class)
                .putExtra("extra_jd_order_set", orderSet)
                .putExtra("extra_qr_code", qrCode)
                .putExtra("jd_order_finish", fetchFinished);
    }

    /**
     * Any nonzero flag shows the failure view. The flag's value, 1 or 2, decides what
     * continueFetch does.
     */
    public static Intent createFailIntent(Activity activity, String wrongMessage, int fail_msg_flag) {
        return new Intent(activity, JDCollectOrdersOperation.class)
                .putExtra("order_fail_type", fail_msg_flag)
                .putExtra("jd_order_wrong_message", wrongMessage);
    }

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    @OnClick
    public void back() {
        // After a fully successful fetch, the order list screen is closed too and an
        // ExitFetchEvent is posted before this screen goes back.
        if (fetchFinished) {
            DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivityJdCollectOrders.class);
            eventBus.post(new ExitFetchEvent(true));
        }
        onBackPressed();
    }

    @OnClick
    public void watchStatus() {
        startActivity(ActivityJdCollectOrders.intent(this, presenter.getOrderSet()));
    }

    @OnClick
    public void continueFetch() {
        // The branches are checked in order, so the failure flags win over fetchFinished. Type 2
        // posts event type 1, which makes the list screen run checkNoticeThenFetch again. If none
        // of the branches apply, the fetch is retried and the screen returns to its fetching
        // state, with the button area hidden.
        if (isFailTypeTwo) {
            eventBus.post(new JDOrderSetEvent(1));
            finish();
        } else if (isFailTypeOne) {
            finish();
        } else if (fetchFinished) {
            DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivityJdCollectOrders.class);
            finish();
        } else {
            if (fromType == 1) {
                presenter.fetchTaskOrders(task.getSourceId(), task.getBatchNo());
            } else {
                presenter.retryFetch(qrCode, jdOrderSet);
            }
            rippleSpreadView.setTitle(getString(R.string.fetching));
            rippleSpreadView.startSpread();
            vStatus.setClickable(false);
            vBottom.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the presenter first keeps its callbacks from touching views after the activity
        // is destroyed.
        presenter.stop();
        super.onDestroy();
    }
}
