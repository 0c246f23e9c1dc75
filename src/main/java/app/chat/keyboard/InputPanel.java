/*
 * Input-box panel that can be shown or hidden and that reports panel state changes and
 * panel-switch animations to its listeners.
 */
package app.chat.keyboard;

/**
 * 输入框
 */
public interface InputPanel extends PanelView {
    void show();

    void hide();

    void setOnInputStateChangedListener(InputStateListener listener);

    void setOnLayoutAnimatorHandleListener(LayoutAnimatorListener listener);
}
