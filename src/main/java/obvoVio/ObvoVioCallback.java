/*
 * Drives verifyPresenter from the fragment lifecycle: onDetach attaches the fragment as the view,
 * and onAttach detaches it. ObvoVioBinder must set verifyPresenter beforehand.
 */
package obvoVio;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;

public class ObvoVioCallback implements LifecycleListener<FragmentObvoVio> {

    @Override
    public void onDetach(FragmentObvoVio target) {
        target.verifyPresenter.attachView(target);
    }

    @Override
    public void onAttach(FragmentObvoVio target) {
        target.verifyPresenter.detachView();
    }
}
