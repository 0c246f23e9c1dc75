package lib.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.qw.soul.permission.bean.Special;

import java.lang.ref.WeakReference;

import lib.permission.callback.PermissionCallback;
import lib.permission.entity.PermissionItem;

/**
 * The app's one entry for runtime and special permissions: checks them, asks for them over the
 * top activity, and opens the settings pages. {@link #init} must run once from the Application.
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();
    private static final String FRAGMENT_TAG = "lib.permission.request";

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                INSTANCE.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                INSTANCE.topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (INSTANCE.topActivity.get() == activity) {
                    INSTANCE.topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    private Context context() {
        Activity activity = topActivity.get();
        return activity != null ? activity : application;
    }

    /** State of one runtime permission as it stands now. */
    public PermissionItem check(String permission) {
        Context context = context();
        boolean granted = context != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        Activity activity = topActivity.get();
        boolean rationale = !granted && activity != null && activity.shouldShowRequestPermissionRationale(permission);
        return new PermissionItem(permission, granted, rationale);
    }

    public boolean checkSpecialPermission(Special special) {
        Context context = context();
        if (context == null) {
            return false;
        }
        switch (special) {
            case NOTIFICATION:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            case SYSTEM_ALERT:
                return Settings.canDrawOverlays(context);
            case UNKNOWN_APP_SOURCES:
                return context.getPackageManager().canRequestPackageInstalls();
            case WRITE_SETTINGS:
                return Settings.System.canWrite(context);
            default:
                return false;
        }
    }

    /** Asks for the permission unless it is granted already; the callback gets the result. */
    public void requestPermission(String permission, PermissionCallback callback) {
        PermissionItem item = check(permission);
        if (item.isGranted()) {
            callback.onGranted(item);
            return;
        }
        Activity activity = topActivity.get();
        if (activity == null || activity.isFinishing()) {
            callback.onDenied(item);
            return;
        }
        RequestFragment.attach(activity).request(permission, null, callback);
    }

    /** Opens the settings page of a special permission unless it is granted already. */
    public void requestPermission(Special special, PermissionCallback callback) {
        String name = special.name();
        if (checkSpecialPermission(special)) {
            callback.onGranted(new PermissionItem(name, true, false));
            return;
        }
        Activity activity = topActivity.get();
        if (activity == null || activity.isFinishing()) {
            callback.onDenied(new PermissionItem(name, false, false));
            return;
        }
        RequestFragment.attach(activity).request(null, special, callback);
    }

    public void checkAndRequestPermission(Special special, PermissionCallback callback) {
        requestPermission(special, callback);
    }

    /** Opens the app's page in the system settings. */
    public void goApplicationSettings() {
        Context context = context();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Intent specialIntent(Context context, Special special) {
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        switch (special) {
            case NOTIFICATION:
                return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            case SYSTEM_ALERT:
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg);
            case UNKNOWN_APP_SOURCES:
                return new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, pkg);
            case WRITE_SETTINGS:
            default:
                return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg);
        }
    }

    /** Headless fragment that receives the request result for the activity it sits on. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5e;

        private String permission;
        private Special special;
        private PermissionCallback callback;

        static RequestFragment attach(Activity activity) {
            FragmentManager fm = activity.getFragmentManager();
            Fragment found = fm.findFragmentByTag(FRAGMENT_TAG);
            if (found instanceof RequestFragment) {
                return (RequestFragment) found;
            }
            RequestFragment fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
            return fragment;
        }

        void request(String permission, Special special, PermissionCallback callback) {
            this.permission = permission;
            this.special = special;
            this.callback = callback;
            if (special != null) {
                startActivityForResult(specialIntent(getActivity(), special), REQUEST_CODE);
            } else {
                requestPermissions(new String[]{permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && shouldShowRequestPermissionRationale(permission);
            deliver(new PermissionItem(permission, granted, rationale));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || callback == null || special == null) {
                return;
            }
            boolean granted = PermissionManager.getInstance().checkSpecialPermission(special);
            deliver(new PermissionItem(special.name(), granted, false));
        }

        private void deliver(PermissionItem item) {
            PermissionCallback target = callback;
            callback = null;
            if (item.isGranted()) {
                target.onGranted(item);
            } else {
                target.onDenied(item);
            }
        }
    }
}
