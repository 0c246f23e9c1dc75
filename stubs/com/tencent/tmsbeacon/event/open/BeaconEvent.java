package com.tencent.tmsbeacon.event.open;

import java.util.Map;

/**
 * Stand-in for the Tencent Beacon SDK's event (served by no registry): code, outcome, type and parameters,
 * made with its builder.
 */
public final class BeaconEvent {
    public final String code;
    public final boolean succeed;
    public final EventType type;
    public final Map params;

    private BeaconEvent(Builder b) {
        code = b.code;
        succeed = b.succeed;
        type = b.type;
        params = b.params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String code;
        private boolean succeed = true;
        private EventType type = EventType.NORMAL;
        private Map params;

        public Builder withCode(String code) { this.code = code; return this; }
        public Builder withIsSucceed(boolean succeed) { this.succeed = succeed; return this; }
        public Builder withType(EventType type) { this.type = type; return this; }
        public Builder withParams(Map params) { this.params = params; return this; }
        public BeaconEvent build() { return new BeaconEvent(this); }
    }
}
