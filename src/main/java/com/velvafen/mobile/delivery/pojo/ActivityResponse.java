/*
 * Response holder with one nested ActivityCenterInfo carrying an activity-center title and URL as
 * strings; both levels are plain getter/setter beans.
 */
package com.velvafen.mobile.delivery.pojo;

public class ActivityResponse {
    /**
     * Null until set, so it must be checked before the title or URL are read.
     */
    private ActivityCenterInfo activity_center_info;

    public ActivityCenterInfo getActivity_center_info() {
        return activity_center_info;
    }

    public void setActivity_center_info(ActivityCenterInfo activity_center_info) {
        this.activity_center_info = activity_center_info;
    }

    /**
     * Static nested class, so it can be built without an outer ActivityResponse.
     */
    public static class ActivityCenterInfo {
        private String activity_center_title;
        private String activity_center_url;

        public String getActivity_center_title() {
            return activity_center_title;
        }

        public String getActivity_center_url() {
            return activity_center_url;
        }

        public void setActivity_center_title(String activity_center_title) {
            this.activity_center_title = activity_center_title;
        }

        public void setActivity_center_url(String activity_center_url) {
            this.activity_center_url = activity_center_url;
        }
    }
}
