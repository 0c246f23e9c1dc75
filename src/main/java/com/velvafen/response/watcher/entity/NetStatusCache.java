/*
 * Caches observed data as a map from string key to Fields, each holding a count and a sum. clone
 * makes a deep copy: a new map with a cloned Fields for every entry, so the copy can change
 * without affecting the original. toString lists every entry, one per line.
 */
package com.velvafen.response.watcher.entity;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 定义观察到的部分数据缓存
 */
public class NetStatusCache implements Cloneable {
    public Map<String, Fields> statusMap;

    public NetStatusCache() {
        this.statusMap = new HashMap<>();
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone is shallow and would share statusMap with the original, so the map is
        // replaced below.
        NetStatusCache cache = (NetStatusCache) super.clone();
        Map<String, Fields> map = new HashMap<>();

        for(Map.Entry<String, Fields> entry : statusMap.entrySet()){
            Fields fields = entry.getValue();
            // A null value in the map makes this line throw NullPointerException; Fields has only
            // long fields, so its super.clone copy is independent.
            Fields cloneFields = (Fields)fields.clone();
            map.put(entry.getKey(),cloneFields);
        }
        cache.statusMap = map;
        return cache;
    }

    public static class Fields implements Cloneable{
        private long count;
        private long sum;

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

        @Override
        public String toString() {
            // With count 3 and sum 120 this gives " count: 3 Sum: 120".
            return " count: "+count+" Sum: "+sum;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // HashMap key order is not defined, so entry order can vary; each entry looks like
        // "\n[key-> count: 3 Sum: 120]".
        for(String key:statusMap.keySet()){
            stringBuilder.append("\n[");
            stringBuilder.append(key);
            stringBuilder.append("->");
            stringBuilder.append(statusMap.get(key));
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }
}
