/*
 * Dispatches fragment attach and detach events to per-class lifecycle listeners. The constructor
 * creates twelve listeners, keeps each one in a typed field and registers it in handlers under the
 * exact fragment class it serves. On each event, the fragment's runtime class and then each of its
 * superclasses is looked up in turn. One fragment can therefore reach several listeners, and the
 * most-derived class's listener runs first. The static create method is a plain constructor call.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import app.lifecycle2.LifecycleCallback;
import app.lifecycle2.LifecycleListener;
import app.fragment.liveness.ImmediateLivenessBinder;
import app.fragment.mealbox.MealBoxBinder;
import app.fragment.selfie.ConfirmFragmentBinder;
import app.fragment.selfie.ImmediateSelfieBinder;
import app.order.detail.fragment.FinalStateItemBinder;
import app.order.detail.fragment.OrderItemBinder;
import app.vehiclecheck.VehicleCheckDescriptionCallback;
import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewFinalStateOrderDetailItem;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewOrderDetailItem;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;
import com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck.FragmentVehicleCheckDescription;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHasReserved;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHistoryReservation;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentWaitingReserved;
import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessFragment;
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;
import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;

import obvoVio.ObvoVioCallback;
import h5.binding.H5PresenterCallback;
import dalneTro.HasReservedCallback;
import dalneTro.HistoryReservationCallback;
import dalneTro.WaitingReservedCallback;

import java.util.HashMap;

/**
 * 按 Fragment 类型注册的生命周期监听表
 */
public final class FragmentHandlerRegistry implements LifecycleCallback<Fragment> {

    /**
     * Lookups match the exact class, not assignability. A put with an existing key replaces the
     * old listener. The map is public, so outside code can add or swap entries after construction.
     */
    public HashMap<Class<? extends Fragment>, LifecycleListener<? extends Fragment>> handlers =
            new HashMap<>();

    /**
     * Each typed field holds the same instance that the constructor puts into handlers.
     * Reassigning a field later does not update the map.
     */
    public LifecycleListener<FragmentVehicleCheckDescription> vehicleCheckHandler;

    public LifecycleListener<FragmentObvoVio> faceCheckHandler;

    public LifecycleListener<MealBoxTakePhotoFragment> mealBoxHandler;

    public LifecycleListener<FragmentNewOrderDetailItem> orderDetailHandler;

    public LifecycleListener<ImmediateLivenessFragment> livenessHandler;

    public LifecycleListener<FragmentImmediateUpLoadConfirm> uploadConfirmHandler;

    public LifecycleListener<FragmentWaitingReserved> waitingReservedHandler;

    public LifecycleListener<FragmentNewFinalStateOrderDetailItem> finalStateHandler;

    public LifecycleListener<ImmediateSelfieFragment> selfieHandler;

    public LifecycleListener<FragmentH5Container> h5ContainerHandler;

    public LifecycleListener<FragmentHistoryReservation> historyReservationHandler;

    public LifecycleListener<FragmentHasReserved> hasReservedHandler;

    //region 生命周期回调
    @Override
    public void onAttach(Fragment fragment) {
        // 沿继承链向上查找，为每一层已注册的监听分发回调
        Class c = fragment.getClass();
        // The walk stops before Fragment itself, so Fragment.class is never looked up. For
        // example, for a subclass of FragmentH5Container the subclass key is checked first, and
        // then the FragmentH5Container listener fires.
        while (c != Fragment.class) {
            LifecycleListener listener = handlers.get(c);
            if (listener != null) {
                // The raw-typed call matches the listener's type because the key that was found is
                // the fragment's own class or one of its superclasses, so the fragment is an
                // instance of that class.
                listener.onAttach(fragment);
            }

            // This advances the walk. Every Fragment subclass eventually reaches Fragment.class,
            // so the loop ends.
            c = c.getSuperclass();
        }
    }

    @Override
    public void onDetach(Fragment fragment) {
        Class c = fragment.getClass();
        // Uses the same walk and order as onAttach, so detach listeners also run most-derived
        // class first.
        while (c != Fragment.class) {
            LifecycleListener listener = handlers.get(c);
            if (listener != null) {
                listener.onDetach(fragment);
            }
            c = c.getSuperclass();
        }
    }
    //endregion

    public FragmentHandlerRegistry() {
        // Field assignment and map registration come in pairs. A new fragment type needs both, or
        // onAttach and onDetach will not see it.
        vehicleCheckHandler = new VehicleCheckDescriptionCallback();
        handlers.put(FragmentVehicleCheckDescription.class, vehicleCheckHandler);

        faceCheckHandler = new ObvoVioCallback();
        handlers.put(FragmentObvoVio.class, faceCheckHandler);

        mealBoxHandler = new MealBoxBinder();
        handlers.put(MealBoxTakePhotoFragment.class, mealBoxHandler);

        orderDetailHandler = new OrderItemBinder();
        handlers.put(FragmentNewOrderDetailItem.class, orderDetailHandler);

        livenessHandler = new ImmediateLivenessBinder();
        handlers.put(ImmediateLivenessFragment.class, livenessHandler);

        uploadConfirmHandler = new ConfirmFragmentBinder();
        handlers.put(FragmentImmediateUpLoadConfirm.class, uploadConfirmHandler);

        waitingReservedHandler = new WaitingReservedCallback();
        handlers.put(FragmentWaitingReserved.class, waitingReservedHandler);

        finalStateHandler = new FinalStateItemBinder();
        handlers.put(FragmentNewFinalStateOrderDetailItem.class, finalStateHandler);

        selfieHandler = new ImmediateSelfieBinder();
        handlers.put(ImmediateSelfieFragment.class, selfieHandler);

        h5ContainerHandler = new H5PresenterCallback();
        handlers.put(FragmentH5Container.class, h5ContainerHandler);

        historyReservationHandler = new HistoryReservationCallback();
        handlers.put(FragmentHistoryReservation.class, historyReservationHandler);

        hasReservedHandler = new HasReservedCallback();
        handlers.put(FragmentHasReserved.class, hasReservedHandler);
    }

    public static FragmentHandlerRegistry create() {
        return new FragmentHandlerRegistry();
    }
}
