/*
 * Asks the package manager service whether the device is on its first boot, using a raw Binder
 * transaction instead of a public API. getPackageBinder gets the "package" service through
 * reflection on ServiceManager. getFirstBootCode reads the transaction number from the
 * IPackageManager stub. isFirstBoot joins the two and returns false when either lookup fails or
 * the call does not succeed.
 */
package com.jd.stat.common;

import android.annotation.SuppressLint;
import android.os.IBinder;
import android.os.Parcel;

import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.hiddenapi.HiddenApiHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FirstBootChecker {


    private static IBinder getPackageBinder() {
        IBinder binder = null;
        try {
            Class<?> clazz = Class.forName("android.os.ServiceManager");
            Method method = clazz.getDeclaredMethod("getService", String.class);
            binder = (IBinder) method.invoke(null, "package");
        } catch (Throwable th) {

        }
        // Null means reflection failed, and isFirstBoot then skips the transaction.
        return binder;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private static int getFirstBootCode() {
        // -1 stays when the field can't be read, and the range check in isFirstBoot rejects it.
        int code = -1;
        try {
            Class<?> cls = Class.forName("android.content.pm.IPackageManager$Stub");

            Field isFirstBootField = HiddenApiHelper.findDeclaredField(cls, "TRANSACTION_isFirstBoot");
            isFirstBootField.setAccessible(true);
            code = isFirstBootField.getInt(null);
            JLog.logInfo("JDMob.Security.FiBo", "FirstBoot getCode : " + code);
        } catch (Throwable e) {
            JLog.logInfo2("JDMob.Security.FiBo", "FirstBoot getCode exception : " + e.getMessage());
        }
        return code;
    }

    public static boolean isFirstBoot() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        IBinder binder = getPackageBinder();
        boolean flag = false;
        if (binder != null) {
            int code = getFirstBootCode();
            // Only codes from 1 to 1000 are sent, so the -1 failure value never reaches transact.
            if (code > 0 && code <= 1000) {
                // A Binder stub compares this token with its own interface name before it
                // dispatches the call, so the token must come first in the parcel.
                data.writeInterfaceToken("android.content.pm.IPackageManager");
                try {
                    boolean b = binder.transact(code, data, reply, 0);
                    JLog.logInfo("JDMob.Security.FiBo", "FirstBoot b : " + b);
                    if (b) {
                        // The reply starts with an exception header. readException consumes it and
                        // rethrows any remote exception, which the catch below handles, before the
                        // boolean result is read as an int.
                        reply.readException();

                        int ri = reply.readInt();

                        JLog.logInfo("JDMob.Security.FiBo", "FirstBoot ri : " + ri);
                        flag = ri != 0;
                    }
                } catch (Exception ex) {
                    JLog.logInfo2("JDMob.Security.FiBo", "isFirstBoot RemoteException : " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
        // Both parcels are returned to the pool whether or not the transaction ran.
        data.recycle();
        reply.recycle();
        JLog.logInfo("JDMob.Security.FiBo", "isFirstBoot flag : " + flag);
        return flag;
    }
}
