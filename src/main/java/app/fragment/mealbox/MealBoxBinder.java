package app.fragment.mealbox;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;

public class MealBoxBinder implements LifecycleListener<MealBoxTakePhotoFragment> {

    @Override
    public void onAttach(MealBoxTakePhotoFragment target) {
        // BaseFragment reports a view going away through onAttach (as ObvoVioCallback reads it).
        target.presenter.detachView();
    }

    @Override
    public void onDetach(MealBoxTakePhotoFragment target) {
        // BaseFragment reports a view ready through onDetach, before the fragment's first request. Needs the
        // presenter field injected beforehand, or this throws NullPointerException.
        target.presenter.attachView(target);
    }
}
