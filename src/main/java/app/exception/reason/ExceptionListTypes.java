/*
 * Reverse lookup from a numeric type code to its ExceptionListType constant.
 */
package app.exception.reason;

import com.velvafen.mobile.delivery.order.exception.simplyprocess.list.ExceptionListType;

import org.jetbrains.annotations.Nullable;

public final class ExceptionListTypes {
    @Nullable
    public static final ExceptionListType findByType(int type) {
        // Scans constants in declaration order and returns the first whose getType equals the
        // code, so a duplicate code resolves to the earlier constant; returns null when none
        // match.
        ExceptionListType[] values = ExceptionListType.values();
        for (ExceptionListType exceptionListType : values) {
            if (exceptionListType.getType() == type) {
                return exceptionListType;
            }
        }
        return null;
    }
}
