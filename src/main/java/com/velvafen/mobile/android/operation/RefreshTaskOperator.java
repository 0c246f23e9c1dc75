/*
 * Declares the operations an implementer exposes: fetching, deleting, clearing and refreshing
 * tasks, plus switches for the banner, the header alert item, location start and a filter prompt.
 */
package com.velvafen.mobile.android.operation;

public interface RefreshTaskOperator {
    public void getTask(boolean isFilter);//获取接口数据与配置数据

    public void deleteTaskById(long taskId);

    public void showOrderListener(boolean show);//此方法控制顶部是否展示告警item

    public void setBannerEnable(boolean enable);

    public void toNewAssign();

    public void refresh();

    public void startLocation();

    public void clearTask();

    void showOrderFilterPromptInfo(String info);


}
