/*
 * Lists navigation map apps and lets the user choose one. The caller passes the currently chosen
 * package name. initMapInfos builds the entries and marks the one whose package equals that name
 * as selected, and initAdapter shows them. Tapping an installed, unselected entry stores its
 * package name in the default key-value cache, posts a NaviMapChangedEvent with its display name
 * and closes the screen. The download child view opens a web page instead.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.ChooseNaviMapAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.NavigationUtils;
import com.velvafen.mobile.android.event.NaviMapChangedEvent;
import com.velvafen.mobile.android.pojo.NavigationMapInfo;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.pelbeza.commons.tools.KeyValueCache;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseNaviMap extends ImdadaActivity {
    @BindView(R.id.mrv_choose_navi_map)
    RecyclerView mrvChooseNaviMap;
    private ChooseNaviMapAdapter adapter;
    /**
     * Empty when the caller passed no extra, in which case no entry matches and none is shown as
     * selected.
     */
    private String selectedPackageName;
    /**
     * Adapter positions index this list directly, so its order is the on-screen order.
     */
    private List<NavigationMapInfo> mapInfos;

    public static Intent newIntent(Context context, String currentPackageName) {
        Intent intent = new Intent(context, ActivityChooseNaviMap.class);
        // Same key that onCreate reads back.
        intent.putExtra("choose_package_name", currentPackageName);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_navi_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActivityComponent().inject(this);
        setTitle(getString(R.string.title_choose_navi_map));
        // The empty default keeps selectedPackageName non-null for the equals checks in
        // initMapInfos.
        selectedPackageName = this.getIntentExtras().getString("choose_package_name", "");
        // Must run before initAdapter, which hands this list to the adapter.
        initMapInfos();
        initAdapter();
    }

    // 初始化地图数据
    private void initMapInfos() {
        mapInfos = new ArrayList<>();
        NavigationMapInfo tencentMapInfo = new NavigationMapInfo();
        tencentMapInfo.setMapPackageName("com.tencent.map");
        tencentMapInfo.setMapName("腾讯地图");
        // The first entry is always added, even when its app is not installed, so its row can
        // offer the download action.
        tencentMapInfo.setSelected(selectedPackageName.equals("com.tencent.map"));
        tencentMapInfo.setInstall(NavigationUtils.isTencentMapInstalled());
        mapInfos.add(tencentMapInfo);
        // The other two entries are added only when installed, so their install flag is set to
        // true directly. With only the third app installed, the list has two entries at positions
        // 0 and 1.
        if (NavigationUtils.isAmapInstalled()) {
            NavigationMapInfo gaodeMapInfo = new NavigationMapInfo();
            gaodeMapInfo.setMapPackageName("com.autonavi.minimap");
            gaodeMapInfo.setMapName("高德地图");
            gaodeMapInfo.setSelected(selectedPackageName.equals("com.autonavi.minimap"));
            gaodeMapInfo.setInstall(true);
            mapInfos.add(gaodeMapInfo);
        }
        if (NavigationUtils.isBaiduMapInstalled()) {
            NavigationMapInfo baiduMapInfo = new NavigationMapInfo();
            baiduMapInfo.setMapPackageName("com.baidu.BaiduMap");
            baiduMapInfo.setMapName("百度地图");
            baiduMapInfo.setSelected(selectedPackageName.equals("com.baidu.BaiduMap"));
            baiduMapInfo.setInstall(true);
            mapInfos.add(baiduMapInfo);
        }
    }

    // 初始化Adapter
    private void initAdapter() {
        adapter = new ChooseNaviMapAdapter(mapInfos);
        // Only the download child view is handled, and it opens the same page whatever the row
        // position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_item_download:
                        openMapDownload();
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NavigationMapInfo item = mapInfos.get(position);
                // Taps on uninstalled or already-selected rows do nothing, and the screen stays
                // open.
                if (item.isInstall() && !item.isSelected()) {
                    // The choice is stored before the event is posted, so a listener that reads
                    // the cache on the event sees the new package.
                    KeyValueCache.getDefault().putString("select_navigation_package", item.getMapPackageName());
                    eventBus.post(new NaviMapChangedEvent(item.getMapName()));
                    finish();
                }
            }
        });
        mrvChooseNaviMap.setAdapter(adapter);
        mrvChooseNaviMap.setLayoutManager(new LinearLayoutManager(this));
        // Dividers are drawn between rows but not after the last one.
        mrvChooseNaviMap.addItemDecoration(new DividerItemDecoration.Builder(this, LinearLayoutManager.VERTICAL, 1)
                .withDefaults().showLastDivider(false).build());
    }

    // 打开腾讯地图下载页面
    private void openMapDownload() {
        // If no app can open the page, the ActivityNotFoundException is swallowed and the tap has
        // no effect.
        try {
            Uri uri = Uri.parse("https://syn0.map.qq.com/downloadfile?cid=10030164");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
