/*
 * Looks up quick orders as the user types. Each edit of the search box updates the clear button.
 * When the text is exactly four characters long the presenter is asked for matching orders, which
 * come back through showQuickOrders into the list the adapter shows, and any other length empties
 * that list and hides the empty text. A row's pick-up control sends the order id to the presenter,
 * the scan icon opens the barcode scanner, and the clear icon empties the box. The presenter is
 * created and attached in onLayoutReady and detached in onDestroy.
 */
package com.velvafen.mobile.resident.order.quick;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.order.quick.adapter.QuickOrderAdapter;
import com.velvafen.mobile.resident.pojo.QuickOrderBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.recycler.divider.DividerDecoration;
import app.quick.presenter.QuickOrderPresenter;
import app.quick.view.QuickOrderView;

@Route(path = "/resident/quick/activityQuickOrder")
public class ActivityQuickOrder extends ImdadaActivity implements QuickOrderView, QuickOrderAdapter.OnPickUpListener {
    @BindView(R.id.iv_scan_code)
    public ImageView ivScanCode;
    @BindView(R.id.iv_clear_search)
    public ImageView ivClearSearch;
    @BindView(R.id.et_search_order)
    public EditText etSearchOrder;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_rdt_empty)
    public AppCompatTextView tvRdtEmpty;

    /**
     * The adapter is given this same orderList object, so the list is changed in place and each
     * change is followed by notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    public QuickOrderAdapter adapter;
    public List<QuickOrderBean> orderList = new ArrayList<>();
    public QuickOrderPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resident_quick_order;
    }

    @Override
    public void onLayoutReady() {
        presenter = new QuickOrderPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.rdt_txt_quick_order);

        // The adapter must exist before initRecyclerView runs, because that method sets it on the
        // recycler view; the activity itself is passed as the pick-up listener.
        adapter = new QuickOrderAdapter(orderList, this);
        initRecyclerView();
        initSearchWatcher();
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        DividerDecoration decoration = new DividerDecoration.Builder(this, 1, 1)
                .setGrayDivider().build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
    }

    public final void initSearchWatcher() {
        etSearchOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                etSearchOrder.setSelection(length);
                setClearButtonVisible(length);
                // Only a length of exactly four starts a lookup: typing "1234" loads orders, and
                // typing a fifth character (length 5) or deleting back to three goes to the else
                // branch and clears the shown rows.
                if (length == 4) {
                    presenter.loadQuickOrders(s.toString());
                } else {
                    if (tvRdtEmpty.getVisibility() == View.VISIBLE) {
                        tvRdtEmpty.setVisibility(View.GONE);
                    }
                    orderList.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void setClearButtonVisible(int length) {
        if (length == 0) {
            ivClearSearch.setVisibility(View.GONE);
        } else {
            ivClearSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showQuickOrders(List<QuickOrderBean> quickOrderList) {
        // A null or empty result only shows the empty text and leaves orderList and the adapter as
        // they were.
        if (quickOrderList == null || quickOrderList.size() == 0) {
            tvRdtEmpty.setVisibility(View.VISIBLE);
        } else {
            tvRdtEmpty.setVisibility(View.GONE);
            orderList.clear();
            orderList.addAll(quickOrderList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadFailed() {
        // Setting empty text runs the watcher with length 0, which hides the clear button, hides
        // the empty text and empties the list.
        etSearchOrder.setText("");
    }

    @Override
    public void onPickUp(QuickOrderBean bean) {
        presenter.submitOrder(bean.getOrderId());
    }

    @OnClick(R.id.iv_scan_code)
    public void scanCode(){
        Bundle bundle = new Bundle();
        bundle.putInt("barcodeIntention", 19);
        bundle.putBoolean("is_need_finished", false);
        startActivity(ActivityBarcodeScanner.createIntent(this).putExtras(bundle));
    }

    @OnClick(R.id.iv_clear_search)
    public void clearSearch(){
        // Clearing reuses showLoadFailed, which empties the search box and so triggers the
        // watcher.
        showLoadFailed();
    }
}
