package app.fragment.mealbox;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;

public class MealBoxBinder implements LifecycleListener<MealBoxTakePhotoFragment> {

    @Override
    public void onAttach(MealBoxTakePhotoFragment target) {
        // Needs the presenter field injected beforehand, or this throws NullPointerException.
        target.presenter.attachView(target);
    }

    @Override
    public void onDetach(MealBoxTakePhotoFragment target) {
        // Passes the fragment itself to the presenter on detach.
        target.presenter.detachView();
    }
}
