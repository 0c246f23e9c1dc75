/*
 * Data model for one network status report: a timestamp, device-level tags and a list of metrics.
 * Each Metric has its own request-level tags (domain, uri, status) and Fields holding count, sum
 * and mean. Every setter returns its object so calls can be chained. Defaults come from the
 * constructors and field initializers: device is "android", a metric's name is "app_access", city
 * is "0" and the other top-level tag strings are empty.
 */
package com.velvafen.response.watcher.entity;

import java.util.ArrayList;
import java.util.List;

public class NetStatus {

    private long time;
    private Tag tags;
    private List<Metric> metrics;

    /**
     * The metrics list starts empty, so getMetrics returns a usable list unless setMetrics is
     * passed null.
     */
    public NetStatus() {
        this.metrics = new ArrayList<>();
    }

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

    public List<Metric> getMetrics() {
        return metrics;
    }

    public NetStatus setMetrics(List<Metric> metrics) {
        this.metrics = metrics;
        return this;
    }

    /**
     * Calls Object.equals, so two NetStatus objects are equal only when they are the same object.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public static class Tag {
        private String app;    //app名字
        public String device = "android"; // iphone/android
        private String city; // 城市id
        private String deviceId; // 用户当前设备id
        private String network; // wifi/4g/3g/2g
        private String operator; // 运营商

        /**
         * The constructor fills every private string, so these getters return non-null values
         * until a setter is given null.
         */
        public Tag() {
            this.app = "";
            this.city = "0";
            this.deviceId = "";
            this.network = "";
            this.operator = "";
        }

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

    public static class Metric {
        /**
         * Inside Metric, the name Tag means the nested Metric.Tag (domain, uri, status), not
         * NetStatus.Tag.
         */
        private Tag tags;
        public String name = "app_access";
        private Fields fields;

        public Metric() {
        }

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
         * All three fields stay null until set; status is held as a String.
         */
        public static class Tag {
            private String domain;
            private String uri;
            private String status;

            public Tag() {
            }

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
         * mean is stored as given and never derived from sum and count here; with count 4 and sum
         * 200, a caller would set mean to 50 itself.
         */
        public static class Fields {
            private long count;
            private long sum;
            private long mean;

            public Fields() {
            }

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
