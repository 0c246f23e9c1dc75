package com.velvafen.mobile.android.pojo.http;

/**
 * The older answer about the running campaign (activity) that the main popup menu's activity row
 * shows: its id (kept as read once opened), name and page.
 */
public class ActivityResponse {

    public static class ActivityInfo {
        private int id;
        private String name;
        private String activityUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }
    }
}
