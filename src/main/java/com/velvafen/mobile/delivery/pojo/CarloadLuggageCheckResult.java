/*
 * Holds a luggage check result: an overall pass flag and the per-item details.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class CarloadLuggageCheckResult{
    private int is_all_passed;
    private final int ALL_PASSED = 1;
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

    /**
     * True only when is_all_passed equals 1; the int field defaults to 0, so it stays false until
     * a value is set.
     */
    public boolean isAllPassed(){
        return is_all_passed == ALL_PASSED;
    }
}
