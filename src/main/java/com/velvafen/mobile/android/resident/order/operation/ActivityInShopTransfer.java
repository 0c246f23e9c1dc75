/*
 * Screen for handing an order over to another rider at the same shop. It takes the shop id, order
 * id and delivery address from its launch intent and closes at once if any is missing. The
 * presenter loads the eligible riders and calls back into showTransporters, onCloseClicked or
 * onCloseClicked2, which refill or empty one shared list that the adapter displays. Tapping a
 * rider opens a confirm dialog, which asks the presenter to transfer the order. The presenter may
 * then call startTransferCode to open the code screen, and the list reloads when that screen
 * returns.
 */
package com.velvafen.mobile.android.resident.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.resident.pojo.TransferTransporter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.resident.order.operation.adater.InShopTransferAdapter;
import com.velvafen.mobile.android.resident.order.operation.contract.InShopTransferView;
import com.velvafen.mobile.android.resident.order.operation.presenter.InShopTransferPresenter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.MoneyFormatter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityInShopTransfer extends ImdadaActivity implements InShopTransferView {

    @BindView(R.id.rc_transfer)
    RecyclerView rcTransfer;
    @Inject
    InShopTransferPresenter presenter;
    @BindView(R.id.ll_transfer_refresh)
    LinearLayout llTransferRefresh;
    private InShopTransferAdapter adapter;
    /**
     * The adapter is built over this same list object. Every refresh clears it and refills it in
     * place, then notifies the adapter, and never replaces it.
     */
    private List<TransferTransporter> transporters; // 可转单的骑士列表
    private View headerView;
    private View emptyView;
    private TextView tvTransferCount;
    private TextView tvEmpty;
    private ImageView ivEmpty;
    private long supplierId; // 店铺id
    private long orderId; // 订单id
    private String receiverAddress; // 收货地址

    @Override protected void initView() {
        DadaApplication.getInstance().getActivityComponent().injectInShopTransfer(this);
    }

    /**
     * The extra keys written here must match the ones read in onCreate.
     */
    public static Intent newIntent(Activity activity,long supplierId, long orderId,String receiverAddress) {
        Intent intent = new Intent(activity, ActivityInShopTransfer.class);
        intent.putExtra("supplierId",supplierId);
        intent.putExtra("order_id",orderId);
        intent.putExtra("receiver_address",receiverAddress);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("定向转单");
        supplierId = getIntentExtras().getLong("supplierId", 0);
        orderId = getIntentExtras().getLong("order_id", 0);
        receiverAddress = getIntentExtras().getString("receiver_address","");
        // A missing long extra defaults to 0 and a missing address to "". Any of these closes the
        // screen before the adapter or presenter is touched.
        if (supplierId <= 0 || orderId<=0 || TextUtils.isEmpty(receiverAddress)){
            finish();
            return;
        }
        transporters = new ArrayList<>();
        adapter = new InShopTransferAdapter(transporters);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The clicked rider is read from the adapter's data and its id, name and phone
                    // are passed to the confirm dialog. The phone is turned into a String there.
                    TransferTransporter item = (TransferTransporter) ActivityInShopTransfer.this.adapter.getData().get(position);
                    final int TransporterId = item.getTransporterId();
                    final String transporterName = item.getTransporterName();
                    final String phone = String.valueOf(item.getPhone());
                    confirmTransfer(TransporterId, transporterName,phone);
            }
        });
        // The header needs the adapter created above. The empty view is only inflated here and is
        // attached later, when the presenter reports no riders.
        initHeaderView();
        initEmptyView();
        initRecyclerView();
        presenter.loadTransporters(Transporter.getUserId(), supplierId);
    }

    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.header_inshop_transfer,null);
        tvTransferCount = (TextView) headerView.findViewById(R.id.tv_transfer_count);
        adapter.addHeaderView(headerView);
    }

    private void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty,null);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
    }

    private void initRecyclerView() {
        rcTransfer.setLayoutManager(new LinearLayoutManager(this));
        rcTransfer.setHasFixedSize(false);
        DividerItemDecoration build = new DividerItemDecoration.Builder(this, LinearLayout.VERTICAL, 1)
                .setNewDividerColor()
                .setShowLastDivider(true).build();
        rcTransfer.addItemDecoration(build);
        rcTransfer.setAdapter(adapter);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_inshop_transfer;
    }

    /**
     * The presenter calls this when today's transfer allowance is used up. The list is emptied,
     * the used-up message is shown, and the refresh control is hidden because reloading would not
     * help.
     */
    @Override
    public void onCloseClicked2() {
        tvEmpty.setText("今天的转单次数已用完\n不能转单了");
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
        transporters.clear();
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        llTransferRefresh.setVisibility(View.GONE);
    }

    /**
     * The presenter calls this when no rider qualifies. The list is emptied, the not-found message
     * is shown, and the refresh control stays visible so the user can retry.
     */
    @Override
    public void onCloseClicked() {
        tvEmpty.setText("没有符合条件的骑士");
        ivEmpty.setImageResource(R.drawable.icon_empty_not_found);
        transporters.clear();
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        llTransferRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransporters(int remainingTransferTimes, List<TransferTransporter> list) {
        String transfer_behind = "您今天还可以转单"+remainingTransferTimes+"次";
        // Only the count digits are colored. For example, 2 gives "您今天还可以转单2次" with "2"
        // highlighted in blue.
        SpannableString s = MoneyFormatter.highlight(transfer_behind, "#1C89EA", new String[]{String.valueOf(remainingTransferTimes)});
        tvTransferCount.setText(s);
        // Replaces the shared list's contents rather than the list itself, so the adapter sees the
        // new riders.
        transporters.clear();
        transporters.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Has no view id here; the generated binding wires the refresh layout's debounced click to
     * this method.
     */
    @OnClick
    public void onTransferRefreshClick() {
        presenter.loadTransporters(Transporter.getUserId(), supplierId);
    }

    private void confirmTransfer(int transporterId,String transporterName,String phone) {
        String transporterInfo = transporterName+" ("+phone+")";
        // Builds a message such as "您将把订单123 <address>移交给 Name (phone)", with the rider part
        // highlighted.
        String content = "您将把订单" + orderId + " " + receiverAddress + "移交给 " + transporterInfo;
        SpannableString s = MoneyFormatter.highlight(content, "#333333", new String[]{transporterInfo});
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "transferConfirm")
                .setMessage(s)
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.sure)})
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override public void onDialogItemClick(Object o, int which) {
                        // Only index 0, the single confirm button, starts the transfer. Any other
                        // index does nothing.
                        switch (which) {
                            case 0:
                                presenter.transferOrder(Transporter.getUserId(), transporterName, transporterId, orderId);
                                break;
                        }
                    }
                }).build().setCancelable(true).show();
    }

    /**
     * A presenter callback that simply reloads the rider list for the same shop.
     */
    @Override
    public void onBackClicked() {
        presenter.loadTransporters(Transporter.getUserId(), supplierId);
    }

    @Override
    public void startTransferCode(int restTime, String transporterName, int transporterId) {
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(ActivityTransferCode.newIntent(this,transporterName
                ,transporterId,orderId,restTime),1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0 (canceled, for example after pressing back) and RESULT_OK both reload the
        // riders. The code screen also returns RESULT_OK when it exits early for missing ids.
        if ((resultCode == 0 || resultCode == RESULT_OK)&& requestCode == 1){
            presenter.loadTransporters(Transporter.getUserId(), supplierId);
        }
    }

    /**
     * Lets a presenter be supplied directly instead of through injection.
     */
    public void setPresenter(InShopTransferPresenter presenter) {
        this.presenter = presenter;
    }
}
