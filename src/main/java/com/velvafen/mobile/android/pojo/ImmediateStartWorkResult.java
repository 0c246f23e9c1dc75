package com.velvafen.mobile.android.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to starting immediate-mode work: the steps (navItems) still to do before work can start,
 * each named by its code (FACE is a face check) and shown by its title.
 */
public class ImmediateStartWorkResult implements Serializable {
    private List<NavItemsBean> navItems;

    public List<NavItemsBean> getNavItems() {
        return navItems;
    }

    public void setNavItems(List<NavItemsBean> navItems) {
        this.navItems = navItems;
    }

    /**
     * True when at least one step is still to do.
     */
    public boolean haveSomethingTodo() {
        return navItems != null && !navItems.isEmpty();
    }

    public static class NavItemsBean implements Serializable {
        private String code;
        private String title;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
