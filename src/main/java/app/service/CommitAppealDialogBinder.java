/*
 * setView writes the given AppealPresenter into the commit-appeal dialog screen's public presenter
 * field.
 */
package app.service;

import app.ticket.presenter.AppealPresenter;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppealDialog;

public final class CommitAppealDialogBinder {
    public static void setView(ActivityCommitAppealDialog target, AppealPresenter value) {
        target.presenter = value;
    }
}
