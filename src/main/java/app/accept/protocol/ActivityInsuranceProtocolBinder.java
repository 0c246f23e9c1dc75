/*
 * Injects dependencies into an ActivityInsuranceProtocol screen by writing its public fields:
 * setView stores a TaskOperationApi in protocolHelper, and setPresenter stores the AcceptPresenter
 * the screen attaches to.
 */
package app.accept.protocol;

import app.accept.presenter.AcceptPresenter;
import app.delivery.api.TaskOperationApi;

import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol;

public final class ActivityInsuranceProtocolBinder {
    public static void setView(ActivityInsuranceProtocol target, TaskOperationApi value) {
        target.protocolHelper = value;
    }

    public static void setPresenter(ActivityInsuranceProtocol target, AcceptPresenter value) {
        target.presenter = value;
    }
}
