package app.crash.device;

import java.io.File;

import com.weltetia.sdk.jdcrashreport.b;

/** The crash files that the crash SDK keeps in its own folder of the app's files. */
public class CrashFileUtil {
    /** Null when the SDK has no context yet or the folder can't be listed. */
    public static File[] listCrashFiles() {
        if (b.d() == null) {
            return null;
        }
        return new File(b.d().getFilesDir(), "crash").listFiles();
    }
}
