/*
 * Lets the user pick a transporter to hand an order to, then moves on to the verification-code
 * screen. onCreate checks the extras, builds the adapter with header and empty views, and asks
 * TransferPresenter for the remaining transfer count. The presenter answers through
 * showTransporters, showNoTransferable or showNoTransporters. Tapping a row opens a confirm
 * dialog, and confirming asks the presenter for the rest time; showRestTime then opens the code
 * screen with request code 1. The list reloads when that screen returns, after a failed transfer,
 * and on the refresh button.
 */
package com.velvafen.mobile.resident.order.operation;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.order.operation.adapter.InShopTransferAdapter;
import com.velvafen.mobile.resident.pojo.TransferTransporter;

import java.util.ArrayList;
import java.util.List;

import app.navigation.RouteNavigator;
import app.dialog.callback2.BaseDialogHelper;
import app.ui.recycler.divider.DividerDecoration;
import app.transfer.presenter.TransferPresenter;
import app.transfer.view.TransferView;
import app.util3.DistanceFormatter;

@Route(
        path = "/resident/old/activityInShopTransfer"
)
public class ActivityInShopTransfer extends ImdadaActivity implements TransferView {

    @BindView(
            R.id.rc_transfer
    )
    public RecyclerView rcTransfer;
    @BindView(
            R.id.ll_transfer_refresh
    )
    public LinearLayout llTransferRefresh;

    /**
     * Assigned only in onLayoutReady; onCreate, onDestroy and every view callback call into it, so
     * that hook must have run before them.
     */
    public TransferPresenter presenter;

    public long supplierId;
    public long orderId;
    public String receiverAddress;

    public ImageView emptyImageView;
    public TextView tvTransferCount;

    public View emptyView;
    public TextView emptyTextView;
    public View headerView;

    public InShopTransferAdapter adapter;
    /**
     * The same list instance is handed to the adapter and is only cleared and refilled, never
     * replaced, so the adapter sees changes after notifyDataSetChanged.
     */
    public List<TransferTransporter> transporters;

    @Override
    public void onLayoutReady() {
        presenter = new TransferPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inshop_transfer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("定向转单");

        // Missing extras default to 0 or an empty address. The check below treats these as invalid
        // and closes the screen before any view or request is set up.
        supplierId = getIntentExtras().getLong("supplierId", 0);
        orderId = getIntentExtras().getLong("order_id", 0);
        receiverAddress = getIntentExtras().getString("receiver_address", "");
        if (supplierId <= 0 || orderId <= 0 || TextUtils.isEmpty(receiverAddress)) {
            finish();
            return;
        }

        transporters = new ArrayList<>();
        adapter = new InShopTransferAdapter(transporters);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's data, which is the transporters list, and passes the
                // id, name and phone to the confirm dialog.
                TransferTransporter t = ActivityInShopTransfer.this.adapter.getData().get(position);
                int transporterId = t.getTransporterId();
                String transporterName = t.getTransporterName();
                String phone = String.valueOf(t.getPhone());
                showTransferConfirmDialog(transporterId, transporterName, phone);
            }
        });

        initHeaderView();
        initEmptyView();
        initRecyclerView();
        // Initial load; the result arrives later through one of the TransferView callbacks below.
        presenter.loadTransferCount(Transporter.getUserId(), supplierId);
    }

    public final void initHeaderView() {
        headerView = View.inflate(this, R.layout.header_inshop_transfer, null);
        tvTransferCount = (TextView) headerView.findViewById(R.id.tv_transfer_count);
        // Added as the adapter's header, so the remaining-count text scrolls together with the
        // list.
        adapter.addHeaderView(headerView);
    }

    /**
     * The empty view is only inflated here; showNoTransferable or showNoTransporters set its text
     * and icon and then attach it to the adapter.
     */
    public final void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
    }

    public final void initRecyclerView() {
        rcTransfer.setLayoutManager(new LinearLayoutManager(this));
        rcTransfer.setHasFixedSize(false);

        // setDrawFirst(false) and setDrawLast(true) keep a divider off the top edge but draw one
        // under the last row.
        DividerDecoration dividerBuilder = new DividerDecoration.Builder(this, 1, 1)
                .setDrawFirst(false)
                .setDrawLast(true)
                .build();
        rcTransfer.addItemDecoration(dividerBuilder);
        rcTransfer.setAdapter(adapter);
    }

    public final void showTransferConfirmDialog(final int transporterId, final String transportName, String phone) {
        // Builds the message from order id, address, transporter name and phone; for order 42
        // going to transporter N with phone P, it ends with "N (P)", and that suffix is the part
        // highlighted in #333333.
        String content = "您将把订单" + orderId + " " + receiverAddress + "移交给 " + transportName+ " ("  + phone + ")";
        SpannableString transferConfirmMsg = DistanceFormatter.highlightText(content, "#333333", transportName+ " ("  + phone + ")");
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "transferConfirm")
                .setMessage(transferConfirmMsg)
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons(getString(R.string.sure))
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object obj, int tagInt) {
                        // Tag 0 is the destructive (confirm) button; any other tag, such as
                        // cancel, does nothing.
                        if (tagInt == 0) {
                            presenter.requestRestTime(Transporter.getUserId(),
                                    transportName, transporterId, orderId);
                        }
                    }
                })
                .create()
                .setCancelable(true)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so that presenter callbacks arriving after destruction do not reach
        // this activity.
        presenter.detachView();
    }

    @Override
    public void showTransporters(int transferCount, List<TransferTransporter> transporters) {
        // Highlights only the number; a count of 3 puts "3" in #1C89EA inside the sentence.
        SpannableString trasnferCountMsg = DistanceFormatter.highlightText("您今天还可以转单" + transferCount + "次",
                "#1C89EA", String.valueOf(transferCount));
        tvTransferCount.setText(trasnferCountMsg);
        // Clearing and refilling in place keeps the adapter's backing list the same object as
        // transporters.
        this.transporters.clear();
        this.transporters.addAll(transporters);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTransferFailed() {
        // A failed transfer just reloads the count and the list, so the screen shows the current
        // state again.
        presenter.loadTransferCount(Transporter.getUserId(), supplierId);
    }

    @Override
    public void showNoTransferable() {
        emptyTextView.setText("今天的转单次数已用完\n不能转单了");
        emptyImageView.setImageResource(R.drawable.icon_empty_no_order);
        transporters.clear();
        // Clearing the data makes the empty view show. The refresh control is hidden here because
        // no transfers remain for the day, while showNoTransporters keeps it visible.
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        llTransferRefresh.setVisibility(View.GONE);
    }

    @Override
    public void showNoTransporters() {
        emptyTextView.setText("没有符合条件的骑士");
        emptyImageView.setImageResource(R.drawable.icon_empty_not_found);
        transporters.clear();
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        llTransferRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRestTime(int transporterId, String transporterName, int restTime) {
        // Request code 1 here is the one onActivityResult checks before reloading the list.
        RouteNavigator.openTransferCode(this, transporterName, restTime,
                orderId, transporterId, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list whenever the transfer code screen (request 1) returns
        if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
            if (requestCode == 1) {
                presenter.loadTransferCount(Transporter.getUserId(), supplierId);
            }
        }
    }

    @OnClick(R.id.ll_transfer_refresh)
    public void onTransferRefreshClick() {
        presenter.loadTransferCount(Transporter.getUserId(), supplierId);
    }
}
