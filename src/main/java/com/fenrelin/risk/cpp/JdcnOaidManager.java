/*
 * Supplies the device OAID through a lazily created singleton. It checks the in-memory field
 * first, then the "oaid" preference, then MdidSdkHelper. The SDK path runs only off the main
 * looper and blocks the caller on the singleton's monitor for up to 500 ms. OnSupport stores the
 * result, wakes the waiters and saves non-empty values to preferences. startRequestOaid runs
 * getOaid on a new thread and passes the result to a listener.
 */
package com.fenrelin.risk.cpp;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.ref.WeakReference;

import biometric.model.OaidInfo;
import biometric.util.PrefsHelper;

public class JdcnOaidManager implements IIdentifierListener {
    /**
     * Volatile so that a value written by OnSupport is visible to threads reading it in getOaid.
     */
    private volatile String oaid = "";
    private WeakReference<Context> contextWeakReference;
    private static volatile JdcnOaidManager instance;
    /**
     * -1 means InitSdk has not been called yet; after that it holds InitSdk's return code for
     * every caller.
     */
    private static volatile int oaidStatus = -1;

    private JdcnOaidManager() {
    }

    public static JdcnOaidManager getInstance() {
        // Double-checked locking, with instance declared volatile so the new object is fully
        // visible to other threads.
        if (instance == null) {
            synchronized (JdcnOaidManager.class) {
                if (instance == null) {
                    instance = new JdcnOaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 从本地读取Oaid
     *
     * @param context
     * @return
     */
    private String loadOaid(Context context) {
        return PrefsHelper.getString(context, "oaid", "");
    }

    /**
     * 将oaid保存到SP
     *
     * @param context
     * @param oaid
     */
    private void saveOaid2Sp(Context context, String oaid) {
        PrefsHelper.putString3(context, "oaid", oaid);
    }

    /**
     * 获取手机的OAID
     *
     * @param context
     */
    public String getOaid(Context context) {
        try {
            if (TextUtils.isEmpty(oaid)) {
                String savedOaid = loadOaid(context);
                if (!TextUtils.isEmpty(savedOaid)) {
                    oaid = savedOaid;
                }
                if (TextUtils.isEmpty(oaid)) {
                    // Skipped on the main thread because getOaidBySDK can block for 500 ms; a
                    // main-thread caller gets "" unless a value is already cached.
                    if (Looper.myLooper() != Looper.getMainLooper() && context != null) {
                        getOaidBySDK(context);
                    }
                }
            }
        } catch (Throwable t) {

        }
        return oaid;
    }

    /**
     * 异步方法获取手机的OAID，适用于系统主线程
     *
     * @param context
     */
    public void startRequestOaid(final Context context, final JdcnOaidRequestListener listener) {
        new Thread() {
            public void run() {
                // Runs on the new thread, which is not the main looper, so getOaid may reach the
                // SDK.
                String oaid = getOaid(context);
                OaidInfo orderInfo = new OaidInfo();
                // When no OAID is found the OaidInfo is left unset; the listener is called on this
                // background thread.
                if (!TextUtils.isEmpty(oaid)) {
                    orderInfo.setOaid(oaid);
                }
                if (listener != null) {
                    listener.oaidRequestComplete(orderInfo);
                }
            }
        }.start();

    }

    /**
     * 通过SDK获取手机的OAID,最多等待500毫秒回调结果
     *
     * @param context
     */
    private void getOaidBySDK(Context context) {
        try {
            // Only -1 or 1008614 go to the SDK. Example: the first caller sees -1, stores
            // InitSdk's code and waits; a later caller that finds 1008614 with oaid still empty
            // only waits another 500 ms.
            if (oaidStatus == -1
                    || oaidStatus == 1008614) {
                synchronized (instance) {
                    // The status is checked again inside the lock so that only one thread calls
                    // InitSdk.
                    if (oaidStatus == -1) {
                        if (TextUtils.isEmpty(oaid)) {
                            contextWeakReference = new WeakReference<>(context);
                            oaidStatus = MdidSdkHelper.InitSdk(context, true, this);
                            // wait releases the monitor so OnSupport can enter and notify. It
                            // returns on notify or after 500 ms, and oaid may still be empty.
                            instance.wait(500);
                        }
                    } else if (oaidStatus == 1008614) {
                        if (TextUtils.isEmpty(oaid)) {
                            instance.wait(500);
                        }
                    }

                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void OnSupport(boolean b, IdSupplier idSupplier) {
        if (idSupplier != null) {
            try {
                String tempOaid = idSupplier.getOAID();
                if (!TextUtils.isEmpty(tempOaid)) {
                    oaid = tempOaid;
                }
                // Notifies even when the OAID is empty, so waiters don't sit out the full 500 ms.
                synchronized (instance) {
                    instance.notifyAll();
                }
                Context context = contextWeakReference.get();
                // If the weak reference has been cleared, nothing is saved to preferences.
                if (context != null && !TextUtils.isEmpty(tempOaid)) {
                    saveOaid2Sp(context, tempOaid);
                }
            } catch (Throwable t) {

            }
        }
    }

    public interface JdcnOaidRequestListener {
        void oaidRequestComplete(OaidInfo orderInfo);
    }
}
