/*
 * Declares the classes this view-scoped component can fill, with one inject overload per view,
 * holder or manager type. Most overloads are abstract. Three default ones build a members injector
 * by hand from the application singleton, passing its getters as providers. Those default methods
 * need the application instance to exist before they are called.
 */
package com.velvafen.mobile.android.di.view;

import com.velvafen.mobile.android.activity.jdorder.JDCaptureManager;
import com.velvafen.mobile.android.fragment.FragmentNewTaskNoSleep;
import com.velvafen.mobile.android.utils.UrgeOrderNotification;
import com.velvafen.mobile.android.view.PoliteContainerView;
import com.velvafen.mobile.android.viewholder.MyTaskDispatchingViewHolder;
import com.velvafen.mobile.android.viewholder.MyTaskPickUpViewHolder;
import com.velvafen.mobile.android.viewholder.MyTaskRecommendViewHolder;

@ViewScope
public interface ViewComponent {

    void inject(UrgeOrderNotification target);

    void inject(PoliteContainerView stubView);


    void inject(JDCaptureManager target);

    void inject(FragmentNewTaskNoSleep.TaskViewHolderV3 target);

    void inject(MyTaskRecommendViewHolder target);

    void inject(MyTaskPickUpViewHolder target);

    void inject(MyTaskDispatchingViewHolder target);

    /** Filled from the application, as the generated component is not rebuilt for it. */
    default void inject(com.velvafen.mobile.android.fragment.task.FragmentMyTaskAssign.TaskViewHolderMyTask target) {
        // Bound method references capture app here, so each provider calls getApiV1 or
        // getDialogUtil on this same instance whenever the injector asks for a value.
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        com.velvafen.mobile.android.fragment.task.FragmentMyTaskAssign_TaskViewHolderMyTask_MembersInjector.create(app::getApiV1, app::getDialogUtil).injectMembers(target);
    }

    default void inject(com.velvafen.mobile.android.activity.task.ActivityOrderReturing.ReturningHolder target) {
        // The receiver of the bound reference is evaluated once, before create runs, so a null
        // instance throws NullPointerException at this point.
        com.velvafen.mobile.android.activity.task.ActivityOrderReturing_ReturningHolder_MembersInjector.create(
                com.velvafen.mobile.android.DadaApplication.getInstance()::getDialogUtil).injectMembers(target);
    }

    /** The older task tab's row holder. */
    default void inject(com.velvafen.mobile.android.fragment.TabTaskFragment.TabTaskItemHolderNew target) {
        com.velvafen.mobile.android.DadaApplication app = com.velvafen.mobile.android.DadaApplication.getInstance();
        com.velvafen.mobile.android.fragment.TabTaskFragment_TabTaskItemHolderNew_MembersInjector.create(app::getDialogUtil).injectMembers(target);
    }
}
