/*
 * Lets the user choose an address, either from points of interest around the phone's position or
 * from a keyword search, and posts the picked PoiItem on the default EventBus before closing.
 * results is the single list shared by the adapter and both lookups; each lookup fills it and then
 * calls notifyDataSetChanged. An empty search box triggers the nearby lookup and any text triggers
 * a keyword search. Each asynchronous reply checks the box's current text, so an older request
 * cannot overwrite the list that belongs to a newer one.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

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
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.home.ordersetting.adapter.AddressSearchAdapter;
import com.velvafen.mobile.delivery.utils.GeoUtils;
import com.velvafen.mobile.delivery.view.recyclerview.RecyclerDivider;
import com.pelbeza.commons.pojo.PhoneInfo;
import app.util3.CollectionUtils;
import com.pelbeza.commons.tools.DimenUtil;
import com.pelbeza.commons.tools.StatusBarUtils;
import app.util3.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivitySearchAddress extends BaseActivity {
  @BindView(R.id.rv_address)
  RecyclerView rvAddress;
  @BindView(R.id.et_search_address) EditText etSearchAddress;
  @BindView(R.id.iv_address_list_clear)
  View vAddressClear;
  AddressSearchAdapter adapter;
  /**
   * Serves as the adapter's data. It is assigned only once, in initAdapter, and later changed in
   * place, so the adapter always sees the current contents.
   */
  List<PoiItem> results;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_search_address;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initAdapter must run first, because initRecyclerView attaches the adapter and
    // loadNearbyAddresses clears results, and both would otherwise hit null fields.
    initAdapter();
    initRecyclerView();
    loadNearbyAddresses();
  }

  @Override
  protected void setStatusBarTransparent() {
    StatusBarUtils.setStatusBarAlpha(this, 0.0f);
    StatusBarUtils.setFitsStatusBar(getRootView(), true);
  }

  @Override
  protected int getTopBarHeight() {
    // No top bar height is reserved; setStatusBarTransparent makes the root view fit the status
    // bar instead.
    return 0;
  }

  @Override
  protected boolean isTranslucentEnabled() {
    return true;
  }

  private void initAdapter() {
    results = new ArrayList<>();
    adapter = new AddressSearchAdapter(results);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the item through the adapter field, since the callback parameter shadows it;
        // finish runs even when no item is found, and in that case nothing is posted.
        PoiItem poiItem = (PoiItem) ActivitySearchAddress.this.adapter.getItem(position);
        if (poiItem != null) {
          EventBus.getDefault().post(poiItem);
        }
        finish();
      }
    });
  }

  private void loadNearbyAddresses() {
    // Cleared and redrawn before the async lookup, so stale results disappear at once.
    results.clear();
    adapter.notifyDataSetChanged();
    GeoUtils.searchNearby(PhoneInfo.lat, PhoneInfo.lng,
        new GeocodeSearch.OnGeocodeSearchListener() {
          @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // A keyword typed meanwhile owns the list now.
            if (!TextUtils.isEmpty(etSearchAddress.getText())) {
              return;
            }
            // Items are added only when rCode equals 1000 and the whole address chain is non-null,
            // and POIs with a blank snippet or title are skipped; otherwise the list stays empty,
            // as cleared above.
            if (1000 == rCode
                && regeocodeResult != null
                && regeocodeResult.getRegeocodeAddress() != null
                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
              RegeocodeAddress reg = regeocodeResult.getRegeocodeAddress();
              if (!CollectionUtils.isEmpty(reg.getPois())) {
                for (PoiItem pi : reg.getPois()) {
                  if (GeoUtils.isBlank(pi.getSnippet()) || GeoUtils.isBlank(pi.getTitle())) {
                    continue;
                  }
                  results.add(pi);
                }
              }
            }
            // Shows the results added above.
            adapter.notifyDataSetChanged();
          }

          @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // Forward geocoding is never requested here, so this reply only redraws the list.
            adapter.notifyDataSetChanged();
          }
        });
  }

  private void initRecyclerView() {
    rvAddress.setLayoutManager(new FixLayoutManager(this));
    rvAddress.setHasFixedSize(true);
    rvAddress.addItemDecoration(new RecyclerDivider.RecyclerDividerBuilder(
        this, DimenUtil.dp2px(this, 0.5f), 1).applyStyle().build());
    rvAddress.setAdapter(adapter);
  }

  @OnClick
  public void onCanceledClicked(View v) {
    finish();
  }

  @OnTextChanged
  void afterSearchTextChanged(Editable s) {
    // An empty box hides the clear icon and reloads nearby places. Any text shows the icon and
    // starts a new keyword search on every change, with no delay.
    if (TextUtils.isEmpty(s)) {
      ViewUtils.gone(vAddressClear);
      loadNearbyAddresses();
    } else {
      ViewUtils.visible(vAddressClear);
      final String query = s.toString();
      GeoUtils.searchPoi(query, new GeoUtils.OnPoiSearchListener() {
        @Override public void onSearchResult(List<PoiItem> poiItems) {
          // A reply for text no longer in the box is dropped.
          if (!query.equals(etSearchAddress.getText().toString())) {
            return;
          }
          // The list is replaced rather than appended to, so it holds only the latest accepted
          // reply.
          results.clear();
          results.addAll(poiItems);
          adapter.notifyDataSetChanged();
        }

        // A failed search leaves the previous results on screen.
        @Override public void onSearchFailed() {
        }
      });
    }
  }

  @OnClick
  public void onEditClearClick() {
    // Setting empty text fires the bound text watcher, which runs the empty-box branch of
    // afterSearchTextChanged and so reloads nearby addresses.
    etSearchAddress.setText("");
  }
}
