/*
 * Holds one process-wide identifier: the constructor reads it from the first registered store
 * returning non-null, or else creates a random UUID, and in both cases queues a write of it to
 * every store.
 */
package app.device;

import android.text.TextUtils;

import java.util.UUID;

import app.sdk.store.BridgeSettingStore;
import app.sdk.store.BridgeValueStore;
import app.sdk.store.FileValueStore;
import app.sdk.store.SystemPropertyStore;

public class DeviceId extends ObservableValue<String> {
    public DeviceId() {
        addSlot(new SystemPropertyStore());
        addSlot(new BridgeSettingStore());
        addSlot(new BridgeValueStore());
        addSlot(new FileValueStore());

        this.value = loadStoredId();
        // An empty string from a store counts as absent too, so a new UUID replaces it.
        if (TextUtils.isEmpty(this.value)) {
            this.value = generateId();
            persist();
        }

    }

    public static final class Holder {
        public static final DeviceId instance = new DeviceId();
    }

    public static DeviceId getInstance() {
        return Holder.instance;
    }

    public String loadStoredId() {
        return super.loadValue();
    }

    public String generateId() {
        return UUID.randomUUID().toString();
    }


}
