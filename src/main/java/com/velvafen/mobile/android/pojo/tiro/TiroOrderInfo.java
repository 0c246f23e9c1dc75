/*
 * Carries counts of rookie orders, a URL for offline training and a flag for whether rookie info
 * should pop up, as plain fields with getters and setters.
 */
package com.velvafen.mobile.android.pojo.tiro;

public class TiroOrderInfo {

    /**
     * The total and remaining counts are stored independently; nothing here keeps the remaining
     * count within the total.
     */
    int all_rookie_order_count;
    int rest_rookie_order_count;
    String offline_training_url;
    /**
     * The getter follows the boolean isX bean pattern applied to the field name as written, giving
     * isIs_pop_rookie_info.
     */
    boolean is_pop_rookie_info;

    public int getAll_rookie_order_count() {
        return all_rookie_order_count;
    }

    public void setAll_rookie_order_count(int all_rookie_order_count) {
        this.all_rookie_order_count = all_rookie_order_count;
    }

    public int getRest_rookie_order_count() {
        return rest_rookie_order_count;
    }

    public void setRest_rookie_order_count(int rest_rookie_order_count) {
        this.rest_rookie_order_count = rest_rookie_order_count;
    }

    public String getOffline_training_url() {
        return offline_training_url;
    }

    public void setOffline_training_url(String offline_training_url) {
        this.offline_training_url = offline_training_url;
    }

    public boolean isIs_pop_rookie_info() {
        return is_pop_rookie_info;
    }

    public void setIs_pop_rookie_info(boolean is_pop_rookie_info) {
        this.is_pop_rookie_info = is_pop_rookie_info;
    }
}
