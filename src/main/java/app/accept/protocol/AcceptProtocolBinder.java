/*
 * Injects a TaskOperationApi into an ActivityAcceptProtocol screen by assigning it directly to the
 * screen's public presenter field.
 */
package app.accept.protocol;

import app.delivery.api.TaskOperationApi;

import com.velvafen.mobile.delivery.home.protocol.ActivityAcceptProtocol;

public final class AcceptProtocolBinder {
    public static void setView(ActivityAcceptProtocol target, TaskOperationApi value) {
        target.presenter = value;
    }
}
