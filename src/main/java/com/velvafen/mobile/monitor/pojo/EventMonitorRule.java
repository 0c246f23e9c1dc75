/*
 * Describes one event to monitor, keyed by page, event type and target, with its upload strategy
 * kept as an index into Rule.
 */
package com.velvafen.mobile.monitor.pojo;

public class EventMonitorRule {
    private String page; //页面名 or 跳转链接
    private String target; //按钮名
    private String eventType; //事件类型
    private int uploadRule; //0 BULK、1 REALTIME、2 WIFI、3 EVERYDAY，超出范围按 WIFI

    /**
     * Same numbers as DbMonitorEventInfo's ALL_EVENT_START and ALL_PAGE_START, held here as
     * strings like eventType.
     */
    public static final String ALL_NO_PAGE_EVENT = "20000";
    public static final String ALL_PAGE_START_EVENT = "10000";

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Out-of-range indexes fall back to WIFI through getRuleByIndex.
     */
    public Rule theRuleType() {
        return Rule.getRuleByIndex(this.uploadRule);
    }

    public int getUploadRule() {
        return uploadRule;
    }

    public void setUploadRule(int uploadRule) {
        this.uploadRule = uploadRule;
    }

    @Override
    public String toString() {
        // Produces a "page:eventType:target" key; a null field prints as "null", e.g.
        // "Main:11000:null".
        return String.format("%s:%s:%s", page, eventType, target);
    }

    /**
     * 上传策略
     */
    public static enum Rule {
        BULK, REALTIME, WIFI, EVERYDAY;

        /**
         * Indexes by declaration order, so reordering the constants changes what stored numbers
         * mean; e.g. 3 gives EVERYDAY, and 7 or -1 gives WIFI.
         */
        public static Rule getRuleByIndex(int index) {
            if (index < 0 || index >= values().length)
                return WIFI;
            return values()[index];
        }
    }
}
