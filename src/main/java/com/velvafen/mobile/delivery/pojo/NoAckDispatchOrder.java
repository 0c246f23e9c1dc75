/*
 * Models a two-level list: each DataBean names a push event and holds PushEventsBean entries, each
 * carrying one content string.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class NoAckDispatchOrder {


    /**
     * Null until set, so callers must check both this list and each inner pushEvents list before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The event name is held once per DataBean and applies to all of its pushEvents entries.
         */
        private String pushEventName;
        private List<PushEventsBean> pushEvents;

        public String getPushEventName() {
            return pushEventName;
        }

        public void setPushEventName(String pushEventName) {
            this.pushEventName = pushEventName;
        }

        public List<PushEventsBean> getPushEvents() {
            return pushEvents;
        }

        public void setPushEvents(List<PushEventsBean> pushEvents) {
            this.pushEvents = pushEvents;
        }

        /**
         * Innermost level, holding only the event content text.
         */
        public static class PushEventsBean {
            private String pushEventContent;

            public String getPushEventContent() {
                return pushEventContent;
            }

            public void setPushEventContent(String pushEventContent) {
                this.pushEventContent = pushEventContent;
            }
        }
    }
}
