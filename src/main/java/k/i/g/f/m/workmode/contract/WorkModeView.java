/*
 * Callbacks a work-mode presenter uses to show the loaded modes and to close the screen.
 */
package k.i.g.f.m.workmode.contract;

import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

import java.util.List;

public interface WorkModeView {
    void showWorkModes(List<WorkModeInfo> workModes);

    void finish();
}
