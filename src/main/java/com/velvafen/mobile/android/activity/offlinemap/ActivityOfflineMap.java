/*
 * Shows offline map data on two ViewPager pages, a province and city list and a downloaded list,
 * with two checkable tabs in a custom toolbar view for switching between them. onCreate builds the
 * tabs and then the pager with two empty RecyclerViews. Last, it creates the OfflineMapManager
 * with this activity as its listener and shows a progress dialog. Only when the manager calls
 * onVerifyComplete is the dialog dismissed and are both adapters built, so both adapter fields
 * stay null until that callback. Each download callback posts a message to mapHandler. The manager
 * is stopped in onStop and destroyed in onDestroy.
 */
package com.velvafen.mobile.android.activity.offlinemap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.BindView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.AMapOfflineProvinceWrapper;
import com.pelbeza.commons.tools.Dialogs;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.velvafen.mobile.delivery.view.suspensiondecoration.SuspensionDecoration;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfflineMap extends BaseToolbarActivity implements
        OfflineMapManager.OfflineLoadedListener, OfflineMapManager.OfflineMapDownloadListener {
    /**
     * Passed to the adapters as their mode; the adapter only compares the mode with 2, which
     * switches the downloaded page to its update-only action column.
     */
    private static int TAG_CITY = 1;
    private static int TAG_DOWNLOADED = 2;
    @BindView(R.id.vp_offline_map)
    ViewPager vpOfflineMap;
    private OfflineMapPagerAdapter pagerAdapter;
    private RecyclerView downloadedRecyclerView;
    private RecyclerView cityRecyclerView;
    CheckedTextView cityTab;
    CheckedTextView downloadedTab;
    private ProgressDialog progressDialog;
    OfflineMapManager offlineMapManager = null;
    OfflineMapExpandableRvAdapter provinceAdapter;
    /**
     * Receives an empty message 0 after every onDownload callback, whatever the status.
     */
    private Handler mapHandler = new MapHandler(this);
    /**
     * The same list object becomes the province adapter's data and the SuspensionDecoration's
     * input. Index 0 holds the located-city row, indices 1 to 6 are reserved for single-city
     * provinces, and multi-city provinces follow.
     */
    List provinceWrappers = new ArrayList<>();
    /**
     * The same object is handed to downloadedAdapter, so refreshDownloadedCities refills this list
     * in place instead of replacing it.
     */
    private List downloadedWrappers = new ArrayList<>();
    private OfflineMapExpandableRvAdapter downloadedAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_offline_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // The two RecyclerViews are created here so that they exist when onVerifyComplete later
        // sets adapters on them.
        initViewPager();
        // Creates the OfflineMapManager and shows the loading dialog, despite the method's name.
        initToolbar();
    }

    private void initToolbar() {
        // The dialog stays up until onVerifyComplete dismisses it.
        progressDialog = Dialogs.progressDialog(this, 2, null);
        progressDialog.show();
        try {
            // The second argument registers this activity for download callbacks; the loaded
            // listener is set separately below. If construction throws, the field stays null,
            // which onStop and onDestroy check for.
            offlineMapManager = new OfflineMapManager(this, this);
        } catch (Exception e) {
            // The map SDK could not start: the lists stay empty.
            e.printStackTrace();
            return;
        }
        offlineMapManager.setOnOfflineLoadedListener(this);
    }

    private void initViewPager() {
        // Both pages inflate the same plain RecyclerView layout without a parent. By the order
        // they are added below, page 0 is the city list and page 1 the downloaded list.
        cityRecyclerView = (RecyclerView) getLayoutInflater()
                .inflate(R.layout.just_recyclerview, null);
        downloadedRecyclerView = (RecyclerView) getLayoutInflater()
                .inflate(R.layout.just_recyclerview, null);
        ArrayList<View> list = new ArrayList<View>();
        list.add(cityRecyclerView);
        list.add(downloadedRecyclerView);
        pagerAdapter = new OfflineMapPagerAdapter(this, list);
        vpOfflineMap.setAdapter(pagerAdapter);
        vpOfflineMap.setCurrentItem(0);
        vpOfflineMap.addOnPageChangeListener(new PageChangeListener(this));
    }

    private void initActionBar() {
        // The city tab starts checked to match page 0, which initViewPager selects.
        View view = View.inflate(getActivity(), R.layout.view_hotmap_actionbar, null);
        cityTab = (CheckedTextView) view.findViewById(R.id.tv_title_left);
        downloadedTab = (CheckedTextView) view.findViewById(R.id.tv_title_right);
        cityTab.setText(R.string.city_list);
        downloadedTab.setText(R.string.have_downloaded);
        cityTab.setChecked(true);
        cityTab.setOnClickListener(new CityTabClickListener(this));
        downloadedTab.setOnClickListener(new DownloadedTabClickListener(this));
        hideTitle();
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        // The custom view is centered in the bar. Its parent is then cast to Toolbar to zero the
        // content insets, so the action bar must be a Toolbar.
        getSupportActionBar().setCustomView(view, layoutParams);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);
    }

    /**
     * Explicit intent with no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ActivityOfflineMap.class);
        return intent;
    }

    /**
     * Runs once the manager reports its data is ready; the city page is filled before the
     * downloaded page.
     */
    @Override
    public void onVerifyComplete() {
        progressDialog.dismiss();
        initProvinceList();
        loadDownloadedCities();
    }

    private void loadDownloadedCities() {
        // Each downloaded city is wrapped as an AMapOfflineProvinceWrapper, so every row on this
        // page goes through the adapter's province branch.
        List<OfflineMapCity> cityList = offlineMapManager.getDownloadOfflineMapCityList();
        for (OfflineMapCity city : cityList) {
            AMapOfflineProvinceWrapper wrapper = new AMapOfflineProvinceWrapper(city);
            downloadedWrappers.add(wrapper);
        }
        // No item click listener is set here, so the adapter never attaches an expand handler to
        // rows on this page.
        downloadedAdapter = new OfflineMapExpandableRvAdapter(this,
                downloadedWrappers,
                R.layout.item_rv_offline_map,
                new int[]{R.id.tv_name, R.id.tv_storage, R.id.iv_arrow, R.id.tv_download},
                offlineMapManager, TAG_DOWNLOADED);
        downloadedRecyclerView.setAdapter(downloadedAdapter);
        downloadedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        downloadedRecyclerView
                .addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).build());
    }

    @Override
    public void onDownload(int status, int progress, String fileName) {
        // Status 101 shows the toast and pauses the manager. Every status, 101 included, then
        // reaches the handler message below.
        switch (status) {
            // network failure while downloading
            case 101:
                ToastUtil.show("网络异常");
                offlineMapManager.pause();
        }
        mapHandler.sendEmptyMessage(0);
    }

    /**
     * Update-check results are ignored.
     */
    @Override
    public void onCheckUpdate(boolean b, String s) {

    }

    /**
     * Remove results are ignored.
     */
    @Override
    public void onRemove(boolean b, String s, String s1) {

    }

    private void initProvinceList() {
        buildProvinceList();
        // Only this adapter gets the item click and refresh-locate listeners, and it runs in mode
        // TAG_CITY.
        provinceAdapter = new OfflineMapExpandableRvAdapter(this,
                provinceWrappers,
                R.layout.item_rv_offline_map,
                new int[]{R.id.tv_name, R.id.tv_storage, R.id.iv_arrow, R.id.tv_download},
                offlineMapManager, TAG_CITY);
        provinceAdapter.setOnItemClickListener(new ItemClickListener(this));
        provinceAdapter.setOnItemRefreshLocateListener(new RefreshLocateListener(this));
        cityRecyclerView.setAdapter(provinceAdapter);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is given the same list object that the adapter holds.
        cityRecyclerView.addItemDecoration(new SuspensionDecoration(this, provinceWrappers));
        cityRecyclerView
                .addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).build());
    }

    private void buildProvinceList() {
        // A null or empty city name takes the else branch and produces an empty wrapper.
        String cityName = PhoneInfo.cityName;
        if (!TextUtils.isEmpty(cityName)) {
            OfflineMapCity cityByName = offlineMapManager.getItemByCityName(cityName);
            AMapOfflineProvinceWrapper provinceWrapper = new AMapOfflineProvinceWrapper(cityByName);
            provinceWrapper.setShowSuspension(true);
            // Both branches add one row at index 0 with the same section tag, so the list always
            // begins with a located-city row.
            provinceWrapper.setSuspensionTag("当前定位城市");
            provinceWrappers.add(provinceWrapper);
        } else {
            AMapOfflineProvinceWrapper provinceWrapper = new AMapOfflineProvinceWrapper();
            provinceWrapper.setShowSuspension(true);
            provinceWrapper.setSuspensionTag("当前定位城市");
            provinceWrappers.add(provinceWrapper);
        }
        List<OfflineMapProvince> provinceList = offlineMapManager.getOfflineMapProvinceList();
        // These six nulls reserve indices 1 to 6 so that single-city provinces can be placed by
        // index with set().
        provinceWrappers.add(null);
        provinceWrappers.add(null);
        provinceWrappers.add(null);
        provinceWrappers.add(null);
        provinceWrappers.add(null);
        provinceWrappers.add(null);
        int normalCityStartPosition = 7;
        // The counter is incremented before each use, so the first unmatched single-city province
        // lands at index 1 and the second at 2. For example, three such provinces fill indices 1,
        // 2 and 3.
        int placeHolderPosition = 0;
        for (int i = 0; i < provinceList.size(); i++) {
            OfflineMapProvince province = provinceList.get(i);
            AMapOfflineProvinceWrapper provinceWrapper = new AMapOfflineProvinceWrapper(province);
            provinceWrapper.setShowSuspension(true);
            provinceWrapper.setSuspensionTag("全部地区");
            // A province with exactly one city is shown as that city, by wrapping
            // getCityList().get(0), instead of as a province.
            if (province.getCityList().size() != 1) {
                // Multi-city provinces are appended after the reserved slots, so they start at
                // index normalCityStartPosition and keep their source order.
                provinceWrappers.add(provinceWrapper);
            } else {
                String provinceName = province.getProvinceName();
                // A name containing the first literal always goes to index 5 and one containing
                // the second to index 6, both under the same section tag. A name containing the
                // third literal is skipped entirely.
                if (provinceName.contains("香港")) {
                    provinceWrapper = new AMapOfflineProvinceWrapper(province.getCityList().get(0));
                    provinceWrapper.setShowSuspension(true);
                    provinceWrapper.setSuspensionTag("港澳");
                    provinceWrappers.set(5, provinceWrapper);
                } else if (provinceName.contains("澳门")) {
                    provinceWrapper = new AMapOfflineProvinceWrapper(province.getCityList().get(0));
                    provinceWrapper.setShowSuspension(true);
                    provinceWrapper.setSuspensionTag("港澳");
                    provinceWrappers.set(6, provinceWrapper);
                } else if (provinceName.contains("全国")) {
                    continue;
                } else {
                    placeHolderPosition++;
                    provinceWrapper = new AMapOfflineProvinceWrapper(province.getCityList().get(0));
                    provinceWrapper.setShowSuspension(true);
                    provinceWrapper.setSuspensionTag("直辖市");
                    provinceWrappers.set(placeHolderPosition, provinceWrapper);
                }
            }
        }
    }

    /**
     * Requires onVerifyComplete to have run first, since downloadedAdapter is null until then. The
     * list is rebuilt from the manager and then fully redrawn.
     */
    final void refreshDownloadedCities() {
        downloadedWrappers.clear();
        List<OfflineMapCity> cityList = offlineMapManager.getDownloadOfflineMapCityList();
        for (OfflineMapCity city : cityList) {
            AMapOfflineProvinceWrapper wrapper = new AMapOfflineProvinceWrapper(city);
            downloadedWrappers.add(wrapper);
        }
        downloadedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null here when the manager failed to construct in initToolbar.
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (offlineMapManager != null) {
            offlineMapManager.stop();
        }
    }
}
