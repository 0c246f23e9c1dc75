/*
 * Single callback reporting the URL that was clicked.
 */
package app.chat.callback;

public interface UrlClickListener {
    void onUrlClick(String url);
}
