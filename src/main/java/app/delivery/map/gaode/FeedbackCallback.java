package app.delivery.map.gaode;

import android.os.Bundle;

/**
 * Implemented by the activity that hosts a map feedback fragment: gets the fragment's state
 * (screenshot and drawn area) back when the fragment is done.
 */
public interface FeedbackCallback {
    void restoreState(Bundle bundle);
}
