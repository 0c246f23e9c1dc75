/*
 * Builds the fragment for a random-check task from its task type string, putting the task into the
 * fragment's arguments bundle. The selfie fragment comes from the route navigator, and its route
 * and arguments depend on whether instant work mode is active. A shared sound player plays a
 * prompt each time a face-recognition fragment is built, and stopAudio releases that same player.
 */
package app.ordertrack;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentObvoVio;
import com.velvafen.mobile.delivery.order.randomcheck.facecheck.view.FragmentFaceCheckResult;
import com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck.FragmentVehicleCheckDescription;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.startwork.mealbox.MealBoxTakePhotoFragment;

import app.navigation.RouteNavigator;
import app.common.permission.WorkModeUtils;
import app.order.barcode.SoundVibrator;

public class RandomCheckFragmentFactory {

    /**
     * Static, so one player serves every call: createFragment plays through it and stopAudio
     * releases it.
     */
    public static SoundVibrator soundVibrator = SoundVibrator.getInstance();


    public static FragmentObvoVio createObvoVio() {
        return  FragmentObvoVio.newInstance();
    }

    public static FragmentFaceCheckResult createFaceCheckResult(int type) {
        return FragmentFaceCheckResult.newInstance(type);
    }

    /**
     * Returns null for any type outside the four cases (for example "unknown" falls through the
     * switch), and the selfie case can also yield null, so callers must check. A null task type
     * throws NullPointerException from the String switch.
     */
    public static Fragment createFragment(RandomCheckTask task) {
        Fragment fragment = null;
        switch (task.getTaskType()) {
            case "selfie":
                fragment = createSelfieFragment(task);
                break;
            case "faceRecognition":
                fragment = createObvoVio();
                Bundle args = new Bundle();
                args.putParcelable("TASK", task);

                fragment.setArguments(args);

                // The prompt starts as soon as the fragment is built, before any caller shows it.
                soundVibrator.playAssetSound("face_check.mp3", 0, VolumeSettingType.OTHER);

                break;

            case "vehicleCheck":

                fragment = FragmentVehicleCheckDescription.newInstance();

                // Reuses the args variable declared in the faceRecognition case, which is legal
                // because every case shares the switch block's scope. A fresh Bundle is assigned
                // here.
                args = new Bundle();
                args.putParcelable("TASK", task);

                fragment.setArguments(args);

                break;
            case "meal_box":

                fragment = MealBoxTakePhotoFragment.newInstance();

                args = new Bundle();
                args.putParcelable("TASK", task);
                // The meal-box fragment also gets a CHECK_SOURCE_TYPE tag, which marks this as a
                // spot-check source.
                args.putString("CHECK_SOURCE_TYPE", "TYPE_SPOT_MEAL_BOX");
                fragment.setArguments(args);

                break;
        }

        return fragment;
    }

    /*
     * @return 自拍页面，取决于现在的工作模式
     */
    public static Fragment createSelfieFragment(RandomCheckTask task) {
        Fragment fragment;
        Bundle args = new Bundle();
        // The instant-mode route gets only the task id and a source code, while the other route
        // gets the whole parcelable task plus a source tag.
        if (WorkModeUtils.isInstantMode()) {
            args.putInt("land_track_source_from", 3);
            args.putLong("random_check_task_id", task.getTaskId());
            fragment = RouteNavigator.buildFragment("/land/LuoDiSelfieFragment");
        } else {
            args.putParcelable("TASK", task);
            args.putString("CHECK_SOURCE_TYPE", "TYPE_SPOT_CHECK_SELF");
            fragment =  RouteNavigator.buildFragment("/delivery/ImmediateSelfieFragment");
        }

        // buildFragment can return null here, for example when the route is not found. The method
        // then returns null with no arguments set.
        if (fragment != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    public static void stopAudio() {
        soundVibrator.release();
    }
}
