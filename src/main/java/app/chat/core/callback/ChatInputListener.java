package app.chat.core.callback;

/** The chat input's send button: the text to send. */
public interface ChatInputListener {
    void sendMessage(String content);
}
