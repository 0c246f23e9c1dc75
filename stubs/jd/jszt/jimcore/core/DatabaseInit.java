/**
 * Stand-in for the database setup of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: opens
 * the IM's databases for a user: the account and tracker tables in the app's database folder, the conversation
 * database in a folder of the user's own.
 */
package jd.jszt.jimcore.core;

import android.content.Context;

import java.io.File;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.jimcore.core.tracker.database.TrackerDatabaseHelper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDatabaseHelper;
import jd.jszt.jimdatabase.AbstractDatabaseHelper;

public class DatabaseInit {

    public static void init(Context context, String pin) {
        if (context == null) {
            return;
        }
        UserInfoDatabaseHelper.create(context, new AbstractDatabaseHelper.Builder.Configuration(null));
        TrackerDatabaseHelper.create(context, new AbstractDatabaseHelper.Builder.Configuration(null));
        if (pin != null && pin.length() > 0) {
            File dir = new File(context.getDatabasePath("jim").getParentFile(), "jim_" + Integer.toHexString(pin.hashCode()));
            ConversationDatabaseHelper.create(context, new AbstractDatabaseHelper.Builder.Configuration(dir.getAbsolutePath()));
        }
    }
}
