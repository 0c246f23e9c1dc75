package app.upgrade;

/**
 * Receives state changes of the upgrade flow; the tag is only a marker type.
 */
public interface UpgradeListener {
    /**
     * 接收升级事件。
     *
     * @param listenerTag 事件标记。
     */
    void onUpdateState(ListenerTag listenerTag);

    /**
     * 标记接口。
     */
    interface ListenerTag {
    }
}
