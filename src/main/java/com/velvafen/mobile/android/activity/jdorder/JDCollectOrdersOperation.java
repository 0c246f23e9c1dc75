package com.velvafen.mobile.android.activity.jdorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.activity.packagelist.jdorderset.ActivityJdCollectOrders;
import com.velvafen.mobile.android.activity.protocol.ActivityInsuranceProtocol;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.CollectOrdersFinishEvent;
import com.velvafen.mobile.android.event.JdOrderFetchEvent;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.delivery.view.RippleSpreadView;

public class JDCollectOrdersOperation extends BaseMvpActivity<JDCollectOrdersOperationPresenter> implements JDCollectView, JDCollectOrdersOperationView {
    @BindView(R.id.tv_wrong_message)
    TextView tvWrongMessage;

    @BindView(R.id.ll_bottom)
    View vBottom;
    @BindView(R.id.v_status)
    View vStatus;
    @BindView(R.id.ll_scan_fail)
    View vScanFail;
    @BindView(R.id.ll_fetching)
    View vFetching;

    @BindView(R.id.ripple_spread_view)
    RippleSpreadView rippleSpreadView;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.tv_fail)
    TextView tvFail;
    @BindView(R.id.tv_up)
    TextView tvUp;

    private int fromType;
    private String qrCode;
    private JDOrderSet orderSet;
    private Task task;

    private boolean finished = false;

    private boolean failed = false;
    private boolean retryable = false;

    @Override
    public BaseMvpActivity getActivityView() {
        return initToolbar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jd_collect_operation;
    }

    public JDCollectOrdersOperation initToolbar() {
        return this;
    }

    @Override
    public void startInsuranceProtocol() {
        startActivity(ActivityInsuranceProtocol.newIntent(getActivity(), 1,
                com.pelbeza.commons.config.UrlConfig.getInsuranceProtocolUrl()));
    }

    private void setupToolbar(){
        getToolbar().setBackgroundColor(Color.parseColor("#3DA4FF"));
        Drawable drawable = getToolbar().getNavigationIcon();
        if(drawable != null) {
            drawable = drawable.mutate();
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.WHITE));
            getToolbar().setNavigationIcon(drawable);
        }
    }

    public static Intent createTaskIntent(Context context, Task task, int from_type) {
        Intent intent = new Intent(context, JDCollectOrdersOperation.class);
        intent.putExtra("extra_task", task);
        intent.putExtra("from", from_type);
        return intent;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        Bundle args = getIntentExtras();
        fromType = args.getInt("from", 0);
        if (fromType == 1) {
            setupToolbar();

            vFetching.setVisibility(View.VISIBLE);
            task = (Task) args.getSerializable("extra_task");
            setRippleSize(task.getTotalCount());

            vStatus.setClickable(false);
            presenter.startFetchForSevenFresh(task.getSourceId(), task.getBatchNo());
        } else {
            int failType = args.getInt("order_fail_type");
            failed = failType == 1;
            retryable = failType == 2;

            setupToolbar();
            if (failType != 0) {
                vScanFail.setVisibility(View.VISIBLE);
                vBottom.setVisibility(View.VISIBLE);
                tvWrongMessage.setText(args.getString("jd_order_wrong_message", "获取订单失败，请重新扫描"));
            } else {
                vFetching.setVisibility(View.VISIBLE);
                orderSet = (JDOrderSet) args.getSerializable("extra_jd_order_set");
                presenter.setNowOrderSet(orderSet);
                qrCode = args.getString("extra_qr_code");

                boolean isFinish = args.getBoolean("jd_order_finish");
                if (isFinish) {
                    int totalCount = orderSet.getNot_started_orders().size() + orderSet.getSuccess_orders()
                            .size() + orderSet.getFail_orders().size();
                    vStatus.setClickable(false);
                    setRippleSize(totalCount);
                    showProgress(totalCount, totalCount, totalCount);
                    showFetchResult(totalCount, 0);
                } else {
                    setRippleSize(orderSet.getNot_started_orders().size() + orderSet.getFail_orders().size()
                            + orderSet.getSuccess_orders().size());
                    presenter.startFetch(qrCode, orderSet);
                    vStatus.setClickable(false);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setRippleSize(int totalSize) {
        rippleSpreadView.setSize(totalSize);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void showProgress(int progress, int totalCount, int success) {
        rippleSpreadView.setProgress(progress);
        tvSuccess.setText(success + "");
    }

    @Override
    public void showFetchResult(int successCount, int failed) {
        if(fromType != 1){
            vStatus.setClickable(true);
        }
        rippleSpreadView.setTitle(getString(R.string.fetch_finish));
        tvSuccess.setText(successCount + "");
        tvFail.setText(String.valueOf(failed));
        vBottom.setVisibility(View.VISIBLE);

        if (failed == 0) {
            finished = true;
            notifyFinished();
            tvUp.setText(R.string.return_to_scan);
        }
        rippleSpreadView.stopSpread();
    }

    @Override
    public void showFinish(int success, int fail) {
        showFetchResult(success, fail);
    }

	public static Intent createOrderSetIntent(Activity activity, JDOrderSet jdOrderSet, String qrCode, boolean finish) {
        return new Intent(activity, JDCollectOrdersOperation.class)
            .putExtra("extra_jd_order_set", jdOrderSet)
            .putExtra("extra_qr_code", qrCode)
            .putExtra("jd_order_finish", finish);
    }

    public static Intent createWrongMessageIntent(Activity activity, String msg, int failType) {
        return new Intent(activity, JDCollectOrdersOperation.class).putExtra("order_fail_type", failType)
                .putExtra("jd_order_wrong_message", msg);
    }

    @Override
    public void initViews() {
        getActivityComponent().inject(this);
    }

    @OnClick(R.id.tv_down)
    public void back() {
        if (finished) {
            DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivityJdCollectOrders.class);
            eventBus.post(new CollectOrdersFinishEvent(true));
        }
        onBackPressed();
    }

    @OnClick(R.id.v_status)
    public void watchStatus() {
        startActivity(ActivityJdCollectOrders.intent(this, presenter.getNowOrderSet()));
    }

    @OnClick(R.id.tv_up)
    public void continueFetch() {
        if (retryable) {
            eventBus.post(new JdOrderFetchEvent(1));
            finish();
        } else if (failed) {
            finish();
        } else if (finished) {
            DadaApplication.getInstance().getActivityLifecycle().finishActivities(ActivityJdCollectOrders.class);
            finish();
        } else {
            if(fromType == 1){
                presenter.startFetchForSevenFresh(task.getSourceId(), task.getBatchNo());
            } else {
                presenter.fetchAgain(qrCode, orderSet);
            }
            rippleSpreadView.setTitle(getString(R.string.fetching));
            rippleSpreadView.startSpread();
            vStatus.setClickable(false);
            vBottom.setVisibility(View.INVISIBLE);
        }
    }

    private void notifyFinished() {
        eventBus.post(new JdOrderFetchEvent(0));
    }
}
