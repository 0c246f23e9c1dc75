package jd.jszt.jimcorewrapper;

import android.content.Context;

import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;

/** Stand-in for the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the IM core's start: sets up the folders its files go to. */
public class CoreApplication extends BaseCoreApplication {
    public void init(Context context) {
        FileUtils.initBaseDir(context);
    }
}
