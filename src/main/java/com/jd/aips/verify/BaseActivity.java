package com.jd.aips.verify;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.jd.aips.common.utils.MiscUtils;

import common.annotation.ClassMarker;

@ClassMarker
public class BaseActivity extends AppCompatActivity {
    private boolean isHeightRatio(Configuration configuration) {
        // True when the long side is more than 16:9 of the short side, for example 400x800 dp
        // gives 2.0 > 1.78. A zero dimension gives Infinity, which counts as tall.
        return (float) (Math.max(configuration.screenWidthDp, configuration.screenHeightDp)) / Math.min(configuration.screenWidthDp, configuration.screenHeightDp) > 16.0f / 9.0f;
    }

    /**
     * Same rule as setRequestedOrientationOnCreate, but requests an orientation only when it
     * differs, which avoids a redundant request on every configuration change.
     */
    public void setRequestedOrientationOnConfigurationChanged(Configuration configuration) {
        // Tall screens or no magic window: force portrait; otherwise leave the orientation unspecified
        int smallestScreenWidthDp = configuration.screenWidthDp;
        boolean isHeightRatio = isHeightRatio(configuration);
        boolean isInMagicWindow = MiscUtils.isInMagicWindow(this);
        if (isHeightRatio || !isInMagicWindow) {
            if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            // Compares the currently requested orientation against an ActivityInfo constant. Both
            // use the same value set.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    public void setRequestedOrientationOnCreate() {
        // Tall screens or no magic window: force portrait; otherwise leave the orientation unspecified

        Configuration configuration = this.getResources().getConfiguration();
        int smallestScreenWidthDp = configuration.screenWidthDp;
        boolean isHeightRatio = isHeightRatio(configuration);
        boolean isInMagicWindow = MiscUtils.isInMagicWindow(this);
        if (isHeightRatio || !isInMagicWindow) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
