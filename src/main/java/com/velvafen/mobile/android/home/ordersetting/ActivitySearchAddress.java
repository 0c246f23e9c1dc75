/*
 * Lets the user pick a place: it lists points of interest near the phone's stored location, or
 * matches for the text typed into the search box, and posts the tapped PoiItem on the default
 * EventBus before closing. Both the nearby lookup and the text search answer through callbacks
 * that write into the shared poiItems list behind the adapter. requestSeq is raised before each
 * lookup, and each callback compares its captured copy with it, so only the newest request can
 * change the list. Clearing the search text switches back to the nearby list.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import com.velvafen.mobile.android.home.ordersetting.adapter.AddressSearchAdapter;
import com.velvafen.mobile.timely.ordersetting.FixLayoutManager;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.DistanceCalculator;
import org.greenrobot.eventbus.EventBus;

public class ActivitySearchAddress extends ImdadaActivity {


    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.et_search_address)
    EditText etSearchAddress;
    @BindView(R.id.iv_address_list_clear)
    View vAddressClear;
    /**
     * The adapter displays this list; it is only cleared and refilled, never replaced, so the
     * adapter always holds the same list object.
     */
    List<PoiItem> poiItems;
    AddressSearchAdapter adapter;
    /**
     * Count of lookups started. For example the nearby lookup in onCreate takes 1, and typing "a"
     * then "ab" takes 2 and 3, so a late reply carrying 2 is ignored.
     */
    private int requestSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before initRecyclerView attaches it and before loadNearbyPois
        // notifies it.
        initAdapter();
        initRecyclerView();
        loadNearbyPois();
    }


    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_address;
    }

    protected void setupStatusBar() {
        StatusBarUtils.setTransparent(this, 0.0F);
        StatusBarUtils.setLightMode(this, true);
    }

    private void initAdapter() {
        poiItems = new ArrayList<>();
        adapter = new AddressSearchAdapter(poiItems);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PoiItem result = ActivitySearchAddress.this.adapter.getItem(position);
                // A null item is not posted, but the screen closes either way.
                if (result != null) {
                    EventBus.getDefault().post(result);
                }
                finish();
            }
        });
    }

    private void loadNearbyPois() {
        // The list is emptied and redrawn before the request, so old search results disappear even
        // if the lookup fails.
        poiItems.clear();
        adapter.notifyDataSetChanged();
        final int seq = ++requestSeq;
        DistanceCalculator.reverseGeocode(PhoneInfo.lat, PhoneInfo.lng, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (seq != requestSeq) {
                    return;
                }
                // Results are read only when rCode is 1000 and the address and its formatted text
                // are present; otherwise the list stays empty and the refresh below just shows
                // that.
                if (1000 == rCode) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        if (!CollectionUtils.isEmpty(address.getPois())) {
                            for (PoiItem poiItem : address.getPois()) {
                                // Points lacking a title or a snippet are left out.
                                if (!TextUtils.isEmpty(poiItem.getSnippet()) && !TextUtils.isEmpty(poiItem.getTitle())) {
                                    ActivitySearchAddress.this.poiItems.add(poiItem);
                                }
                            }
                        }
                    }
                }
                ActivitySearchAddress.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // This callback leaves the list as it is and only refreshes the view.
                ActivitySearchAddress.this.adapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecyclerView() {
        rvAddress.setLayoutManager(new FixLayoutManager(this));
        rvAddress.setHasFixedSize(true);
        rvAddress.addItemDecoration(new DividerItemDecoration.Builder(this, DensityUtils.dp2px((Context) this, 0.5f), 1).setNewDividerColor().build());
        rvAddress.setAdapter(adapter);
    }

    @OnClick(R.id.tv_cancel)
    public void onCanceledClicked(View cancel) {
        finish();
    }

    @OnTextChanged(R.id.et_search_address)
    void afterSearchTextChanged(Editable editable) {
        // An empty field brings back the nearby list; because loadNearbyPois raises requestSeq, a
        // text search still in flight is ignored when it answers.
        if (TextUtils.isEmpty(editable)) {
            // 清除按钮不可见
            ViewUtils.hide(vAddressClear);
            loadNearbyPois();
        } else {
            // 清除按钮可见
            ViewUtils.show(vAddressClear);
            // Each text change starts its own search with a new sequence number.
            final int seq = ++requestSeq;
            DistanceCalculator.searchPoi(editable.toString(), new DistanceCalculator.PoiCallback() {
                @Override
                public void onPoisFound(List<PoiItem> tips) {
                    // Only the reply to the latest request is shown; older replies are dropped.
                    if (seq != requestSeq) {
                        return;
                    }
                    // New results replace the list rather than being merged into it.
                    poiItems.clear();
                    poiItems.addAll(tips);
                    adapter.notifyDataSetChanged();
                }

                // An empty result changes nothing, so the previous list stays on screen.
                @Override
                public void onPoiEmpty() {

                }
            });
        }
    }

    @OnClick(R.id.iv_address_list_clear)
    public void onEditClearClick() {
        // Setting empty text fires afterSearchTextChanged, which hides this button and reloads the
        // nearby list.
        etSearchAddress.setText("");
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }
}
