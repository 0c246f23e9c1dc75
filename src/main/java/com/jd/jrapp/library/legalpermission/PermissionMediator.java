/*
 * Collects the permissions for one request from chained calls into an insertion-ordered set. It
 * also records whether they were added by group or by name, and whether they include partial media
 * access. applyPermission rejects a mix of group and single-name requests, then splits the set
 * into normal and special permissions. Some special ones move into the normal list depending on
 * the device and target SDK levels, and both lists and the flags go to a new PermissionBuilder.
 * Only one of activity and fragment is set, depending on the constructor used.
 */
package com.jd.jrapp.library.legalpermission;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jd.jrapp.library.legalpermission.request.PermissionBuilder;
import com.jd.jrapp.library.legalpermission.request.PermissionConstant;
import com.jd.jrapp.library.legalpermission.util.LegalPermissionUtil;
import com.jd.jrapp.library.legalpermission.util.PermissionLog;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 权限请求门户:按权限组或单个权限收集要申请的权限,
 * 并据此构建权限请求者
 */
public class PermissionMediator {


    // 是否按单个权限申请
    private boolean usePermissionItem = false;


    // 是否按权限组申请
    private boolean usePermissionGroup = false;

    // 是否包含用户选择的部分媒体权限
    private boolean partialGroupPermission = false;


    /**
     * Fragment
     */
    private Fragment fragment;
    /**
     * Activity
     */
    private FragmentActivity activity;
    //真正的权限名称
    public Set<String> mPermissions;

    /**
     * 权限解释器  标准的构造模式
     *
     * @param activity Activity
     */
    public PermissionMediator(FragmentActivity activity) {
        this.activity = activity;
        // A LinkedHashSet drops permissions added twice by overlapping groups while keeping the
        // order in which they were first added.
        this.mPermissions = new LinkedHashSet<>();

    }

    /**
     * 权限解释器  标准的构造模式
     *
     * @param fragment Fragment
     */
    public PermissionMediator(Fragment fragment) {
        this.fragment = fragment;
        this.mPermissions = new LinkedHashSet<>();

    }

    /**
     * 请求指定权限
     * 直接调用系统的权限
     *
     * @param names 权限名称
     * @return 权限
     */
    @Deprecated
    public PermissionMediator permissions(String... names) {
        PermissionLog.e("此方法非常不建议使用,请使用按权限组的方式申请");
        this.usePermissionItem = true;
        // Names are added as given, with no group expansion.
        mPermissions.addAll(Arrays.asList(names));
        return this;
    }

    // 把权限分为普通权限和特殊权限,构建 PermissionBuilder
    private PermissionBuilder permissions(Set<String> permissions) {
        LinkedHashSet<String> normalPermissions = new LinkedHashSet<>();
        LinkedHashSet<String> specialPermissions = new LinkedHashSet<>();
        //判断安卓版本
        int sdk = Build.VERSION.SDK_INT;
        int target;
        //判断当前宿主是 Activity 还是 Fragment
        if (activity != null) {
            target = activity.getApplicationInfo().targetSdkVersion;
        } else {
            // With no activity the fragment is used; requireContext throws IllegalStateException
            // if the fragment is not attached at this point.
            target = fragment.requireContext().getApplicationInfo().targetSdkVersion;
        }
        //遍历传进来的权限 分为普通权限和特殊权限
        for (String permission : permissions) {
            // Membership in PermissionConstant's special list decides the split; anything not
            // listed is treated as a normal permission.
            if (!PermissionConstant.getAllSpecialPermissions().contains(permission)) {
                //普通权限
                normalPermissions.add(permission);
            } else {
                specialPermissions.add(permission);
            }
        }


        // Example: on an API 29 device, background location always moves to the normal list. On
        // API 30 it moves only when targetSdkVersion is below 30, so target 29 moves it and target
        // 30 keeps it special. On API 31 and above it stays special.
        if (specialPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION") && (sdk == Build.VERSION_CODES.Q
                || (sdk == Build.VERSION_CODES.R && target < 30))) {
            // 在这些版本上后台定位按普通权限申请
            specialPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
            normalPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        // Example: on an API 33 device with targetSdkVersion 33, the notification permission
        // becomes normal; with target 32, or on an API 32 device, it stays special.
        if (specialPermissions.contains("android.permission.POST_NOTIFICATIONS") && sdk >= Build.VERSION_CODES.TIRAMISU && target >= 33) {

            //安卓13以上 通知权限按普通权限申请
            specialPermissions.remove("android.permission.POST_NOTIFICATIONS");
            normalPermissions.add("android.permission.POST_NOTIFICATIONS");
        }

        // Either activity or fragment is null here, and PermissionBuilder receives both as they
        // are.
        return new PermissionBuilder(activity, fragment, normalPermissions, specialPermissions, usePermissionGroup, partialGroupPermission);
    }

    /**
     * 申请权限(app全局权限)
     *
     * @throws RuntimeException 同时使用了按组申请和单个权限申请
     * @return PermissionBuilder 创建权限请求者
     */
    public PermissionBuilder applyPermission() {
        // 按组申请与单个权限申请不能同时使用
        if (usePermissionGroup && usePermissionItem) {
            // permissionReadMediaVisual sets the single-permission flag and clears the group flag.
            // A group method called after it sets both flags and lands here, while a group method
            // called before it does not.
            throw new RuntimeException("按组申请和单个权限申请不能同时使用,强烈推荐按组申请");
        }
        // The whole collected set is split; mPermissions itself is only read, not changed.
        return permissions(mPermissions);
    }

    /**
     * 活动识别
     */
    public PermissionMediator permissionActivityRecognition() {
        permissionGroups("android.permission-group.ACTIVITY_RECOGNITION");
        return this;
    }

    /**
     * 后台定位
     */
    public PermissionMediator permissionBackgroundLocation() {
        permissionGroups("android.permission-group.LOCATION",
                "android.permission-group.BACKGROUND_LOCATION");
        return this;
    }

    /**
     * 读写日历
     */
    public PermissionMediator permissionCalendar() {
        permissionGroups("android.permission-group.CALENDAR");
        return this;
    }

    /**
     * 通话记录
     */
    public PermissionMediator permissionCallLog() {
        permissionGroups("android.permission-group.CALL_LOG");
        return this;
    }

    /**
     * 相机
     */
    public PermissionMediator permissionCamera() {
        permissionGroups("android.permission-group.CAMERA");
        return this;
    }

    /**
     * 通讯录
     */
    public PermissionMediator permissionContacts() {
        permissionGroups("android.permission-group.CONTACTS");
        return this;
    }

    /**
     * 请求权限组
     *
     * @param permissionGroups 权限组
     * @return PermissionMediator 请求权限解释器
     */
    public PermissionMediator permissionGroups(String... permissionGroups) {
        // Each group is expanded through LegalPermissionUtil and merged, so overlapping groups add
        // each permission once.
        for (String group : permissionGroups) {
            mPermissions.addAll(LegalPermissionUtil.getPermissionsWithGroup(group));
        }
        //按组请求
        usePermissionGroup = true;

        return this;
    }

    /**
     * 定位
     */
    public PermissionMediator permissionLocation() {
        Set<String> permissions = LegalPermissionUtil.getPermissionsWithGroup(
                "android.permission-group.LOCATION");
        //因为地理位置权限组中，包括了后台定位，为了区分请求“定位”和“后台定位”，所以特地
        //先从locationPermissions中过滤掉后台定位权限.
        permissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
        mPermissions.addAll(permissions);
        //按组请求
        usePermissionGroup = true;
        return this;
    }

    /**
     * 存储：外存存储权限
     */
    public PermissionMediator permissionManageExternalStorage() {
        permissionGroups("android.permission-group.STORAGE");
        return this;
    }

    /**
     * 话筒
     */
    public PermissionMediator permissionMicrophone() {

        permissionGroups("android.permission-group.MICROPHONE");
        return this;
    }

    /**
     * 附近设备
     */
    public PermissionMediator permissionNearbyDevices() {
        permissionGroups("android.permission-group.NEARBY_DEVICES");
        return this;
    }

    /**
     * 系统通知权限
     */
    public PermissionMediator permissionNotifications() {

        permissionGroups("android.permission-group.NOTIFICATIONS");

        return this;
    }

    /**
     * 打电话
     */
    public PermissionMediator permissionPhone() {

        permissionGroups("android.permission-group.PHONE");

        return this;
    }

    /**
     * 媒体音频
     */
    public PermissionMediator permissionReadMediaAural() {

        permissionGroups("android.permission-group.READ_MEDIA_AURAL");
        return this;
    }

    /**
     * 图片视频  按单个权限申请
     */
    public PermissionMediator permissionReadMediaVisual() {

        // Expanding the group sets usePermissionGroup, which the next two lines then override, so
        // this request counts as single-permission even though it came from a group.
        permissionGroups("android.permission-group.READ_MEDIA_VISUAL");
        this.usePermissionItem = true;
        this.usePermissionGroup = false;

        // partialGroupPermission is set only when the expanded group contains the user-selected
        // media permission, and it is never cleared once set.
        if (mPermissions.contains(PermissionConstant.READ_MEDIA_VISUAL_USER_SELECTED)) {
            this.partialGroupPermission = true;
        }

        return this;


    }

    /**
     * 传感器
     */
    public PermissionMediator permissionSensors() {
        permissionGroups("android.permission-group.SENSORS");
        return this;
    }

    /**
     * 短信
     */
    public PermissionMediator permissionSms() {
        permissionGroups("android.permission-group.SMS");
        return this;
    }

    /**
     * 存储：从存储权限组中过滤掉 MANAGE_EXTERNAL_STORAGE 权限
     */
    public PermissionMediator permissionStorage() {
        // permissionManageExternalStorage adds the full group, including MANAGE_EXTERNAL_STORAGE,
        // so calling both methods brings that permission back in.
        Set<String> permissions = LegalPermissionUtil.getPermissionsWithGroup("android.permission-group.STORAGE");
        //过滤安卓11 管理所有文件 权限
        permissions.remove("android.permission.MANAGE_EXTERNAL_STORAGE");
        mPermissions.addAll(permissions);
        usePermissionGroup = true;
        return this;
    }


}
