/*
 * Forwards the fetch-code activity's lifecycle callbacks to the presenter held in its
 * inputPresenter field, attaching the activity as that presenter's view in one callback and
 * detaching it in the other.
 */
package app.process.fetchcode;

import com.velvafen.mobile.delivery.newprocess.activity.MainProcessFetchCodeActivity;

import app.lifecycle2.LifecycleListener;

public class FetchCodeLifecycle implements LifecycleListener<MainProcessFetchCodeActivity> {
    @Override
    public void onDetach(MainProcessFetchCodeActivity activity) {
        activity.inputPresenter.attachView(activity);
    }

    @Override
    public void onAttach(MainProcessFetchCodeActivity activity) {
        activity.inputPresenter.detachView();
    }
}
