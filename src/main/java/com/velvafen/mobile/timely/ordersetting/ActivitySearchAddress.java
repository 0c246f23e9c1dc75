/*
 * Lets the user pick an address: with an empty search box it lists points of interest near the
 * phone's stored coordinates (PhoneInfo.lat/lng), and with text it lists keyword search results.
 * Every edit reaches afterSearchTextChanged, which hands the text to searchAddress; that either
 * reloads nearby places or starts a keyword search, with the backend chosen from ConfigKeys flags.
 * Each callback clears and refills the shared addressList and then notifies addressAdapter, but
 * only after checking that the search box still matches the request. Tapping a row posts its
 * CombinePoiItem on the default EventBus and closes the screen.
 */
package com.velvafen.mobile.timely.ordersetting;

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
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.jdmap.CombinePoiItem;
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapPoiInfo;
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto;
import com.velvafen.mobile.timely.ordersetting.adapter.AddressSearchAdapter;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;
import app.util3.StatusBarUtil;
import app.util3.ViewUtils;
import app.map.address.MapAddressHelper;
import app.delivery.feature.core.map.geocode.GeocodeHelper;
import app.delivery.core.common.map.poi.JdPoiSearchHelper;
import app.common.permission.DistanceCalculator;
import app.config.ConfigKeys;
import app.ui.recycler.divider.DividerDecoration;
import org.greenrobot.eventbus.EventBus;

public class ActivitySearchAddress extends ImdadaActivity {
    @BindView(R.id.rv_address)
    public RecyclerView rvAddress;
    @BindView(R.id.et_search_address)
    public EditText etSearchAddress;
    @BindView(R.id.iv_address_list_clear)
    public View vAddressClear;
    /**
     * Backing list handed to addressAdapter; it is cleared and refilled in place rather than
     * reassigned, because the adapter was built around this instance.
     */
    public List<CombinePoiItem> addressList;
    public AddressSearchAdapter addressAdapter;

    public final void initAdapter() {
        // A CopyOnWriteArrayList gives each iterator a snapshot, so clearing or adding while the
        // list is being iterated does not throw ConcurrentModificationException.
        addressList = new CopyOnWriteArrayList<>();
        addressAdapter = new AddressSearchAdapter(addressList);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When getItem yields null nothing is posted, but the screen still closes below.
                CombinePoiItem poiItem = addressAdapter.getItem(position);
                if (poiItem != null) {
                    EventBus.getDefault().post(poiItem);
                }
                finish();
            }
        });
    }

    /**
     * Fills the list with places around PhoneInfo.lat/lng using one of three backends. The flags
     * are tested in order, so if both isTencentRegeoUsed and isJdRegeoUsed are true, only the
     * first branch runs. Every branch drops its reply once the box holds text, because keyword
     * results own the list then.
     */
    public final void loadNearbyAddresses() {
        if (ConfigKeys.isTencentRegeoUsed()) {
            GeocodeHelper.searchNearby(PhoneInfo.lat, PhoneInfo.lng, new GeocodeHelper.GeocodeCallback() {
                @Override
                public void onSuccess(Geo2AddressResultObject geo2AddressResultObject) {
                    // This backend's replies are posted to the main handler before touching the
                    // EditText, the list or the adapter, so that work runs on the UI thread.
                    AppContextHolder.getMainHandler().post(() -> addPoiResults(geo2AddressResultObject));
                }

                @Override
                public void onFailure() {
                    AppContextHolder.getMainHandler().post(() -> clearAddressList());
                }

                // A failed lookup empties the list, so rows from an earlier load do not linger.
                private void clearAddressList() {
                    if (!TextUtils.isEmpty(etSearchAddress.getText().toString())) {
                        // 防止查询之后结果返回之前查询内容改变
                        return;
                    }
                    addressList.clear();
                    addressAdapter.notifyDataSetChanged();
                }

                private void addPoiResults(Geo2AddressResultObject geo2AddressResultObject) {
                    if (!TextUtils.isEmpty(etSearchAddress.getText().toString())) {
                        // 防止查询之后结果返回之前查询内容改变
                        return;
                    }
                    addressList.clear();
                    // Only places with both a non-empty address and a non-empty name become rows;
                    // for example, five results with one missing its name give four rows.
                    List<CombinePoiItem> poiItems = MapAddressHelper.getPoiItemsFromGeo(geo2AddressResultObject);
                    for (CombinePoiItem combinePoiItem : poiItems) {
                        if (!TextUtils.isEmpty(MapAddressHelper.getAddress(combinePoiItem))
                                && !TextUtils.isEmpty(MapAddressHelper.getName(combinePoiItem))) {
                            addressList.add(combinePoiItem);
                        }
                    }
                    addressAdapter.notifyDataSetChanged();
                }
            }, true);
        } else if (ConfigKeys.isJdRegeoUsed()) {
            GeocodeHelper.unifiedRegeocode(PhoneInfo.lat, PhoneInfo.lng, new GeocodeHelper.RegeoCallback() {
                @Override
                public void onSuccess(UnifiedRegeoDto response) {
                    if (!TextUtils.isEmpty(etSearchAddress.getText().toString())) {
                        // 防止查询之后结果返回之前查询内容改变
                        return;
                    }
                    // Same filter as the branch above: address and name must both be non-empty.
                    addressList.clear();
                    List<CombinePoiItem> poiItems = MapAddressHelper.getPoiItems(response);
                    for (CombinePoiItem combinePoiItem : poiItems) {
                        if (!TextUtils.isEmpty(MapAddressHelper.getAddress(combinePoiItem))
                                && !TextUtils.isEmpty(MapAddressHelper.getName(combinePoiItem))) {
                            addressList.add(combinePoiItem);
                        }
                    }
                    addressAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure() {
                    if (!TextUtils.isEmpty(etSearchAddress.getText().toString())) {
                        // 防止查询之后结果返回之前查询内容改变
                        return;
                    }
                    addressList.clear();
                    addressAdapter.notifyDataSetChanged();
                }
            }, 200, true, true);
        } else {
            // 根据经纬度逆解析地址信息
            DistanceCalculator.reverseGeocode(PhoneInfo.lat, PhoneInfo.lng, new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                    // Unlike the first branch, this callback logs the ignored text before
                    // returning.
                    if (!TextUtils.isEmpty(etSearchAddress.getText().toString())) {
                        // 防止查询之后结果返回之前查询内容改变
                        DevUtil.d("jordan", "onRegeocodeSearched 查询内容变更 Editable=" + etSearchAddress.getText().toString());
                        return;
                    }
                    // The list is cleared before the success check, so an error code or a missing
                    // formatted address leaves it empty. The adapter is still notified so old rows
                    // disappear.
                    addressList.clear();
                    if (1000 == code && result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        if (!CollectionUtils.isEmpty(regeocodeAddress.getPois())) {
                            List<PoiItem> poiItems = regeocodeAddress.getPois();
                            for (PoiItem poiItem : poiItems) {
                                // A POI needs both a snippet and a title to be listed; the rest
                                // are skipped.
                                if (!TextUtils.isEmpty(poiItem.getSnippet()) && !TextUtils.isEmpty(poiItem.getTitle())) {
                                    addressList.add(MapAddressHelper.getCombinePoiItem(poiItem));
                                }
                            }
                        }
                    }
                    addressAdapter.notifyDataSetChanged();
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {
                    // This listener method only clears the list, provided the box is still empty.
                    if (!TextUtils.isEmpty(etSearchAddress.getText().toString())) {
                        // 防止查询之后结果返回之前查询内容改变
                        DevUtil.d("jordan", "onGeocodeSearched 查询内容变更 Editable=" + etSearchAddress.getText().toString());
                        return;
                    }
                    addressList.clear();
                    addressAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public final void initRecyclerView() {
        // FixLayoutManager lets this list's layout pass continue when it throws an exception.
        rvAddress.setLayoutManager(new FixLayoutManager(this));
        rvAddress.setHasFixedSize(true);

        // The divider is 0.5dp tall, converted to pixels for this screen's density.
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(this, DisplayUtils.dpToPx(this, 0.5f)
                , 1)
                .setDrawLast(false)
                .build();
        rvAddress.addItemDecoration(dividerDecoration);
        // initAdapter must already have run, or a null adapter is attached here.
        rvAddress.setAdapter(addressAdapter);
    }

    /**
     * Runs after every edit, including setText("") from the clear button, so clearing the box
     * reloads nearby places.
     */
    @OnTextChanged(value = R.id.et_search_address, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterSearchTextChanged(Editable editable) {
        searchAddress(editable.toString());
    }

    /**
     * 查询与关键词相关的POI结果
     *
     * @param keyword 关键词
     */
    public final void searchAddress(String keyword) {
        // An empty keyword hides the clear button and goes back to the nearby list. Any text shows
        // the button and starts a keyword search.
        if (TextUtils.isEmpty(keyword)) {
            ViewUtils.hide(vAddressClear);
            loadNearbyAddresses();
        } else {
            ViewUtils.show(vAddressClear);
            if (ConfigKeys.isJdPoiSearchUsed()) {
                JdPoiSearchHelper.searchPoi(keyword, new JdPoiSearchHelper.PoiSearchCallback() {
                    @Override
                    public void onSuccess(List<JdMapPoiInfo> pois) {
                        // The reply counts only if the box still holds exactly the keyword that
                        // was searched. For example, a reply for "ca" that arrives after the user
                        // typed "caf" is dropped because "ca" does not equal "caf".
                        if (!keyword.equals(etSearchAddress.getText().toString())) {
                            // 防止查询之后结果返回之前查询内容改变
                            DevUtil.d("jordan", "onPoiSearchSuccess 查询内容变更 keyword=" + keyword + ",Editable=" + etSearchAddress.getText().toString());
                            return;
                        }

                        addressList.clear();
                        addressList.addAll(MapAddressHelper.toCombinePoiItems(pois));
                        addressAdapter.notifyDataSetChanged();
                    }

                    // A failure leaves the list as it was, so the previous rows stay on screen.
                    @Override
                    public void onFailure() {
                    }
                });
            } else {
                DistanceCalculator.searchPoi(keyword, new DistanceCalculator.PoiCallback() {
                    @Override
                    public void onPoisFound(List<PoiItem> pois) {
                        if (!keyword.equals(etSearchAddress.getText().toString())) {
                            // 防止查询之后结果返回之前查询内容改变
                            DevUtil.d("jordan", "onPoiSearched 查询内容变更 keyword=" + keyword + ",Editable=" + etSearchAddress.getText().toString());
                            return;
                        }

                        addressList.clear();
                        // Unlike the nearby lookup, every keyword result is added, without checks
                        // for empty titles or snippets.
                        for (PoiItem poi : pois) {
                            addressList.add((MapAddressHelper.getCombinePoiItem(poi)));
                        }
                        addressAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPoiEmpty() {
                        // A newer keyword in the box means this empty reply is ignored, as with a
                        // successful one.
                        if (!keyword.equals(etSearchAddress.getText().toString())) {
                            // 防止查询之后结果返回之前查询内容改变
                            return;
                        }
                        addressList.clear();
                        addressAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public void onContentReady() {
        // Makes the status bar translucent and uses a light style, to go with
        // isStatusBarTransparent returning true.
        StatusBarUtil.setTranslucentStatusBar(this, 0f);
        StatusBarUtil.setLightStatusBar(getActivity3(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before initRecyclerView attaches it. The nearby load comes last
        // so the first list matches the empty search box.
        initAdapter();
        initRecyclerView();
        loadNearbyAddresses();
    }

    @OnClick(R.id.iv_address_list_clear)
    public void onEditClearClick() {
        // Emptying the box fires the text watcher, which calls searchAddress(""), hides this
        // button and reloads nearby places.
        etSearchAddress.setText("");
    }

    @OnClick(R.id.tv_cancel)
    public void onCanceledClicked(View view) {
        finish();
    }
}
