/*
 * Told when the input panel resets, shows the more or common-word panel, or hides everything.
 */
package app.chat.keyboard;

/**
 * 输入面板状态变化时回调
 */
public interface InputStateListener {
    void onPanelsReset();

    void onMoreShown();

    void onCommonWordShown();

    void onAllPanelsHidden();
}
