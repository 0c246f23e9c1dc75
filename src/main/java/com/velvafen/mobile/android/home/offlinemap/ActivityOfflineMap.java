/*
 * Lets the user browse offline map regions on one pager page and see downloaded cities on the
 * other, backed by an OfflineMapManager. onCreate builds the action-bar tabs, then the pager, then
 * the manager behind a loading dialog. The manager's onVerifyComplete callback dismisses the
 * dialog and builds both lists. Every download callback posts message 0 to the handler, which
 * repaints the city list and rebuilds the downloaded list. The radio tabs and the pager keep each
 * other in step, and the manager is stopped in onStop and destroyed in onDestroy.
 */
package com.velvafen.mobile.android.home.offlinemap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.DialogUtils2;
import com.velvafen.mobile.android.common.utils.LocationUpdator;
import com.velvafen.mobile.android.pojo.AMapOfflineCityWrapper;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.velvafen.mobile.delivery.view.suspensiondecoration.SuspensionDecoration;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfflineMap extends ImdadaActivity implements OfflineMapManager.OfflineLoadedListener, OfflineMapManager.OfflineMapDownloadListener {

    private RecyclerView                         cityRecyclerView;
    private RecyclerView                         downloadedRecyclerView;
    private OfflineMapExpandableRvAdapter        cityAdapter;
    private ProgressDialog                       loadingDialog;
    private OfflineMapExpandableRvAdapter        downloadedAdapter;
    private OfflineMapPagerAdapter               pagerAdapter;
    private RadioButton                          cityTab;
    private RadioButton                          downloadedTab;
    @BindView(R.id.vp_offline_map)
    ViewPager                                    vpOfflineMap;
    private OfflineMapManager                    mapManager  = null;

    /**
     * Mixed list. Index 0 holds the located city and indexes 1 to 6 are fixed slots, followed by
     * multi-city provinces. Tapping a province inserts or removes its city rows just after it.
     * Slots that are never filled stay null.
     */
    private List                                 cityList    = new ArrayList<>();
    private List                                 downloadedCities = new ArrayList<>();
    /**
     * A Handler made without a Looper binds to the thread that creates the activity, so download
     * callbacks reach the adapters through that thread's queue.
     */
    private Handler                              handler     = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Messages that arrive before onVerifyComplete has built the adapters find a
                    // null cityAdapter and are dropped.
                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                        refreshDownloadedList();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initActionBar creates the tab buttons the pager listener checks, and the
        // manager is made last so its callbacks find the pager pages in place.
        initActionBar();
        initViewPager();
        initMapManager();
    }

    private void initMapManager() {
        loadingDialog = DialogUtils2.createProgressDialog(this, 2, null);
        loadingDialog.show();
        // The activity serves as the download listener here and as the loaded listener below; the
        // loaded listener is what calls onVerifyComplete.
        mapManager = new OfflineMapManager(this, this);
        mapManager.setOnOfflineLoadedListener(this);
    }

    private void initViewPager() {
        // Both pages are inflated without a parent. Page 0 is the city list and page 1 the
        // downloaded list, matching the tab indexes.
        cityRecyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.just_recyclerview, null);
        downloadedRecyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.just_recyclerview, null);
        List<View> pages = new ArrayList<View>();
        pages.add(cityRecyclerView);
        pages.add(downloadedRecyclerView);
        pagerAdapter = new OfflineMapPagerAdapter(this, pages);
        vpOfflineMap.setAdapter(pagerAdapter);
        vpOfflineMap.setCurrentItem(0);
        vpOfflineMap.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // A tab is checked only when it isn't already. Checking it fires the radio
                    // listener, which moves the pager to the page it is already on.
                    if (!cityTab.isChecked()) {
                        cityTab.setChecked(true);
                    }
                } else {
                    if (!downloadedTab.isChecked()) {
                        downloadedTab.setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initActionBar() {
        View view = View.inflate(getActivity(), R.layout.view_hotmap_actionbar, null);
        cityTab = (RadioButton) view.findViewById(R.id.rb_one);
        downloadedTab = (RadioButton) view.findViewById(R.id.rb_two);
        ((RadioGroup) view.findViewById(R.id.dada_radio_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_one maps to page 0, and any other checked ID maps to page 1.
                vpOfflineMap.setCurrentItem(checkedId == R.id.rb_one ? 0 : 1);
            }
        });
        cityTab.setText(R.string.city_list);
        downloadedTab.setText(R.string.have_downloaded);
        // initToolbar must come before getSupportActionBar. setCustomView must also run before the
        // next line reads the custom view's Toolbar parent to clear its insets.
        initToolbar();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        getSupportActionBar().setCustomView(view, params);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivityOfflineMap.class);
    }

    @Override
    public void onVerifyComplete() {
        // Dismisses the dialog shown in initMapManager, then fills the city page before the
        // downloaded page.
        loadingDialog.dismiss();
        setupCityList();
        setupDownloadedList();
    }

    private void setupDownloadedList() {
        // Each downloaded city becomes its own row, without its province.
        for (OfflineMapCity offlineMapCity : mapManager.getDownloadOfflineMapCityList()) {
            AMapOfflineProvinceWrapper city = new AMapOfflineProvinceWrapper(offlineMapCity);
            downloadedCities.add(city);
        }
        // Uses the same row layout and view IDs as the city list. The final argument, 2 here and 1
        // for the city list, is the only difference between the two adapters.
        downloadedAdapter = new OfflineMapExpandableRvAdapter(
                this,
                downloadedCities,
                R.layout.item_rv_offline_map,
                new int[]{R.id.tv_name, R.id.tv_storage, R.id.iv_arrow, R.id.tv_download },
                mapManager,
                2);
        downloadedRecyclerView.setAdapter(downloadedAdapter);
        downloadedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        downloadedRecyclerView.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1)
                    .build());
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // Status 101 shows a toast and pauses the manager. Every status, that one included, then
        // triggers a refresh through message 0.
        switch (status) {
            case 101:
                ToastUtils.show("网络异常");
                mapManager.pause();
                break;
            default:
                break;
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String cityCode) {

    }

    @Override
    public void onRemove(boolean success, String name, String describe) {

    }

    private void setupCityList() {
        loadCityData();
        cityAdapter = new OfflineMapExpandableRvAdapter(
                        this,
                        cityList,
                        R.layout.item_rv_offline_map,
                        new int[]{R.id.tv_name, R.id.tv_storage, R.id.iv_arrow, R.id.tv_download },
                        mapManager,
                        1);
        cityAdapter.setOnItemClickListener(new OfflineMapExpandableRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles a province's cities in place. Take a province at 7 with 3 cities and
                // another province at 8: the cities are inserted at 8 to 10. A second tap finds a
                // city wrapper at 8 and removes 3 rows from there. Provinces with no cities and
                // null slots do nothing.
                if (cityList.get(position) instanceof AMapOfflineProvinceWrapper) {
                    AMapOfflineProvinceWrapper entity = (AMapOfflineProvinceWrapper) cityList.get(position);
                    if (entity.getCities().size() == 0) return;
                    // A province at the end of the list has nothing after it, so a tap there
                    // always inserts.
                    if (position + 1 == cityList.size()) {
                        cityAdapter.addItems(entity.getCities(), position + 1);
                    } else {
                        if (cityList.get(position + 1) instanceof AMapOfflineProvinceWrapper)
                            cityAdapter.addItems(entity.getCities(), position + 1);
                        else if (cityList.get(position + 1) instanceof AMapOfflineCityWrapper) {
                            cityAdapter.removeItems(position + 1, entity.getCities().size());
                        }
                    }
                }
            }
        });
        cityAdapter.setOnItemRefreshLocateListener(new OfflineMapExpandableRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Starts a new location request with the value 15*1000. Timeout and failure only
                // redraw the list.
                new LocationUpdator(15*1000, new LocationUpdator.LocationCallback() {
                    @Override
                    public void onTimeout() {
                        cityAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed() {
                        cityAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLocated() {
                        // On success the city is looked up by code rather than by name and
                        // replaces slot 0 under the same group tag.
                        OfflineMapCity city = mapManager.getItemByCityCode(PhoneInfo.cityCode);
                        AMapOfflineProvinceWrapper locatedCity = new AMapOfflineProvinceWrapper(city);
                        locatedCity.setShowSuspension(true);
                        locatedCity.setSuspensionTag("当前定位城市");
                        cityList.set(0, locatedCity);
                        cityAdapter.notifyDataSetChanged();
                    }
                }).start();
            }
        });
        cityRecyclerView.setAdapter(cityAdapter);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration receives the same cityList object that the click handlers mutate.
        cityRecyclerView.addItemDecoration(new SuspensionDecoration(this, cityList));
        cityRecyclerView.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1)
                .build());
    }

    private void loadCityData() {
        // Slot 0 is always filled: with the city matched by name when a name is known, or
        // otherwise with an empty wrapper carrying the same tag.
        if (!TextUtils.isEmpty(PhoneInfo.cityName)) {
            OfflineMapCity myCity = mapManager.getItemByCityName(PhoneInfo.cityName);
            AMapOfflineProvinceWrapper locatedCity = new AMapOfflineProvinceWrapper(myCity);
            locatedCity.setShowSuspension(true);
            locatedCity.setSuspensionTag("当前定位城市");
            cityList.add(locatedCity);
        } else {
            AMapOfflineProvinceWrapper locatedCity = new AMapOfflineProvinceWrapper();
            locatedCity.setShowSuspension(true);
            locatedCity.setSuspensionTag("当前定位城市");
            cityList.add(locatedCity);
        }
        List<OfflineMapProvince> provinces = mapManager.getOfflineMapProvinceList();
        // Placeholder slots: 1-4 for municipalities, 5 and 6 for Hong Kong and Macau
        cityList.add(null);
        cityList.add(null);
        cityList.add(null);
        cityList.add(null);
        cityList.add(null);
        cityList.add(null);
        // Incremented before use, so the first single-city province that falls through to the last
        // branch lands in slot 1 and the fourth in slot 4.
        int beginIndex = 0;
        for (int offset = 0; offset < provinces.size(); offset++) {
            OfflineMapProvince province = provinces.get(offset);
            AMapOfflineProvinceWrapper provinceWrapper = new AMapOfflineProvinceWrapper(province);
            provinceWrapper.setShowSuspension(true);
            provinceWrapper.setSuspensionTag("全部地区");
            // Provinces with exactly one city are routed into the fixed slots by substring match
            // on their name; one matched name is skipped entirely.
            if (province.getCityList().size() != 1) {
                // Appending keeps provider order among multi-city provinces; the first one goes
                // to index 7 just after the six slots.
                cityList.add(provinceWrapper);
            } else {
                String provinceName = province.getProvinceName();
                // Slots 5 and 6 take the lone city of these two matched provinces, and both share
                // one group tag.
                if (provinceName.contains("香港")) {
                    AMapOfflineProvinceWrapper HKMO = new AMapOfflineProvinceWrapper(province.getCityList().get(0));
                    HKMO.setShowSuspension(true);
                    HKMO.setSuspensionTag("港澳");
                    cityList.set(5, HKMO);
                } else if (provinceName.contains("澳门")) {
                    AMapOfflineProvinceWrapper HKMO = new AMapOfflineProvinceWrapper(province.getCityList().get(0));
                    HKMO.setShowSuspension(true);
                    HKMO.setSuspensionTag("港澳");
                    cityList.set(6, HKMO);
                } else if (provinceName.contains("全国")) {
                    // ignore 全国
                } else {
                    beginIndex++;
                    AMapOfflineProvinceWrapper zhixiashi = new AMapOfflineProvinceWrapper(province.getCityList().get(0));
                    zhixiashi.setShowSuspension(true);
                    zhixiashi.setSuspensionTag("直辖市");
                    cityList.set(beginIndex, zhixiashi);
                }
            }
        }
    }

    private void refreshDownloadedList() {
        // Rebuilds, from the manager's current downloads, the same list object downloadedAdapter
        // was built with, so rows for removed downloads disappear as well.
        downloadedCities.clear();
        List<OfflineMapCity> downloadedMapCities = mapManager.getDownloadOfflineMapCityList();
        for (OfflineMapCity offlineMapCity : downloadedMapCities) {
            AMapOfflineProvinceWrapper city = new AMapOfflineProvinceWrapper(offlineMapCity);
            downloadedCities.add(city);
        }
        downloadedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop runs on every onStop, while destroy is kept for this final teardown.
        if (mapManager != null) {
            mapManager.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapManager != null) {
            mapManager.stop();
        }
    }
}
