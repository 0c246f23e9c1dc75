package app.fragment.selfie;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm;

public class ConfirmFragmentBinder implements LifecycleListener<FragmentImmediateUpLoadConfirm> {

    @Override
    public void onAttach(FragmentImmediateUpLoadConfirm target) {
        // Needs the presenter field injected beforehand through ConfirmBinding, or this throws
        // NullPointerException.
        target.presenter.attachView(target);
    }

    @Override
    public void onDetach(FragmentImmediateUpLoadConfirm target) {
        // Passes the fragment itself to the presenter on detach.
        target.presenter.detachView();
    }
}
