/*
 * Holds the result of a luggage check: an overall pass flag plus per-item details. isAllPassed is
 * true only when is_all_passed equals 1, so any other value, including the int default 0, reads as
 * not passed.
 */
package com.velvafen.mobile.android.pojo;

import java.util.List;

public class CarloadLuggageCheckResult {
    private final int ALL_PASSED = 1;

    /**
     * is_all_passed : 0
     * details : [{"send_code":"789456","is_passed":0,"reason":"物品被没收了","remark":"朋友吃了"},{"send_code":"123456","is_passed":1}]
     */

    private int is_all_passed;
    private List<CarloadLuggageItem> details;

    public int getIs_all_passed() {
        return is_all_passed;
    }

    public void setIs_all_passed(int is_all_passed) {
        this.is_all_passed = is_all_passed;
    }

    public List<CarloadLuggageItem> getDetails() {
        return details;
    }

    public void setDetails(List<CarloadLuggageItem> details) {
        this.details = details;
    }

    public boolean isAllPassed(){
        return is_all_passed == ALL_PASSED;
    }
}
