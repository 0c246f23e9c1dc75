package com.velvafen.mobile.delivery.home.generalsetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import app.common.permission.OnceLocator;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.generalsetting.adapter.OfflineMapExpandableRvAdapter;
import com.velvafen.mobile.delivery.home.generalsetting.adapter.OfflineMapPagerAdapter;
import com.velvafen.mobile.delivery.pojo.AMapOfflineCityWrapper;
import com.velvafen.mobile.delivery.pojo.AMapOfflineProvinceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline map download, opened from the settings hub: a city page (the located city, the
 * single-city regions, then every province with its cities) and a page of the cities already
 * downloaded, both driven by AMap's OfflineMapManager.
 */
public class ActivityOfflineMap extends ImdadaActivity
        implements OfflineMapManager.OfflineLoadedListener, OfflineMapManager.OfflineMapDownloadListener {

    public ViewPager vpOfflineMap;
    public RadioButton cityTab;
    public RadioButton downloadedTab;
    public RecyclerView cityRecyclerView;
    public RecyclerView downloadedRecyclerView;
    public OfflineMapExpandableRvAdapter cityAdapter;
    public OfflineMapExpandableRvAdapter downloadedAdapter;
    public ProgressDialog loadingDialog;
    public OfflineMapManager mapManager;

    public final List<Object> cityList = new ArrayList<>();
    public final List<Object> downloadedCities = new ArrayList<>();

    /** Download progress arrives off the main thread; message 0 redraws both lists. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && cityAdapter != null) {
                cityAdapter.notifyDataSetChanged();
                refreshDownloadedList();
            }
        }
    };

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityOfflineMap.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.offline_map));
        initTabs();
        initViewPager();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        try {
            mapManager = new OfflineMapManager(this, this);
            mapManager.setOnOfflineLoadedListener(this);
        } catch (Exception e) {
            // The map SDK could not start (no native library or no storage): nothing to list.
            loadingDialog.dismiss();
            DDToast.showToast("离线地图暂不可用");
        }
    }

    private void initTabs() {
        cityTab = findViewById(R.id.rb_one);
        downloadedTab = findViewById(R.id.rb_two);
        cityTab.setText(R.string.city_list);
        downloadedTab.setText(R.string.have_downloaded);
        ((RadioGroup) findViewById(R.id.dada_radio_group)).setOnCheckedChangeListener((group, checkedId) ->
                vpOfflineMap.setCurrentItem(checkedId == R.id.rb_one ? 0 : 1));
    }

    private void initViewPager() {
        vpOfflineMap = findViewById(R.id.vp_offline_map);
        cityRecyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.just_recyclerview, null);
        downloadedRecyclerView = (RecyclerView) getLayoutInflater().inflate(R.layout.just_recyclerview, null);
        ArrayList<View> pages = new ArrayList<>();
        pages.add(cityRecyclerView);
        pages.add(downloadedRecyclerView);
        vpOfflineMap.setAdapter(new OfflineMapPagerAdapter(this, pages));
        vpOfflineMap.setCurrentItem(0);
        vpOfflineMap.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a tab that is not checked yet is checked, so the tab listener and the page
                // change do not call each other in a loop.
                RadioButton tab = position == 0 ? cityTab : downloadedTab;
                if (!tab.isChecked()) {
                    tab.setChecked(true);
                }
            }
        });
    }

    private OfflineMapExpandableRvAdapter createAdapter(List<Object> items, int mode) {
        return new OfflineMapExpandableRvAdapter(this, items, R.layout.item_rv_offline_map,
                new int[]{R.id.tv_name, R.id.tv_storage, R.id.iv_arrow, R.id.tv_download, R.id.iv_download},
                mapManager, mode);
    }

    @Override
    public void onVerifyComplete() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        setupCityList();
        setupDownloadedList();
    }

    private void setupCityList() {
        loadCityData();
        cityAdapter = createAdapter(cityList, 1);
        cityAdapter.setOnItemClickListener(new OfflineMapExpandableRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                toggleProvince(position);
            }

            @Override
            public void onProvinceClick(View view, int position, AMapOfflineProvinceWrapper province) {
                toggleProvince(position);
            }
        });
        cityAdapter.setOnItemRefreshLocateListener(new OfflineMapExpandableRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                relocate();
            }

            @Override
            public void onProvinceClick(View view, int position, AMapOfflineProvinceWrapper province) {
                relocate();
            }
        });
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        cityRecyclerView.setAdapter(cityAdapter);
    }

    /**
     * A province row expands its cities right below it, or collapses them when the next row is
     * already one of its cities; a province without cities never expands.
     */
    private void toggleProvince(int position) {
        if (position < 0 || position >= cityList.size() || !(cityList.get(position) instanceof AMapOfflineProvinceWrapper)) {
            return;
        }
        AMapOfflineProvinceWrapper province = (AMapOfflineProvinceWrapper) cityList.get(position);
        List<AMapOfflineCityWrapper> cities = province.getCities();
        if (cities == null || cities.isEmpty()) {
            return;
        }
        if (position + 1 < cityList.size() && cityList.get(position + 1) instanceof AMapOfflineCityWrapper) {
            cityAdapter.removeItems(position + 1, cities.size());
        } else {
            cityAdapter.addItems(cities, position + 1);
        }
    }

    /** Locates again (15 s at most) and puts the located city into the first row. */
    private void relocate() {
        new OnceLocator(15 * 1000, new OnceLocator.LocationCallback() {
            @Override
            public void onSuccess() {
                OfflineMapCity city = mapManager.getItemByCityCode(PhoneInfo.cityCode);
                if (city != null && !cityList.isEmpty()) {
                    cityList.set(0, locatedRow(new AMapOfflineProvinceWrapper(city)));
                }
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail() {
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTimeout() {
                cityAdapter.notifyDataSetChanged();
            }
        }).start();
    }

    private static AMapOfflineProvinceWrapper locatedRow(AMapOfflineProvinceWrapper row) {
        return tagged(row, "当前定位城市");
    }

    private static AMapOfflineProvinceWrapper tagged(AMapOfflineProvinceWrapper row, String tag) {
        row.setShowSuspension(true);
        row.setSuspensionTag(tag);
        return row;
    }

    /**
     * Row 0 is the located city (an empty row while no city is known); the municipalities, then
     * Hong Kong and Macau follow; the provinces with several cities come last, in the manager's
     * order. The nationwide package is left out.
     */
    private void loadCityData() {
        cityList.clear();
        OfflineMapCity myCity = TextUtils.isEmpty(PhoneInfo.cityName) ? null : mapManager.getItemByCityName(PhoneInfo.cityName);
        cityList.add(locatedRow(myCity != null ? new AMapOfflineProvinceWrapper(myCity) : new AMapOfflineProvinceWrapper()));
        List<Object> municipalities = new ArrayList<>();
        List<Object> hongKongMacau = new ArrayList<>();
        List<Object> provinces = new ArrayList<>();
        for (OfflineMapProvince province : mapManager.getOfflineMapProvinceList()) {
            if (province.getCityList().size() != 1) {
                provinces.add(tagged(new AMapOfflineProvinceWrapper(province), "全部地区"));
                continue;
            }
            String name = province.getProvinceName();
            AMapOfflineProvinceWrapper single = new AMapOfflineProvinceWrapper(province.getCityList().get(0));
            if (name.contains("香港") || name.contains("澳门")) {
                hongKongMacau.add(tagged(single, "港澳"));
            } else if (!name.contains("全国")) {
                municipalities.add(tagged(single, "直辖市"));
            }
        }
        cityList.addAll(municipalities);
        cityList.addAll(hongKongMacau);
        cityList.addAll(provinces);
    }

    private void setupDownloadedList() {
        fillDownloaded();
        downloadedAdapter = createAdapter(downloadedCities, 2);
        downloadedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        downloadedRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        downloadedRecyclerView.setAdapter(downloadedAdapter);
    }

    private void fillDownloaded() {
        downloadedCities.clear();
        for (OfflineMapCity city : mapManager.getDownloadOfflineMapCityList()) {
            downloadedCities.add(new AMapOfflineProvinceWrapper(city));
        }
    }

    /** Rebuilt from the manager, so finished and removed downloads both show. */
    private void refreshDownloadedList() {
        fillDownloaded();
        if (downloadedAdapter != null) {
            downloadedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // 101: network error; the download is paused and the user told.
        if (status == 101) {
            DDToast.showToast("网络异常");
            mapManager.pause();
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String cityCode) {
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapManager != null) {
            mapManager.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mapManager != null) {
            mapManager.destroy();
        }
    }
}
