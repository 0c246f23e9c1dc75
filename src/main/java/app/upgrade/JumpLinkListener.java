package app.upgrade;

/**
 * Handler of an upgrade reminder's link, which the config creates from its remindHandlerClass
 * (UpgradeConfig.createRemindHandler). Nothing in the app calls into it yet.
 */
public interface JumpLinkListener {
}
