/*
 * setView writes the given SourceTypePresenter into the service-bottom screen's public presenter
 * field.
 */
package app.service;

import app.ticket.presenter.SourceTypePresenter;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceBottom;

public final class ServiceBottomBinder {
    public static void setView(ActivityServiceBottom target, SourceTypePresenter value) {
        target.presenter = value;
    }
}
