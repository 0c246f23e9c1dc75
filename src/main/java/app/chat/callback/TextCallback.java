/*
 * Single callback that hands a text string to the listener.
 */
package app.chat.callback;

public interface TextCallback {
    void onText(String text);
}
