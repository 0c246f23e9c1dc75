// Stand-in for the dialing-test SDK (network probe tasks; not served): the task runner. No dial-test task list
// is served here, so init finds no task, and the active tests and the diagnosis run no probe and report nothing.
package com.weltetia.wireless.libs.jddtsdk.task;

import android.content.Context;

import com.weltetia.sdk.dialingtest.common.ma.IReporterFactory;
import com.weltetia.sdk.dialingtest.common.ma.IResultListener;

public class BaseTaskCardPresenter {
    public static boolean debug;
    private static final BaseTaskCardPresenter INSTANCE = new BaseTaskCardPresenter();

    public static BaseTaskCardPresenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IReporterFactory reporterFactory) {
    }

    public void startActiveTest() {
    }

    public void startActiveTestImmediately() {
    }

    public void diagnose(IResultListener listener) {
    }
}
