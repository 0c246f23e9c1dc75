/*
 * Produces two separate forms of risk output. RiskResult turns a status, result and clog into a
 * JSON object, writing null fields as empty strings. RiskResultBuilder joins its fields into one
 * tilde-separated string. Its setters return the builder for chaining, and toString delegates to
 * build, so printing a builder gives the same string.
 */
package com.jd.stat.bot;

import com.jd.stat.common.utils.JLog;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class RiskResult {
    private String status;
    private String result;
    private String clog;

    public RiskResult(String status, String result, String clog) {
        this.status = status;
        this.result = result;
        this.clog = clog;
    }

    /**
     * If put throws, the error is logged and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status == null ? "" : status);
            json.put("result", result == null ? "" : result);
            json.put("clog", clog == null ? "" : clog);
        } catch (Exception e) {
            JLog.logSafe("RiskResult", e.getClass().getCanonicalName(), e);
        }
        return json;
    }

    @SuppressWarnings({"unused"})
    public static class RiskResultBuilder {
        private String type;
        // Defaults to "2", and a version set to null is also written as "2" by build.
        private String version = "2";
        private String userId;
        private String eventId;
        private String code;
        private String pageId;
        private String clickId;
        private String extra;
        private String detail;

        // -1 means unset. The first build stamps the current time into this field, so later build
        // or toString calls reuse that moment rather than taking a new one. setTime(-1) makes the
        // next build stamp the time again.
        private long time = -1;


        @NotNull
        @Override
        public String toString() {
            return build();
        }

        public RiskResultBuilder setTime(long riskTime) {
            this.time = riskTime;
            return this;
        }

        public RiskResultBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RiskResultBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public RiskResultBuilder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public RiskResultBuilder setClickId(String clickId) {
            this.clickId = clickId;
            return this;
        }

        public RiskResultBuilder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public RiskResultBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public RiskResultBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public RiskResultBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public RiskResultBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        // The layout is time~version+type+userId~eventId~pageId~clickId~code~extra~detail, with
        // version, type and userId run together with no separator. A null code becomes "21" and
        // other nulls become empty. Example: time 1000, type "A" and userId "u1", with the rest
        // unset, gives 1000~2Au1~~~~21~~.
        public String build() {
            String riskStr;
            StringBuilder builder = new StringBuilder();
            if (time == -1) {
                time = System.currentTimeMillis();
            }
            builder.append(time).append("~");
            builder.append(version == null ? "2" : version).append(type == null ? "" : type).append(userId == null ? "" : userId).append("~");
            builder.append(eventId == null ? "" : eventId).append("~");
            builder.append(pageId == null ? "" : pageId).append("~");
            builder.append(clickId == null ? "" : clickId).append("~");
            builder.append(code == null ? "21" : code).append("~");
            builder.append(extra == null ? "" : extra).append("~");
            builder.append(detail == null ? "" : detail);
            riskStr = builder.toString();
            return riskStr;
        }
    }
}
