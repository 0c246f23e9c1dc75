/*
 * Injects the AppealPresenter into a commit-appeal screen by assigning its public presenter field.
 */
package app.service;

import app.ticket.presenter.AppealPresenter;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppeal;

public final class CommitAppealBinder {
    public static void setPresenter(ActivityCommitAppeal target, AppealPresenter value) {
        target.presenter = value;
    }
}
