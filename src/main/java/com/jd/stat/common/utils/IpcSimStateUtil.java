/*
 * Reads the state of one SIM slot by sending a raw binder transaction to the system telephony
 * service. getSimState gets the service binder from getRemoteBinder and the transaction code from
 * getSimStateCode. It then writes the interface token and slot id into a Parcel and reads one int
 * back after checking the reply for a remote exception. Both helpers pick class, method and field
 * names by SDK level and reach non-public members through reflection and HiddenApiHelper, and
 * every failure path ends in the result -1.
 */
package com.jd.stat.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.jd.stat.security.hiddenapi.HiddenApiHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过 binder 事务读取 SIM 卡状态
 */
public class IpcSimStateUtil {
    private static final String TAG = "AcmeSdk.Security.IPSSU";

    /**
     * Returns -1 when the binder or the transaction code cannot be found or any step throws;
     * otherwise it returns whatever int the remote method wrote into the reply.
     */
    public static int getSimState(Context context, int slotId) {
        JLog.logInfo(TAG, "IPCSimStateUtil getSimState coming!");
        int simState = -1;
        try {
            IBinder mRemote = getRemoteBinder(context);
            if (mRemote == null) {
                JLog.logInfo(TAG, "IPCSimStateUtil getSimState mRemote is null!");
                return simState;
            }
            // The token written first must match the descriptor of the remote interface. From API
            // 34 the binder comes from the telephony service registerer, so the token switches to
            // ITelephony to agree with getRemoteBinder and with the stub class chosen in
            // getSimStateCode.
            String mInterfaceToken = "com.android.internal.telephony.ISub";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                mInterfaceToken = "com.android.internal.telephony.ITelephony";
            }
            // Both parcels come from the shared pool; the finally block recycles them even when
            // transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(mInterfaceToken);
                data.writeInt(slotId);
                int operation = getSimStateCode();
                // -1 is the lookup's failure marker, not a real transaction code, so nothing is
                // sent in that case.
                if (operation != -1) {
                    mRemote.transact(operation, data, reply, 0);
                    // readException rethrows an exception the service recorded in the reply, so
                    // the int is read only after a successful call; the outer catch then leaves
                    // the result at -1.
                    reply.readException();
                    simState = reply.readInt();
                    JLog.logInfo(TAG, "IPCSimStateUtil getSimState result : " + simState);
                } else {
                    JLog.logInfo(TAG, "IPCSimStateUtil getSimState code is -1!");
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable e) {
            JLog.logInfo(TAG, "IPCSimStateUtil getSimState e : " + e.getMessage());
            e.printStackTrace();
        }
        return simState;
    }

    /**
     * Returns null after reflection failures, and silently when a class is missing. Exceptions
     * outside the two catch clauses, such as a ClassCastException or a NullPointerException from a
     * null reflective result, go on to getSimState, whose Throwable catch turns them into -1.
     */
    @SuppressLint("BlockedPrivateApi")
    private static IBinder getRemoteBinder(Context context) {
        // 根据系统版本反射获取 binder
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                Class smClz = Class.forName("android.os.ServiceManager");
                Method getService = smClz.getDeclaredMethod("getService", String.class);
                Object remote = getService.invoke(null, "isub");
                JLog.logInfo(TAG, "IPCSimStateUtil getRemoteBinder <= 10 isub as ibinder");
                return (IBinder) remote;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // 反射 TelephonyManager 的 getSubscriptionService 方法，再取其 mRemote 字段
                Method getSubscriptionService = HiddenApiHelper.findDeclaredMethod(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getClass(), "getSubscriptionService");
                getSubscriptionService.setAccessible(true);
                // Called with a null receiver, so getSubscriptionService is invoked as a static
                // method.
                Object SubscriptionService = getSubscriptionService.invoke(null);
                Field mRemote = HiddenApiHelper.findDeclaredField(SubscriptionService.getClass(), "mRemote");
                mRemote.setAccessible(true);
                JLog.logInfo(TAG, "IPCSimStateUtil getRemoteBinder > 10 mRemote");
                return (IBinder) mRemote.get(SubscriptionService);
            } else {
                // 反射 TelephonyFrameworkInitializer.getTelephonyServiceManager() 得到 TelephonyServiceManager
                // 再反射 getTelephonyServiceRegisterer 方法，得到 TelephonyServiceRegisterer 对象
                // 然后再反射 get 方法得到 binder
                Class tfiClz = Class.forName("android.telephony.TelephonyFrameworkInitializer");
                Method getTelephonyServiceManager = HiddenApiHelper.findDeclaredMethod(tfiClz, "getTelephonyServiceManager");
                getTelephonyServiceManager.setAccessible(true);
                Object servicemanager = getTelephonyServiceManager.invoke(null);
                Method getTelephonyServiceRegisterer = HiddenApiHelper.findDeclaredMethod(servicemanager.getClass(), "getTelephonyServiceRegisterer");
                getTelephonyServiceRegisterer.setAccessible(true);
                Object telephonyServiceRegisterer = getTelephonyServiceRegisterer.invoke(servicemanager);
                Method get = HiddenApiHelper.findDeclaredMethod(telephonyServiceRegisterer.getClass(), "get");
                get.setAccessible(true);
                // The registerer's get is called with no arguments and its result is cast straight
                // to IBinder.
                Object IBinder = get.invoke(telephonyServiceRegisterer);
                JLog.logInfo(TAG, "IPCSimStateUtil getRemoteBinder > 13 mRemote");
                return (IBinder) IBinder;
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            JLog.logInfo(TAG, "IPCSimStateUtil getRemoteBinder e : " + e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }

    /**
     * Reads the numeric transaction code from a static TRANSACTION_ constant on the generated AIDL
     * stub class, so no code is hard-coded. The constant's name depends on the SDK level: one name
     * below API 23, another below API 26, and a third from API 26 on. From API 34 that third name
     * is looked up on the ITelephony stub instead of ISub. Returns -1 when the class or field is
     * missing.
     */
    private static int getSimStateCode() {
        String str_stub = "com.android.internal.telephony.ISub$Stub";
        String str_transaction;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            str_transaction = "TRANSACTION_getSimStateForSubscriber";
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            str_transaction = "TRANSACTION_getSimStateForSlotIdx";
        } else {
            str_transaction = "TRANSACTION_getSimStateForSlotIndex";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                str_stub = "com.android.internal.telephony.ITelephony$Stub";
            }
        }
        int value = -1;
        try {
            Class clazz = Class.forName(str_stub);
            Field field = HiddenApiHelper.findDeclaredField(clazz, str_transaction);
            field.setAccessible(true);
            // getInt(null) reads the static field, so the value is the one defined on the running
            // device.
            value = field.getInt(null);
            JLog.logInfo(TAG, "IPCSimStateUtil getSimStateCode : " + value);
        } catch (Exception e) {
            JLog.logInfo2(TAG, "IPCSimStateUtil getSimStateCode exception : " + e.getMessage());
        }
        return value;
    }
}
