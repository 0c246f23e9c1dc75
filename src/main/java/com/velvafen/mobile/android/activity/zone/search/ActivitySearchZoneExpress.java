/*
 * Lets the user type a code, search for it and open the matching order. The search button hides
 * the keyboard and passes the raw text to the presenter. The presenter then calls back through the
 * SearchZoneExpressView methods to show a hint, fill or clear the results, or open an order.
 * Results sit in one list that the adapter shares. Methods change that list in place and then
 * notify the adapter.
 */
package com.velvafen.mobile.android.activity.zone.search;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.adapter.SearchZoneExpressAdapter;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.zone.ZoneSearchItem;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.SoftInputUtil;
import app.util3.StatusBarUtil;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchZoneExpress extends BaseMvpActivity<SearchZoneExpressPresenter> implements SearchZoneExpressView {

    /**
     * These fields are filled by ActivitySearchZoneExpress_ViewBinding and set back to null when
     * it unbinds.
     */
    @BindView(R.id.et_zone_express) EditText etZoneExpress;
    @BindView(R.id.iv_zone_express_clear) ImageView ivZoneExpressClear;
    @BindView(R.id.rcv_zone_express_search) RecyclerView rcvZoneExpressSearch;

    /**
     * The adapter is given this same list instance, so showSearchResult and clearResults update
     * the display by changing it and calling notifyDataSetChanged.
     */
    List<ZoneSearchItem> zoneSearchItems;
    private SearchZoneExpressAdapter searchAdapter;

    @Override public int getLayoutId() {
        return R.layout.activity_search_zone_express;
    }

    @Override protected void initViews() {
        getActivityComponent().inject(this);
    }

    protected int getTitleResId() {
        // Returns 0 rather than a string resource id.
        return 0;
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected void setupStatusBar() {
        StatusBarUtil.setLightStatusBar(getActivity(), true);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.brand_white);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rcvZoneExpressSearch must already be bound here, because initRecyclerView dereferences
        // it.
        initRecyclerView();
    }

    private void initRecyclerView() {
        zoneSearchItems = new ArrayList<>();
        searchAdapter = new SearchZoneExpressAdapter(this, zoneSearchItems);
        searchAdapter.setOnItemClickListener(new SearchResultClickListener(this));

        rcvZoneExpressSearch.setLayoutManager(new LinearLayoutManager(this));
        // The divider is also drawn before the first row and after the last one.
        rcvZoneExpressSearch.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor().setShowFirstDivider(true).setShowLastDivider(true).build());
        rcvZoneExpressSearch.setHasFixedSize(true);
        rcvZoneExpressSearch.setAdapter(searchAdapter);
    }

    /**
     * The view id for this click is wired in the binding class (iv_zone_express_back).
     */
    @OnClick public void onBackClick() {
        finish();
    }

    @OnClick public void onSearchClick() {
        SoftInputUtil.hideSoftInput(etZoneExpress);
        // The text is passed unchecked; empty input is left to the presenter, which can answer
        // with showInputHint.
        presenter.search(etZoneExpress.getText().toString());
    }

    @OnTextChanged(value = R.id.et_zone_express, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED) void afterInputChanged(Editable text) {
        // The clear icon is visible only while the field has text.
        if (TextUtils.isEmpty(text.toString())) {
            ivZoneExpressClear.setVisibility(View.GONE);
        } else {
            ivZoneExpressClear.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_zone_express_clear) public void onEditClearClick() {
        // Setting empty text fires afterInputChanged, which hides the clear icon.
        etZoneExpress.setText("");
    }

    @Override public void showInputHint() {
        // The toast asks the user to enter the package's sender code.
        ToastUtil.show("请输入对应包裹的寄件码");
    }

    @Override public void showSearchResult(List<ZoneSearchItem> searchItems) {
        // Results are appended, so clearResults must run first if a new search should replace the
        // old rows.
        zoneSearchItems.addAll(searchItems);
        searchAdapter.notifyDataSetChanged();
    }

    @Override public void clearAdapter() {
        // Shows the adapter's empty view and leaves zoneSearchItems untouched.
        searchAdapter.showEmptyView();
    }

    @Override public void clearResults() {
        zoneSearchItems.clear();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToOrderDetail(DisplayOrder order) {
        Intent intent = ActivityNewOrderDetail.getStartIntent(this, order);
        // CLEAR_TOP plus finish() keeps this search screen out of the back stack once the order
        // opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseToolbarActivity.startActivityWithAnim(this, intent, R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
        finish();
    }
}
