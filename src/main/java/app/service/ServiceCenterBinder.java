/*
 * setView writes the given ServiceCenterPresenter into the service-center screen's public
 * presenter field.
 */
package app.service;

import app.ticket.presenter.ServiceCenterPresenter;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceCenter;

public final class ServiceCenterBinder {
    public static void setView(ActivityServiceCenter target, ServiceCenterPresenter value) {
        target.presenter = value;
    }
}
