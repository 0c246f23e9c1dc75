/*
 * Holds the three topic name strings for the dialog queue, income messages and verification. They
 * are mutable static fields, read through instance getters on the singleton INSTANCE.
 */
package app.push;

import org.jetbrains.annotations.NotNull;

public final class SgactTopics {
    public static final SgactTopics INSTANCE = new SgactTopics();
    @NotNull
    public static String dialogQueueTopic = "sgact.push.dialogQ";
    @NotNull
    public static String incomeMsgTopic = "sgact.income.msg";
    @NotNull
    public static String verifyTopic = "sgact.verify";

    @NotNull
    public final String getDialogQueueTopic() {
        return dialogQueueTopic;
    }

    @NotNull
    public final String getIncomeMsgTopic() {
        return incomeMsgTopic;
    }

    @NotNull
    public final String getVerifyTopic() {
        return verifyTopic;
    }
}
