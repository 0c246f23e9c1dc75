package lib.app.delivery.common.ui.action;

/**
 * 底部操作面板中一项被点击时的回调。
 */
public interface ActionCallback {
    void onAction();
}
