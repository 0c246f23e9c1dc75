package app.chat.callback;

/** A permission the chat asked for is granted. */
public interface PermissionCallback {
    void onGranted();
}
