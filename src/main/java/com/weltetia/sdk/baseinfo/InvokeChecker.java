/*
 * Answers two yes/no questions by passing them to the InvokeController from BaseInfo's config:
 * whether a permission needs agreement, and whether given tags are blacklisted. Both methods fall
 * back to false when no controller is set, or when anything thrown is caught and logged.
 */
package com.weltetia.sdk.baseinfo;

import com.jd.android.sdk.coreinfo.util.Logger;
import com.weltetia.sdk.baseinfo.callbacks.InvokeController;

public final class InvokeChecker {

    public static boolean isPermitted(String permission) {
        boolean result;
        try {
            InvokeController invokeController = BaseInfo.getConfig().getInvokeController();
            if (invokeController == null) {
                result = false;
            } else {
                result = invokeController.needAgree(permission);
            }
        } catch (Throwable throwable) {
            // Catching Throwable keeps config or controller failures away from callers, which then
            // get false.
            Logger.e("BaseInfo", "", throwable);
            result = false;
        }
        return result;
    }

    /**
     * The tags go through unchanged, so a call with no tags passes the controller an empty array.
     */
    public static boolean isBlacklisted(String... tags) {
        boolean result;
        try {
            InvokeController invokeController = BaseInfo.getConfig().getInvokeController();
            if (invokeController == null) {
                result = false;
            } else {
                result = invokeController.isBlack(tags);
            }
        } catch (Throwable throwable) {
            Logger.e("BaseInfo", "", throwable);
            result = false;
        }
        return result;
    }

}
