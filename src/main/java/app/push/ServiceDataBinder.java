/*
 * Static helper that gives a HandleMessageService its TaskOperationApi by assigning the api field
 * directly.
 */
package app.push;

import com.velvafen.mobile.delivery.push.HandleMessageService;

import app.delivery.api.TaskOperationApi;

public final class ServiceDataBinder {
    public static void bindDataSource(HandleMessageService service, TaskOperationApi api) {
        service.api = api;
    }
}
