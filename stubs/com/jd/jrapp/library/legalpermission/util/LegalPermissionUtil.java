package com.jd.jrapp.library.legalpermission.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the JR legal-permission library (not served): the permissions of each permission group it asks by. */
public final class LegalPermissionUtil {

    private LegalPermissionUtil() {
    }

    /** A new, changeable set each call (callers remove from it); empty for a group it does not know. */
    public static Set<String> getPermissionsWithGroup(String group) {
        String[] permissions;
        switch (group) {
            case "android.permission-group.LOCATION":
                permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                break;
            case "android.permission-group.BACKGROUND_LOCATION":
                permissions = new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"};
                break;
            case "android.permission-group.CAMERA":
                permissions = new String[]{"android.permission.CAMERA"};
                break;
            case "android.permission-group.STORAGE":
                permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"};
                break;
            case "android.permission-group.MICROPHONE":
                permissions = new String[]{"android.permission.RECORD_AUDIO"};
                break;
            case "android.permission-group.PHONE":
                permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
                break;
            case "android.permission-group.SMS":
                permissions = new String[]{"android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS"};
                break;
            case "android.permission-group.CONTACTS":
                permissions = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS"};
                break;
            case "android.permission-group.CALENDAR":
                permissions = new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
                break;
            case "android.permission-group.CALL_LOG":
                permissions = new String[]{"android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};
                break;
            case "android.permission-group.SENSORS":
                permissions = new String[]{"android.permission.BODY_SENSORS"};
                break;
            case "android.permission-group.ACTIVITY_RECOGNITION":
                permissions = new String[]{"android.permission.ACTIVITY_RECOGNITION"};
                break;
            case "android.permission-group.NOTIFICATIONS":
                permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
                break;
            case "android.permission-group.NEARBY_DEVICES":
                permissions = new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"};
                break;
            case "android.permission-group.READ_MEDIA_AURAL":
                permissions = new String[]{"android.permission.READ_MEDIA_AUDIO"};
                break;
            case "android.permission-group.READ_MEDIA_VISUAL":
                permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
                break;
            default:
                permissions = new String[0];
                break;
        }
        return new LinkedHashSet<>(Arrays.asList(permissions));
    }
}
