/*
 * A panel attached to a KeyboardHelper that reports its height and can reset itself.
 */
package app.chat.keyboard;

public interface PanelView {
    void setupWithKeyBoardHelper(KeyboardHelper helper);

    int getPanelHeight();

    void reset();
}
