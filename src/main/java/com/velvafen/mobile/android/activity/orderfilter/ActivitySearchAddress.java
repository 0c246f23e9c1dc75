/*
 * Lets the user pick an address from places near the phone's stored coordinates, or from a keyword
 * search, shown in a divided list under a transparent status bar. onCreate creates the result list
 * and adapter, attaches them to the RecyclerView and starts a nearby search. Typing text switches
 * to a keyword search, and emptying the field goes back to nearby places. Each search callback and
 * the item click listener is given this activity.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.amap.api.services.core.PoiItem;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.utils.GeoCoderUtils;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ScreenUtil;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchAddress extends BaseToolbarActivity {

    @BindView(R.id.rv_address) RecyclerView rvAddress;
    @BindView(R.id.et_search_address) EditText etSearchAddress;
    @BindView(R.id.iv_address_list_clear) View vAddressClear;
    AddressSearchAdapter adapter;

    /**
     * Created once in initToolbar and passed to the adapter. loadNearbyAddresses empties it and
     * notifies the adapter.
     */
    List<PoiItem> results;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initToolbar creates results and the adapter, so it must run before initRecyclerView
        // attaches the adapter and before loadNearbyAddresses clears results.
        initToolbar();
        initRecyclerView();
        loadNearbyAddresses();
    }

    @Override
    protected int getToolbarLayout() {
        return 0;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * Fully transparent status bar with light mode set to true on the activity.
     */
    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBarAlpha(this, 0.0F);
        StatusBarUtils.setLightMode(getActivity(), true);
    }

    /**
     * Despite the name, this builds the result list and adapter; no toolbar is set up here.
     */
    private void initToolbar() {
        results = new ArrayList<>();
        adapter = new AddressSearchAdapter(results);
        adapter.setOnItemClickListener(new AddressItemClickListener(this));
    }

    private void loadNearbyAddresses() {
        // The list is emptied and redrawn before the search starts, so earlier results are not
        // shown while nearby places load.
        results.clear();
        adapter.notifyDataSetChanged();
        GeoCoderUtils.searchNearby(PhoneInfo.lat, PhoneInfo.lng,
                new NearbyAddressCallback(this));
    }

    private void initRecyclerView() {
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setHasFixedSize(true);
        // Half-dp dividers between rows, with none drawn after the last row.
        rvAddress.addItemDecoration(
                new DividerItemDecoration.Builder(this,
                        ScreenUtil.dip2px(this, 0.5F), 1).hideLastDivider()
                        .build());
        rvAddress.setAdapter(adapter);
    }

    @OnClick public void onCanceledClicked(View view) {
        finish();
    }

    /**
     * Runs on each text change. Empty text hides the clear button and reloads nearby places. Any
     * other text shows the button and starts a keyword search with the whole text, one search per
     * change.
     */
    @OnTextChanged void afterSearchTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable)) {
            ViewUtils.hide(vAddressClear);
            loadNearbyAddresses();
        } else {
            ViewUtils.show(vAddressClear);
            GeoCoderUtils.searchByKeyword(editable.toString(), new SearchAddressCallback(this));
        }
    }

    @OnClick public void onEditClearClick() {
        // Setting empty text fires the text change listener bound to this field, the same as if
        // the user had deleted everything.
        etSearchAddress.setText("");
    }
}
