package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.velvafen.mobile.delivery.common.DadaApplication;

/**
 * One place a share can go (WeChat, Moments, QQ, SMS): its label and icon for the share panel and
 * the share itself.
 */
public abstract class BaseShareChannel {

    /** When set, a channel may ask the user before leaving the app to share. */
    public boolean confirmBeforeShare;

    public abstract int getIconRes();

    public abstract String getLabel();

    public abstract void doShare(Context context);

    public void setConfirmBeforeShare(boolean confirmBeforeShare) {
        this.confirmBeforeShare = confirmBeforeShare;
    }

    /** Runs the share; channels that ask first override this. */
    public void prepare(Context context) {
        doShare(context);
    }

    /** The activity behind the context, or the app's top activity when the context has none. */
    public Activity resolveActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return DadaApplication.getInstance().getTopActivity();
    }
}
