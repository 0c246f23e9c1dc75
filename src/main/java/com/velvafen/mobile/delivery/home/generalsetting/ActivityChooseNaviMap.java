/*
 * Lets the user pick the default navigation map app. onCreate reads the currently chosen package
 * from the intent, builds the option list, and hands that same list to a RecyclerView adapter.
 * Tapping a row stores the choice in SharedPrefs, posts a ChooseNaviEvent carrying the chosen
 * map's name on the event bus, and closes the screen. An extra in-app option is offered only when
 * amapInternalEnabled is true, and that flag also decides whether choosing an external app resets
 * the in-app preference flags.
 */
package com.velvafen.mobile.delivery.home.generalsetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.ChooseNaviEvent;
import com.velvafen.mobile.delivery.home.generalsetting.adapter.ChooseNaviMapAdapter;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.pojo.NavigationMapInfo;

import java.util.ArrayList;
import java.util.List;

import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.map.geo.MapNavigator;
import app.common.permission.WorkModeUtils;
import app.ui.recycler.divider.DividerDecoration;
import app.plugin2.PluginStatus;

public class ActivityChooseNaviMap extends ImdadaActivity {
  /**
   * Evaluated once, when the activity object is constructed and before onCreate runs, and fixed
   * for this instance from then on. It is true only when the plugin is disabled, the navi mode
   * equals 1 and the remote switch equals 1.
   */
  public final boolean amapInternalEnabled = !PluginStatus.isEnabled() && MapNaviManager.INSTANCE.getNaviMode() == 1 && RemoteConfig.getInt("a_add_a_map_internal_navigation_to_select_dialog", 0) == 1;
  @BindView(R.id.mrv_choose_navi_map)
  public RecyclerView mrvChooseNaviMap;
  public String selectedPackageName;
  public List<NavigationMapInfo> naviMaps;
  public ChooseNaviMapAdapter adapter;

  /**
   * The package name passed here decides which external map row starts out selected.
   */
  public static Intent createIntent(Context context, String choosePackageName) {
    Intent intent = new Intent(context, ActivityChooseNaviMap.class);
    intent.putExtra("choose_package_name", choosePackageName);
    return intent;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_choose_navi_map;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getActivityComponent().openChooseNaviMap(this);
    setTitle("默认导航地图设置");
    TextView titleView = getTitleView();
    if (titleView != null) {
      titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
    }
    // A missing extra becomes an empty string, which equals no package name, so no external row
    // starts out selected.
    selectedPackageName = getExtras2().getString("choose_package_name", "");
    // Must run before initRecyclerView, which builds the adapter from naviMaps. In the reverse
    // order the adapter would get a null list.
    loadNaviMapList();
    initRecyclerView();
  }

  public final void initRecyclerView() {
    adapter = new ChooseNaviMapAdapter(naviMaps);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the download child view reacts; clicks on other child views are ignored.
        if (view.getId() == R.id.tv_item_download) {
          openTencentMapDownload();
        }
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes naviMaps directly. This works because the adapter was built from this
        // same list, and the list is not changed afterwards.
        NavigationMapInfo naviMap = naviMaps.get(position);
        AppLogSender.setRealTimeLog("1006658", EventParams.create()
                .put("mapType", NavigationMapInfo.transferPackageNameToMapType(naviMap.getMapPackageName()))
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .getParams());
        if (naviMap.isAMapInternal()) {
          // Choosing the in-app option leaves select_navigation_package untouched and only sets
          // the two flags.
          SharedPrefs.getInstance().putBoolean("should_show_select_navigation_map_dialog", false);
          SharedPrefs.getInstance().putBoolean("is_select_amap_internal_as_navigation_map", true);
          eventBus.post(new ChooseNaviEvent(getString(R.string.amap_in_app_navigation)));
        } else {

          SharedPrefs.getInstance().putString("select_navigation_package", naviMap.getMapPackageName());
          // The flags are reset only when the in-app option exists; otherwise they are left as
          // they were.
          if (amapInternalEnabled) {
            SharedPrefs.getInstance().putBoolean("should_show_select_navigation_map_dialog", false);
            SharedPrefs.getInstance().putBoolean("is_select_amap_internal_as_navigation_map", false);
          }

          eventBus.post(new ChooseNaviEvent(naviMap.getMapName()));
        }
        // Every tap finishes the screen once the choice is stored and the event is posted.
        finish();
      }
    });
    mrvChooseNaviMap.setAdapter(adapter);
    mrvChooseNaviMap.setLayoutManager(new LinearLayoutManager(this));
    mrvChooseNaviMap.addItemDecoration(new DividerDecoration.Builder(this, DisplayUtils.dp2px(this, 0.5f), LinearLayoutManager.VERTICAL)
            .setDivider(new ColorDrawable(getResources().getColor(R.color.gray_eeeeee)))
            .setLeftOffset(DisplayUtils.dp2px(this, 16))
            .setUseLeftPadding(true).setRightOffset(DisplayUtils.dp2px(this, 16)).setUseRightPadding(true)
            .setDrawLast(true).build());

  }

  public final void loadNaviMapList() {
    naviMaps = new ArrayList<>();
    // A stored in-app choice counts only while the option is enabled, so a true flag left over
    // from earlier is ignored when the option is off.
    boolean selectedAMapInternal = amapInternalEnabled && SharedPrefs.getInstance().getBoolean("is_select_amap_internal_as_navigation_map", false);

    // When present, the in-app option goes first and is always shown as installed.
    if (amapInternalEnabled) {
      NavigationMapInfo aMapInternal = new NavigationMapInfo();
      aMapInternal.setMapName(getString(R.string.amap_in_app_navigation));
      aMapInternal.setAMapInternal(true);
      aMapInternal.setInstall(true);
      aMapInternal.setSelected(selectedAMapInternal);
      naviMaps.add(aMapInternal);
    }

    // The Tencent row is always listed, with its install state taken from the check below. The two
    // rows after it are added only when their apps are installed.
    final NavigationMapInfo tencentMap = new NavigationMapInfo();
    tencentMap.setMapPackageName("com.tencent.map");
    tencentMap.setMapName("腾讯地图");
    // Once the in-app choice holds, no external row is selected. For example, with the option
    // enabled and chosen and selectedPackageName set to "com.tencent.map", only the in-app row is
    // marked.
    tencentMap.setSelected(!selectedAMapInternal && selectedPackageName.equals("com.tencent.map"));
    tencentMap.setInstall(MapNavigator.isTencentInstalled());
    naviMaps.add(tencentMap);

    if (MapNavigator.isGaodeInstalled()) {
      NavigationMapInfo aMap = new NavigationMapInfo();
      aMap.setMapPackageName("com.autonavi.minimap");
      aMap.setMapName("高德地图");
      aMap.setSelected(!selectedAMapInternal && selectedPackageName.equals("com.autonavi.minimap"));
      aMap.setInstall(true);
      naviMaps.add(aMap);
    }

    if (MapNavigator.isBaiduInstalled()) {
      NavigationMapInfo baidu = new NavigationMapInfo();
      baidu.setMapPackageName("com.baidu.BaiduMap");
      baidu.setMapName("百度地图");
      baidu.setSelected(!selectedAMapInternal && selectedPackageName.equals("com.baidu.BaiduMap"));
      baidu.setInstall(true);
      naviMaps.add(baidu);
    }

  }

  public final void openTencentMapDownload() {
    // If no app can handle the view intent, the ActivityNotFoundException is swallowed and the tap
    // does nothing.
    try {
      Uri uri = Uri.parse("https://syn0.map.qq.com/downloadfile?cid=10030164");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);

    } catch (ActivityNotFoundException e) {
      // No app available to open the download page
    }
  }
}
