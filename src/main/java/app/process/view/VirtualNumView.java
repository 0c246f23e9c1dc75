/*
 * View that shows virtual number content, with a flag that says whether to show the hidden phone.
 */
package app.process.view;

import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent;

import org.jetbrains.annotations.NotNull;

public interface VirtualNumView {

    void showVirtualNum(@NotNull VirtualNumContent virtualNum, boolean showHiddenPhone);
}
