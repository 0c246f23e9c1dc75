/*
 * One picture slot: a path plus take-photo and show-delete flags, both false by default.
 */
package com.velvafen.mobile.delivery.pojo;

public class ItemPicInfo {
    private boolean takePhoto = false;
    private String orderPath;
    private boolean isShowDelete = false;

    public String getOrderPath() {
        return orderPath;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public boolean isTakePhoto() {
        return takePhoto;
    }

    /**
     * The setter name carries an extra "Is" compared with the isShowDelete getter.
     */
    public void setIsShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public void setOrderPath(String orderPath) {
        this.orderPath = orderPath;
    }

    public void setTakePhoto(boolean takePhoto) {
        this.takePhoto = takePhoto;
    }
}
