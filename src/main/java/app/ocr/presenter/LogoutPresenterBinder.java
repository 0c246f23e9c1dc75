/*
 * Writes an injected TaskOperationApi straight into a LogoutPresenter's public navigator field.
 */
package app.ocr.presenter;

import app.delivery.api.TaskOperationApi;

public final class LogoutPresenterBinder {

    public static void setNavigator(LogoutPresenter instance, TaskOperationApi navigator) {
        instance.navigator = navigator;
    }
}
