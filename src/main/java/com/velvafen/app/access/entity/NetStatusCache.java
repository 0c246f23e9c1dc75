/*
 * Holds count and sum totals keyed by string, with a clone that copies each entry so the copy can
 * change without touching the original.
 */
package com.velvafen.app.access.entity;

import java.util.HashMap;
import java.util.Map;

public class NetStatusCache implements Cloneable {
    public Map<String, Fields> statusMap = new HashMap<>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies only the map reference, so the map is rebuilt below; without that,
        // original and copy would share one set of Fields.
        NetStatusCache clone = (NetStatusCache) super.clone();
        Map<String, Fields> cloneStatusMap = new HashMap<>();
        for (Map.Entry<String, Fields> statusEntry : statusMap.entrySet()) {
            Fields cloneStatus = (Fields) statusEntry.getValue().clone();
            cloneStatusMap.put(statusEntry.getKey(), cloneStatus);
        }
        clone.statusMap = cloneStatusMap;
        return clone;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Writes one bracketed line per entry, e.g. key a with count 2 and sum 30 gives a newline
        // then [a-> count: 2 Sum: 30]; HashMap order is unspecified.
        for (String key : statusMap.keySet()) {
            sb.append("\n[");
            sb.append(key);
            sb.append("->");
            sb.append(statusMap.get(key));
            sb.append("]");
        }
        return sb.toString();
    }

    public static class Fields implements Cloneable{
        private long count;
        private long sum;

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

        @Override
        public String toString() {
            return " count: " + count + " Sum: " + sum;
        }

        /**
         * A shallow copy is enough because both fields are primitive longs.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
