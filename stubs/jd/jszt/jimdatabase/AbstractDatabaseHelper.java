/**
 * Stand-in for the database base of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no
 * registry serves: the members its database helpers call. It opens the database file of the helper's name, in the
 * folder that the configuration names (the app's database folder when it names none), on WCDB.
 */
package jd.jszt.jimdatabase;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import jd.jszt.jimcommonsdk.log.LogProxy;

public abstract class AbstractDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "AbstractDatabaseHelper";

    private final Context mContext;

    public AbstractDatabaseHelper(Context context, String name, String path, int version) {
        super(context, path != null ? path : name, null, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Copies the helper's database file into the app's external files folder "db", to be read off the device. */
    public static void copyDb(AbstractDatabaseHelper helper) {
        if (helper == null) {
            return;
        }
        File source = helper.mContext.getDatabasePath(helper.getDatabaseName());
        File dir = helper.mContext.getExternalFilesDir("db");
        if (!source.exists() || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "copyDb: ", e);
        }
    }

    /** Makes a helper of the given class, named by its DATABASE_NAME, in the configured folder. */
    public static class Builder {
        private final Context mContext;
        private final Class<? extends AbstractDatabaseHelper> mHelperClass;
        private final int mVersion;
        private final Configuration mConfiguration;

        public Builder(Context context, Class<? extends AbstractDatabaseHelper> helperClass, int version,
                       Configuration configuration) {
            mContext = context;
            mHelperClass = helperClass;
            mVersion = version;
            mConfiguration = configuration;
        }

        public AbstractDatabaseHelper create() {
            try {
                Field nameField = mHelperClass.getField("DATABASE_NAME");
                String name = (String) nameField.get(null);
                String path = null;
                if (mConfiguration != null && mConfiguration.dbDir != null) {
                    File dir = new File(mConfiguration.dbDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    path = new File(dir, name).getAbsolutePath();
                }
                Constructor<? extends AbstractDatabaseHelper> constructor = mHelperClass.getConstructor(
                        Context.class, String.class, String.class, int.class);
                return constructor.newInstance(mContext, name, path, mVersion);
            } catch (Exception e) {
                LogProxy.e(TAG, "create: " + mHelperClass.getName(), e);
                return null;
            }
        }

        /** Where a helper keeps its database: the folder (the user's own one), or null for the app's database folder. */
        public static class Configuration {
            public final String dbDir;

            public Configuration(String dbDir) {
                this.dbDir = dbDir;
            }
        }
    }
}
