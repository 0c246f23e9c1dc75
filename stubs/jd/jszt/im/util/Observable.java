/**
 * Stand-in for the observable value of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which
 * no registry serves: a value that the SDK publishes (setValue) and the app observes, on androidx LiveData.
 */
package jd.jszt.im.util;

import androidx.lifecycle.LiveData;

public class Observable<T> extends LiveData<T> {
}
