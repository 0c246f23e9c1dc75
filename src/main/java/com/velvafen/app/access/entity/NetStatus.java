/*
 * Mutable holder for one timed report: device-level tags plus a list of metrics, each pairing its
 * own request tags (domain, uri, status) with numeric fields (count, sum, mean). Every setter
 * returns its own object so a report can be built in one chained expression, and no value is
 * validated or derived.
 */
package com.velvafen.app.access.entity;

import java.util.ArrayList;
import java.util.List;

public class NetStatus {
    /**
     * Public and preset, so every instance carries this value unless a caller overwrites the
     * field; it has no setter.
     */
    public String name = "app_access";
    private long time;
    private Tag tags;
    /**
     * Starts as an empty list, so getMetrics returns null only after setMetrics(null).
     */
    private List<Metric> metrics = new ArrayList<>();

    public long getTime() {
        return time;
    }

    public NetStatus setTime(long time) {
        this.time = time;
        return this;
    }

    public Tag getTags() {
        return tags;
    }

    public NetStatus setTags(Tag tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Returns the stored list itself, so adding to it changes this report's metrics.
     */
    public List<Metric> getMetrics() {
        return metrics;
    }

    public NetStatus setMetrics(List<Metric> metrics) {
        this.metrics = metrics;
        return this;
    }

    /**
     * Delegates to Object.equals, so two reports are equal only when they are the same instance.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Device-level tags; every field starts non-null, with device preset to android and city to
     * the string 0.
     */
    public static class Tag {
        public String device = "android";
        private String app = "";
        private String city = "0";
        private String deviceId = "";
        private String network = "";
        private String operator = "";

        public String getApp() {
            return app;
        }

        public Tag setApp(String app) {
            this.app = app;
            return this;
        }

        public String getCity() {
            return city;
        }

        public Tag setCity(String city) {
            this.city = city;
            return this;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public Tag setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public String getNetwork() {
            return network;
        }

        public Tag setNetwork(String network) {
            this.network = network;
            return this;
        }

        public String getOperator() {
            return operator;
        }

        public Tag setOperator(String operator) {
            this.operator = operator;
            return this;
        }
    }

    /**
     * Inside this class the name Tag refers to the nested Metric.Tag below, not NetStatus.Tag.
     */
    public static class Metric {
        private Tag tags;
        private Fields fields;

        public Tag getTags() {
            return tags;
        }

        public Metric setTags(Tag tags) {
            this.tags = tags;
            return this;
        }

        public Fields getFields() {
            return fields;
        }

        public Metric setFields(Fields fields) {
            this.fields = fields;
            return this;
        }

        /**
         * Unlike the outer Tag, these fields have no defaults and stay null until set.
         */
        public static class Tag {
            private String domain;
            private String uri;
            private String status;

            public String getDomain() {
                return domain;
            }

            public Tag setDomain(String domain) {
                this.domain = domain;
                return this;
            }

            public String getUri() {
                return uri;
            }

            public Tag setUri(String uri) {
                this.uri = uri;
                return this;
            }

            public String getStatus() {
                return status;
            }

            public Tag setStatus(String status) {
                this.status = status;
                return this;
            }
        }

        /**
         * Longs starting at zero. Mean is never computed from count and sum: with count 4 and sum
         * 200 a caller must call setMean(50), and an average like 10.5 must be rounded by that
         * caller.
         */
        public static class Fields {
            private long count;
            private long sum;
            private long mean;

            public long getCount() {
                return count;
            }

            public Fields setCount(long count) {
                this.count = count;
                return this;
            }

            public long getSum() {
                return sum;
            }

            public Fields setSum(long sum) {
                this.sum = sum;
                return this;
            }

            public long getMean() {
                return mean;
            }

            public Fields setMean(long mean) {
                this.mean = mean;
                return this;
            }
        }
    }
}
