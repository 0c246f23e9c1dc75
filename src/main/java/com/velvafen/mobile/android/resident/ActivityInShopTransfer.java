/*
 * Lists the transporters an order can be handed to within a shop and drives the transfer flow.
 * onCreate reads the supplier id, order id and receiver address, and finishes at once if any is
 * missing. It then builds an adapter over the shared transporters list, adds a header showing
 * remaining transfers, and asks the presenter to load. The presenter answers through the view
 * methods, which refill that list in place or swap in an empty view. Tapping a row opens a confirm
 * dialog that calls presenter.transferOrder. openTransferCode starts a code screen with request
 * code 1, and its return triggers a reload.
 */
package com.velvafen.mobile.android.resident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.resident.pojo.TransferTransporter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.DistanceFormatter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ActivityInShopTransfer extends ImdadaActivity implements InShopTransferView {

  @Override public int getLayoutId() {
    return R.layout.activity_inshop_transfer;
  }

  @Override protected void injectDependencies() {
    DadaApplication.getInstance().getActivityComponent().inject(this);
  }

  @BindView(R.id.rc_transfer) RecyclerView rcTransfer;
  @BindView(R.id.ll_transfer_refresh) LinearLayout llTransferRefresh;
  @Inject InShopTransferPresenter presenter;

  private InShopTransferAdapter transferAdapter;
  /**
   * The adapter's backing list. It is cleared and refilled in place, then notifyDataSetChanged is
   * called, so it must not be reassigned.
   */
  private List<TransferTransporter> transporters;

  private View headerView;
  private View emptyView;
  private TextView tvEmpty;
  private ImageView ivEmpty;
  private TextView transferCountView;

  private long orderId;
  private String receiverAddress;
  private long supplierId;

  /**
   * The extra keys here must match the ones read in onCreate, or the screen closes immediately.
   */
  public static Intent newIntent(Activity activity, long supplierId, long orderId,
      String receiverAddress) {
    Intent intent = new Intent(activity, ActivityInShopTransfer.class);
    intent.putExtra("supplierId", supplierId);
    intent.putExtra("order_id", orderId);
    intent.putExtra("receiver_address", receiverAddress);
    return intent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("定向转单");
    supplierId = getIntentExtras().getLong("supplierId", 0L);
    orderId = getIntentExtras().getLong("order_id", 0L);
    receiverAddress = getIntentExtras().getString("receiver_address", "");

    // Zero defaults and an empty address mean an extra was absent. Returning right after finish
    // skips building views and loading transporters.
    if (supplierId <= 0 || orderId <= 0 || TextUtils.isEmpty(receiverAddress)) {
      finish();
      return;
    }

    transporters = new ArrayList<>();
    transferAdapter = new InShopTransferAdapter(transporters);
    transferAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // The click position is used directly as an index into the adapter's data list.
        TransferTransporter transporter = (TransferTransporter) transferAdapter.getData().get(i);
        int transporterId = transporter.getTransporterId();
        String transporterName = transporter.getTransporterName();
        String transporterPhone = String.valueOf(transporter.getPhone());

        showTransferConfirm(transporterId, transporterName, transporterPhone);
      }
    });

    // The header must come after transferAdapter is created because it is added to the adapter.
    // initRecyclerView then attaches the adapter to the list.
    initHeaderView();
    initEmptyView();
    initRecyclerView();

    presenter.loadTransporters(Transporter.getUserId(), supplierId);
  }

  private void initHeaderView() {
    headerView = View.inflate(this, R.layout.header_inshop_transfer, null);
    transferCountView = (TextView) headerView.findViewById(R.id.tv_transfer_count);
    transferAdapter.addHeaderView(headerView);
  }

  /**
   * The empty view is only inflated here. It is attached to the adapter later, by whichever
   * empty-state callback runs.
   */
  private void initEmptyView() {
    emptyView = View.inflate(this, R.layout.view_empty, null);
    tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
    ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
  }

  private void initRecyclerView() {
    rcTransfer.setLayoutManager(new LinearLayoutManager(this));
    rcTransfer.setHasFixedSize(false);
    DividerItemDecoration decoration =
        new DividerItemDecoration.Builder(this, LinearLayout.VERTICAL, LinearLayout.VERTICAL).setNewDividerColor()
            .setShowLastDivider(true)
            .build();
    rcTransfer.addItemDecoration(decoration);
    rcTransfer.setAdapter(transferAdapter);
  }

  /**
   * Clears the list and shows the "no transfers left" empty state. The refresh row is hidden here,
   * while showNoMatchingDriver shows it.
   */
  @Override public void showNoTransferLeft() {
    tvEmpty.setText("今天的转单次数已用完\n不能转单了");
    ivEmpty.setImageResource(R.drawable.icon_empty_no_order);
    transporters.clear();
    transferAdapter.setEmptyView(emptyView);
    transferAdapter.notifyDataSetChanged();
    llTransferRefresh.setVisibility(View.GONE);
  }

  /**
   * Same empty-list handling as above, with a different text and icon, and the refresh row left
   * visible so the user can retry.
   */
  @Override public void showNoMatchingDriver() {
    tvEmpty.setText("没有符合条件的骑士");
    ivEmpty.setImageResource(R.drawable.icon_empty_not_found);
    transporters.clear();
    transferAdapter.setEmptyView(emptyView);
    transferAdapter.notifyDataSetChanged();
    llTransferRefresh.setVisibility(View.VISIBLE);
  }

  /**
   * With rest = 3, the header reads the fixed prefix plus "3" plus the suffix, and the string "3"
   * is highlighted in #1C89EA.
   */
  @Override public void showTransporters(int rest, List<TransferTransporter> riders) {
    String head = "您今天还可以转单" + rest + "次";
    SpannableString hookSS =
        DistanceFormatter.highlight(head, "#1C89EA", new String[] { String.valueOf(rest) });
    transferCountView.setText(hookSS);

    transporters.clear();
    transporters.addAll(riders);
    transferAdapter.notifyDataSetChanged();
  }

  /**
   * The binding class wires this to clicks on the ll_transfer_refresh row.
   */
  @OnClick public void onTransferRefreshClick() {
    presenter.loadTransporters(Transporter.getUserId(), supplierId);
  }

  private void showTransferConfirm(final int transporterId, final String transporterName,
      String transporterPhone) {
    // For a transporter named N with phone P, transferTransport is "N (P)". The message embeds the
    // order id and address, and highlights that substring in #333333.
    final String transferTransport = transporterName + " (" + transporterPhone + ")";
    String message = "您将把订单" + orderId + " " + receiverAddress + "移交给 " + transferTransport;
    SpannableString destSS = DistanceFormatter.highlight(message, "#333333",
        new String[] { transferTransport });

    new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1,
        "transferConfirm").setMessage(destSS)
        .setCancelTitle(getString(R.string.cancel))
        .setOtherTitles(new String[] { getString(R.string.sure) })
        .setOnItemClickListener2(new DialogItemClickListener() {
          // Only index 0 starts the transfer; the other-titles array holds just the confirm label.
          // Cancelling sends nothing to the presenter.
          @Override public void onDialogItemClick(Object dialog, int index) {
            if (index == 0) {
              presenter.transferOrder(Transporter.getUserId(), transporterName, transporterId, orderId);
            }
          }
        })
        .build()
        .setCancelable(true)
        .show();
  }

  @Override public void reloadTransporters() {
    presenter.loadTransporters(Transporter.getUserId(), supplierId);
  }

  /**
   * Request code 1 here is the code onActivityResult checks before reloading.
   */
  @Override public void openTransferCode(int rest, String transferTransport, int transporterId) {
    Intent intent = ActivityTransferCode.createIntent(this, transferTransport, transporterId,
        orderId, rest);
    startActivityForResult(intent, 1);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads after the transfer-code screen returns cancelled or OK.
    if (resultCode == RESULT_CANCELED || resultCode == RESULT_OK) {
      if (requestCode == 1) {
        presenter.loadTransporters(Transporter.getUserId(), supplierId);
      }
    }
  }

  /**
   * Replaces the injected presenter, for example to supply another implementation.
   */
  public void setPresenter(InShopTransferPresenter presenter) {
    this.presenter = presenter;
  }
}
