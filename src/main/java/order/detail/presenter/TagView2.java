/*
 * View contract for clearing tags and for showing a non-null list of tag strings.
 */
package order.detail.presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TagView2 {
    void clearTags();

    void showTags(@NotNull List<String> tags);
}
