/*
 * Opens another app through a URI scheme after asking the user first. launchOrWarn builds a VIEW
 * intent from the scheme and asks canResolveIntent whether any activity can take it. If one can,
 * showLaunchDialog shows the leave-confirmation dialog from showLeaveDialog with a
 * DialogClickListener that holds the intent and starts it on the confirming click. If none can, a
 * toast saying the app is not installed is posted to the main thread.
 */
package app.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import java.util.List;

import app.dialog.callback2.BaseDialogHelper;
import app.util3.AppContextHolder;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用来启动第三方的应用，并且若没检测到，显示一个信息
 */
public final class AppLinkLauncher {
    public static final AppLinkLauncher INSTANCE = new AppLinkLauncher();

    @JvmStatic
    public static final void launchOrWarn(@NotNull Activity activity, @NotNull String appName, @NotNull String scheme) {
        // Uri.parse does not validate the text, so whether it can be opened is decided only by the
        // resolve check below.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
        if (INSTANCE.canResolveIntent(activity, intent)) {
            INSTANCE.showLaunchDialog(activity, appName, intent);
        } else {
            // The toast is posted to the main handler so it runs on the main thread, whichever
            // thread called launchOrWarn.
            AppContextHolder.Companion.getMainHandler()
                    .post(new Runnable() {
                        @Override
                        public final void run() {
                            DDToast.Companion.showText("未安装" + appName);
                        }
                    });
        }
    }

    @JvmStatic
    public static final void showLeaveDialog(@NotNull Activity activity, final int type, @Nullable String appName, @NotNull BaseDialogHelper listener) {
        String content;
        // Type 1 names an app, 2 WeChat and 3 the browser. A null or empty appName, or any other
        // type, falls to the generic text without a name.
        if (type == 1 && !(appName == null || appName.length() == 0)) {
            content = "即将离开星达配送，前往APP\"" + appName + "\"";
        } else if (type == 2 && !(appName == null || appName.length() == 0)) {
            content = "即将离开星达配送，使用微信打开\"" + appName + "\"";
        } else if (type == 3 && !(appName == null || appName.length() == 0)) {
            content = "即将离开星达配送，使用浏览器打开\"" + appName + "\"";
        } else {
            content = "即将离开星达配送，前往第三方APP";
        }
        // Touch-outside cancelling is turned off, so a tap outside the dialog does not dismiss it.
        // The listener decides what each clicked position does; DialogClickListener starts its
        // intent only for position 0.
        new MultiDialogView.Builder(activity)
                .setIconType(1)
                .setIconResId(0)
                .setTitle(content)
                .setDestructiveButtons("允许前往")
                .setCancelText("我再想想")
                .setItemClickListener(listener)
                .create()
                .setTouchOutsideCancel(false)
                .show();
    }

    public final boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> permissionEntity = null;
        if (intent != null) {
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
            // ones an implicit startActivity can reach. A null intent leaves the list null, so the
            // method returns false.
            permissionEntity = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }
        return permissionEntity != null && permissionEntity.size() > 0;
    }

    public final void showLaunchDialog(Activity activity, String appName, Intent launchIntent) {
        AppLinkLauncher.showLeaveDialog(activity, 1, appName, new DialogClickListener(activity, launchIntent));
    }

}
