package app.fragment.liveness;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessFragment;

public class ImmediateLivenessBinder implements LifecycleListener<ImmediateLivenessFragment> {

    @Override
    public void onAttach(ImmediateLivenessFragment target) {
        // BaseFragment reports a view going away through onAttach (as ObvoVioCallback reads it).
        target.presenterNew.detachView();
    }

    @Override
    public void onDetach(ImmediateLivenessFragment target) {
        // BaseFragment reports a view ready through onDetach, before the fragment's first request. Needs the
        // presenter field injected beforehand, or this throws NullPointerException.
        target.presenterNew.attachView(target);
    }
}
