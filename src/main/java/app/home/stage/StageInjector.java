/*
 * Lets code outside ActivityStage set the stage's presenter field with one static assignment.
 */
package app.home.stage;

import com.velvafen.mobile.delivery.home.stage.ActivityStage;

public final class StageInjector {
    public static void injectPresenter(ActivityStage target, StagePresenter presenter) {
        target.presenter = presenter;
    }
}
