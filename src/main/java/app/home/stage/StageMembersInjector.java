/*
 * Lifecycle listener that links an ActivityStage and its presenter. Both callbacks dereference the
 * stage's presenter field, so it must be set, for example through StageInjector, before either
 * callback runs.
 */
package app.home.stage;

import com.velvafen.mobile.delivery.home.stage.ActivityStage;

import app.lifecycle2.LifecycleListener;

public class StageMembersInjector implements LifecycleListener<ActivityStage> {
    @Override
    public void onDetach(ActivityStage target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityStage target) {
        target.presenter.detachView();
    }
}
