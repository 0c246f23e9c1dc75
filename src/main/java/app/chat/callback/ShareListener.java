/*
 * Share request callback carrying a title, some content and a URL.
 */
package app.chat.callback;

public interface ShareListener {
    void onShare(String title, String content, String url);
}
