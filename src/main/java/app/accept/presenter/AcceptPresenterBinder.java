/*
 * Injects a TaskOperationApi into an AcceptPresenter by writing straight to its public model
 * field.
 */
package app.accept.presenter;

import app.delivery.api.TaskOperationApi;

public final class AcceptPresenterBinder {
    public static void setView(AcceptPresenter target, TaskOperationApi value) {
        target.model = value;
    }
}
