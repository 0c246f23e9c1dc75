// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the beacon's settings service, its characteristics
// and the firmware-update service of the later hardware. The vendor's UUID values are not known here: these are
// name-based UUIDs of their own (see BrightUuid), so no real beacon's service matches them.
package com.zalvania.sdk.connection;

import java.util.UUID;

public class BrightUuidV2 {
    public static final UUID RBL_IBSERVICE_SERVICE__UUID = BrightUuid.u("V2.RBL_IBSERVICE_SERVICE");
    public static final UUID RBL_CHARACTERISTIC_UUID_UUID = BrightUuid.u("V2.RBL_CHARACTERISTIC_UUID");
    public static final UUID RBL_CHARACTERISTIC_NAME_UUID = BrightUuid.u("V2.RBL_CHARACTERISTIC_NAME");
    public static final UUID RBL_CHARACTERISTIC_KEY_UUID = BrightUuid.u("V2.RBL_CHARACTERISTIC_KEY");
    public static final UUID RBL_CHARACTERISTIC_SENSOR_UUID = BrightUuid.u("V2.RBL_CHARACTERISTIC_SENSOR");
    public static final UUID RBL_CHARACTERISTIC_POWERANDINTERVAL_UUID = BrightUuid.u("V2.RBL_CHARACTERISTIC_POWERANDINTERVAL");
    public static final UUID RBL_CHARACTERISTIC_DEFAULT_UUID = BrightUuid.u("V2.RBL_CHARACTERISTIC_DEFAULT");
    public static final UUID BRT_OAD_SERVICE_UUID = BrightUuid.u("V2.BRT_OAD_SERVICE");
    public static final UUID BRT_OAD_CHARACTERISTIC_NOTIFY_UUID = BrightUuid.u("V2.BRT_OAD_CHARACTERISTIC_NOTIFY");
    public static final UUID BRT_OAD_CHARACTERISTIC_BLOCK_UUID = BrightUuid.u("V2.BRT_OAD_CHARACTERISTIC_BLOCK");
}
