package app.fragment.selfie;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;

public class ImmediateSelfieBinder implements LifecycleListener<ImmediateSelfieFragment> {

    @Override
    public void onAttach(ImmediateSelfieFragment target) {
        // BaseFragment reports a view going away through onAttach (as ObvoVioCallback reads it).
        target.presenter.detachView();
    }

    @Override
    public void onDetach(ImmediateSelfieFragment target) {
        // BaseFragment reports a view ready through onDetach, before the fragment's first request. Needs the
        // presenter field injected beforehand, or this throws NullPointerException.
        target.presenter.attachView(target);
    }
}
