/*
 * Static helper that assigns the given MealBoxPrecheckPresenter to the fragment's presenter field,
 * replacing any earlier one.
 */
package app.fragment.mealbox;

import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;

public final class MealBoxBinding {

    public static void injectPresenter(MealBoxTakePhotoFragment fragment, MealBoxPrecheckPresenter presenter) {
        fragment.presenter = presenter;
    }
}
