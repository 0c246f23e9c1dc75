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
}
