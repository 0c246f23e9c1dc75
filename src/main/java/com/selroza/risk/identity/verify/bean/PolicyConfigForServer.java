/*
 * Holds the policy configuration that the verification loader parses from the server's JSON reply
 * and returns in a Bundle under policy_config. It is a plain data tree of public fields with no
 * methods. There is one top-level member per section, and each section pairs a version string with
 * a nested config object. Every nested type is a non-static inner class, and every class here
 * implements Serializable, so the whole tree can be Java-serialized together with its enclosing
 * objects.
 */
package com.selroza.risk.identity.verify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * None of these section fields is initialized, so each starts as null until filled. Code reading a
 * section should check it for null before going into its config.
 */
public class PolicyConfigForServer implements Serializable {
    public String allInOneVersion;
    public String promptMsg;
    public Extra extra;
    public VerificationSdk verificationSdk;
    public IdcardOcrSdk idcardOcrSdk;
    public IdcardOcrSdkDowngraded idcardOcrSdkDowngraded;
    public FaceSdk faceSdk;
    public FaceSdkDowngraded faceSdkDowngraded;
    public FaceDazzleSdk faceDazzleSdk;


    /**
     * Extra and every nested type below are inner classes, so each instance keeps a hidden
     * reference to the object that created it. Java serialization writes that enclosing object as
     * well, which works here because every enclosing class also implements Serializable.
     */
    public class Extra implements Serializable {
        public String userId;
    }

    //-----------------------------------------verificationSdk start---------------------------------------------------
    public class VerificationSdk implements Serializable {
        public String version;
        /**
         * The config type is declared inside its section, so with new it can only be created
         * through an instance of that section. The same pattern holds for every section below.
         */
        public VerificationSdk_config config;

        /**
         * Nearly every setting is kept as text, including flags, sizes, counts and times, so
         * whoever reads one must parse it. An unset string field is null rather than empty.
         */
        public class VerificationSdk_config implements Serializable {
            public String authentication_mode;
            public String button_colour;
            public String delay_frame_flag;
            public String delay_frame_size;
            public String detect_area_flag;
            public String detect_text;
            public String expand_face_detect_range;
            public String face_exposure_flag;
            /**
             * This is a list of rule strings rather than a single value. It is null when unset,
             * not an empty list.
             */
            public List<String> face_exposure_rule;
            public String face_exposure_time;
            public String face_exposure_time_interval;
            public String facedazzle_flag;
            public String faqFlag;
            public String faqText;
            public String faqUrl;
            public String hook_time;
            public String idcard_privacy_statement;
            public String imageCrcFlag;
            public String jump_colour;
            public String jump_other_verification_flag;
            public String jump_text;
            public String lock_camera_preview_height;
            public String lock_camera_preview_width;
            public String lock_preview_rule_count;
            public String need_lock_camera_preview_size;
            public String new_guide_link;
            public String nosense_timeout;
            public String openmp_flag;
            public String perform_get_support_preview_size;
            public String privacy_agreemen_background_colour;
            public String privacy_agreemen_name;
            public String privacy_agreemen_show_flag;
            public String privacy_agreemen_statement;
            public String privacy_agreemen_text;
            public String privacy_agreemen_url;
            public String privacy_authorization_flag;
            public String reflect_flag;
            public String resolutionImageFlag;
            public String scene_config;
            public String scene_name;
            public String sdk_face_detection_degradation_time;
            public String sdk_face_detection_timeout;
            public String sdk_face_identify_strategy;
            public String sdk_idcard_detection_confirm_editor;
            public String sdk_idcard_detection_degradation_time;
            public String sdk_idcard_detection_timeout;
            /**
             * This and sdk_verification_report_enable are the only primitive booleans in this
             * config. Unlike the string fields, they default to false instead of null.
             */
            public boolean sdk_idcard_report_enable;
            public String sdk_idcard_report_thumbnail_interval;
            public String sdk_idcard_strategy;
            public boolean sdk_verification_report_enable;
            public String sdk_verification_report_thumbnail_interval;
            public String sdk_verification_retry_count;
            public String sdk_verification_strategy;
        }
    }

    //-----------------------------------------verificationSdk end---------------------------------------------------

    //-----------------------------------------idcardOcrSdk start---------------------------------------------------
    public class IdcardOcrSdk implements Serializable {
        public String version;
        public IdcardOcrSdk_config config;

        /**
         * Holds eleven idcard settings, all as text. The downgraded section below declares a class
         * with the same name and the same fields.
         */
        public class IdcardOcrSdk_config implements Serializable {
            public String idcard_frameNum;
            public String idcard_hackFrameNum;
            public String idcard_thBlur;
            public String idcard_thDistance;
            public String idcard_thHackReflection;
            public String idcard_thIDCard;
            public String idcard_thIncomplete;
            public String idcard_thOcc;
            public String idcard_thReflection;
            public String idcard_thRotateAngle;
            public String idcard_thTiltAngle;
        }
    }

    //-----------------------------------------idcardOcrSdk end---------------------------------------------------

    //-----------------------------------------idcardOcrSdkDowngraded start---------------------------------------------------
    public class IdcardOcrSdkDowngraded implements Serializable {
        public String version;
        public IdcardOcrSdk_config config;

        /**
         * Although it shares its name and fields with IdcardOcrSdk's config, this is a separate
         * type nested in IdcardOcrSdkDowngraded. Values cannot be assigned across the two
         * sections, and a field added to one is not added to the other.
         */
        public class IdcardOcrSdk_config implements Serializable {
            public String idcard_frameNum;
            public String idcard_hackFrameNum;
            public String idcard_thBlur;
            public String idcard_thDistance;
            public String idcard_thHackReflection;
            public String idcard_thIDCard;
            public String idcard_thIncomplete;
            public String idcard_thOcc;
            public String idcard_thReflection;
            public String idcard_thRotateAngle;
            public String idcard_thTiltAngle;
        }
    }

    //-----------------------------------------idcardOcrSdkDowngraded end---------------------------------------------------

    //-----------------------------------------faceSdk start---------------------------------------------------
    public class FaceSdk implements Serializable {
        public String version;
        /**
         * FaceSdk_config here is the full face config; FaceSdkDowngraded declares its own type of
         * the same name.
         */
        public FaceSdk_config config;

        public class FaceSdk_config implements Serializable {
            /**
             * Each entry is a Face_action_rules holding its own list of action strings, so this
             * field is a list of lists. It exists only in this full face config, not in
             * FaceSdkDowngraded's config.
             */
            public List<Face_action_rules> face_action_rules;
            /**
             * The five action timeouts all start as the text "10". Like the other settings they
             * are strings, so a reader must turn "10" into a number before using it.
             */
            public String face_action_timeout_1004 = "10";
            public String face_action_timeout_1005 = "10";
            public String face_action_timeout_1002 = "10";
            public String face_action_timeout_1003 = "10";
            public String face_action_timeout_1000 = "10";
            public String face_angleDown;
            public String face_angleLeft;
            public String face_angleRight;
            public String face_angleUp;
            public String face_continueStaticTimes;
            /**
             * Starts as the text "128" and is the only other preset value here. All remaining face
             * settings start as null.
             */
            public String face_exposure_img_short_length = "128";
            public String face_faceImgScale;
            public String face_faceSnapshotTimes;
            public String face_flagOccDetect;
            public String face_frameOutOverlap;
            public String face_livnessBoundScale;
            public String face_occNotifyTimes;
            public String face_overlapArea1;
            public String face_overlapArea2;
            public String face_rollLeft;
            public String face_rollRight;
            public String face_slffMode;
            public String face_thBrightness;
            public String face_thCameraMove;
            public String face_thNod;
            public String face_thOccEye_3_4;
            public String face_thOccMouth_3_4;
            public String face_thShake;
        }
    }

    /**
     * Declared directly in PolicyConfigForServer rather than inside FaceSdk, so its instances are
     * tied to the top-level config object. FaceSdk_config refers to it by this name.
     */
    public class Face_action_rules implements Serializable {
        public List<String> face_actions;
    }
    //-----------------------------------------faceSdk end---------------------------------------------------

    //-----------------------------------------faceSdkDowngraded start---------------------------------------------------
    public class FaceSdkDowngraded implements Serializable {
        public String version;
        public FaceSdk_config config;

        /**
         * Has the same layout as FaceSdk's config minus face_action_rules, with the same "10" and
         * "128" starting values. It is still a distinct type from FaceSdk.FaceSdk_config.
         */
        public class FaceSdk_config implements Serializable {
            public String face_action_timeout_1004 = "10";
            public String face_action_timeout_1005 = "10";
            public String face_action_timeout_1002 = "10";
            public String face_action_timeout_1003 = "10";
            public String face_action_timeout_1000 = "10";
            public String face_angleDown;
            public String face_angleLeft;
            public String face_angleRight;
            public String face_angleUp;
            public String face_continueStaticTimes;
            public String face_exposure_img_short_length = "128";
            public String face_faceImgScale;
            public String face_faceSnapshotTimes;
            public String face_flagOccDetect;
            public String face_frameOutOverlap;
            public String face_livnessBoundScale;
            public String face_occNotifyTimes;
            public String face_overlapArea1;
            public String face_overlapArea2;
            public String face_rollLeft;
            public String face_rollRight;
            public String face_slffMode;
            public String face_thBrightness;
            public String face_thCameraMove;
            public String face_thNod;
            public String face_thOccEye_3_4;
            public String face_thOccMouth_3_4;
            public String face_thShake;
        }
    }
    //-----------------------------------------faceSdkDowngraded end---------------------------------------------------


    //-----------------------------------------faceDazzleSdk start---------------------------------------------------
    public class FaceDazzleSdk implements Serializable {
        public String version;
        public FaceDazzleSdk_config config;

        public class FaceDazzleSdk_config implements Serializable {
            /**
             * Each dazzle rule wraps its own list of colour strings, which gives a list of lists
             * like the face action rules.
             */
            public List<FaceDazzleSdk_config_dazzle_rules> face_dazzle_rules;
            /**
             * These three settings are plain text, unlike the list above, and start as null.
             */
            public String facedazzle_rule_optional;
            public String facedazzle_time;
            public String facedazzle_times;

            /**
             * Nested one level deeper, inside the dazzle config, so each instance references a
             * FaceDazzleSdk_config and, through it, a FaceDazzleSdk.
             */
            public class FaceDazzleSdk_config_dazzle_rules implements Serializable {
                public List<String> face_dazzle_colours;
            }
        }
    }
    //-----------------------------------------faceDazzleSdk end---------------------------------------------------

}
