/*
 * Sends a delivery destination to an external map app, or builds small views that are drawn on a
 * map. The navigate entry points first try the package stored under select_navigation_package.
 * When that key is empty or the app is uninstalled, they fall back to a chooser dialog, and only
 * bindCustomMapButtons stores a package there. Every launcher takes latitude, longitude, address
 * and a planFlag; -999 opens a travel-mode dialog that saves a mode and calls the same launcher
 * again with 0, 1 or 2. The Baidu, Tencent and Gaode launchers build an app-specific URI, start it
 * either through APKCareUtil (when PluginStatus is enabled) or with an intent, then call
 * MapNaviManager.onExternalNavi. The view builders inflate layouts with the current activity's
 * inflater.
 */
package app.map.geo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo;
import com.velvafen.mobile.delivery.view.FrameTextview;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.core.click.ClickGuard;
import app.common.permission.ColorParser;
import app.order.timer.routeplan.TravelModes;
import app.order.timer.routeplan.RoutePlanHelper;
import app.dialog.callback2.BaseDialogHelper;
import app.plugin2.PluginStatus;
import app.util3.AppContextHolder;
import app.util3.BitmapUtils;
import app.util3.DisplayUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;
import app.util3.ViewUtils;

import kotlin.Unit;

/**
 * 地图导航器
 * 用于处理地图选择和导航功能，以及地图上引导视图的创建
 */
public class MapNavigator {

    /**
     * 显示地图选择对话框（新样式）
     * 
     * @param context 上下文对象
     * @param destLat 目的地纬度
     * @param destLng 目的地经度
     * @param destAddr 目的地地址
     * @param isHighPlan 高德是否走受控启动流程
     * @param planType 规划类型
     * @param listener 地图选择监听器
     */
    public static void showNaviChooser(final Context context, String destLat, String destLng, String destAddr,
                                      boolean isHighPlan, int planType, final MapChooserListener listener) {
        // Labels are added in the order Tencent, Gaode, Baidu, and only for packages found
        // installed. bindCustomMapButtons later looks each label up in this list to decide which
        // button to show.
        List<String> mapList = new ArrayList<>();
        if (isTencentInstalled()) {
            mapList.add(context.getString(R.string.tencent_map));
        }
        if (isGaodeInstalled()) {
            mapList.add(context.getString(R.string.gaode_map));
        }

        if (isBaiduInstalled()) {
            mapList.add(context.getString(R.string.baidu_map));
        }
        // When no map app is installed, the method shows a toast and returns before any dialog is
        // built, and onFinish is not called on this path.
        if (mapList.size() <= 0) {
            DDToast.s(context.getString(R.string.please_install_location_map));
            return;
        }

        final boolean finalIsHighPlan = isHighPlan;
        final int finalPlanType = planType;
        final String realDestLat = destLat;
        final String realDestLng = destLng;
        final String realDestAddr = destAddr;

        // The layout is inflated with a null root, so it has no parent until MultiDialogView takes
        // it as its custom view. bindCustomMapButtons reads the new-style ids from this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_map_view_new, null);
        MultiDialogView multiDialogView = new MultiDialogView.Builder(context)
                .setTag("showOtherMapsPopupwindow")
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(view)
                .setCancelable(true)
                .create();

        // Binding receives this dialog instance so that each button can dismiss it. The buttons
        // also store the chosen package, which navigateOrShowChooser reads on its next call.
        bindCustomMapButtons(context, view, multiDialogView, mapList, realDestLat, realDestLng, realDestAddr, finalIsHighPlan, finalPlanType, listener);
        multiDialogView.show();

        // onFinish fires right after show, not when the user picks or dismisses. The actual choice
        // reaches the listener later, through onMapLaunched from a button handler.
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * 地图选择监听器
     */
    public interface MapChooserListener {
        /**
         * 开始选择地图
         */
        void onStart();

        /**
         * 地图已选择和启动
         * 
         * @param mapType 地图类型 (0: 高德, 1: 百度, 2: 腾讯)
         * @param navType 从已保存的选择启动时同 mapType，从弹窗选择时为 -1
         */
        void onMapLaunched(int mapType, int navType);

        /**
         * 完成地图选择
         */
        void onFinish();
    }

    // region 生成dialog item listener
    /**
     * 创建对话框项目监听器
     */
    public static BaseDialogHelper createItemClickListener(Context context, List<String> mapList,
                                                            String realDestLat, String realDestLng,
                                                            String realDestAddr, boolean finalIsHighPlan,
                                                            int finalPlanType, MapChooserListener listener) {
        // Used only by the ActionSheet style of showMapChooserDialog, where i is the tapped item's
        // index in the same order as mapList.
        return new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object o, int i) {
                String name;
                // An index outside mapList is printed and the click is ignored.
                try {
                    name = mapList.get(i);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }
                // The label is matched against hard-coded names, not the R.string values that
                // built mapList. An item acts only when its resource text equals one of these
                // three literals; any other label matches no case and nothing happens.
                switch (name) {
                    case "腾讯地图":
                        // Installation is checked again at click time, since the app may have been
                        // removed after the list was built. If it is missing, the click does
                        // nothing.
                        if (isTencentInstalled()) {
                            try {
                                launchTencentMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                                if (listener != null) {
                                    listener.onMapLaunched(2, -1);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                DDToast.w(context.getString(R.string.wrong_tencent_map_toast));
                                MapNaviManager.INSTANCE.onExternalNavi();
                            }
                        }
                        break;
                    case "高德地图":
                        if (isGaodeInstalled()) {
                            try {
                                // finalIsHighPlan picks the guarded Gaode path, which may go
                                // through AmapNaviLauncher, over the plain URI launch.
                                if (finalIsHighPlan) {
                                    launchGaodeMapGuarded(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                                } else {
                                    launchGaodeMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                                }
                                // Unlike bindCustomMapButtons, this path does not store the chosen
                                // package, so the next navigate call still shows a chooser.
                                if (listener != null) {
                                    listener.onMapLaunched(0, -1);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                DDToast.w(context.getString(R.string.wrong_gaode_map_toast));
                                MapNaviManager.INSTANCE.onExternalNavi();
                            }
                        }
                        break;
                    case "百度地图":
                        if (isBaiduInstalled()) {
                            try {
                                launchBaiduMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                                if (listener != null) {
                                    listener.onMapLaunched(1, -1);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                                DDToast.w(context.getString(R.string.wrong_baidu_map_toast));
                                MapNaviManager.INSTANCE.onExternalNavi();
                            }
                        }
                        break;
                }
            }
        };
    }
    // endregion

    // region 帮助方法

    /**
     * 绑定新样式地图按钮
     */
    public static void bindCustomMapButtons(Context context, View view, MultiDialogView multiDialogView,
                                             List<String> mapList, String realDestLat, String realDestLng,
                                             String realDestAddr, boolean finalIsHighPlan, int finalPlanType,
                                             MapChooserListener listener) {
        // Each view is looked up by id in the inflated custom view. No null checks follow, so all
        // five ids must exist in the passed layout.
        View tencentLayout = view.findViewById(R.id.ll_choose_map_view_new_tencent);
        View baiduLayout = view.findViewById(R.id.ll_choose_map_view_new_baidu);
        View gaodeLayout = view.findViewById(R.id.ll_choose_map_view_new_amap);
        View tvCancel = view.findViewById(R.id.tv_choose_map_view_new_cancel);
        View closeIcon = view.findViewById(R.id.iv_choose_map_view_new_close);

        // A button is shown only when its label is in mapList; otherwise it is set GONE and gets
        // no click listener.
        if (mapList.contains(context.getString(R.string.baidu_map))) {
            baiduLayout.setVisibility(View.VISIBLE);
            baiduLayout.setOnClickListener(new View.OnClickListener() {// 选择百度地图
                @Override
                public void onClick(View v) {
                    // A tap that ClickGuard.isFastClick flags returns here, without launching or
                    // dismissing the dialog.
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    if (isBaiduInstalled()) {
                        launchBaiduMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        // The package is saved after any launch attempt on an installed app, even
                        // if launchBaiduMap caught a failure inside. navigateWithSavedChoice and
                        // navigateOrShowChooser read this key to skip the chooser next time.
                        SharedPrefs.getInstance().putString("select_navigation_package", "com.baidu.BaiduMap");
                        // A navType of -1 marks a pick made from the dialog rather than from a
                        // saved choice.
                        if (listener != null) listener.onMapLaunched(1, -1);
                    } else {
                        // If the app was removed after the list was built, only a toast appears,
                        // and the dialog is still dismissed below.
                        DDToast.s("请先安装百度地图");
                    }
                    multiDialogView.dismiss();
                }
            });
        } else {
            baiduLayout.setVisibility(View.GONE);
        }

        if (mapList.contains(context.getString(R.string.gaode_map))) {
            gaodeLayout.setVisibility(View.VISIBLE);
            gaodeLayout.setOnClickListener(new View.OnClickListener() {// 选择高德地图
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    if (isGaodeInstalled()) {
                        // This is the same guarded-or-plain choice as in createItemClickListener,
                        // driven by finalIsHighPlan.
                        if (finalIsHighPlan) {
                            launchGaodeMapGuarded(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        } else {
                            launchGaodeMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        }
                        SharedPrefs.getInstance().putString("select_navigation_package", "com.autonavi.minimap");
                        if (listener != null) listener.onMapLaunched(0, -1);
                    } else {
                        DDToast.s("请先安装高德地图");
                    }
                    multiDialogView.dismiss();
                }
            });
        } else {
            gaodeLayout.setVisibility(View.GONE);
        }

        if (mapList.contains(context.getString(R.string.tencent_map))) {
            tencentLayout.setVisibility(View.VISIBLE);
            tencentLayout.setOnClickListener(new View.OnClickListener() {// 选择腾讯地图
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    if (isTencentInstalled()) {
                        launchTencentMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        SharedPrefs.getInstance().putString("select_navigation_package", "com.tencent.map");
                        if (listener != null) listener.onMapLaunched(2, -1);
                    } else {
                        DDToast.s("请先安装腾讯地图");
                    }
                    multiDialogView.dismiss();
                }
            });
        } else {
            tencentLayout.setVisibility(View.GONE);
        }

        // Cancel and close only dismiss the dialog. No listener callback fires for them, so the
        // listener sees onFinish from the caller but never onMapLaunched.
        tvCancel.setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                multiDialogView.dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {// 关闭
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                multiDialogView.dismiss();
            }
        });
    }

    /**
     * 绑定经典样式地图按钮
     */
    public static void bindClassicMapButtons(Context context, View view, MultiDialogView multiDialogView,
                                              List<String> mapList, String realDestLat, String realDestLng,
                                              String realDestAddr, boolean finalIsHighPlan, int finalPlanType,
                                              MapChooserListener listener) {
        // Follows the same visibility and click rules as bindCustomMapButtons, but for the classic
        // layout's ids. It does not save the chosen package, so a classic pick is not remembered
        // for the next navigation.
        View vTencentMap = view.findViewById(R.id.vTencentMap);
        View vAMap = view.findViewById(R.id.vAMap);
        View vBDMap = view.findViewById(R.id.vBDMap);
        View vCancel = view.findViewById(R.id.vCancel);

        if (mapList.contains(context.getString(R.string.baidu_map))) {
            vBDMap.setVisibility(View.VISIBLE);
            vBDMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    if (isBaiduInstalled()) {
                        launchBaiduMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        if (listener != null) listener.onMapLaunched(1, -1);
                    } else {
                        DDToast.s("请先安装百度地图");
                    }
                    multiDialogView.dismiss();
                }
            });
        } else {
            vBDMap.setVisibility(View.GONE);
        }

        if (mapList.contains(context.getString(R.string.gaode_map))) {
            vAMap.setVisibility(View.VISIBLE);
            vAMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    if (isGaodeInstalled()) {
                        if (finalIsHighPlan) {
                            launchGaodeMapGuarded(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        } else {
                            launchGaodeMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        }
                        if (listener != null) listener.onMapLaunched(0, -1);
                    } else {
                        DDToast.s("请先安装高德地图");
                    }
                    multiDialogView.dismiss();
                }
            });
        } else {
            vAMap.setVisibility(View.GONE);
        }

        if (mapList.contains(context.getString(R.string.tencent_map))) {
            vTencentMap.setVisibility(View.VISIBLE);
            vTencentMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick(v)) {
                        return;
                    }
                    if (isTencentInstalled()) {
                        launchTencentMap(context, realDestLat, realDestLng, realDestAddr, finalPlanType);
                        if (listener != null) listener.onMapLaunched(2, -1);
                    } else {
                        DDToast.s("请先安装腾讯地图");
                    }
                    multiDialogView.dismiss();
                }
            });
        } else {
            vTencentMap.setVisibility(View.GONE);
        }

        // The classic layout has only this cancel view, with no separate close icon.
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                multiDialogView.dismiss();
            }
        });
    }

    /**
     * 显示地图选择对话框
     */
    public static void showMapChooserDialog(Context context, String realDestLat, String realDestLng,
                                             String realDestAddr, int navigationPlanType, boolean finalIsHighPlan,
                                             int finalPlanType, int intentSource, MapChooserListener listener) {
        // The list is rebuilt on every call, in the order Tencent, Gaode, Baidu, which is also the
        // order of the ActionSheet items.
        List<String> mapList = new ArrayList<>();
        if (isTencentInstalled()) {
            mapList.add(context.getString(R.string.tencent_map));
        }
        if (isGaodeInstalled()) {
            mapList.add(context.getString(R.string.gaode_map));
        }
        if (isBaiduInstalled()) {
            mapList.add(context.getString(R.string.baidu_map));
        }

        // When no map app is installed, the method shows a toast and returns before onFinish.
        if (mapList.size() <= 0) {
            DDToast.s(context.getString(R.string.please_install_location_map));
            return;
        }

        // items and mapList hold the same labels at the same indexes; createItemClickListener
        // relies on this to map a tapped index back to a label.
        String[] items = mapList.toArray(new String[mapList.size()]);

        MultiDialogView multiDialogView;

        // The new layout needs both the route-plan switch and intentSource 1. Otherwise
        // navigationPlanType 0 gives the ActionSheet list and any other value gives the classic
        // bottom layout. Example: route plan off and navigationPlanType 2 gives the classic
        // layout. navigateSimple passes intentSource -1, so its calls never reach the new layout.
        if (RoutePlanHelper.INSTANCE.isRoutePlanEnabled() && intentSource == 1) {
            //新版弹窗
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_map_view_new, null);
            multiDialogView = new MultiDialogView.Builder(context)
                    .setTag("showOtherMapsPopupwindow")
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setCustomView(view)
                    .setCancelable(true)
                    .create();

            bindCustomMapButtons(context, view, multiDialogView, mapList, realDestLat, realDestLng,
                    realDestAddr, finalIsHighPlan, finalPlanType, listener);

        } else if (navigationPlanType == 0) {
            //原弹窗 (ActionSheet 样式)
            multiDialogView = new MultiDialogView.Builder(context)
                    .setTag("showOtherMapsPopupwindow")
                    .setCancelText(context.getString(R.string.cancel))
                    .setOtherButtons(items)
                    .setStyle(MultiDialogView.Style.ActionSheet)
                    .setItemClickListener(createItemClickListener(context, mapList, realDestLat, realDestLng,
                            realDestAddr, finalIsHighPlan, finalPlanType, listener))
                    .setCancelable(true)
                    .create();
        } else {
            //原弹窗 (从底部)
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_map_view, null);
            multiDialogView = new MultiDialogView.Builder(context)
                    .setTag("showOtherMapsPopupwindow")
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setCustomView(view)
                    .setCancelable(true)
                    .create();

            bindClassicMapButtons(context, view, multiDialogView, mapList, realDestLat, realDestLng,
                    realDestAddr, finalIsHighPlan, finalPlanType, listener);

        }

        // Every branch above assigns multiDialogView before this show.
        multiDialogView.show();

        // As in showNaviChooser, onFinish comes right after the dialog opens, not after a pick.
        if (listener != null) {
            listener.onFinish();
        }
    }


    /**
     * Escapes only the characters that would cut the address out of a map URI ('%', '&', '#'), so
     * the rest of the address, Chinese text included, is sent as before; null stays null.
     */
    private static String encodeAddress(String addr) {
        // '%' is replaced first so that the %26 and %23 produced next are not escaped again.
        // Example: "5%&6" becomes "5%25%266". Replacing '%' last would turn %26 into %2526.
        return addr == null ? null : addr.replace("%", "%25").replace("&", "%26").replace("#", "%23");
    }

    /**
     * 启动百度地图 (com.baidu.BaiduMap)
     *
     * @param context activity
     * @param lat     纬度
     * @param lng     经度
     * @param addr    街道地址
     * @param planFlag 出行方式，为 -999 时先弹窗选择出行方式
     */
    public static void launchBaiduMap(Context context, String lat, String lng, String addr, int planFlag) {
        // planFlag -999 hands off to showNaviTypeDialog with type 1, which calls back here with 0,
        // 1 or 2. This check sits outside the try, so errors from the dialog reach the caller.
        if (planFlag == -999) {
            showNaviTypeDialog(context, lat, lng, addr, 1);
            return;
        }

        Intent intent;
        try {

            // A missing address, or a latitude or longitude at or below zero, is only logged; the
            // launch still goes ahead with those values.
            if (DistanceFormatter.isEmpty(addr)
                    || DistanceFormatter.toDouble(lat) <= 0.0
                    || DistanceFormatter.toDouble(lng) <= 0.0) {

                AppLogSender.sendLogNew(
                        1106250,
                        EventParams.create()
                                    .put("mapName", context.getString(R.string.baidu_map))
                                    .put("destinationLat", lat)
                                    .put("destinationLng", lng)
                                    .getParams()
                );
            }

            // Baidu takes its mode from TravelModes.toModeName, while Tencent and Gaode use
            // toShortName and toCodeString for the same planFlag.
            String travelMode = TravelModes.INSTANCE.toModeName(planFlag);

            intent = new Intent();
            intent.setPackage("com.baidu.BaiduMap");
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            String uri = "baidumap://map/direction?destination=name:"
                    + encodeAddress(addr)
                    + "|latlng:" + lat + "," + lng
                    + "&coord_type=gcj02&mode=" + travelMode + "&src=" + getSourcePackage();

            // When PluginStatus is enabled, the URI string and FLAG_ACTIVITY_NEW_TASK go to
            // APKCareUtil.startActivity in a map. Otherwise the intent, limited to the Baidu
            // package, is started from the given context.
            if (PluginStatus.isEnabled()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uri", uri);
                params.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                APKCareUtil.startActivity(params);
            } else {
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);
            }

            // Reached only when the start call returned without throwing. A failure skips this and
            // shows wrong_baidu_map_toast instead.
            MapNaviManager.INSTANCE.onExternalNavi();
        } catch (Exception e) {
            e.printStackTrace();
            DDToast.w(context.getString(R.string.wrong_baidu_map_toast));
        }
    }

    /**
     * 启动腾讯地图 (com.tencent.map)
     *
     * @param context activity
     * @param lat     纬度
     * @param lng     经度
     * @param addr    街道地址
     * @param planFlag 出行方式，为 -999 时先弹窗选择出行方式
     */
    public static void launchTencentMap(Context context, String lat, String lng, String addr, int planFlag) {
        // Unlike launchBaiduMap, the -999 check is inside the try, and failures here are only
        // printed, with no toast.
        try {
            if (planFlag == -999) {
                showNaviTypeDialog(context, lat, lng, addr, 4);
                return;
            }

            if (DistanceFormatter.isEmpty(addr)
                    || DistanceFormatter.toDouble(lat) <= 0.0
                    || DistanceFormatter.toDouble(lng) <= 0.0) {

                AppLogSender.sendLogNew(
                        1106250,
                        EventParams.create()
                                    .put("mapName", context.getString(R.string.tencent_map))
                                    .put("destinationLat", lat)
                                    .put("destinationLng", lng)
                                    .getParams()
                );
            }

            // Tencent fills the type parameter from TravelModes.toShortName.
            String travelMode = TravelModes.INSTANCE.toShortName(planFlag);

            String uri = "qqmap://map/routeplan"
                    + "?type=" + travelMode
                    + "&to=" + encodeAddress(addr)
                    + "&tocoord=" + lat + "," + lng
                    + "&referer=";
            // The referer text differs between the plugin path and the direct path; each is
            // appended to the same URI prefix.
            if (PluginStatus.isEnabled()) {
                String touChuangReferer = "演示终端";
                uri += touChuangReferer;
                HashMap<String, Object> params = new HashMap<>();
                params.put("uri", uri);
                params.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                APKCareUtil.startActivity(params);
            } else {
                String touChuanReferer = "示例配送端";
                uri += touChuanReferer;
                // Intent.parseUri turns the qqmap string into a view intent that names no package,
                // so the system resolves the scheme.
                context.startActivity(Intent.parseUri(uri, Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            MapNaviManager.INSTANCE.onExternalNavi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据输入参数打开地图 ( com.autonavi.minimap )
     * @param context activity
     * @param lat 纬度
     * @param lng 经度
     * @param addr 地址
     * @param planFlag 规划路径的方式，为 -999 时先弹窗选择出行方式
     */
    public static void launchGaodeMap(Context context, String lat, String lng, String addr, int planFlag) {
        try {
            // -999 opens showNaviTypeDialog with type 2, which calls back here with a concrete
            // mode.
            if (planFlag == -999) {
                showNaviTypeDialog(context, lat, lng, addr, 2);
                return;
            }

            if (DistanceFormatter.isEmpty(addr)
                    || DistanceFormatter.toDouble(lat) <= 0.0
                    || DistanceFormatter.toDouble(lng) <= 0.0) {

                AppLogSender.sendLogNew(
                        1106250,
                        EventParams.create()
                                .put("mapName", context.getString(R.string.gaode_map))
                                .put("destinationLat", lat)
                                .put("destinationLng", lng)
                                .getParams()
                );
            }

            // The t parameter comes from TravelModes.toCodeString(planFlag), and sourceApplication
            // is a fixed string.
            String travelMode = TravelModes.INSTANCE.toCodeString(planFlag);
            Intent intent = new Intent();
            intent.setPackage("com.autonavi.minimap");
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String selectedSource = "示例骑手端";

            String uri = "amapuri://route/plan?sourceApplication=" + selectedSource + "&dname=" + encodeAddress(addr) + "&dlat=" + lat + "&dlon=" + lng +
                    "&dev=0&t=" + travelMode + "&rideType=elebike";
            if (PluginStatus.isEnabled()) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("uri", uri);
                params.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
                APKCareUtil.startActivity(params);
            } else {
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);
            }

            // Called only when starting did not throw. A caught failure is printed, with no toast.
            MapNaviManager.INSTANCE.onExternalNavi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据输入参数打开地图
     * 开关开启时通过 AmapNaviLauncher 启动，否则直接打开高德地图
     * @param context activity
     * @param lat 纬度
     * @param lng 经度
     * @param addr 地址
     * @param planFlag 路径规划方式
     */
    public static void launchGaodeMapGuarded(Context context, String lat, String lng, String addr, int planFlag) {
        // When AmapNaviLauncher allows it, the launch goes through createWorkMap. Its outcome
        // reaches MapLaunchCallback (route plan on success, plain URI on failure) and
        // GaodeLaunchAction. Otherwise this method is exactly launchGaodeMap.
        if (AmapNaviLauncher.INSTANCE.isOpenAllowed()) {
            // -999 is handled here with type 3 only in the allowed branch. In the fallback,
            // launchGaodeMap shows the dialog with type 2, so the later pick takes the plain URI
            // path.
            if (planFlag == -999) {
                showNaviTypeDialog(context, lat, lng, addr, 3);
                return;
            }

            AmapNaviLauncher.createWorkMap(context, lat, lng, addr,
                    new MapLaunchCallback(planFlag, context, lat, lng, addr),
                    new GaodeLaunchAction(context, lat, lng, addr, planFlag));
            // Returning here keeps the plain launch below from also running.
            return;
        }
        launchGaodeMap(context, lat, lng, addr, planFlag);
    }


    /**
     * 检查高德地图是否已安装
     *
     * @return true：已安装
     */
    public static boolean isGaodeInstalled() {
        return isPackageInstalled("com.autonavi.minimap");
    }

    /**
     * 百度地图 ( com.baidu.BaiduMap )
     *
     * @return true：已安装
     */
    public static boolean isBaiduInstalled() {
        return isPackageInstalled("com.baidu.BaiduMap");
    }

    /**
     * 判断是否已安装成功
     *
     * @param packagename 包名
     * @return true：已安装
     */
    public static boolean isPackageInstalled(String packagename) {
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES. Any lookup that returns counts as
            // installed; only NameNotFoundException maps to false, and other exceptions reach the
            // caller.
            DadaApplication.getInstance().getPackageManager().getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否同时满足使用自带导航和选中自带导航为默认
     *
     * @return Boolean
     */
    public static boolean isInternalAmapPreferred() {
        // True only when the remote config value is 1 (default 0, so off when unset) and the
        // stored preference is true (default false).
        return RemoteConfig.getInt("a_add_a_map_internal_navigation_to_select_dialog", 0) == 1
                    && SharedPrefs.getInstance().getBoolean("is_select_amap_internal_as_navigation_map", false);
    }

    /**
     * 腾讯地图 ( com.tencent.map )
     *
     * @return true：已安装
     */
    public static boolean isTencentInstalled() {
        return isPackageInstalled("com.tencent.map");
    }
    // endregion

    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat is made on each call, so no formatter state is shared between
        // calls. Output uses the default time zone and 24-hour HH.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * 创建 AOI 门口 / 楼栋描述视图
     */
    public static View createAoiGateBuildingView(String firstText, String secondText, int iconRes, int textColorRes,
                                                 float strokeWidth, String strokeColor, String gateTip,
                                                 boolean isLanveRo) {
        // context stays null when AppContextHolder has none. It gates only the isLanveRo styling
        // below; the text colors call AppContextHolder.getContext() directly.
        Context context;
        if (AppContextHolder.hasContext()) {
            context = AppContextHolder.getContext();
        } else {
            context = null;
        }
        // Inflates with the current activity's inflater and a null root, so a current activity is
        // required. The view is returned unattached.
        View view = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity().getLayoutInflater()
                .inflate(R.layout.view_map_aoi_gate_building_des, null);
        FrameTextview tvInfo1 = (FrameTextview) view.findViewById(R.id.tv_aoi_info_txt1);
        FrameTextview tvInfo2 = (FrameTextview) view.findViewById(R.id.tv_aoi_info_txt2);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_aoi_info_icon);
        TextView tvGateTip = (TextView) view.findViewById(R.id.tv_aoi_gate_tip);
        TextView tvGateTipPlaceholder = (TextView) view.findViewById(R.id.tv_aoi_gate_tip_zhanwei);
        // Each text row is filled and shown only when its text is non-empty, and hidden otherwise.
        // Both rows share textColorRes, strokeWidth and strokeColor.
        if (!TextUtils.isEmpty(firstText)) {
            tvInfo1.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), textColorRes));
            tvInfo1.setWidthAndColor(strokeWidth, strokeColor);
            tvInfo1.setText(firstText);
        }
        ViewUtils.setVisible(tvInfo1, !TextUtils.isEmpty(firstText));
        if (!TextUtils.isEmpty(secondText)) {
            tvInfo2.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), textColorRes));
            tvInfo2.setWidthAndColor(strokeWidth, strokeColor);
            tvInfo2.setText(secondText);
        }
        ViewUtils.setVisible(tvInfo2, !TextUtils.isEmpty(secondText));
        // The icon is shown only for a positive resource id; 0 or a negative id hides it.
        if (iconRes > 0) {
            ivIcon.setImageResource(iconRes);
        }
        ViewUtils.setVisible(ivIcon, iconRes > 0);
        // The tip and its placeholder always hold the same text. With an empty or null tip, both
        // are GONE and their text is cleared.
        if (!TextUtils.isEmpty(gateTip)) {
            tvGateTip.setVisibility(View.VISIBLE);
            tvGateTip.setText(gateTip);
            // 占位文本，不可见
            tvGateTipPlaceholder.setVisibility(View.INVISIBLE);
            tvGateTipPlaceholder.setText(gateTip);
        } else {
            tvGateTip.setVisibility(View.GONE);
            tvGateTip.setText("");
            tvGateTipPlaceholder.setVisibility(View.GONE);
            tvGateTipPlaceholder.setText("");
        }
        // The brown text and gradient backgrounds apply only with isLanveRo and a non-null
        // context; otherwise the layout's defaults stay.
        if (isLanveRo && context != null) {
            tvGateTipPlaceholder.setBackgroundResource(R.drawable.bg_gradient_aoi_gate);
            tvGateTipPlaceholder.setTextColor(ContextCompat.getColor(context, R.color.brown_5c2705));
            tvGateTip.setBackgroundResource(R.drawable.bg_gradient_aoi_gate);
            tvGateTip.setTextColor(ContextCompat.getColor(context, R.color.brown_5c2705));
        }
        return view;
    }

    /**
     * 创建区域文字视图
     */
    public static View createAreaView(String text, String textColor, String strokeWidth, String strokeColor) {
        // Like the other view builders, this needs a current activity to inflate.
        View view = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity().getLayoutInflater()
                .inflate(R.layout.map_area_layout, null);
        FrameTextview tvArea = (FrameTextview) view.findViewById(R.id.tv_area_txt);
        // ColorParser.parse uses "#FF7D00" as the fallback for textColor.
        tvArea.setTextColor(ColorParser.parse(textColor, "#FF7D00"));
        float width = 6.0F;
        // An unparsable or null strokeWidth keeps 6.0. "3.5" gives 3.5, while "abc" or null gives
        // 6.0, because Float.parseFloat throws and the catch swallows it.
        try {
            width = Float.parseFloat(strokeWidth);
        } catch (Exception e) {
            // 解析失败时使用默认宽度
        }
        tvArea.setWidthAndColor(width, strokeColor);
        tvArea.setText(text);
        return view;
    }

    /**
     * 创建找店引导视图
     */
    public static View createFindStoreGuideView(FindStoreSupplierInfo info, Bitmap bitmap, boolean isLanveRo,
                                                boolean useLargeHeight) {
        // As in createAoiGateBuildingView, context only gates the isLanveRo styling.
        Context context;
        if (AppContextHolder.hasContext()) {
            context = AppContextHolder.getContext();
        } else {
            context = null;
        }
        View view = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity().getLayoutInflater()
                .inflate(R.layout.view_map_find_store_guide, null);
        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.ll_find_store_guide_root);
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.ll_find_store_guide_content);
        LinearLayout guideLayout = (LinearLayout) view.findViewById(R.id.ll_find_store_guide);
        // Both params objects are set on their views first and edited below. The views keep these
        // same objects, so the edited sizes apply at the next layout.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentParams);
        ImageView ivPlaceholder = (ImageView) view.findViewById(R.id.iv_sender_icon_placeholder);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivPlaceholder.setLayoutParams(iconParams);
        ivPlaceholder.setScaleType(ImageView.ScaleType.FIT_XY);
        // Without a bitmap, the content and icon keep WRAP_CONTENT and no bottom padding is set.
        if (bitmap != null) {
            // The left icon is half as wide as the bitmap.
            iconParams.width = bitmap.getWidth() / 2;
            // With an AOI id above 0 and floor text, the content and icon are as tall as the
            // bitmap is wide, and the _2 drawable is used. Otherwise they are 28dp or 24dp tall
            // depending on useLargeHeight, and the _1 drawable is used. isLanveRo swaps in the
            // king_route drawables.
            if (info.getAoiId() != null && info.getAoiId() > 0L && !TextUtils.isEmpty(info.getFloorDescHtml())) {
                iconParams.height = contentParams.height = bitmap.getWidth();
                // The drawable is decoded scaled to the icon width by the content height.
                ivPlaceholder.setImageBitmap(BitmapUtils.decodeScaledResource(AppContextHolder.getContext().getResources(),
                        isLanveRo ? R.drawable.bg_map_find_store_guide_left_king_route_2
                                : R.drawable.bg_map_find_store_guide_left_2, iconParams.width, contentParams.height));
            } else {
                if (useLargeHeight) {
                    contentParams.height = DisplayUtils.Companion.dpToPx(AppContextHolder.getContext(), 28.0F);
                } else {
                    contentParams.height = DisplayUtils.Companion.dpToPx(AppContextHolder.getContext(), 24.0F);
                }
                iconParams.height = contentParams.height;
                ivPlaceholder.setImageBitmap(BitmapUtils.decodeScaledResource(AppContextHolder.getContext().getResources(),
                        isLanveRo ? R.drawable.bg_map_find_store_guide_left_king_route_1
                                : R.drawable.bg_map_find_store_guide_left_1, iconParams.width, contentParams.height));
            }
            // Bottom padding is height minus width plus half of (width minus content height).
            // Example: an 80-wide, 100-tall bitmap with content height 72px gives 100 - 80 + 4 =
            // 24; with content height 80 it gives 20.
            rootLayout.setPadding(0, 0, 0,
                    bitmap.getHeight() - bitmap.getWidth() + (int) ((bitmap.getWidth() - contentParams.height) / 2.0F));
        }
        TextView tvFloorDesc = (TextView) view.findViewById(R.id.tv_find_store_floor_desc);
        // info must be non-null here. Empty or null floor HTML hides the floor text; otherwise the
        // text is rendered in compact HTML mode.
        if (TextUtils.isEmpty(info.getFloorDescHtml())) {
            tvFloorDesc.setVisibility(View.GONE);
        } else {
            tvFloorDesc.setText(HtmlCompat.fromHtml(info.getFloorDescHtml(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            tvFloorDesc.setVisibility(View.VISIBLE);
        }
        // The guide row shows only for a non-null AOI id above 0.
        if (info.getAoiId() != null && info.getAoiId() > 0L) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
        // The drawing cache is turned on before returning. Unlike createReceiverGuideView, this
        // view is not measured or laid out here.
        view.setDrawingCacheEnabled(true);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_find_store_guide);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.img_arrow_right);
        // The 4c2f02 text color, arrow and king_route background apply only with isLanveRo and a
        // non-null context.
        if (isLanveRo && context != null) {
            tvFloorDesc.setTextColor(ContextCompat.getColor(context, R.color.brown_4c2f02));
            tvGuide.setTextColor(ContextCompat.getColor(context, R.color.brown_4c2f02));
            ivArrow.setImageResource(R.drawable.ic_arrow_right_4c2f02);
            contentLayout.setBackgroundResource(R.drawable.bg_map_find_store_guide_right_king_route_1);
        }
        return view;
    }

    /**
     * 已安装地图的类型列表：0 高德，2 腾讯，1 百度
     */
    public static List<Integer> getAvailableMapTypes() {
        // The codes match MapChooserListener.onMapLaunched's mapType. The order is Gaode, Tencent,
        // Baidu, which differs from the dialogs' Tencent, Gaode, Baidu order.
        List<Integer> mapTypes = new ArrayList<>();
        if (isGaodeInstalled()) {
            mapTypes.add(0);
        }
        if (isTencentInstalled()) {
            mapTypes.add(2);
        }
        if (isBaiduInstalled()) {
            mapTypes.add(1);
        }
        return mapTypes;
    }

    /**
     * 创建收货人引导视图
     */
    public static View createReceiverGuideView(boolean isLanveRo, boolean unusedOption) {
        // context is null when AppContextHolder has none, and then the isLanveRo styling is
        // skipped.
        Context context;
        if (AppContextHolder.hasContext()) {
            context = AppContextHolder.getContext();
        } else {
            context = null;
        }
        View view = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity().getLayoutInflater()
                .inflate(R.layout.view_map_receiver_delivery_guide, null);
        TextView tvCapsule = (TextView) view.findViewById(R.id.tv_receiver_send_capsule);
        LinearLayout capsuleLayout = (LinearLayout) view.findViewById(R.id.ll_receiver_guide_capsule);
        TextView tvGuide = (TextView) view.findViewById(R.id.tv_receiver_guide_text);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.img_receiver_guide_arrow);
        View stemView = view.findViewById(R.id.view_receiver_guide_stem);
        View dotView = view.findViewById(R.id.view_receiver_guide_dot);
        // The king_route look needs isLanveRo and a non-null context. The stem and dot views are
        // null-checked, while the other four views are used directly.
        if (isLanveRo && context != null) {
            tvCapsule.setBackgroundResource(R.drawable.bg_map_receiver_guide_left_king_route);
            capsuleLayout.setBackgroundResource(R.drawable.bg_map_receiver_guide_right_king_route);
            tvGuide.setTextColor(ContextCompat.getColor(context, R.color.brown_4c2f02));
            ivArrow.setImageResource(R.drawable.ic_arrow_right_4c2f02);
            if (stemView != null) {
                stemView.setBackgroundResource(R.drawable.bg_map_receiver_guide_stem_king_route);
            }
            if (dotView != null) {
                dotView.setBackgroundResource(R.drawable.bg_map_receiver_guide_dot_king_route);
            }
        }
        view.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED on both axes and then laying out at the measured size gives
        // this detached view a real width and height, since no parent lays it out.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /**
     * 创建发货 / 收货点标记视图
     */
    public static View createSenderReceiverMarkerView(int iconRes, boolean useLargeSize) {
        // This builder also needs a current activity to inflate.
        View view = DadaApplication.getInstance().getActivityLifecycleTracker().getCurrentActivity().getLayoutInflater()
                .inflate(R.layout.view_map_sender_and_receiver_marker, null);
        ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_sender_receiver_marker);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivMarker.setLayoutParams(params);
        ivMarker.setScaleType(ImageView.ScaleType.FIT_XY);
        // useLargeSize picks the width2/height2 dimensions over width/height. The params were set
        // on the view before these sizes were filled in, and they still take effect because the
        // view holds the same object.
        if (useLargeSize) {
            params.width = AppContextHolder.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.map_sender_receiver_marker_width2);
            params.height = AppContextHolder.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.map_sender_receiver_marker_height2);
        } else {
            params.width = AppContextHolder.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.map_sender_receiver_marker_width);
            params.height = AppContextHolder.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.map_sender_receiver_marker_height);
        }
        // The icon is decoded scaled to the chosen pixel width and height.
        ivMarker.setImageBitmap(BitmapUtils.decodeScaledResource(AppContextHolder.getContext().getResources(), iconRes,
                params.width, params.height));
        return view;
    }

    /**
     * 展示导航方式选择的对话框
     *
     * @param context 跳转Activity
     * @param lat 纬度
     * @param lng 经度
     * @param destAddr 地址
     * @param type 地图类型：1 百度，2 高德，3 高德受控启动，4 腾讯
     */
    public static void showNaviTypeDialog(Context context, String lat, String lng, String destAddr, int type) {
        // Only a live Activity can show the dialog. A non-Activity context, or an Activity that is
        // finishing or destroyed, returns silently, so a -999 launch from such a context opens
        // nothing.
        if (context instanceof Activity) {
            Activity actLive = (Activity) context;
            if (actLive.isFinishing() || actLive.isDestroyed()) {
                return;
            }
        } else {
            return;
        }
        // Inflation happens only after the checks, so nothing is built for a dead Activity.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_navi_type_view, null);

        MultiDialogView multiDialogView = new MultiDialogView.Builder(context)
                .setTag("showChooseNaviTypeDialog")
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(view)
                .setCancelable(true)
                .create();

        // Ride saves plan type 1, walk 0 and drive 2, and the same number is passed on as
        // planFlag. The launcher therefore never sees -999 again, and the dialog does not reopen.
        View rideLayout = view.findViewById(R.id.ll_choose_navi_type_view_new_ride);
        View walkLayout = view.findViewById(R.id.ll_choose_navi_type_view_new_walk);
        View driveLayout = view.findViewById(R.id.ll_choose_navi_type_view_new_drive);
        View tvCancel = view.findViewById(R.id.tv_choose_navi_type_view_new_cancel);
        View closeIcon = view.findViewById(R.id.iv_choose_navi_type_view_new_close);

        rideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                // The mode is saved and the dialog dismissed before the launch, so the choice is
                // stored even if the launch then fails.
                RoutePlanHelper.INSTANCE.saveNavigationPlanType(1);
                multiDialogView.dismiss();
                // type picks the launcher: 1 is Baidu, 2 plain Gaode, 3 guarded Gaode, 4 Tencent.
                // Any other value only saves the mode and dismisses.
                if (type == 1) {
                    launchBaiduMap(context, lat, lng, destAddr, 1);
                } else if (type == 2) {
                    launchGaodeMap(context, lat, lng, destAddr, 1);
                } else if (type == 3) {
                    launchGaodeMapGuarded(context, lat, lng, destAddr, 1);
                } else if (type == 4) {
                    launchTencentMap(context, lat, lng, destAddr, 1);
                }
            }
        });

        walkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                RoutePlanHelper.INSTANCE.saveNavigationPlanType(0);
                multiDialogView.dismiss();
                if (type == 1) {
                    launchBaiduMap(context, lat, lng, destAddr, 0);
                } else if (type == 2) {
                    launchGaodeMap(context, lat, lng, destAddr, 0);
                } else if (type == 3) {
                    launchGaodeMapGuarded(context, lat, lng, destAddr, 0);
                } else if (type == 4) {
                    launchTencentMap(context, lat, lng, destAddr, 0);
                }
            }
        });

        driveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                RoutePlanHelper.INSTANCE.saveNavigationPlanType(2);
                multiDialogView.dismiss();
                if (type == 1) {
                    launchBaiduMap(context, lat, lng, destAddr, 2);
                } else if (type == 2) {
                    launchGaodeMap(context, lat, lng, destAddr, 2);
                } else if (type == 3) {
                    launchGaodeMapGuarded(context, lat, lng, destAddr, 2);
                } else if (type == 4) {
                    launchTencentMap(context, lat, lng, destAddr, 2);
                }
            }
        });

        // Cancel and close dismiss the dialog without saving a mode or launching.
        tvCancel.setOnClickListener(new View.OnClickListener() {// 取消
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                multiDialogView.dismiss();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {// 关闭
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick(v)) {
                    return;
                }
                multiDialogView.dismiss();
            }
        });

        multiDialogView.show();
    }

    /**
     * Supplies Baidu's src parameter. When remote config a_jump_baidu_nav_src is 1 (also the
     * default when unset), it returns the fixed string below; otherwise it returns this app's
     * package name.
     */
    public static String getSourcePackage() {
        boolean isShowTaskGuideBaiduNav = RemoteConfig.getInt("a_jump_baidu_nav_src", 1) == 1;
        if (isShowTaskGuideBaiduNav) {
            return "YOUR_BAIDU_MAP_SRC";
        } else {
            return DadaApplication.getInstance().getPackageName();
        }
    }

    /**
     * Reports onStart, then launches the app whose package was last saved by bindCustomMapButtons.
     * If no package is saved or it is no longer installed, it shows showMapChooserDialog instead.
     */
    public static void navigateWithSavedChoice(final Context context, String lat, String lng,
                                                String addr, final int navigationPlanType,
                                                boolean isUrgentTaskPage, int planType, int intentSource,
                                                MapChooserListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        // 读取上次选择的地图包名
        String selectedPackage = SharedPrefs.getInstance().getString("select_navigation_package", "");

        // 尝试启动上次选择的地图
        switch (selectedPackage) {
            // An empty or unknown value matches no case and falls through to the dialog. Example:
            // a saved com.tencent.map with Tencent installed launches Tencent, calls
            // onMapLaunched(2, 2) and returns without a dialog.
            case "com.autonavi.minimap":// 上次选择高德
                if (isGaodeInstalled()) {
                    try {
                        // isUrgentTaskPage picks the guarded Gaode launch here, and it becomes
                        // finalIsHighPlan in the dialog below.
                        if (isUrgentTaskPage) {
                            launchGaodeMapGuarded(context, lat, lng, addr, planType);
                        } else {
                            launchGaodeMap(context, lat, lng, addr, planType);
                        }
                        if (listener != null) {
                            // On this saved-choice path, navType equals mapType, as
                            // MapChooserListener describes.
                            listener.onMapLaunched(0, 0);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DDToast.w(context.getString(R.string.wrong_gaode_map_toast));
                        MapNaviManager.INSTANCE.onExternalNavi();
                    }
                    // Returning here skips the dialog even when launchGaodeMap caught a failure
                    // inside.
                    return;
                } else {
                    // 上次选择的地图已卸载，清除缓存
                    SharedPrefs.getInstance().putString("select_navigation_package", "");
                }
                break;
            case "com.tencent.map":// 上次选择腾讯
                if (isTencentInstalled()) {
                    try {
                        launchTencentMap(context, lat, lng, addr, planType);
                        if (listener != null) {
                            listener.onMapLaunched(2, 2);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DDToast.w(context.getString(R.string.wrong_tencent_map_toast));
                        MapNaviManager.INSTANCE.onExternalNavi();
                    }
                    return;
                } else {
                    // 上次选择的地图已卸载，清除缓存
                    SharedPrefs.getInstance().putString("select_navigation_package", "");
                }
                break;
            case "com.baidu.BaiduMap":// 上次选择百度
                if (isBaiduInstalled()) {
                    try {
                        launchBaiduMap(context, lat, lng, addr, planType);
                        if (listener != null) {
                            listener.onMapLaunched(1, 1);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DDToast.w(context.getString(R.string.wrong_baidu_map_toast));
                        MapNaviManager.INSTANCE.onExternalNavi();
                    }
                    return;
                } else {
                    // 上次选择的地图已卸载，清除缓存
                    SharedPrefs.getInstance().putString("select_navigation_package", "");
                }
                break;
        }

        // 无缓存或地图已卸载，显示弹窗让用户选择
        showMapChooserDialog(context, lat, lng, addr, navigationPlanType, isUrgentTaskPage, planType, intentSource, listener);
    }

    /**
     * 地图导航，来源取默认值 -1
     *
     * @param context 上下文
     * @param realDestLat 目的地纬度
     * @param realDestLng 目的地经度
     * @param realDestAddr 目的地地址
     * @param navigationPlanType 导航方案模式
     * @param isUrgentTaskPage 是否紧急任务页面
     * @param planType 规划类型
     * @param listener 地图选择监听器
     */
    public static void navigateSimple(Context context, String realDestLat, String realDestLng,
                                      String realDestAddr, int navigationPlanType,
                                      boolean isUrgentTaskPage, int planType,
                                      MapChooserListener listener) {
        // Forwards with intentSource -1, so showMapChooserDialog never takes its new-style branch
        // from here.
        navigateWithSavedChoice(context, realDestLat, realDestLng, realDestAddr, navigationPlanType, isUrgentTaskPage, planType, -1, listener);
    }

    /**
     * 地图导航入口
     * 优先启动上次选择的地图，否则显示新样式选择对话框
     *
     * @param context 上下文
     * @param realDestLat 目的地纬度
     * @param realDestLng 目的地经度
     * @param realDestAddr 目的地地址
     * @param isUrgentTaskPage 是否紧急任务页面
     * @param planType 规划类型
     * @param listener 地图选择监听器
     */
    public static void navigateOrShowChooser(final Context context, String realDestLat, String realDestLng,
                                            String realDestAddr, boolean isUrgentTaskPage,
                                            int planType, final MapChooserListener listener) {
        // Uses the same saved-choice logic as navigateWithSavedChoice, but the fallback is always
        // the new-style showNaviChooser, whose buttons save the next choice.
        if (listener != null) {
            listener.onStart();
        }

        // 读取上次选择的地图包名
        String selectedPackage = SharedPrefs.getInstance().getString("select_navigation_package", "");

        // 尝试启动上次选择的地图
        switch (selectedPackage) {
            case "com.autonavi.minimap":// 上次选择高德
                if (isGaodeInstalled()) {
                    try {
                        if (isUrgentTaskPage) {
                            launchGaodeMapGuarded(context, realDestLat, realDestLng, realDestAddr, planType);
                        } else {
                            launchGaodeMap(context, realDestLat, realDestLng, realDestAddr, planType);
                        }
                        if (listener != null) {
                            listener.onMapLaunched(0, 0);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DDToast.w(context.getString(R.string.wrong_gaode_map_toast));
                        MapNaviManager.INSTANCE.onExternalNavi();
                    }
                    return;
                } else {
                    // 上次选择的地图已卸载，清除缓存
                    SharedPrefs.getInstance().putString("select_navigation_package", "");
                }
                break;
            case "com.tencent.map":// 上次选择腾讯
                if (isTencentInstalled()) {
                    try {
                        launchTencentMap(context, realDestLat, realDestLng, realDestAddr, planType);
                        if (listener != null) {
                            listener.onMapLaunched(2, 2);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DDToast.w(context.getString(R.string.wrong_tencent_map_toast));
                        MapNaviManager.INSTANCE.onExternalNavi();
                    }
                    return;
                } else {
                    // 上次选择的地图已卸载，清除缓存
                    SharedPrefs.getInstance().putString("select_navigation_package", "");
                }
                break;
            case "com.baidu.BaiduMap":// 上次选择百度
                if (isBaiduInstalled()) {
                    try {
                        launchBaiduMap(context, realDestLat, realDestLng, realDestAddr, planType);
                        if (listener != null) {
                            listener.onMapLaunched(1, 1);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        DDToast.w(context.getString(R.string.wrong_baidu_map_toast));
                        MapNaviManager.INSTANCE.onExternalNavi();
                    }
                    return;
                } else {
                    // 上次选择的地图已卸载，清除缓存
                    SharedPrefs.getInstance().putString("select_navigation_package", "");
                }
                break;
        }

        // 无缓存或地图已卸载，显示弹窗让用户选择
        showNaviChooser(context, realDestLat, realDestLng, realDestAddr, isUrgentTaskPage, planType, listener);
    }

    /**
     * 调用原高德地图代码（用于 lambda 表达式）
     */
    public static Unit adaptLaunchGaodeMap(Context ctx, String lat, String lng, String addr, int planFlag) {
        // Has the same shape as MapLaunchCallback.launchGaodeMapAdapter: it runs the plain URI
        // launch and returns null as the Unit result.
        launchGaodeMap(ctx, lat, lng, addr, planFlag);
        return null;
    }
}
