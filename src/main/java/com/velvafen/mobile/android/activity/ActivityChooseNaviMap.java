/*
 * Lists navigation map apps and marks as selected the one whose package name was passed in.
 * createIntent stores that name under "choose_package_name", and onCreate reads it, builds the
 * list in initToolbar, and then hands the list to the adapter in initRecyclerView, along with item
 * and child click listeners. The Tencent entry is always listed with its real install flag, while
 * the Gaode and Baidu entries appear only when installed. openDownloadPage opens the Tencent
 * download page with a view intent.
 */
package com.velvafen.mobile.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.ChooseNaviMapAdapter;
import com.velvafen.mobile.android.pojo.NavigationMapInfo;
import app.map.geo.MapNavigator;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseNaviMap extends BaseToolbarActivity {

    @BindView(R.id.mrv_choose_navi_map) RecyclerView mrvChooseNaviMap;

    private String packageName;

    /**
     * The list shared with the adapter. It is filled in initToolbar before the adapter is created.
     */
    List<NavigationMapInfo> naviMaps;

    private ChooseNaviMapAdapter adapter;

    public static Intent createIntent(Context context, String packageName) {
        Intent intent = new Intent(context, ActivityChooseNaviMap.class);
        intent.putExtra("choose_package_name", packageName);
        return intent;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_choose_navi_map;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle(getString(R.string.title_choose_navi_map));

        // The empty default means the equals calls below never see null, and an empty name matches
        // no entry, so nothing is selected.
        packageName = getIntentExtras().getString("choose_package_name", "");
        initToolbar();
        initRecyclerView();
    }

    /**
     * Builds the map list rather than the toolbar, so it must run before initRecyclerView passes
     * naviMaps to the adapter.
     */
    private void initToolbar() {
        naviMaps = new ArrayList<>();
        // The Tencent entry is added whether or not it is installed. Its install flag lets the
        // adapter tell the two cases apart.
        NavigationMapInfo ggMap = new NavigationMapInfo();
        ggMap.setMapPackageName("com.tencent.map");
        ggMap.setMapName("腾讯地图");
        ggMap.setSelected(packageName.equals("com.tencent.map"));
        ggMap.setInstall(MapNavigator.isTencentInstalled());
        naviMaps.add(ggMap);

        // The Gaode and Baidu entries exist only when installed, so their install flag is always
        // true. For example, with only Baidu installed, the list holds Tencent marked not
        // installed, then Baidu.
        if (MapNavigator.isGaodeInstalled()) {
            NavigationMapInfo gdMap = new NavigationMapInfo();
            gdMap.setMapPackageName("com.autonavi.minimap");
            gdMap.setMapName("高德地图");
            gdMap.setSelected(packageName.equals("com.autonavi.minimap"));
            gdMap.setInstall(true);
            naviMaps.add(gdMap);
        }

        if (MapNavigator.isBaiduInstalled()) {
            NavigationMapInfo bdMap = new NavigationMapInfo();
            bdMap.setMapPackageName("com.baidu.BaiduMap");
            bdMap.setMapName("百度地图");
            bdMap.setSelected(packageName.equals("com.baidu.BaiduMap"));
            bdMap.setInstall(true);
            naviMaps.add(bdMap);
        }

    }

    private void initRecyclerView() {
        // The adapter receives the same list object that initToolbar filled.
        adapter = new ChooseNaviMapAdapter(naviMaps);
        adapter.setOnItemChildClickListener(new ChooseNaviMapChildClickListener(this));
        adapter.setOnItemClickListener(new ChooseNaviMapItemClickListener(this));

        mrvChooseNaviMap.setAdapter(adapter);
        mrvChooseNaviMap.setLayoutManager(new LinearLayoutManager(this));
        // The last divider is turned off so no line is drawn under the final entry.
        mrvChooseNaviMap.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1)
                .setNewDividerColor()
                .setShowLastDivider(false)
                .build());
    }

    /**
     * If no app can handle the view intent, the exception is caught and the tap has no visible
     * effect.
     */
    final void openDownloadPage() {
        try {
            Uri uri = Uri.parse("https://syn0.map.qq.com/downloadfile?cid=10030164");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
        }
    }

}
