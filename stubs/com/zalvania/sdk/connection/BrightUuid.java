// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the first-generation firmware-update service and
// characteristics. The vendor's UUID values are not known here: these are name-based UUIDs of their own, so no real
// beacon's service matches them and nothing is read from or written to a device.
package com.zalvania.sdk.connection;

import java.util.UUID;

public class BrightUuid {
    public static final UUID BRT_OAD_SERVICE_UUID = u("BRT_OAD_SERVICE");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = u("BRT_OAD_CHARACTERISTIC_NOTIFY");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = u("BRT_OAD_CHARACTERISTIC_BLOCK");
    public static final UUID BRT_OAD_CHARACTERISTIC_VERSION_UUID = u("BRT_OAD_CHARACTERISTIC_VERSION");

    static UUID u(String name) {
        return UUID.nameUUIDFromBytes(("BrightBeacon." + name).getBytes());
    }
}
