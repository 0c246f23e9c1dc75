/*
 * Reads remote configuration through RemoteConfig and turns each key into a feature switch, a
 * number, a comma-separated string or a parsed plugin update config, with a built-in default for
 * an unset key. Most switches are on only when the value equals 1. The gray-release switches
 * instead compare the configured value against the static groupResult, so updateGroupResult or
 * setGroupResult should run before them; until then groupResult is 0 and any positive value
 * passes. Some switches also require an unrestricted RuntimeEnv, a crowdsourcing or full-time work
 * mode, a logged-in Transporter, or a given MapNaviManager navigation type. The config readers
 * here keep no cached copy and query RemoteConfig again on each call.
 */
package app.config;

import android.text.TextUtils;

import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor;
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.plugin.XiaoGePluginUpdateConfig;
import com.pelbeza.commons.tools.DevUtil;

import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import app.main.module.env.RuntimeEnv;
import app.common.permission.WorkModeUtils;

/**
 * Holds only static members, so all callers share the one groupResult bucket and the mutable key
 * fields.
 */
public class ConfigKeys {

    /**
     * 禁止联系骑士关闭
     * <p>个性化配置 a_no_allow_contact_receiver_close </p>
     */
    public static boolean isNoAllowContactReceiverCloseEnabled() {
        // Reads its key from the public noAllowContactReceiverCloseKey field rather than a
        // literal, so reassigning that field changes which key later calls read; default 1 leaves
        // the switch on when unset.
        return RemoteConfig.getInt(noAllowContactReceiverCloseKey, 1) == 1;
    }

    /**
     * 减少联系骑士优化
     * <p>个性化配置 a_reduce_contact_receiver_close </p>
     */
    public static boolean isReduceContactReceiverClosed() {
        // Default 1, so the switch reads as on until the config sets another value.
        return RemoteConfig.getInt("a_reduce_contact_receiver_close", 1) == 1;
    }

    /**
     * 广告点击监控是否关闭
     * 服务端开关 a_ad_track_close
     */
    public static boolean isAdTrackClosed() {
        return RemoteConfig.getInt("a_ad_track_close", 0) == 1;
    }

    /**
     * 骑士端是否关闭收集意见
     * 服务端开关 a_accept_survey_close
     */
    public static boolean isAcceptSurveyClosed() {
        return RemoteConfig.getInt("a_accept_survey_close", 0) == 1;
    }

    /**
     * 抢单滑动二次确认子开关是否展示
     * 服务端开关 a_accept_double_check
     */
    public static boolean isAcceptDoubleCheckEnabled() {
        return RemoteConfig.getInt("a_accept_double_check", 0) == 1;
    }

    /**
     * 前台服务开关
     * 个性化配置 is_open_foreground_service_switch
     */
    public static boolean isForegroundServiceSwitchOpen() {
        // Both conditions must hold: value 1 and an unrestricted runtime; in a restricted
        // environment it returns false whatever the config says.
        return RemoteConfig.getInt("is_open_foreground_service_switch", 0) == 1 && !RuntimeEnv.isRestricted();
    }


    /**
     * 灰度分组值，开关值大于该值时命中灰度
     */
    public static int groupResult;

    /**
     * Public and non-final, so any code can swap the key read by
     * isNoAllowContactReceiverCloseEnabled.
     */
    public static String noAllowContactReceiverCloseKey = "a_no_allow_contact_receiver_close";

    public static int getGroupResult() {
        // Returns the bucket as last stored by either setter; nothing is fetched here.
        return groupResult;
    }

    public static void setGroupResult(int result) {
        // Clamps into 0..9999: -5 becomes 0, 12000 becomes 9999, 300 stays 300.
        if (result < 0) {
            ConfigKeys.groupResult = 0;
        } else if (result > 9999) {
            ConfigKeys.groupResult = 9999;
        } else
            ConfigKeys.groupResult = result;
    }

    public static String contactReceiverReduceKey = "a_contact_receiver_reduce_opti";

    /**
     *  从 HeaderEncryptInterceptor 获取 groupResult，失败时置为 0
     */
    public static void updateGroupResult() {
        try {
            // Stores the interceptor's value without the clamping setGroupResult applies, so a
            // value outside 0..9999 is kept as it is.
            groupResult = HeaderEncryptInterceptor.Companion.getGroupResult();
        } catch (Exception e) {
            // Any Exception resets the bucket to 0, under which every positive gray value passes;
            // the failure is only logged, not rethrown.
            groupResult = 0;
            DevUtil.e("ConfigKeys", "updateGroupResult fail" + e.toString());
        }
    }

    /**
     * 显示所有楼栋
     * 个性化配置：a_dada_show_all_building
     */
    public static boolean isShowAllBuildingEnabled() {
        // Any Throwable, including one from RemoteConfig, makes this return false, so a config
        // failure turns the feature off.
        try {
            int flag = RemoteConfig.getInt("a_dada_show_all_building", 0);
            // flag > 0 keeps an unset or zero value off even when groupResult is negative, which
            // updateGroupResult can store since it does not clamp.
            return flag > 0 && flag > groupResult;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 获取进入到门区的距离
     */
    public static long getEnterGateZoneDistance() {
        // The int is widened to long; default 10 applies when unset, and no bound is enforced, so
        // zero or negative values pass through.
        return RemoteConfig.getInt("a_dada_enter_gate_zone", 10);
    }

    /**
     * 获取进入到停车区的距离
     */
    public static long getEnterParkingZoneDistance() {
        // Same default of 10 and the same unchecked range as the gate zone distance.
        return RemoteConfig.getInt("a_dada_enter_parking_zone", 10);
    }

    /**
     * sdToken 为空处理的灰度开关
     */
    public static boolean isSdTokenEmptyEnabled() {
        try {
            int flag = RemoteConfig.getInt("a_dada_get_sdtoken_empty", 0);
            // Same gray rule: off at 0, on when the configured value exceeds the current bucket,
            // false on any Throwable.
            return flag > 0 && flag > groupResult;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 是否隐藏地图上的距离文字
     */
    public static boolean isHideDistanceInfoWindowEnabled() {
        try {
            int flag = RemoteConfig.getInt("a_dada_hide_distance_info_window", 0);
            // With bucket 0, as after a failed update, any value from 1 upward enables this.
            return flag > 0 && flag > groupResult;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 接单弹框通栏提示
     * a_dada_use_new_accept_alert
     */
    public static boolean isNewAcceptAlertUsed() {
        // Requires value 1 and crowdsourcing mode; other work modes get false regardless of
        // config.
        return RemoteConfig.getInt("a_dada_use_new_accept_alert", 0) == 1 && WorkModeUtils.isCrowdsourcingMode();
    }

    /**
     * a_dada_new_recommend_volume_tired_duration
     */
    public static int getDadaNewRecommendVolumeTiredDuration() {
        // Default 2000 when unset; the value is returned without a range check.
        return RemoteConfig.getInt("a_dada_new_recommend_volume_tired_duration", 2000);

    }

    public static long getShowFindStoreAndOrderKingDistance() {
        // Read with getLong, so the config may exceed int range; default 200.
        return RemoteConfig.getLong("a_show_find_store_and_order_king_distance", 200L);
    }

    /**
     * 常驻 tab 滑动灰度，<=0 关闭，>=10000 全量
     * a_dada_open_resident_tab_slide
     */
    public static boolean isResidentTabSlideOpen() {
        // Default 10000 means the feature is fully on when the key is unset.
        int switchValue = RemoteConfig.getInt("a_dada_open_resident_tab_slide", 10000);
        if (switchValue <= 0) {
            return false;
        }
        // At or above 10000 the bucket is ignored, which also covers a bucket outside 0..9999 left
        // by updateGroupResult.
        if (switchValue >= 10000) {
            return true;
        }
        // Between 1 and 9999 this is a gray split: value 3000 enables buckets 0..2999 and disables
        // 3000 and above.
        return switchValue > groupResult;
    }

    /**
     * 路线规划跳转内部导航，仅在指定导航类型下按灰度开启
     * a_dada_route_plan_to_insideNavi
     */
    public static boolean isRoutePlanToInsideNaviEnabled() {
        try {
            // Checked first, so a restricted runtime never reaches MapNaviManager or the config.
            if (RuntimeEnv.isRestricted()) {
                return false;
            }
            MapNaviManager naviManager = MapNaviManager.INSTANCE;
            // Only navigation types 1 and 2 qualify; any other type returns false before the
            // config is read.
            if (naviManager.getNaviType() != 1 && naviManager.getNaviType() != 2) {
                return false;
            }
            int flag = RemoteConfig.getInt("a_dada_route_plan_to_insideNavi", 0);
            return flag > 0 && flag > groupResult;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isOpConfidenceThresholdOpen() {
        return RemoteConfig.getInt("a_dada_op_confidence_threshold", 0) == 1;
    }

    public static boolean isResidentShunluOrderReminderOpen() {
        return RemoteConfig.getInt("a_resident_shunlu_order_reminder_switch", 0) == 1;
    }

    /**
     * 未配置时默认开启，仅配置为 "0" 时关闭
     */
    public static boolean isThreeCOrderGuideCacheEnabled() {
        // The result is tested with TextUtils.isEmpty, so both null and "" count as unset and give
        // true.
        String value = RemoteConfig.getString("a_3c_order_guide_cache_flag");
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        // Only the exact string "0" turns it off; values such as "false", " 0" or "00" leave it
        // on.
        return !"0".equals(value);
    }

    public static boolean isAcceptTaskIdParamFixOpen() {
        return RemoteConfig.getInt("a_open_accept_task_id_param_fix", 0) == 1;
    }

    public static boolean isThreeCOrderOpenEnabled() {
        // Same rule as the guide cache flag: unset or empty means on, only "0" means off.
        String value = RemoteConfig.getString("a_3c_order_open_flag");
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return !"0".equals(value);
    }

    public static boolean isOpenAcceptTaskParamFixEnabled() {
        return RemoteConfig.getInt("a_open_accept_task_param_fix", 1) == 1;
    }

    public static boolean isSameWayPickupConfirmGrabTextEnabled() {
        return RemoteConfig.getInt("a_same_way_pickup_confirm_grab_text_switch", 1) == 1;
    }

    public static boolean isThreeCOrderOpenDetailProblemEnabled() {
        // Also enabled unless the value is exactly "0".
        String value = RemoteConfig.getString("a_3c_order_open_detail_problem");
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return !"0".equals(value);
    }

    public static boolean isAddPhotoWatermarkMonitorEnabled() {
        return RemoteConfig.getInt("a_open_add_photo_watermark_monitor", 0) == 1;
    }

    public static boolean isSameWayPickupWaybillCodeEnabled() {
        return RemoteConfig.getInt("a_same_way_pickup_jd_express_no_switch", 1) == 1;
    }

    public static boolean isColdBootOptimizationOpen() {
        // Default 1 keeps this optimization on when the key is unset.
        return RemoteConfig.getInt("a_app_cold_boot_optimization1", 1) == 1;
    }

    public static boolean isSlideButtonViewNullCheckEnabled() {
        return RemoteConfig.getInt("a_slide_button_view_null_check_switch", 0) == 1;
    }

    public static boolean isAppConfigOptimizeEnabled() {
        return RemoteConfig.getInt("a_open_app_config_optimize", 1) == 1;
    }

    public static boolean isWalkOnlyArriveVoiceOpen() {
        return RemoteConfig.getInt("a_open_walk_only_arrive_voice", 0) == 1;
    }

    public static boolean isAsyncInitTencentLocationEnabled() {
        return RemoteConfig.getInt("a_is_async_init_tencent_location", 1) == 1;
    }

    public static boolean isArriveDestinationVoiceOpen() {
        return RemoteConfig.getInt("a_open_arrive_destination_voice", 1) == 1;
    }

    public static boolean isOrderDetailDeliveryGuideEnabled() {
        return RemoteConfig.getInt("a_order_detail_delivery_guide_switch", 0) == 1;
    }

    public static boolean isAsyncInterruptPlaybackEnabled() {
        return RemoteConfig.getInt("a_is_async_interrupt_playback", 1) == 1;
    }

    public static boolean isAutoOpenBoxEnabled() {
        return RemoteConfig.getInt("a_auto_open_box_switch", 1) == 1;
    }

    /**
     * A pure work-mode check with no config read; getNearReceiverAutoRefreshDistance and
     * isOrderDetailMapGestureLinkageOpen gate on it.
     */
    public static boolean isCrowdOrFullTimeMode() {
        return WorkModeUtils.isCrowdsourcingMode() || WorkModeUtils.isFullTimeMode();
    }

    public static boolean isAsyncPlayMediaEnabled() {
        return RemoteConfig.getInt("a_async_play_media", 1) == 1;
    }

    public static boolean isBKingNearStreetOpen() {
        return RemoteConfig.getInt("a_b_king_near_street_open", 1) == 1;
    }

    public static boolean isPathPlanShowBillEnabled() {
        return RemoteConfig.getInt("a_path_plan_show_bill_flag", 1) == 1;
    }

    public static boolean isBKingNewMerchantGuideClosed() {
        return RemoteConfig.getInt("a_b_king_new_merchant_guide_close", 1) == 1;
    }

    public static boolean isCoreBusinessMonitorOpen() {
        return RemoteConfig.getInt("a_core_business_monitor", 0) == 1;
    }

    public static boolean isPickupCodeGoodsUiOpen() {
        return RemoteConfig.getInt("a_pickup_code_goods_ui_open", 1) == 1;
    }

    public static boolean isBaiduMapDelayInitEnabled() {
        return RemoteConfig.getInt("a_baidu_map_delay_init", 1) == 1;
    }

    public static boolean isCKingPanelEnabled() {
        return RemoteConfig.getInt("a_c_king_panel_switch", 0) == 1;
    }

    public static boolean isProtectedWebViewOverrideLoadingEnabled() {
        return RemoteConfig.getInt("a_is_protected_webView_override_loading", 1) == 1;
    }

    public static boolean isCKingNewAddressDialogNewStyle() {
        return RemoteConfig.getInt("a_c_king_new_address_dialog_use_new_style", 1) == 1;
    }

    public static Boolean isOpenClothingScreen() {
        // Returns a boxed Boolean; the comparison always yields a value, so the result is never
        // null here.
        return RemoteConfig.getInt("a_clothing_screen_open", 0) == 1;
    }

    public static boolean isReservationOrderFeatureOpen() {
        return RemoteConfig.getInt("a_reservation_order_feature_open", 1) == 1;
    }

    public static boolean isCKingNewDestUseOverlay() {
        return RemoteConfig.getInt("a_c_king_new_dest_use_overlay", 1) == 1;
    }

    public static boolean isColorV2MonitorOpen() {
        return RemoteConfig.getInt("a_color_v2_monitor", 1) == 1;
    }

    public static boolean isResidentCardMapTouchFixEnabled() {
        return RemoteConfig.getInt("a_resident_card_map_touch_fix_enabled", 0) == 1;
    }

    public static boolean isCKingOverlayNewStyle() {
        return RemoteConfig.getInt("a_c_king_overlay_use_new_style", 0) == 1;
    }

    public static boolean isCssFixBugEnabled() {
        return RemoteConfig.getInt("a_open_css_fix_bug_12_30_0", 0) == 1;
    }

    public static boolean isResidentManualRefreshScrollTopEnabled() {
        return RemoteConfig.getInt("a_resident_new_task_manual_refresh_scroll_top_switch", 0) == 1;
    }

    public static boolean isCKingPopClosed() {
        return RemoteConfig.getInt("a_c_king_pop_close", 0) == 1;
    }

    public static boolean isDegradeWebViewSafeCheckEnabled() {
        return RemoteConfig.getInt("a_open_degrade_webview_safe_check", 0) == 1;
    }

    public static boolean isSlideButtonResetLogEnabled() {
        return RemoteConfig.getInt("a_slide_button_reset_log", 0) == 1;
    }

    public static Boolean isGalneLioClosed() {
        return RemoteConfig.getInt("a_flex_screen_close", 0) == 1;
    }

    public static boolean isDeliveryFinishWideAngleEnabled() {
        return RemoteConfig.getInt("a_open_delivery_finish_use_wide_angle", 0) == 1;
    }

    public static boolean isSlideButtonResetRefreshEnabled() {
        return RemoteConfig.getInt("a_slide_button_reset_refresh_enabled", 0) == 1;
    }

    public static boolean isRefreshDispatchingListClosed() {
        return RemoteConfig.getInt("a_refresh_dispatching_list_close", 0) == 1;
    }

    public static boolean isExternalWebMonitorEnabled() {
        return RemoteConfig.getInt("a_external_web_monitor_switch", 1) == 1;
    }

    public static boolean isSyncJdlContinuousLocationEnabled() {
        return RemoteConfig.getInt("a_sync_open_jdl_continuous_location", 0) == 1;
    }

    /** Whether an order's "forbid offline finish" flag is honoured; the twin of ConfigSwitch.isForbidOfflineFetchEnabled. */
    public static boolean isForbidOfflineFinishEnabled() {
        // Default 1 keeps the flag honoured when the key is unset.
        return RemoteConfig.getInt("a_forbid_offline_finish_open", 1) == 1;
    }

    public static boolean isMqttAsyncConnectClosed() {
        return RemoteConfig.getInt("a_close_mqtt_async_connect", 0) == 1;
    }

    public static boolean isFinishPhotoHistoricalSimilarityAuditEnabled() {
        return RemoteConfig.getInt("a_finish_photo_historical_similarity_audit_switch", 1) == 1;
    }

    public static boolean isTaskCardCareTipBarOpen() {
        return RemoteConfig.getInt("a_task_card_care_tip_bar_open", 1) == 1;
    }

    public static boolean isPerformanceWelcomePageClosed() {
        return RemoteConfig.getInt("a_close_performance_welcome_page", 0) == 1;
    }

    public static boolean isFinishPhotoTencentPoiWatermarkOpen() {
        return RemoteConfig.getInt("a_finish_photo_tencent_poi_watermark_switch_fix_so", 0) == 1;
    }

    /**
     * 依赖预约单功能开关
     */
    public static boolean isTaskCardReservationBubbleOpen() {
        // Short-circuits: when the reservation switch is off, the bubble key is not read and the
        // result is false even if that key is 1.
        return isReservationOrderFeatureOpen() && RemoteConfig.getInt("a_task_card_reservation_bubble_open", 1) == 1;
    }

    public static boolean isImTextButtonCardClosed() {
        return RemoteConfig.getInt("a_im_text_button_card_close", 0) == 1;
    }

    public static boolean isFinishPreAuditEnabled() {
        return RemoteConfig.getInt("a_finish_pre_audit_switch", 1) == 1;
    }

    public static boolean isOrderDetailTrafficLightDelayOpen() {
        // Tests != 0 rather than == 1, so any non-zero value such as 2 or -1 turns it on; only 0
        // turns it off.
        return RemoteConfig.getInt("a_order_detail_traffic_light_delay_switch", 1) != 0;
    }

    public static boolean isTiredOvertimePushDialogClosed() {
        return RemoteConfig.getInt("a_tired_overtime_push_dialog_close", 0) == 1;
    }

    public static boolean isMerchantFetchCodeOpen() {
        return RemoteConfig.getInt("a_uniqlo_fetch_code_open", 1) == 1;
    }

    public static boolean isCloseWorkStatusOptimizeEnabled() {
        return RemoteConfig.getInt("a_close_work_status_optimize", 1) == 1;
    }

    public static boolean isGuobuNewSubmitDirtyDataFixEnabled() {
        return RemoteConfig.getInt("a_guobu_new_submit_fix_dirty_data_influence", 1) == 1;
    }

    public static boolean isUpdateBottomSheetAfterFinish() {
        return RemoteConfig.getInt("a_update_bottom_sheet_behavior_after_finish", 1) == 1;
    }

    public static boolean isCacheWebViewHtmlDiskClosed() {
        return RemoteConfig.getInt("a_cache_webview_html_disk_close", 0) == 1;
    }

    public static Boolean isOpenH5JsErrorMonitor() {
        return RemoteConfig.getInt("a_h5_js_error_monitor_open", 0) == 1;
    }

    public static boolean isLocalWorkStatusCacheUsed() {
        return RemoteConfig.getInt("a_use_local_work_status_cache", 1) == 1;
    }

    public static boolean isWorkStatusMonitorClosed() {
        return RemoteConfig.getInt("a_close_work_status_monitor", 0) == 1;
    }

    public static boolean isHomeFragmentLoadOptimizeOpen() {
        return RemoteConfig.getInt("a_open_home_fragment_load_optimize", 0) == 1;
    }

    public static boolean isUploadPhotosByOrderAfterExifEnabled() {
        return RemoteConfig.getInt("a_upload_photos_by_order_after_add_exif", 1) == 1;
    }

    public static boolean isImKingCardClosed() {
        return RemoteConfig.getInt("a_im_king_card_close", 0) == 1;
    }

    public static boolean isHomeLaunchUrlOptimizeEnabled() {
        return RemoteConfig.getInt("a_home_launch_url_optimize", 1) == 1;
    }

    public static boolean isAsyncRefreshDrawerLocalEnabled() {
        return RemoteConfig.getInt("a_async_refresh_drawer_local", 1) == 1;
    }

    public static boolean isColdChainRoundTripOrderOpen() {
        return RemoteConfig.getInt("a_cold_chain_round_trip_order_open", 1) == 1;
    }

    public static boolean isImJumpDetailByOrderStatusEnabled() {
        return RemoteConfig.getInt("a_open_im_jump_detail_by_order_status", 1) == 1;
    }

    public static boolean isFinishPhotoAuditDdsOpen() {
        return RemoteConfig.getInt("a_finish_photo_audit_dds_switch", 1) == 1;
    }

    /**
     * 需要监控的外部 H5 方法，逗号分隔
     */
    public static String getExternalWebMonitorMethods() {
        // Returns the raw comma-separated text; splitting and trimming are left to the caller, and
        // the default list applies when the key is unset.
        return RemoteConfig.getStringOrDefault("a_external_web_monitor_method",
                "takePhotoAndUploadImage,shareChannelList,shareImageWithNoNativePopWindow");
    }

    public static boolean isCustomProtocolEnabled() {
        return RemoteConfig.getInt("a_custom_protocol_switch", 0) == 1;
    }

    public static boolean isInshopShunluTabFirst() {
        return RemoteConfig.getInt("a_inshop_shunlu_tab_first_switch", 1) == 1;
    }

    public static boolean isJdPoiSearchUsed() {
        // A restricted runtime forces false even when the value is 1.
        return RemoteConfig.getInt("a_use_jd_poi_search", 0) == 1 && !RuntimeEnv.isRestricted();
    }

    /**
     * 外部 H5 页面唯一标识，逗号分隔
     */
    public static String getExternalWebUniqueKeys() {
        return RemoteConfig.getStringOrDefault("external_web_unique_key",
                "knight_jd_wallet,knight_beetle,knight_user_voice,knight_jd_housekeeping,knight_babel_tower,knight_clue_collection");
    }

    public static boolean isDeliveryFinishWayDialogOptimizeEnabled() {
        return RemoteConfig.getInt("a_delivery_finish_way_dialog_optimize", 0) == 1;
    }

    public static boolean isAcceptSurveyCloseTwo() {
        return RemoteConfig.getInt("a_accept_survey_close_2", 1) == 1;
    }

    public static boolean isJdRegeoUsed() {
        // Same pairing as the POI search switch: value 1 and an unrestricted runtime.
        return RemoteConfig.getInt("a_use_jd_regeo", 0) == 1 && !RuntimeEnv.isRestricted();
    }

    public static int getBeyondDistanceMeters() {
        return RemoteConfig.getInt("a_dada_beyond_distance", 100);
    }

    public static boolean isDeliveryPreferenceOptimizeClosed() {
        return RemoteConfig.getInt("a_delivery_preference_optimize_close", 0) == 1;
    }

    public static boolean isAcceptSurveyCloseThree() {
        return RemoteConfig.getInt("a_accept_survey_close_3", 1) == 1;
    }

    public static boolean isNewNotificationUsed() {
        return RemoteConfig.getInt("a_use_new_notification", 1) == 1;
    }

    /**
     * MQTT 关闭开关，开启时应用启动即停用 MQTT
     * 服务端开关 a_mqtt_close
     */
    public static boolean isMqttDisabled() {
        // Default 0 leaves this switch off when unset.
        return RemoteConfig.getInt("a_mqtt_close", 0) == 1;
    }

    public static int getCKingOverlayAutoCloseSeconds() {
        int seconds = RemoteConfig.getInt("a_c_king_overlay_auto_close_seconds", 5);
        // Non-positive values fall back to 5: 0 or -3 give 5, while 8 gives 8.
        return seconds > 0 ? seconds : 5;
    }

    public static boolean isDetailMultiTransferFixOpen() {
        return RemoteConfig.getInt("a_fix_detail_page_multi_transfer_show_bug", 1) == 1;
    }

    public static boolean isActiveLocationWifiScanEnabled() {
        return RemoteConfig.getInt("a_open_jdl_active_location_wifi_scan_switch", 0) == 1;
    }

    public static boolean isRequestPermissionProtectedUsed() {
        return RemoteConfig.getInt("a_use_request_permission_protected", 1) == 1;
    }

    public static boolean isImNoLoginBugFixed() {
        return RemoteConfig.getInt("a_fix_im_no_login_bug", 1) == 1;
    }

    public static boolean isJdlActiveScanReportEnabled() {
        return RemoteConfig.getInt("a_open_jdl_active_scan_report", 0) == 1;
    }

    public static Boolean isTeeCcUsed() {
        return RemoteConfig.getInt("a_use_tee_cc", 1) == 1;
    }

    public static boolean isImmediateLivenessFixed() {
        return RemoteConfig.getInt("a_fix_immediate_liveness", 1) == 1;
    }

    public static boolean isJdlSdkEventReportEnabled() {
        return RemoteConfig.getInt("a_open_jdl_sdk_event_report", 0) == 1;
    }

    public static boolean isTencentRegeoUsed() {
        return RemoteConfig.getInt("a_use_tencent_regeo", 0) == 1 && !RuntimeEnv.isRestricted();
    }

    public static long getFinishPreAuditTimeoutMs() {
        long timeout = RemoteConfig.getLong("a_finish_pre_audit_timeout_ms", 1500L);
        // Same fallback in long: 0 or -100 give 1500, while 3000 gives 3000.
        return timeout > 0L ? timeout : 1500L;
    }

    public static Boolean isFulltimePriorityDeliveryEnabled() {
        return RemoteConfig.getInt("a_fulltime_priority_delivery_switch", 1) == 1;
    }

    public static boolean isJdlSdkExceptionReportEnabled() {
        return RemoteConfig.getInt("a_jdl_sdk_exception_report", 1) == 1;
    }

    public static Boolean isUserPageLoadMonitor() {
        return RemoteConfig.getInt("a_use_page_load_monitor", 1) == 1;
    }

    public static boolean isWatermarkItemListOpen() {
        return RemoteConfig.getInt("a_guobu_watermark_item_list_open", 1) == 1;
    }

    public static boolean isLbsRegeoFinishPhoto() {
        return RemoteConfig.getInt("a_lbs_regeo_finish_photo", 0) == 1;
    }

    public static boolean isVehicleCheckClosed() {
        return RemoteConfig.getInt("a_dada_vehicle_check_close", 0) == 1;
    }

    public static int getH5PreloadMinAvailMemoryMb() {
        // Default 512; returned without a range check.
        return RemoteConfig.getInt("a_h5_preload_webview_min_avail_memory_mb", 512);
    }

    public static Boolean isH5PreloadWebViewOpen() {
        return RemoteConfig.getInt("a_h5_preload_webview_open", 0) == 1;
    }

    public static boolean isLocationSdkExceptionLogEnabled() {
        return RemoteConfig.getInt("is_open_location_sdk_exception_log", 0) == 1;
    }

    public static Boolean isWebViewPreloadIndexPageOpen() {
        return RemoteConfig.getInt("a_web_view_preload_index_page_open_v2", 1) == 1;
    }

    public static int getIndoorLocationUserFactor() {
        return RemoteConfig.getInt("a_indoor_location_user_factor", 0);
    }

    /**
     * 仅登录后按灰度开启
     */
    public static boolean isChangeLanveRoColorEnabled() {
        // Login is checked before the config, so logged-out users always get false.
        if (!Transporter.isLogin()) {
            return false;
        }
        // There is no separate positive check: with default 0 and a bucket of 0 or more the result
        // is false, while a value of 2500 enables buckets 0..2499.
        return RemoteConfig.getInt("a_change_king_route_color", 0) > groupResult;
    }

    public static boolean isAcceptSurveyManualCompletionOpen() {
        return RemoteConfig.getInt("a_accept_survey_manual_completion_open", 1) == 1;
    }

    public static String getReSgSwitchJson() {
        // Returns raw JSON text, "{}" when unset; parsing is left to the caller.
        return RemoteConfig.getStringOrDefault("a_re_sg_switch", "{}");
    }

    /**
     * 仅登录后按采样桶开启，<=0 关闭，>=10000 全量
     */
    public static boolean isJdlSdkEventSampleHit() {
        if (!Transporter.isLogin()) {
            return false;
        }
        // Default 500 enables buckets 0..499 when unset, 500 of the 10000 clamped bucket values.
        int bucket = RemoteConfig.getInt("a_jdl_sdk_event_sample_bucket", 500);
        if (bucket <= 0) {
            return false;
        }
        if (bucket >= 10000) {
            return true;
        }
        return bucket > groupResult;
    }

    public static boolean isNaviDowngradeOpen() {
        return RemoteConfig.getInt("a_dada_navi_downgrade_switch", 1) == 1;
    }

    public static int getJdlSdkEventVolumeLimit() {
        // Default 0; returned without a range check.
        return RemoteConfig.getInt("a_jdl_sdk_event_volume_limit", 0);
    }

    /**
     * 采样率，<=0 关闭，>=10000 全量
     */
    public static boolean isLocalTtsHighFreqLogSampled() {
        // Default 1000 samples buckets 0..999 when unset; the same <=0 and >=10000 bounds as the
        // tab slide switch apply.
        int rate = RemoteConfig.getInt("a_local_tts_high_freq_log_sample_rate", 1000);
        if (rate <= 0) {
            return false;
        }
        if (rate >= 10000) {
            return true;
        }
        return rate > groupResult;
    }

    public static boolean isNewBatchApiOpen() {
        return RemoteConfig.getInt("a_open_new_batch_api", 0) == 1;
    }

    public static boolean isUncaughtExceptionMonitorOpen() {
        return RemoteConfig.getInt("a_open_uncaught_exception_monitor", 0) == 1;
    }

    public static int getJdlSdkEventVolumeWindowMin() {
        int minutes = RemoteConfig.getInt("a_jdl_sdk_event_volume_window_min", 10);
        // Non-positive values map to 0 rather than the default 10; positive values come back
        // unchanged.
        if (minutes <= 0) {
            return 0;
        }
        return Math.max(1, minutes);
    }

    public static boolean isRecordReplaceWebViewSourceEnabled() {
        if (!Transporter.isLogin()) {
            return false;
        }
        // Same login-then-bucket rule as the route color switch, also with no positive check.
        return RemoteConfig.getInt("a_record_replace_webview_source", 0) > groupResult;
    }

    public static boolean isNewDidFinishedApiOpen() {
        return RemoteConfig.getInt("a_open_new_didfinished_api", 0) == 1;
    }

    public static long getOrderDetailLocationIntervalMs() {
        return RemoteConfig.getLong("a_order_detail_location_interval", 2000L);
    }

    public static int getNaviPanelAutoCloseSeconds() {
        return RemoteConfig.getInt("a_navi_panel_auto_close_seconds", 5);
    }

    public static boolean isImPurchaseAppointDetailEnabled() {
        // Default "1" keeps it on when unset; only the exact string "0" turns it off.
        return !"0".equals(RemoteConfig.getStringOrDefault("a_im_purchase_appoint_detail", "1"));
    }

    public static boolean isNewDidFinishedApiExpOpen() {
        return RemoteConfig.getInt("a_open_new_didfinished_api_exp", 0) == 1;
    }

    /**
     * 非众包/全职模式返回 -1
     */
    public static int getNearReceiverAutoRefreshDistance() {
        // Returns -1 outside those modes; the config default is also -1, so callers see the same
        // value for both cases.
        if (!isCrowdOrFullTimeMode()) {
            return -1;
        }
        return RemoteConfig.getInt("a_order_detail_near_receiver_auto_refresh_distance", -1);
    }

    public static boolean isImFinishPhotoEnabled() {
        return RemoteConfig.getInt("a_im_finish_photo", 1) == 1;
    }

    public static int getOptimizeCombinedOrderScene() {
        // Default 2; returned without a range check.
        return RemoteConfig.getInt("a_dada_optimize_combined_order_scene", 2);
    }

    public static boolean isImageConvertToJpgEnabled() {
        return RemoteConfig.getInt("a_image_convert_to_jpg_switch", 1) == 1;
    }

    public static boolean isOrderDetailMapGestureLinkageOpen() {
        // Mode is checked first, so other modes get false without the key being read.
        if (!isCrowdOrFullTimeMode()) {
            return false;
        }
        return RemoteConfig.getInt("a_order_detail_map_gesture_linkage_opt_switch", 0) == 1;
    }

    public static int getPhotoDetectionMlTimeoutLimit() {
        int limit = RemoteConfig.getInt("a_photo_detection_ml_timeout_limit", 3);
        // Non-positive limits fall back to 3: 0 gives 3, while 5 gives 5.
        return limit > 0 ? limit : 3;
    }

    public static boolean isPickupCodeImagePreviewChromeOpen() {
        return RemoteConfig.getInt("a_pickup_code_image_preview_chrome_open", 1) == 1;
    }

    public static boolean isOrderFinishExceptionMonitorOpen() {
        return RemoteConfig.getInt("a_open_order_finish_exception_monitor", 1) == 1;
    }

    public static String getWebViewHtmlDiskCacheUrls() {
        return RemoteConfig.getStringOrDefault("a_cache_webview_html_disk_urls", "");
    }

    public static long getPhotoDetectionMlTimeoutMs() {
        long timeout = RemoteConfig.getLong("a_photo_detection_ml_timeout_ms", 200L);
        // Non-positive timeouts fall back to 200: -1 gives 200, while 350 gives 350.
        return timeout > 0L ? timeout : 200L;
    }

    public static boolean isInshopRecommendListLimitReportEnabled() {
        return RemoteConfig.getInt("a_inshop_recommend_list_limit_report_switch", 1) == 1;
    }

    public static boolean isOpenPageLoadMonitorEnabled() {
        return RemoteConfig.getInt("a_open_page_load_monitor", 1) == 1;
    }

    public static int getCustomProtocolDowngradeThreshold() {
        return RemoteConfig.getInt("a_custom_protocol_downgrade_threshold", 5);
    }

    public static boolean isInshopRecommendListLimitServiceEnabled() {
        return RemoteConfig.getInt("a_inshop_recommend_list_limit_service_switch", 0) == 1;
    }

    public static boolean isPhotoDetectionMlInitLastParamOpen() {
        return RemoteConfig.getInt("a_photo_detection_ml_init_last_param_switch", 1) == 1;
    }

    public static long getResidentRefreshInterval() {
        // Default 3000 via getLong, with no range check.
        return RemoteConfig.getLong("a_resident_new_task_refresh_interval", 3000L);
    }

    public static boolean isJkcOrderOptimizeOpen() {
        return RemoteConfig.getInt("a_jkc_order_opt_open", 1) == 1;
    }

    public static boolean isPhotoDetectionMlEnabled() {
        return RemoteConfig.getInt("a_photo_detection_ml_switch", 0) == 1;
    }

    /**
     * 主动定位上报场景，配置为 all 时全部上报，否则按逗号分隔的场景列表匹配
     */
    public static boolean isActiveLocationReportScene(String scene) {
        // Default "all" reports every scene when the key is unset.
        String scenes = RemoteConfig.getStringOrDefault("a_jdl_active_location_report_scenes", "all");
        // The "all" match ignores case and surrounding spaces, so " ALL " also reports every
        // scene.
        if ("all".equalsIgnoreCase(scenes.trim())) {
            return true;
        }
        // Items are trimmed but compared case-sensitively: "pickup, finish" matches scene "finish"
        // but not "Finish". This path calls scene.equals, so scene must be non-null unless the
        // config is "all".
        String[] sceneList = scenes.split(",");
        for (String item : sceneList) {
            if (scene.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllowRecommendPullWhenCloseWork() {
        return RemoteConfig.getInt("a_allow_recommend_pull_when_close_work", 1) == 1;
    }

    public static boolean isMapStyleOptimizeEnabled() {
        try {
            int flag = RemoteConfig.getInt("a_dada_map_style_optimize", 0);
            // Same gray rule as building display: the value must be positive and above the bucket,
            // and any Throwable gives false.
            return flag > 0 && flag > groupResult;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 红绿灯事件延迟，单位秒，返回毫秒
     */
    public static long getOrderDetailTrafficLightEventDelayMs() {
        // Negative seconds fall back to 20, but 0 is kept and yields no delay.
        int seconds = RemoteConfig.getInt("a_order_detail_traffic_light_event_delay", 20);
        // Multiplying by 1000L does the math in long: 20 seconds becomes 20000 ms.
        return (seconds >= 0 ? seconds : 20) * 1000L;
    }

    public static boolean isMedicineBoxScanBindOpen() {
        return RemoteConfig.getInt("a_medicine_box_scan_bind_open", 1) == 1;
    }

    public static boolean isInshopRecommendListAlignmentEnabled() {
        return RemoteConfig.getInt("a_inshop_recommend_list_alignment_switch", 1) == 1;
    }

    /**
     * 插件更新配置，缺省时补全默认下载地址和最低支持版本
     */
    public static XiaoGePluginUpdateConfig getXgPluginForceUpdateConfig() {
        // Parses the configured JSON text; when parsing yields null, a config is built from the
        // defaults below.
        XiaoGePluginUpdateConfig config = JsonUtil2.parseObject(RemoteConfig.getStringOrDefault("a_xg_plugin_update_config", ""), XiaoGePluginUpdateConfig.class);
        String defaultUrl;
        // DevUtil.isDebug picks one of two default download locations, so debug and release builds
        // fall back to different packages.
        if (DevUtil.isDebug()) {
            defaultUrl = "https://plugins.example/plugin/test/18333210c34f4794a7ec716ce4364331.zip";
        } else {
            defaultUrl = "https://plugins.example/plugin/prod/45e693df10724782aa281c8cba1ad6e4.zip";
        }
        // A null config is replaced with the default location and the default minimum version.
        if (config == null) {
            config = new XiaoGePluginUpdateConfig(defaultUrl, 60503L);
        }
        // A parsed config with an empty or null URL gets the default one, keeping its other
        // fields.
        if (TextUtils.isEmpty(config.getUrl())) {
            config.setUrl(defaultUrl);
        }
        // A missing minimum version is filled in separately, so a config that sets only the URL
        // still gets a minimum version.
        if (config.getMiniSupportedPluginVersionCode() == null) {
            config.setMiniSupportedPluginVersionCode(60503L);
        }
        return config;
    }

    public static Boolean isBatchFinishClosed() {
        // Default 1 means batch finish reads as closed when unset; the result is a boxed Boolean.
        return RemoteConfig.getInt("a_dada_batch_finish_close", 1) == 1;
    }

    public static boolean isResidentRecommendNewOrderVoiceEnabled() {
        return RemoteConfig.getInt("a_resident_recommend_new_order_voice_switch", 1) == 1;
    }

    public static Boolean isBatchFetchClosed() {
        // Likewise closed by default when the key is unset.
        return RemoteConfig.getInt("a_batch_fetch_close", 1) == 1;
    }

    public static boolean isResidentRecommendOrderReminderOpen() {
        return RemoteConfig.getInt("a_resident_recommend_order_reminder_switch", 1) == 1;
    }

    /**
     * 内部导航下的订单操作，需导航类型为 1 且导航就绪
     */
    public static boolean isInsideOrderOperateEnabled() {
        try {
            // A restricted runtime returns false before the navigation manager is touched.
            if (RuntimeEnv.isRestricted()) {
                return false;
            }
            MapNaviManager naviManager = MapNaviManager.INSTANCE;
            // Stricter than route planning: only type 1 qualifies, and the manager must also
            // report itself initialized.
            if (naviManager.getNaviType() != 1) {
                return false;
            }
            if (!naviManager.isInitialized()) {
                return false;
            }
            int flag = RemoteConfig.getInt("a_dada_inside_order_operate", 0);
            // The gray rule comes last, so the config is read only once navigation is ready.
            return flag > 0 && flag > groupResult;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isNewRoutePlanJumpLogisticsEnabled() {
        return RemoteConfig.getInt("a_dada_new_route_plan_jump_logistics_sdk", 1) == 1;
    }

    public static boolean isResidentShunluAutoRefreshEnabled() {
        return RemoteConfig.getInt("a_resident_shunlu_auto_refresh_switch", 1) == 1;
    }
}
