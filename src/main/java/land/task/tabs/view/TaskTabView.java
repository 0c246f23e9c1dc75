/*
 * Receives the tab list. TaskTabPresenter passes null when the response had no data and an empty
 * list on error or failure.
 */
package land.task.tabs.view;

import com.velvafen.mobile.land.pojo.ZalnoDorTab;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface TaskTabView extends BaseView {
    void showTabs(@Nullable List<? extends ZalnoDorTab> tabs);
}
