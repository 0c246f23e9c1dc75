package common.app.delivery.base.module.home.tab;

/**
 * A screen that shows the home task tabs itself and takes each tab's order count.
 */
public interface HomeTabHost {

    void setTabCount(int tabIndex, int count);
}
