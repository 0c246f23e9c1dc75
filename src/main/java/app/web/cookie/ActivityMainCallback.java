/*
 * Lifecycle listener for ActivityMain: onDetach binds the activity to its home presenter and order
 * filter helper, and onAttach unbinds both.
 */
package app.web.cookie;

import com.velvafen.mobile.delivery.home.ActivityMain;

import app.lifecycle2.LifecycleListener;

public class ActivityMainCallback implements LifecycleListener<ActivityMain> {


    @Override
    public void onDetach(ActivityMain fragment) {
        // Both helpers are read from the activity's fields, so ActivityMainInjector must have set
        // them before either callback runs.
        fragment.homePresenter.attach(fragment);
        fragment.orderFilterHelper.attachView(fragment);
    }

    @Override
    public void onAttach(ActivityMain fragment) {
        fragment.homePresenter.detachView();
        fragment.orderFilterHelper.detachView();
    }
}
