package app.fragment.liveness;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessFragment;

public class ImmediateLivenessBinder implements LifecycleListener<ImmediateLivenessFragment> {

    @Override
    public void onAttach(ImmediateLivenessFragment target) {
        // The presenter field must already be injected before attach, or this throws
        // NullPointerException.
        target.presenterNew.attachView(target);
    }

    @Override
    public void onDetach(ImmediateLivenessFragment target) {
        // Passes the fragment itself to the presenter on detach.
        target.presenterNew.detachView();
    }
}
