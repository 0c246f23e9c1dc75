/*
 * On lifecycle callbacks, ties ActivityJDAuthIDInfoCheck to its InfoSubmitPresenter through
 * attachView and releases it through detachView. Both dereference the presenter field, so it must
 * be injected first.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityJDAuthIDInfoCheck;

import app.lifecycle2.LifecycleListener;

public class IdInfoCheckHandler implements LifecycleListener<ActivityJDAuthIDInfoCheck> {
    @Override
    public void onDetach(ActivityJDAuthIDInfoCheck target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityJDAuthIDInfoCheck target) {
        target.presenter.detachView();
    }
}
