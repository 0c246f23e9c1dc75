/*
 * Screen for passing an order to a chosen transporter. It reads the supplier, order and address
 * from its intent, shows a header with the remaining transfer count above a list of transporters,
 * and asks InShopTransferPresenter for that list. The presenter answers through the
 * ShopTransferView methods to fill the list, show one of two empty states, reload, or open the
 * code screen. openTransferCode starts ActivityTransferCode with request code 1, and when that
 * screen returns the list is fetched again. The transporters list belongs to the adapter as well,
 * so it is cleared and refilled in place rather than replaced.
 */
package com.velvafen.mobile.delivery.resident.order.operation;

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

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.pojo.TransferTransporter;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.resident.order.operation.adater.InShopTransferAdapter;
import com.velvafen.mobile.delivery.resident.order.operation.contract.ShopTransferView;
import com.velvafen.mobile.delivery.resident.order.operation.presenter.InShopTransferPresenter;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.recyclerview.DividerDecoration;
import com.pelbeza.commons.tools.SpanUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityInShopTransfer extends BaseActivity implements ShopTransferView {

    /**
     * The extra keys must match those read in onCreate. supplierId and orderId must be positive
     * and receiverAddress non-empty, or the screen closes at once.
     */
    public static Intent newIntent(Activity activity, long supplierId, long orderId, String receiverAddress) {
        Intent intent = new Intent(activity, ActivityInShopTransfer.class);
        intent.putExtra("supplierId", supplierId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("receiver_address", receiverAddress);
        return intent;
    }

    @BindView(R.id.rc_transfer)
    RecyclerView rcTransfer;
    @BindView(R.id.ll_transfer_refresh)
    LinearLayout llTransferRefresh;

    private View headerView;
    private TextView transferCountView;

    private View emptyView;
    private TextView emptyTextView;
    private ImageView emptyImageView;

    private long supplierId;
    long orderId;
    private String receiverAddress;
    /**
     * The same instance is handed to the adapter in onCreate. Every update mutates it and then
     * calls notifyDataSetChanged.
     */
    private List<TransferTransporter> transporters;

    InShopTransferAdapter adapter;
    @Inject
    InShopTransferPresenter presenter;

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inshop_transfer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("定向转单");
        supplierId = getIntentExtras().getLong("supplierId", 0);
        orderId = getIntentExtras().getLong("order_id", 0);
        receiverAddress = getIntentExtras().getString("receiver_address", "");
        // Absent extras fall back to the defaults above, so a launch without them finishes before
        // any views are set up or any fetch is made.
        if (supplierId <= 0 || orderId <= 0 || TextUtils.isEmpty(receiverAddress)) {
            finish();
            return;
        }

        transporters = new ArrayList<>();
        adapter = new InShopTransferAdapter(transporters);
        adapter.setOnItemClickListener(new InShopItemClickListener(this));
        // Must follow the adapter's creation because it adds the header to the adapter.
        // initRecycler then attaches the finished adapter.
        initHeader();
        initEmptyView();
        initRecycler();

        presenter.fetchTransporters(Transporter.getUserId(), supplierId);
    }

    private void initHeader() {
        headerView = View.inflate(this, R.layout.header_inshop_transfer, null);
        transferCountView = (TextView) headerView.findViewById(R.id.tv_transfer_count);
        adapter.addHeaderView(headerView);
    }

    /**
     * Inflated once but only attached to the adapter by the two empty-state methods.
     */
    private void initEmptyView() {
        emptyView = View.inflate(this, R.layout.view_empty, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.iv_empty);
    }

    private void initRecycler() {
        rcTransfer.setLayoutManager(new LinearLayoutManager(this));
        rcTransfer.setHasFixedSize(false);
        DividerDecoration divider = new DividerDecoration.DividerBuilder(this, 1, 1).withDefaults().drawLast(true).build();
        rcTransfer.addItemDecoration(divider);
        rcTransfer.setAdapter(adapter);
    }

    @Override
    public void showTransferLimitReached() {
        // Hides the refresh row, unlike showNoMatchingDriver, which leaves it visible so the list
        // can be fetched again.
        emptyTextView.setText("今天的转单次数已用完\n不能转单了");
        emptyImageView.setImageResource(R.drawable.icon_empty_no_order);

        transporters.clear();
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        llTransferRefresh.setVisibility(View.GONE);
    }

    @Override
    public void showNoMatchingDriver() {
        emptyTextView.setText("没有符合条件的骑士");
        emptyImageView.setImageResource(R.drawable.icon_empty_not_found);

        transporters.clear();
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        llTransferRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTransporters(int transferCount, List<TransferTransporter> transporters) {
        String count = "您今天还可以转单" + transferCount + "次";
        // Colours every occurrence of the count's text. With transferCount 3 the message reads
        // 您今天还可以转单3次 and the "3" is highlighted.
        SpannableString spannableString = SpanUtil.highlight(count, "#1C89EA", new String[]{String.valueOf(transferCount)});
        transferCountView.setText(spannableString);

        // Copies into the adapter's list instead of assigning the parameter, which shadows the
        // field, so the adapter sees the new items.
        this.transporters.clear();
        this.transporters.addAll(transporters);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ll_transfer_refresh)
    public void onTransferRefreshClick() {
        presenter.fetchTransporters(Transporter.getUserId(), supplierId);
    }

    /**
     * Builds the confirmation text from the order id, address and "name (phone)". The
     * name-and-phone part is highlighted, and TransferConfirmListener receives the name and id for
     * the next step.
     */
    void showTransferConfirm(int transporterId, String transporterName, String phone) {
        String shouhouren = transporterName + " (" + phone + ")";
        String confirmContent = "您将把订单" + orderId + " " + receiverAddress + "移交给 " + shouhouren;
        SpannableString spannableString = SpanUtil.highlight(confirmContent, "#333333", new String[]{shouhouren});
        // An alert with one cancel and one confirm button, tagged "transferConfirm", which can be
        // dismissed by back or an outside tap.
        new MultiDialogView.MultiDialogBuilder(this,
                MultiDialogView.Style.Alert, 1, "transferConfirm")
                .setMessage(spannableString)
                .setNegativeText(this.getString(R.string.cancel))
                .setPositiveTexts(new String[]{this.getString(R.string.sure)})
                .setOnItemClickListener(new TransferConfirmListener(this, transporterName, transporterId))
                .build()
                .setCancelable(true)
                .show();
    }

    @Override
    public void reloadTransporters() {
        presenter.fetchTransporters(Transporter.getUserId(), supplierId);
    }

    @Override
    public void openTransferCode(int transferCount, String transporterName, int transporterId) {
        // Request code 1 is the case onActivityResult handles.
        Intent intent = ActivityTransferCode.newIntent(this, transporterName, transporterId, orderId, transferCount);
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both results refresh the list. The code screen sets RESULT_OK when it closes early on
        // bad extras, and backing out yields RESULT_CANCELED.
        if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    presenter.fetchTransporters(Transporter.getUserId(), supplierId);
                    break;
                default:
                    break;
            }
        }
    }
}
