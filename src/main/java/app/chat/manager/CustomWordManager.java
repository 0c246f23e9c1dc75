package app.chat.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.callback.UrlClickListener;

/** Hands a common word the courier has just added to the common-word panels that are showing. */
public final class CustomWordManager {

    private static final CustomWordManager INSTANCE = new CustomWordManager();

    private final List<UrlClickListener> listeners = new CopyOnWriteArrayList<>();

    private CustomWordManager() {
    }

    public static CustomWordManager getInstance() {
        return INSTANCE;
    }

    public void addListener(UrlClickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UrlClickListener listener) {
        listeners.remove(listener);
    }

    public void saveWord(String word) {
        for (UrlClickListener listener : listeners) {
            listener.onUrlClick(word);
        }
    }
}
