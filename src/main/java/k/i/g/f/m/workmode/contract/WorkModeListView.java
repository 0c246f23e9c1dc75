/*
 * View contract that renders a list of WorkModeInfo items on top of BaseView.
 */
package k.i.g.f.m.workmode.contract;

import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

import java.util.List;

import app.mvp.BaseView;

public interface WorkModeListView extends BaseView {

    void showWorkModes(List<WorkModeInfo> workModes);
}
