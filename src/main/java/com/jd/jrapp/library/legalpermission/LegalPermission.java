/*
 * Static entry point for runtime permissions. init stores a context, an interaction factory and an
 * interface bridge, substituting defaults for nulls, and only the first call takes effect.
 * buildMediator starts a PermissionMediator for one request. The hasGranted methods expand a
 * permission group through LegalPermissionUtil and check each member against the stored context,
 * so init must run before any of them. setDebug also switches PermissionLog's output.
 */
package com.jd.jrapp.library.legalpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jd.jrapp.library.legalpermission.callback.InteractiveFactory;
import com.jd.jrapp.library.legalpermission.callback.InterfaceBridge;
import com.jd.jrapp.library.legalpermission.callback.impl.DefaultInteractiveFactory;
import com.jd.jrapp.library.legalpermission.callback.impl.DefaultInterfaceBridge;
import com.jd.jrapp.library.legalpermission.util.LegalPermissionUtil;
import com.jd.jrapp.library.legalpermission.util.PermissionLog;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.Set;

/**
 * 权限操作的门面类
 */
public class LegalPermission {

    //初始化时保存的上下文
    private static Context mContext;
    //当这个类初始化的的时候 是不是初始化过了  就不让他再次初始化
    private static boolean isInit = false;
    //通过实现  InteractiveFactory   获取 交互
    private static InteractiveFactory mInteractiveFactory;
    //创建接口    通过实现InterfaceBridge  来创建
    private static InterfaceBridge mInterfaceBridge;
    //日志打印


    private static boolean isDebug = true;
    /**
     * 初始化
     *
     * @param context 应用上下文
     */
    public static void init(Context context) {
        // Passing nulls makes init fall back to the default factory and bridge.
        init(context, null, null);
    }

    /**
     * 初始化
     *
     * @param context             当前的上下文
     * @param interactiveFactory  交互工厂,为空时使用默认实现
     * @param interfaceBridge     接口桥接,为空时使用默认实现
     */
    public static void init(Context context, InteractiveFactory
            interactiveFactory, InterfaceBridge interfaceBridge) {
        //当前是否初始化过了
        if (isInit) {
            // Any later call returns here, so a second init with other implementations or another
            // context changes nothing.
            return;
        }
        // The context is kept exactly as given, so every check that uses mContext relies on
        // whatever context the first caller passed.
        mContext = context;  // 保存当前的上下文的

        // 如果 没有那么实现全部用默认的实现
        mInteractiveFactory = interactiveFactory != null ? interactiveFactory : new
                DefaultInteractiveFactory();

        // 如果 没有那么实现全部用默认的实现
        mInterfaceBridge = interfaceBridge != null ? interfaceBridge : new
                DefaultInterfaceBridge();
        isInit = true;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * 获取动态权限申请交互工厂
     *
     * @return 用户以实现的接口
     */
    public static InteractiveFactory getInteractiveFactory() {
        return mInteractiveFactory;
    }

    /**
     * 获取接口桥接实现
     *
     * @return 用户的实现种类
     */
    public static InterfaceBridge getInterfaceBridge() {
        return mInterfaceBridge;
    }

    /**
     * 是否为DEBUG状态
     * 一般用于日志打印
     *
     * @return 是否为DEBUG状态
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置DEBUG状态
     * 是否开启DEBUG模式
     *
     * @param debug 是否开启DEBUG
     */
    public static void setDebug(boolean debug) {
        // Both flags are updated so that this class and PermissionLog stay in step.
        LegalPermission.isDebug = debug;
        //设置日志打印开关
        PermissionLog.setDebug(debug);
    }

    /**
     * 直接调用系统的权限
     * 创建此次请求权限
     *
     * @return 请求的权限
     */
    public static PermissionMediator buildMediator(FragmentActivity activity) {
        // Each call returns a new mediator; nothing is shared between requests.
        return new PermissionMediator(activity);
    }
    /**
     * 直接调用系统的权限
     * 创建此次请求权限
     *
     * @return 请求的权限
     */
    public static PermissionMediator buildMediator(Fragment fragment) {
        return new PermissionMediator(fragment);
    }
    /**
     * 通知权限
     * 是否可以通知
     *
     * @param context 权限请求的页面
     * @return 结果
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Asks NotificationManagerCompat whether the app's notifications are enabled. It uses the
        // given context rather than the stored one, so it works before init.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();

    }


    /**
     * 是否所有权限已经被授权
     *
     * @param permissions 权限名称
     * @return 结果
     */
    private static boolean hasGrantedPermission(String... permissions) {
        // The result starts true and each check is ANDed in, so an empty array counts as granted.
        // &= does not short-circuit, so every permission is checked even after one fails.
        boolean enable = true;
        for (String permission : permissions) {
            enable &= ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return enable;
    }

    /**
     * 是否单个权限已经被授权
     *
     * @param permission 权限名称
     * @return 结果
     */
    public static boolean hasGrantedPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否权限组的所有权限已经被授权
     *
     * @param permissionGroup 权限名称
     * @return 结果
     */
    public static boolean hasGrantedPermissionGroup(String permissionGroup) {
        Set<String> permissions = LegalPermissionUtil.getPermissionsWithGroup(permissionGroup);
        // If LegalPermissionUtil returns an empty set for the group, this reports true.
        return hasGrantedPermission(permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 后台定位权限是否被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedBackgroundLocation() {
        // Both the foreground and background location groups must be granted; if the first is not,
        // the second is never checked.
        return hasGrantedPermissionGroup("android.permission-group.LOCATION") &&
                hasGrantedPermissionGroup("android.permission-group.BACKGROUND_LOCATION");

    }

    /**
     * 是否定位权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedLocation() {
        // Checks the whole LOCATION group as returned, without the removal of
        // ACCESS_BACKGROUND_LOCATION that PermissionMediator.permissionLocation applies.
        return hasGrantedPermissionGroup("android.permission-group.LOCATION");

    }

    /**
     * 是否传感器权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedSensors() {
        return hasGrantedPermissionGroup("android.permission-group.SENSORS");
    }

    /**
     * 是否电话权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedPhone() {
        return hasGrantedPermissionGroup("android.permission-group.PHONE");
    }

    /**
     * 是否短信权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedSms() {
        return hasGrantedPermissionGroup("android.permission-group.SMS");
    }

    /**
     * 是否存储权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedStorage() {
        // Unlike hasGrantedManageExternalStorage, which checks the whole STORAGE group, this
        // result leaves out MANAGE_EXTERNAL_STORAGE.
        Set<String> permissions = LegalPermissionUtil.getPermissionsWithGroup(
                "android.permission-group.STORAGE");
        //过滤安卓11 管理所有文件 权限
        permissions.remove("android.permission.MANAGE_EXTERNAL_STORAGE");
        return hasGrantedPermission(permissions.toArray(new String[permissions.size()]));
    }

    /**
     * 是否通讯录权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedContacts() {
        return hasGrantedPermissionGroup("android.permission-group.CONTACTS");
    }

    /**
     * 是否麦克风权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedMicrophone() {
        return hasGrantedPermissionGroup("android.permission-group.MICROPHONE");
    }

    /**
     * 是否日历权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedCalendar() {
        return hasGrantedPermissionGroup("android.permission-group.CALENDAR");
    }

    /**
     * 是否通话记录权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedCallLog() {
        return hasGrantedPermissionGroup("android.permission-group.CALL_LOG");
    }

    /**
     * 是否相机权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedCamera() {
        return hasGrantedPermissionGroup("android.permission-group.CAMERA");
    }

    /**
     * 是否ACTIVITY_RECOGNITION权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedActivityRecognition() {
        return hasGrantedPermissionGroup("android.permission-group.ACTIVITY_RECOGNITION");
    }
 
    /**
     * 是否通知权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedNotifications() {
        // Checked as a runtime permission group, which can give a different answer from
        // areNotificationsEnabled, which asks the notification manager.
        return hasGrantedPermissionGroup("android.permission-group.NOTIFICATIONS");
    }

    /**
     * 是否管理外部存储权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedManageExternalStorage() {
        // Uses the same group as hasGrantedStorage but removes nothing, so any
        // MANAGE_EXTERNAL_STORAGE in the group must also be granted.
        return hasGrantedPermissionGroup("android.permission-group.STORAGE");
    }
    /**
     * 验证传入的权限是否被授权
     *
     * @param context     上下文
     * @param permissions 要检测的权限
     * @return 授权结果
     */
    public static boolean isGranted(Context context, String permissions) {
        // 判断传入的权限是否已经赋予
        return ContextCompat.checkSelfPermission(context, permissions) == PackageManager.PERMISSION_GRANTED;

    }
    /**
     * 是否NEARBY_DEVICES权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedNearbyDevices() {
        return hasGrantedPermissionGroup("android.permission-group.NEARBY_DEVICES");
    }
  
 
    /**
     * 是否READ_MEDIA_AURAL权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedReadMediaAural() {
        return hasGrantedPermissionGroup("android.permission-group.READ_MEDIA_AURAL");

    }

    /**
     * 是否READ_MEDIA_VISUAL权限已经被授权
     *
     * @return 结果
     */
    public static boolean hasGrantedReadMediaVisual() {
        return hasGrantedPermissionGroup("android.permission-group.READ_MEDIA_VISUAL");

    }


}
