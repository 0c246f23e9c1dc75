package lib.base.core.view.widget.suspension;

/**
 * A list row that may carry a section header drawn above it (the offline map's "当前定位城市",
 * "直辖市" and similar sections): whether it shows one, and its text.
 */
public interface SuspensionItem {
    String getSuspensionTag();

    boolean isShowSuspension();
}
