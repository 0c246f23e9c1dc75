package app.upgrade.core.model;

import com.weltetia.sdk.jdupgrade.RemindType;

import org.json.JSONObject;

/**
 * State of the current upgrade reminder, shared by the core and the reminder dialog.
 */
public class ActivityRegistry {

    public static final ActivityRegistry instance = new ActivityRegistry();

    private boolean showing;
    private boolean confirmed;
    private RemindType remindType;
    private JSONObject remindJson;
    private JSONObject extraJson;
    private boolean forceUpgrade;
    private boolean silentUpgrade;
    private String tag = "";
    private Runnable next;

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

    public synchronized boolean isShowing() {
        return showing;
    }

    public synchronized void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public synchronized boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The dialog's step is done: the reminder is no longer showing, and a confirmed reminder goes on to its next
     * step (setNext), once.
     */
    public void proceed() {
        Runnable step;
        synchronized (this) {
            showing = false;
            step = confirmed ? next : null;
            next = null;
        }
        if (step != null) {
            step.run();
        }
    }

    /** What a confirmed reminder does next (the unlimited check's download). */
    public synchronized void setNext(Runnable next) {
        this.next = next;
    }

    public synchronized void setRemind(RemindType remindType, JSONObject remindJson, JSONObject extraJson,
                                       boolean forceUpgrade, boolean silentUpgrade, String tag) {
        this.remindType = remindType;
        this.remindJson = remindJson;
        this.extraJson = extraJson;
        this.forceUpgrade = forceUpgrade;
        this.silentUpgrade = silentUpgrade;
        this.tag = tag == null ? "" : tag;
        this.confirmed = false;
    }

    public synchronized RemindType getRemindType() {
        return remindType;
    }

    public synchronized JSONObject getRemindJson() {
        return remindJson;
    }

    public synchronized JSONObject getExtraJson() {
        return extraJson;
    }

    public synchronized boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public synchronized boolean isSilentUpgrade() {
        return silentUpgrade;
    }

    public synchronized String getTag() {
        return tag;
    }
}
