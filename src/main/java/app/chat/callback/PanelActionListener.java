package app.chat.callback;

/**
 * Callbacks from the input panel: keyboard opening, typed text, inserted emoji, mention, topic,
 * link or menu text, back press and clearing.
 */
public interface PanelActionListener {
    void onKeyboardOpen();

    void onInputText(String input);

    void onBackPressed();

    void onEmojiSelected(String emoji);

    void onAtSelected(String atText);

    void onTopicSelected(String topicText);

    void onLinkSelected(String linkText);

    void onMenuSelected(String menuText);

    void onClear();

    /*
     * The chat config's connection callbacks, which DdBroadcastReceiverImpl delivers from the IM core's state
     * broadcasts (the core state's description as the text). A config that does not follow the connection ignores them.
     */
    default void onConnecting(String des) {
    }

    default void onConnectFailed(String des) {
    }

    default void onAuthenticating(String des) {
    }

    default void onAuthFailed(String des) {
    }

    default void onLoginSuccess() {
    }

    default void onDisconnected(String des) {
    }

    default void onKickedOut(String des) {
    }

    default void onLogout() {
    }

    default void onForcedQuit() {
    }
}
