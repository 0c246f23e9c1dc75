/*
 * Ties the commit-appeal dialog screen's lifecycle to its presenter: one callback passes the
 * screen as the view, and the other detaches the presenter.
 */
package app.service;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppealDialog;

public class CommitAppealDialogAdapter implements LifecycleListener<ActivityCommitAppealDialog> {
    @Override
    public void onDetach(ActivityCommitAppealDialog target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityCommitAppealDialog target) {
        target.presenter.detachView();
    }
}
