package com.jd.aips.verify.config;

import java.io.Serializable;

/**
 * Stand-in for the verify SDK's verification entry of its config (not served): the flow settings that the
 * ID-card parameters read (strategy, timeouts in seconds, flash, privacy text, confirm page) and the identity
 * consent page reads (verification strategy, NFC, colours, scene, agreement
 * name, text and address, and the switch to another method); the ID-card screens also read the camera API, the
 * scene, the thumbnail report switch and interval (seconds), the confirm page's edit switch and the retry count.
 */
public class VerificationSdk implements Serializable {

    public Config config;

    public static class Config implements Serializable {
        public int sdk_idcard_strategy;
        public int sdk_verification_camera_api_strategy;
        public int scene_config;
        public boolean sdk_idcard_report_enable;
        public int sdk_idcard_report_thumbnail_interval;
        public boolean sdk_idcard_detection_confirm_edit_allowed;
        public int sdk_verification_retry_count;
        public long sdk_idcard_detection_timeout;
        public long sdk_idcard_detection_degradation_time;
        public boolean reflect_flag;
        public String idcard_privacy_statement;
        public boolean sdk_idcard_confirm_page_hide;
        public int sdk_verification_strategy;
        public boolean sdk_idcard_nfc_flag;
        public String button_colour;
        public String privacy_agreemen_name;
        public String privacy_agreemen_text;
        public String privacy_agreemen_url;
        public String privacy_agreemen_statement;
        public String scene_name;
        public String jump_text;
        public String jump_colour;
        public boolean jump_other_verification_flag;
        public boolean privacy_authorization_flag;
        public int authentication_mode;
    }
}
