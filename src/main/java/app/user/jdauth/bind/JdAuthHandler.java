/*
 * Attaches ActivityJdAuth to, and detaches it from, the FaceVerifyPresenter held in
 * jdAuthPresenter as lifecycle callbacks arrive. That field must be set first.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityJdAuth;

import app.lifecycle2.LifecycleListener;

public class JdAuthHandler implements LifecycleListener<ActivityJdAuth> {
    @Override
    public void onDetach(ActivityJdAuth target) {
        target.jdAuthPresenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityJdAuth target) {
        target.jdAuthPresenter.detachView();
    }
}
