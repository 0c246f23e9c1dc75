/*
 * Maps concrete helper classes to the interfaces that callers depend on. Most methods return their
 * argument unchanged under the interface type. The task operation is instead built here from the
 * assign helper, the V5 API and the event bus.
 */
package com.velvafen.mobile.android.di.app;

import com.velvafen.mobile.android.activity.jdorder.IJDHandler;
import com.velvafen.mobile.android.activity.jdorder.JDHandler;
import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.operation.TaskOpreration;
import com.velvafen.mobile.android.server.IDadaApiV5;
import com.velvafen.mobile.android.utils.AssignUtils;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.velvafen.mobile.android.utils.IQRPromoteUtil;
import com.velvafen.mobile.android.utils.IShareUtils;
import com.velvafen.mobile.android.utils.QRPromoteUtil;
import com.velvafen.mobile.android.utils.ShareUtils;

import org.greenrobot.eventbus.EventBus;

class BussinessModule {
    /**
     * Holds no state; every method works only on its arguments.
     */
    public BussinessModule() {
    }

    IQRPromoteUtil provideQRPromoteUtil(QRPromoteUtil qrPromoteUtil) {
        return qrPromoteUtil;
    }

    IJDHandler provideJDHandler(JDHandler jdHandler) {
        return jdHandler;
    }

    IDialogUtil provideDialogUtil(DialogUtil jdHandler) {
        return jdHandler;
    }

    IAssignUtils provideAssignUtil(AssignUtils assignUtils) {
        return assignUtils;
    }

    /**
     * Asks for the IAssignUtils interface rather than AssignUtils, so the helper comes through the
     * provideAssignUtil binding; each call constructs a new TaskOpreration.
     */
    ITaskOpreration provideTaskOperation(IAssignUtils assignUtils,
                                         IDadaApiV5 dadaApiV5,
                                         EventBus eventBus) {
        return new TaskOpreration(assignUtils, dadaApiV5, eventBus);
    }

    IShareUtils provideShareUtil(ShareUtils shareUtils) {
        return shareUtils;
    }
}
