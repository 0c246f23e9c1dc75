/*
 * Lifecycle listener that links ActivityCertResult to its injected presenter through attachView
 * and unlinks it through detachView. Both calls fail if the presenter field is still null.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityCertResult;

import app.lifecycle2.LifecycleListener;

public class CertResultHandler implements LifecycleListener<ActivityCertResult> {
    @Override
    public void onDetach(ActivityCertResult target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityCertResult target) {
        target.presenter.detachView();
    }
}
