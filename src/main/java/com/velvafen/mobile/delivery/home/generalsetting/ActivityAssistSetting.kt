/*
 * Builds the assist settings screen. onCreate wires click handlers for the volume and vibration,
 * SMS, navigation app, navigation type, disability tag and route planning rows, and hides rows
 * according to feature checks, vibration support and plugin status. selectedValue is shared state:
 * it starts at -1, is filled from the disabilitySwitch API response and from the disability tag
 * screen's result, and is passed back into that screen whenever it opens. The navigation app label
 * is recomputed in onResume and on each ChooseNaviEvent. The navigation type label is computed in
 * onCreate and again when request code 100 returns.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.ChooseNaviEvent
import com.velvafen.mobile.delivery.event.SettingTipRedDotChangeEvent
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.pojo.DisabilitySwitchInfo
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import kotlinx.android.synthetic.main.activity_assist_setting.*
import app.core.click.ClickGuard
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.map.geo.MapNavigator
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.order.timer.routeplan.RoutePlanHelper
import app.plugin2.PluginStatus
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import com.pelbeza.commons.tools.Container
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/assist/setting/activity")
class ActivityAssistSetting : ImdadaActivity() {

  /**
   * A value of -1 means nothing has been chosen. It is replaced only when the server enables the
   * switch or the tag screen returns RESULT_OK.
   */
  private var selectedValue = -1

  override fun getLayoutId(): Int {
    return R.layout.activity_assist_setting
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setTitle("辅助设置")
    // Registered before any chooser opens, so chooseNaviMap can receive ChooseNaviEvent.
    eventBus.register(this)
    setupSlideSetting()
    // The request is asynchronous, so the disability tag row keeps the visibility set in the
    // layout until the response arrives.
    loadDisabilitySwitch()
    gcl_assist_setting_volume_and_vibrate.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        if (ClickGuard.isFastClick(v)) {
          return
        }
        val grayscaleUtil = GrayscaleUtil
        // The system volume settings open only when at least one voice broadcast flag is on and
        // the work mode is crowd/full-time, hotel or smart service. In every other case the in-app
        // volume and vibration page opens. Either way, that page's red dot is marked read
        // afterwards.
        if ((grayscaleUtil.isVoiceBroadcastEnabled() || grayscaleUtil.isVoiceBroadcastArriveEnabled() || grayscaleUtil.isVoiceBroadcastFetch() || grayscaleUtil.isVoiceBroadcastFinish()) &&
          (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())
        ) {
          RouteNavigator.openVolumeSettings()
        } else {
          startActivity(
            Intent(
              this@ActivityAssistSetting,
              ActivityVolumeAndVibrateSetting::class.java
            )
          )
        }
        SettingRedDotManager.markRedDotRead("VolumeVibrateSettingPage")
        // Posts the page key so subscribers to SettingTipRedDotChangeEvent can react to the red
        // dot now being read.
        eventBus.post(SettingTipRedDotChangeEvent("VolumeVibrateSettingPage"))
      }
    })
    sms_assist_setting_default_gc.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) return
        RouteNavigator.openSmsSetting()
      }
    })
    gcl_assist_setting_navigation.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "1006657",
          EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).getParams()
        )
        // An empty string is the default when no package has been saved; the chooser receives the
        // value unchanged.
        val selectedPackage: String? = SharedPrefs.prefs().getString("select_navigation_package", "")
        startActivity(ActivityChooseNaviMap.createIntent(this@ActivityAssistSetting, selectedPackage))
      }
    })
    gcl_assist_setting_navigation_type.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
          return
        }
        val navigationType  = RoutePlanHelper.INSTANCE.getNavigationPlanType()
        // Request code 100 makes onActivityResult refresh the type label, whatever resultCode the
        // chooser returns.
        startActivityForResult(ActivityChooseNavigationType.factory.newIntent(this@ActivityAssistSetting, navigationType), 100)
      }
    })
    gcl_assist_setting_show_disability_tag.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
          return
        }
        AppLogSender.setRealTimeLog(
          "1006573",
          EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).getParams()
        )
        // Passes the current selectedValue, which is -1 if nothing is known yet. Request code 1000
        // lets the result update it.
        startActivityForResult(ActivityDisabilityTagShowSetting.createIntent(this@ActivityAssistSetting, selectedValue), 1000)
      }
    })

    if (RoutePlanHelper.INSTANCE.isRoutePlanEnabled()){
      gcl_assist_setting_navigation_type.visibility = View.VISIBLE
    } else{
      gcl_assist_setting_navigation_type.visibility = View.GONE
    }
    // The navigation app row is hidden whenever the plugin is enabled, so refreshNavigationMapName
    // still updates a row the user cannot see.
    if (PluginStatus.isEnabled()) {
      gcl_assist_setting_navigation.visibility = View.GONE
    } else{
      gcl_assist_setting_navigation.visibility = View.VISIBLE
    }
    // The type label is set once here; later changes arrive only through request code 100.
    refreshNavigationTypeName()
    if (ConfigKeys.isRoutePlanToInsideNaviEnabled()) {
      gclRouterSetting.visibility = View.VISIBLE
      gclRouterSetting.setOnClickListener(object: View.OnClickListener{
        override fun onClick(v: View?) {
          if (ClickGuard.isFastClick(v)) {
            return
          }
          startActivity(ActivityPathPlanSetting.factory.newIntent(this@ActivityAssistSetting))
          // Logged after the screen is started, with an empty string as parameters.
          AppLogSender.setRealTimeLog("1006724" ,"")
        }
      })
    } else {
      gclRouterSetting.visibility = View.GONE
    }
  }

  fun loadDisabilitySwitch() {
    ApiContainer.getInstance()
      .deliveryApi
      .disabilitySwitch
      .observe(this, object : ApiSubscriber<DisabilitySwitchInfo>(false) {
        override fun onDadaSuccess(info: DisabilitySwitchInfo?) {
          // A null info and a false or null switch both hide the row; only an explicit true shows
          // it.
          if (info?.disabilitySwitch == true) {
            gcl_assist_setting_show_disability_tag.visibility = View.VISIBLE
            // info cannot be null here because the check above passed. A null selectValue falls
            // back to -1.
            selectedValue = info!!.selectValue ?: -1
          } else {
            gcl_assist_setting_show_disability_tag.visibility = View.GONE
          }
        }
      })
  }
  
  fun setupSlideSetting() {
    if (VibrationHelper.INSTANCE.isVibrationSupported()) {
      gcl_assist_setting_slide.visibility = View.VISIBLE
      // The "new" badge is added only while the manager reports the slide page's red dot as
      // unread. Its size is 38 by 16 dp, converted to pixels.
      if (SettingRedDotManager.shouldShowRedDot("SlideSettingPage")) {
        gcl_assist_setting_slide.setTextEndDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_setting_new_fact_guide), DisplayUtils.dpToPx(Container.context, 38F), DisplayUtils.dpToPx(Container.context, 16F))
      }
      gcl_assist_setting_slide.setOnClickListener(object : View.OnClickListener{
        override fun onClick(v: View?) {
          if (ClickGuard.isFastClick(v)) {
            return
          }
          AppLogSender.setRealTimeLog(
            "1006506",
            EventParams.empty().put("workMode",WorkModeUtils.getCurrentWorkMode()).getParams())

          startActivity(
            Intent(
              this@ActivityAssistSetting,
              ActivitySlideButtonSetting::class.java
            )
          )
          // Once the page is started, the red dot is marked read and the badge is removed at once,
          // so the badge is gone when the user comes back.
          SettingRedDotManager.markRedDotRead("SlideSettingPage")
          gcl_assist_setting_slide.setTextEndDrawable(null)
          eventBus.post(SettingTipRedDotChangeEvent("SlideSettingPage"))
        }
      })
    } else {
      gcl_assist_setting_slide.visibility = View.GONE
    }
  }
 
  fun refreshNavigationMapName() {
    val naviPkg = gcl_assist_setting_navigation
    if (naviPkg != null) {
      var mapName: String? = ""
      // The in-app Amap label is used only when the plugin is off, getMapType() returns 1 and
      // internal Amap is preferred; otherwise the saved package decides.
      if (!PluginStatus.isEnabled()
          && MapNaviManager.getMapType() == 1
          && MapNavigator.isInternalAmapPreferred()) {
        mapName = getString(R.string.amap_in_app_navigation)
      } else {
        val selectedPackage: String? = SharedPrefs.prefs().getString("select_navigation_package", "")
        if (selectedPackage != null) {
          // A known package shows its map name only if that app is installed. Unknown, empty or
          // uninstalled packages fall back to the "请选择" placeholder; for example, a saved
          // "com.tencent.map" with Tencent not installed shows "请选择".
          when (selectedPackage) {
            "com.baidu.BaiduMap" -> mapName = if (MapNavigator.isBaiduInstalled()) {
              getString(R.string.baidu_map)
            } else {
              "请选择"
            }
            "com.tencent.map" -> mapName = if (MapNavigator.isTencentInstalled()) {
              getString(R.string.tencent_map)
            } else {
              "请选择"
            }
            "com.autonavi.minimap" -> mapName = if (MapNavigator.isGaodeInstalled()) {
              getString(R.string.gaode_map)
            } else {
              "请选择"
            }
            else -> mapName = "请选择"
          }
        } else {
          mapName = "请选择"
        }
      }
      naviPkg.setTextEnd(mapName)
      // The colour is chosen from the text read back from the view, so the placeholder appears in
      // light gray and any map name in dark gray.
      if ("请选择" == naviPkg.getTextEnd()) {
        naviPkg.setTextColorEnd(ContextCompat.getColor(this, R.color.gray_cccccc))
      } else {
        naviPkg.setTextColorEnd(ContextCompat.getColor(this, R.color.black_333333))
      }
    }
  }

  fun refreshNavigationTypeName() {
    val naviType = gcl_assist_setting_navigation_type
    if (naviType != null) {
      // Plan types 0, 1 and 2 map to the walking, cycling and driving labels. Any other value,
      // such as 5, shows the placeholder, which is then coloured gray below.
      when (RoutePlanHelper.INSTANCE.getNavigationPlanType()) {
        0 -> naviType.setTextEnd("步行")
        1 -> naviType.setTextEnd("骑车")
        2 -> naviType.setTextEnd("驾车")
        else -> naviType.setTextEnd("请选择")
      }
      if ("请选择" == naviType.getTextEnd()) {
        naviType.setTextColorEnd(ContextCompat.getColor(this, R.color.gray_cccccc))
      } else {
        naviType.setTextColorEnd(ContextCompat.getColor(this, R.color.black_333333))
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Refreshing on every resume picks up changes to the saved package or to installed map apps
    // made while this screen was in the background.
    refreshNavigationMapName()
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // 100: navigation type chooser, 1000: disability tag setting
    if (requestCode == 100) {
      refreshNavigationTypeName()
    } else if (requestCode == 1000) {
      if (resultCode == Activity.RESULT_OK) {
        // The old value is kept when data is null or lacks the extra; results other than RESULT_OK
        // are ignored entirely.
        selectedValue = data?.getIntExtra("selectedValue", selectedValue) ?: selectedValue
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun chooseNaviMap(event: ChooseNaviEvent) {
    // Runs the same refresh as onResume, on the main thread, whenever a ChooseNaviEvent is
    // delivered.
    refreshNavigationMapName()
  }
}
