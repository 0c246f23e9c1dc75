package app.fragment.selfie;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;

public class ImmediateSelfieBinder implements LifecycleListener<ImmediateSelfieFragment> {

    @Override
    public void onAttach(ImmediateSelfieFragment target) {
        // Needs the presenter field injected beforehand, or this throws NullPointerException.
        target.presenter.attachView(target);
    }

    @Override
    public void onDetach(ImmediateSelfieFragment target) {
        // Passes the fragment itself to the presenter on detach.
        target.presenter.detachView();
    }
}
