package com.draveto.sdk.care.api.bridge;

public class CareBridge {

    private static CareBridgeInterface sMCareBridgeInterface;

    /**
     * Returns null until setCareInterface has been called; callers must check.
     */
    public static CareBridgeInterface getCareInterface() {
        return sMCareBridgeInterface;
    }

    public static void setCareInterface(CareBridgeInterface sMCareBridgeInterface) {
        CareBridge.sMCareBridgeInterface = sMCareBridgeInterface;
    }
}
