/*
 * A push payload made of a router string, an Extras block holding a business id, and a free-form
 * params map.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.Map;

public class FreightPushBeen {
    public String router;
    public Extras extras;
    public Map<String, Object> params;

    public Extras getExtras() {
        return extras;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getRouter() {
        // A null router reads as "", so callers can compare it without a null check. This holds
        // even when the public field is set to null directly, because the check runs on every
        // read.
        return router == null ? "" : router;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setRouter(String router) {
        // Stores "" in place of null, the same rule the getter applies on read.
        this.router = router == null ? "" : router;
    }

    /**
     * Holds one long id, which reads 0 when it was never set.
     */
    public static class Extras {
        private long bizId;

        public long getBizId() {
            return bizId;
        }

        public void setBizId(long bizId) {
            this.bizId = bizId;
        }
    }
}
