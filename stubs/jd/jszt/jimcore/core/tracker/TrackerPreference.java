/**
 * Stand-in for the tracker's preference names of the jd.jszt IM SDK (its other parts are copied in
 * src/main/java/jd/jszt), which no registry serves: the shared-preferences file, then the key in it, under which the
 * tracker keeps the time of its last request.
 */
package jd.jszt.jimcore.core.tracker;

public class TrackerPreference {

    public enum Preferences {
        TRACKER_ID("jim_tracker");

        private final String preference;

        Preferences(String preference) {
            this.preference = preference;
        }

        public String getPreference() {
            return preference;
        }
    }

    public enum TrackerKey {
        REQUEST_TRACKER("request_tracker_time");

        private final String key;

        TrackerKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
