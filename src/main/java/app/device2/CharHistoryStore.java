package app.device2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import biometric.util.PrefsHelper;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Keeps the last 255 typed chars and the last char seen, persisted in preferences under a shifted
 * key with case swapped.
 */
public class CharHistoryStore {
    public static volatile CharHistoryStore instance;
    public int lastChar = 0;
    public String history = "";
    /**
     * Static, yet assigned in each constructor; getInstance creates only one instance, so only one
     * lock is built there.
     */
    public static ReadWriteLock lock;

    public CharHistoryStore(Context context) {
        lock = new ReentrantReadWriteLock();
        loadHistory(context);
    }

    /**
     * Double-checked lazy init; the volatile field makes the built instance visible to other
     * threads. The context is used only on first creation.
     */
    public static CharHistoryStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CharHistoryStore.class) {
                if (instance == null) {
                    instance = new CharHistoryStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only letters that report a case are flipped; digits, symbols and caseless letters pass
     * through. Applying it twice gives the input back, which lets load undo save.
     */
    public static String swapCase(String input) {
        StringBuilder swapped = new StringBuilder(input.length());
        for (char c : input.toCharArray()) {
            if (Character.isLowerCase(c))
                swapped.append(Character.toUpperCase(c));
            else if (Character.isUpperCase(c))
                swapped.append(Character.toLowerCase(c));
            else swapped.append(c);
        }
        return swapped.toString();
    }

    /**
     * Returns "" if taking the lock throws; otherwise it returns the current history.
     */
    public String getHistory() {
        String chars = "";
        try {
            lock.readLock().lock();
            try {
                chars = history;
            } catch (Throwable ignored) {
            }
            lock.readLock().unlock();
        } catch (Throwable ignored) {
        }
        return chars;
    }

    /**
     * A repeat of the last char is dropped, so "aab" stores "ab" while "aba" stores "aba".
     */
    public void appendChar(Context context, int ch) {
        try {
            lock.readLock().lock();
            // Quick check under the read lock so repeats skip the write lock.
            if (ch == lastChar) {
                lock.readLock().unlock();
                return;
            }
            lock.readLock().unlock();

            lock.writeLock().lock();
            try {
                // Checked again under the write lock because another thread may have stored the
                // same char after the read lock was released.
                if (ch != lastChar) {
                    lastChar = ch;
                    // The int is cast to char, so values above 0xFFFF keep only their low 16 bits.
                    history += (char) ch;
                    // Trims to the newest 255 chars; a 256-char history drops its first char.
                    if (history.length() > 255) {
                        history = history.substring(history.length() - 255);
                    }
                    saveHistory(context);
                }
            } catch (Throwable ignored) {
            }
            lock.writeLock().unlock();
        } catch (Throwable ignored) {
        }
    }

    // Raises every byte of the input by one
    public final String shiftBytes(String input) {
        // Returns "" for null or empty input, or if decoding throws.
        String result = "";
        try {
            if (!TextUtils.isEmpty(input)) {
                // Encodes with the platform default charset but decodes as UTF-8.
                byte[] bytes = input.getBytes();
                if (bytes.length > 0) {
                    for (int i = 0; i < bytes.length; ++i) {
                        bytes[i]++;
                    }
                    result = new String(bytes, "UTF-8");
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public final void loadHistory(Context context) {
        try {
            SharedPreferences prefs = PrefsHelper.getPreferences(context);
            // The key is derived through shiftBytes, so save and load must use the same call to
            // match.
            String shifted = prefs.getString(shiftBytes("t1"), "");
            if (!TextUtils.isEmpty(shifted)) {
                history = swapCase(shifted);
                // lastChar is restored from the stored history so the first append after restart
                // still drops a repeat.
                lastChar = history.charAt(history.length() - 1);
            }
        } catch (Throwable ignored) {
        }
    }

    public final void saveHistory(Context context) {
        try {
            SharedPreferences prefs = PrefsHelper.getPreferences(context);
            // apply() writes asynchronously; a failure here is ignored and leaves the in-memory
            // history unchanged.
            prefs.edit().putString(shiftBytes("t1"), swapCase(history)).apply();
        } catch (Throwable ignored) {
        }
    }
}
