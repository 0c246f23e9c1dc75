/*
 * Picks the fragment for a work mode, given as a string code. When both mode and url are empty, it
 * first loads the stored work mode and the saved H5 url. Unknown modes and known modes without a
 * native case open the generic H5 container; the rest go to routed native fragments, with two
 * flags and a config switch choosing among variants.
 */
package app.web.cookie;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container;

import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.navigation.RouteNavigator;
import app.util3.SharedPrefs;

public class H5FragmentRouter {

    public static Fragment createH5Fragment(String orderMode, String url, boolean isNewVeresion, boolean isResidentNew) {
        SharedPrefs prefs = null;

        // Without mode and url, fall back to the stored work mode and H5 url
        if (TextUtils.isEmpty(orderMode) && TextUtils.isEmpty(url)) {
            // The fallback needs both values empty; a call with only one of them empty keeps the
            // given values as they are.
            prefs = SharedPrefs.getInstance();

            orderMode = WorkModeUtils.getCurrentWorkMode();
            url = prefs.getString("work_mode_h5_url");
        }

        // An unrecognised mode goes straight to the H5 container with the url, which can still be
        // empty if only the mode was supplied.
        if(! WorkModeUtils.isKnownMode(orderMode)) {
            return FragmentH5Container.newInstance(url);
        }
            switch (orderMode) {
                case "5":
                    return RouteNavigator.buildFragment("/freight/FragmentFreight");
                case "1":
                    return RouteNavigator.buildFragment("/land/FragmentLandDelivery");
                case "8":
                    return RouteNavigator.buildFragment("/fenvivex/FragmentFenvivex");
                case "3":
                case "6":
                    // The config switch outranks isResidentNew: with it on, mode "3" and
                    // isResidentNew true still yield the tab-slide fragment.
                    if (ConfigKeys.isResidentTabSlideOpen()) {
                        return RouteNavigator.buildFragment("/resident/FragmentResidentTabSlide");
                    }
                    if (isResidentNew) {
                        return RouteNavigator.buildFragment("/resident/FragmentResidentNew");
                    }
                    return RouteNavigator.buildFragment("/resident/FragmentResident");
                case "0":
                case "9":
                    // For modes "0" and "9", isNewVeresion chooses the crowdsourcing home over the
                    // no-sleep task fragment.
                    if (isNewVeresion) {
                        return RouteNavigator.buildFragment("/timely/FragmentCrowdsourcingHome");
                    } else {
                        return RouteNavigator.buildFragment("/timely/FragmentNewTaskNoSleep");
                    }
                default:
                    return FragmentH5Container.newInstance(url);
            }
    }
}
