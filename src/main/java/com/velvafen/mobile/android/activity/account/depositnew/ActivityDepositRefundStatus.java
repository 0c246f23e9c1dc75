/*
 * Shows the progress of a deposit refund. onCreate reads the "formRefund" flag, builds the status
 * presenter with the event bus and the injected API, and asks it to load the status. The presenter
 * drives the loading dialog through loading and closeLoaing and delivers the result to
 * upDateStatusInfo, which fills the views. When the screen was reached from a refund and is
 * finishing, onDestroy opens the deposit screen before releasing the presenter.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.account.DepositeRefundStatusInfo;

public class ActivityDepositRefundStatus  extends BaseToolbarActivity implements DepositRefundStatusConact.View {

    /**
     * Without the extra, fromRefund stays false and closing this screen opens nothing else.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,ActivityDepositRefundStatus.class);
    }
    /**
     * The key "formRefund" is written with this spelling here and read with the same spelling in
     * onCreate, so both must change together.
     */
    public static Intent newIntent(Context context,boolean fromRefund){
        return new Intent(context,ActivityDepositRefundStatus.class).putExtra("formRefund",fromRefund);
    }
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_refund_amount)
    TextView tvRefundAmount;
    @BindView(R.id.tv_refund_detail)
    TextView tvRefundDetail;
    @BindView(R.id.llay_refund_ways)
    LinearLayout llayRefundWays;
    IDadaApiV2 statusPresenter;
    private DepositRefundStatusPrecenter statusController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_status;
    }
    /**
     * Defaults to false until onCreate reads the extra.
     */
    private boolean fromRefund=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so statusPresenter is set before the presenter is built with it.
        getActivityComponent().inject(this);
        setTitle("押金退款进度");
        fromRefund=getIntentExtras().getBoolean("formRefund",false);
        statusController=new DepositRefundStatusPrecenter(this,getEventBus(),statusPresenter);
        // Starts the load, which reaches upDateStatusInfo once the presenter has the status.
        statusController.selectStatus();
    }


    @OnClick(R.id.tv_close)
    void close(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // The deposit screen opens when this screen is closed, by the close button or the back key,
        // not when the system recreates it, and only if it was reached from a refund.
        if(fromRefund && isFinishing()){
            startActivity(ActivityDepositNew.newIntentWithStatus(getActivity(),0));
        }
        super.onDestroy();
        // Releases the presenter after the base teardown.
        statusController.destory();
    }

    @Override
    public void loading() {
        getDialog();
    }

    @Override
    public void closeLoaing() {
        dismissDialog();
    }

    @Override
    public void upDateStatusInfo(DepositeRefundStatusInfo statusInfo) {
        // The status object sets the status text and the status image itself.
        statusInfo.setTextStatus(tvStatus);
        statusInfo.setImageStatus(ivStatus);
        tvRefundDetail.setText(statusInfo.getRefund_detail());
        tvRefundAmount.setText("￥ "+statusInfo.getRefund_amount());
        // 退款方式
        for (DepositeRefundStatusInfo.RefundInfo refundInfo:statusInfo.getRefund_info()){
            // Each call appends one row per refund channel to llayRefundWays without removing rows
            // already there.
            View parent= LayoutInflater.from(getActivity()).inflate(R.layout.view_way_refound,llayRefundWays,false);
            ((TextView)parent.findViewById(R.id.tv_ways_value)).setText("￥ "+refundInfo.getAmount());
            TextView tvDesc= (TextView) parent.findViewById(R.id.tv_ways_describ);
            tvDesc.setText(refundInfo.getChannel());
            refundInfo.setTextDrawable(tvDesc);
            llayRefundWays.addView(parent);

        }
    }
}
