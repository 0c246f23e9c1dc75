package app.fragment.selfie;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm;

public class ConfirmFragmentBinder implements LifecycleListener<FragmentImmediateUpLoadConfirm> {

    @Override
    public void onAttach(FragmentImmediateUpLoadConfirm target) {
        // BaseFragment reports a view going away through onAttach (as ObvoVioCallback reads it).
        target.presenter.detachView();
    }

    @Override
    public void onDetach(FragmentImmediateUpLoadConfirm target) {
        // BaseFragment reports a view ready through onDetach, before the fragment's first request. Needs the
        // presenter field injected beforehand, or this throws NullPointerException.
        target.presenter.attachView(target);
    }
}
