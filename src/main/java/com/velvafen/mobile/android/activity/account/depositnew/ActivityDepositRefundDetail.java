/*
 * Shows the details of a deposit refund and, after the user confirms in an action-sheet dialog,
 * passes the refund to a presenter helper. The refund info travels as a parcelable under the
 * "info" extra written by newIntent and read back in onCreate, which needs it before
 * bindRefundInfo runs. onCreate injects the API, builds the helper with the event bus, reads the
 * extra and fills the views, in that order. The helper reports back through the view methods for
 * loading, moving to the status screen and closing, and is released in onDestroy.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.account.DepositeRefundInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.ConfigUtil;

import java.util.List;

public class ActivityDepositRefundDetail extends BaseToolbarActivity implements DepositRefundDetailContact.View {

    /**
     * The "info" key must match the key read in onCreate, or refundInfo comes back without data.
     */
    public static Intent newIntent(Context context,DepositeRefundInfo deposite_info){
        return new Intent(context, ActivityDepositRefundDetail.class).putExtra("info",deposite_info);
    }
    /**
     * Handed to the helper in onCreate, after the inject call there, so it must be set by then.
     */
    IDadaApiV2 presenter;
    /**
     * Created in onCreate; receives doRefund from the confirm dialog and is released in onDestroy.
     */
    DepositRefundDetailPrecenter helper;
    @BindView(R.id.tv_refund_value)
    TextView tvRefundValue;
    @BindView(R.id.tv_billing_cycle)
    TextView tvBillingCycle;
    @BindView(R.id.llay_refund_ways)
    LinearLayout llayRefundWays;
    DepositeRefundInfo refundInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refound_detail;
    }


    @OnClick(R.id.tv_refund_certain)
    void refundCertain(){

        // When the user is not logged in the click does nothing, and no dialog appears.
        if(Transporter.isLogin()){
            // The dialog text comes from config under "message_deposit_refund", with a built-in
            // message passed as the default.
            String content= ConfigUtil.getString("message_deposit_refund","确认退押金后，接单权限将为1单，并且对订单金额进行限制。\n\n如果你正在重新选择押金档位，请退押金完成后尽快重新选择押金档位以免影响接单权限。");
            new MultiDialogView("refundCertain", getString(R.string.confirm_refund),content,
                    null, null, new String[]{getString(R.string.confirm), getString(R.string.giveup_refund)},
                    this, MultiDialogView.Style.ActionSheet, new DialogItemClickListener() {
                @Override
                public void onDialogItemClick(Object tag, int position) {
                    // Position 0 is the first button, the confirm label; the give-up button at
                    // position 1 only closes the sheet.
                    if(position==0){
                        helper.doRefund(refundInfo);
                    }
                }
            }).setCancelable(true).show();

        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the helper is built, because the helper takes the injected
        // presenter.
        getActivityComponent().inject(this);
        setTitle("退押金");
        helper=new DepositRefundDetailPrecenter(this,getEventBus(),presenter);
        refundInfo=getIntentExtras().getParcelable("info");
        bindRefundInfo();
    }

    /**
     * Adds one row per refund channel to llayRefundWays, so two entries give two rows, each
     * showing "￥ " plus the amount and the channel text. Inflating with attachToRoot false and
     * then calling addView gives each row the container's layout params while adding it once.
     */
    private void bindRefundInfo() {
        tvRefundValue.setText("￥ "+refundInfo.getRefund_amount());
        tvBillingCycle.setText(refundInfo.getBilling_cycle());
        for (DepositeRefundInfo.RefoundInfo info:refundInfo.getRefund_info()){
            View parent=LayoutInflater.from(getActivity()).inflate(R.layout.view_way_refound,llayRefundWays,false);
            ((TextView)parent.findViewById(R.id.tv_ways_value)).setText("￥ "+info.getAmount());
            TextView tvDesc= (TextView) parent.findViewById(R.id.tv_ways_describ);
            tvDesc.setText(info.getChannel());
            // The entry itself decorates the description view.
            info.setTextDrawable(tvDesc);
            llayRefundWays.addView(parent);

        }
    }

    @Override
    public void toRefundStatus() {
        // Passes true so the status screen opens the deposit screen again when it closes; finish
        // takes this detail screen off the back stack.
        startActivity(ActivityDepositRefundStatus.newIntent(getActivity(),true));
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showLoading() {
        getDialog();
    }

    @Override
    public void closeLoading() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper once the activity is torn down.
        helper.destory();
    }
}
