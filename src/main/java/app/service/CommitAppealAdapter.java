/*
 * Ties the commit-appeal screen's lifecycle to its presenter: one callback passes the screen as
 * the view, and the other detaches the presenter.
 */
package app.service;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppeal;

public class CommitAppealAdapter implements LifecycleListener<ActivityCommitAppeal> {
    @Override
    public void onDetach(ActivityCommitAppeal target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityCommitAppeal target) {
        target.presenter.detachView();
    }
}
