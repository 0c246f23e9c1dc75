/*
 * Lets the user pick an address. On open, and whenever the search box is emptied, it lists points
 * of interest near the phone's stored coordinates by reverse geocoding. While the box holds text,
 * it lists the POI search results for that text instead. Both paths fill the one poiItems list
 * that the adapter shows, mutating it in place and then calling notifyDataSetChanged. Tapping a
 * row posts the chosen PoiItem on the default EventBus and closes the screen; cancel closes it
 * without posting anything. Each asynchronous reply checks the current box text first, so a stale
 * reply cannot overwrite the list for newer input.
 */
package com.velvafen.mobile.android.home.orderfilter;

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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.DistanceChecker;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ViewVisibilityUtils;
import com.pelbeza.commons.tools.WindowUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchAddress extends ImdadaActivity {

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.et_search_address)
    EditText etSearchAddress;
    @BindView(R.id.iv_address_list_clear)
    View vAddressClear;

    /**
     * Backing list shared with the adapter; every refresh mutates it in place rather than
     * replacing it, then notifies the adapter.
     */
    List<PoiItem> poiItems;
    AddressSearchAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        // An alpha of 0.0 makes the status bar fully transparent, and fitting system windows on
        // the root view keeps content from being drawn under it.
        WindowUtils.setStatusBarAlpha(this, 0.0F);
        WindowUtils.setFitsSystemWindows(getRootView(), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and its list must exist before the recycler view receives the adapter and
        // before the first load fills the list; reordering these calls would hand the recycler a
        // null adapter or fill a null list.
        initAdapter();
        initRecyclerView();
        loadNearbyAddresses();
    }

    private void initAdapter() {
        poiItems = new ArrayList<>();
        adapter = new AddressSearchAdapter(poiItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the outer adapter field; the item is the PoiItem at the tapped
                // position in poiItems.
                PoiItem item = (PoiItem) ActivitySearchAddress.this.adapter.getItem(position);
                // Subscribers to PoiItem on the default bus receive the choice; the screen then
                // finishes.
                EventBus.getDefault().post(item);
                finish();
            }
        });
    }

    private void loadNearbyAddresses() {
        // Cleared at once so old search results disappear while the reverse-geocode request is in
        // flight.
        poiItems.clear();
        adapter.notifyDataSetChanged();
        DistanceChecker.regeocode(PhoneInfo.lat, PhoneInfo.lng, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // If the user has typed since the request started, the nearby result is discarded
                // so it does not replace the search results.
                if (!TextUtils.isEmpty(etSearchAddress.getText())) {
                    return;
                }
                // Only result code 1000 with a non-null address and formatted address is used;
                // otherwise the list stays empty and is still refreshed below.
                if (1000 == i && regeocodeResult != null && regeocodeResult.getRegeocodeAddress()
                        != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    if (!CollectionUtil.isEmpty(regeocodeAddress.getPois())) {
                        for (PoiItem item : regeocodeAddress.getPois()) {
                            // Rows lacking either a title or a snippet are skipped, since each row
                            // shows both.
                            if (!DistanceChecker.isBlank(item.getSnippet())
                                    && !DistanceChecker.isBlank(item.getTitle())) {
                                poiItems.add(item);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // No forward geocoding is requested here, so this callback only refreshes the
                // list.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecyclerView() {
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setHasFixedSize(true);

        // Divider 0.5 dp tall, converted to pixels for the current screen density.
        rvAddress.addItemDecoration(new DividerItemDecoration.Builder(this,
                DensityUtil.dip2px(this, 0.5f),
                1).applyDefaults().build());

        rvAddress.setAdapter(adapter);
    }

    @OnClick(R.id.tv_cancel)
    public void onCanceledClicked(View v) {
        finish();
    }

    @OnTextChanged(value = R.id.et_search_address, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterSearchTextChanged (Editable s) {
        // An empty box switches back to nearby addresses and hides the clear button. Clearing
        // through the button also arrives here, because setText with an empty string fires this
        // callback.
        if (TextUtils.isEmpty(s)) {
            ViewVisibilityUtils.hide(vAddressClear);
            loadNearbyAddresses();
        } else {
            ViewVisibilityUtils.show(vAddressClear);
            final String query = s.toString();
            // query is captured as final so the callback can compare it with the box text when the
            // reply arrives.
            DistanceChecker.searchPoi(query, new DistanceChecker.GeocodeCallback() {
                @Override
                public void onSearchFailed() {}

                @Override
                public void onSearched(List<PoiItem> result) {
                    // Replaces the list in place with the search result. Results for text that is
                    // no longer in the box are dropped.
                    if (!query.equals(etSearchAddress.getText().toString())) {
                        return;
                    }
                    poiItems.clear();
                    poiItems.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R.id.iv_address_list_clear)
    public void onEditClearClick () {
        // Emptying the box triggers afterSearchTextChanged, which hides this button and reloads
        // nearby addresses.
        etSearchAddress.setText("");
    }
}
