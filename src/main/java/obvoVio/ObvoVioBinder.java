/*
 * Assigns a FaceCheckWarningPresenter to FragmentObvoVio's verifyPresenter field, which
 * ObvoVioCallback later calls attachView and detachView on.
 */
package obvoVio;

import app.randomcheck.face.presenter.FaceCheckWarningPresenter;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;

public final class ObvoVioBinder {
    public static void bindPresenter(FragmentObvoVio target, FaceCheckWarningPresenter presenter) {
        target.verifyPresenter=presenter;
    }


}
