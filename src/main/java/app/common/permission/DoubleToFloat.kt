/*
 * Converts a Double to Float through its decimal string; NaN and infinities skip BigDecimal, which
 * rejects them.
 */
package app.common.permission

import java.math.BigDecimal

class DoubleToFloat {
    
    companion object Converter2 {
        
        @JvmStatic
        fun toFloat(value: Double): Float {
            if (!value.isFinite()) return value.toFloat()
            return BigDecimal(value.toString()).toFloat()
        }
    }
}
