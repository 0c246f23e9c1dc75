/*
 * Holds the list of per-transporter automatic-order settings as plain bean data. Most string
 * getters, and the list getter, swap null for an empty value, so callers can read fields without
 * null checks. Each entry carries display flags, a title, a transporter id, a property type and
 * value pair, floating text and a link. The link falls back to a fixed default address when it is
 * empty.
 */
package com.velvafen.mobile.delivery.pojo.ordersetting;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoOrderStatus {

    private List<AutoOrder> autoOrder ;

    public List<AutoOrder> getAutoOrder() {
        // While the field is null, each call returns a new empty ArrayList that is not stored, so
        // adding to it keeps nothing; call setAutoOrder to keep a list.
        return autoOrder == null ? new ArrayList<AutoOrder>() : autoOrder;
    }

    public void setAutoOrder(List<AutoOrder> autoOrder) {
        this.autoOrder = autoOrder;
    }

    public static class AutoOrder{

        private boolean defaultDispatchStatus ;

        private String floatingContent;

        public String getFloatingContent() {
            return floatingContent == null ? "" : floatingContent;
        }

        public void setFloatingContent(String floatingContent) {
            // The setter turns null into "", but a field that was never set still holds null,
            // which is why the getter checks as well.
            this.floatingContent = floatingContent == null ? "" : floatingContent;
        }

        public String getLink() {
            // TextUtils.isEmpty covers both null and "", so either one gives the fixed default.
            return TextUtils.isEmpty(link) ?"https://page.courier.example/static/htmls/1236/" : link;
        }

        public void setLink(String link) {
            // Stored exactly as given, null or empty included; the fallback is applied only when
            // the link is read.
            this.link = link;
        }

        private boolean needAlert;

        public boolean isNeedAlert() {
            return needAlert;
        }

        public void setNeedAlert(boolean needAlert) {
            this.needAlert = needAlert;
        }

        private boolean showStatus;

        public boolean isShowStatus() {
            return showStatus;
        }

        public void setShowStatus(boolean showStatus) {
            this.showStatus = showStatus;
        }

        private String link;

        private String propertyType ;

        private String propertyValue ;

        private String title ;

        private int transporterId ;

        public int getTransporterId() {
            return transporterId;
        }

        public void setTransporterId(int transporterId) {
            this.transporterId = transporterId;
        }

        /**
         * Unlike the other strings here, the title is returned as stored and may be null.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isDefaultDispatchStatus() {
            return defaultDispatchStatus;
        }

        public void setDefaultDispatchStatus(boolean defaultDispatchStatus) {
            this.defaultDispatchStatus = defaultDispatchStatus;
        }

        public String getPropertyType() {
            return propertyType == null ? "" : propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType == null ? "" : propertyType;
        }

        public String getPropertyValue() {
            return propertyValue == null ? "" : propertyValue;
        }

        public void setPropertyValue(String propertyValue) {
            this.propertyValue = propertyValue == null ? "" : propertyValue;
        }

        /**
         * Reads the same field as isShowStatus; both names give the same value.
         */
        public boolean getShowStatus() {
            return showStatus;
        }
    }


}
