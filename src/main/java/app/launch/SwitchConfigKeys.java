/*
 * Holds a fixed list of remote-config switch names and hands a key list to
 * RemoteConfig.configReader.applyKeys. applyDefaultKeys is the entry point that forwards the
 * built-in list, and applyKeys lets a caller pass any other list. What applying means, and how an
 * empty or duplicate-containing list is handled, is decided by the config reader, not here.
 */
package app.launch;

import android.annotation.SuppressLint;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import app.util3.RemoteConfig;

public final class SwitchConfigKeys {

    public static final SwitchConfigKeys instance = new SwitchConfigKeys();

    /**
     * Built once when the class loads. A key added to this literal is included in every
     * applyDefaultKeys call; a key left out is applied only if a caller passes it to applyKeys.
     */
    @SuppressLint("ShortLifeObjectDetector")
    public static final List<String> keys = CollectionsKt.listOf(new String[]{"a_new_log_sdk_init", "push_config", "a_mapview_type", "a_dadaOfflineLoadingOrder", "a_im_init_switch", "a_jd_biz_monitor_log_switch", "a_jd_http_dns_switch", "a_dada_fix_redmi_service_crash", "retry_delay", "a_im_video_limit_size", "a_app_traffic_open_detail", "a_app_cold_boot_optimization1", "a_color_close", "a_dada_onekey_login_switch", "a_glide_memory_size_scale", "a_global_reclick_time_setting_v2", "a_app_log_serialization_optimize_open", "a_norbelor_close_tag", "a_check_gateway_downgrade", "retry_time", "a_jd_device_fingerprint_open", "a_im_mine_type", "a_use_tee_cc", "a_glide_memory_size_scale_double", "is_floating_window_open", "a_dada_monitor_log_switch", "a_glide_use_565_format", "scan_source_data_rect", "a_use_page_load_monitor", "a_jma_and_finger_monitor_switch", "web_cache_config", "a_use_new_camera_api", "api_host_replace_ip", "use_default_scan_config", "a_use_http_thread_pool_optimization", "config_response_watcher_json", "a_close_disk_cache_async_init", "a_new_log_sdk_inner_tech_monitor_switch", "a_read_installed_packages_switch", "a_van_car_offline_switch", "a_baidu_map_delay_init", "a_start_app_time_cost", "a_log_open_pv", "a_jma_close_tag", "a_security_monitor_open", "a_keys_loop_time", "a_close_performance_welcome_page", "a_im_video_limit_duration", "a_jd_http_dns_error_monitor", "a_head_map_sign_close_tag", "a_is_delay_init_welcome_data", "a_use_local_work_status_cache", "a_red_knight_activity_db_read_count", "a_battery_collection_interval", "locTypeUser", "locType", "a_cookie_manager_need_pin_hash", "a_dada_clear_h5_cookie"});

    @JvmStatic
    public static final void applyKeys(@NotNull List<String> list) {
        // The list is passed through unchanged, with no filtering or copying in this class.
        RemoteConfig.configReader.applyKeys(list);
    }

    @JvmStatic
    public static final void applyDefaultKeys() {
        // Goes through applyKeys, so behaviour matches passing the built-in list explicitly.
        applyKeys(keys);
    }
}
