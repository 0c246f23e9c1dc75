package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One order-filter group of the server's filter list: its header and footer text, its options, the
 * request property it sets, and the selected and default option values.
 */
public class OrderFilterGroup implements Serializable {

    private String title;
    private String subTitle;
    private String propertyName;
    private int selectedValue;
    private int defaultValue;
    private List<OrderFilterOption> options;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<OrderFilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<OrderFilterOption> options) {
        this.options = options;
    }
}
