/*
 * Lets injection code write a TaskOperationApi straight into an AuthResultPresenter's public
 * navigator field.
 */
package app.ocr.presenter;

import app.delivery.api.TaskOperationApi;

public final class AuthResultPresenterBinder {

    public static void setNavigator(AuthResultPresenter instance, TaskOperationApi navigator) {
        instance.navigator = navigator;
    }
}
