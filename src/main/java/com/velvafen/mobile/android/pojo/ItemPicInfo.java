/*
 * One picture slot: an order image path plus two flags, whether a photo was taken and whether the
 * delete button shows. Both flags are false by default.
 */
package com.velvafen.mobile.android.pojo;

public class ItemPicInfo {
    private String orderPath;
    private boolean takePhoto = false;//是否拍照
    private boolean isShowDelete = false;//是否显示删除按钮

    public String getOrderPath() {
        return orderPath;
    }

    public void setOrderPath(String orderPath) {
        this.orderPath = orderPath;
    }

    public boolean isTakePhoto() {
        return takePhoto;
    }

    public void setTakePhoto(boolean takePhoto) {
        this.takePhoto = takePhoto;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    /**
     * The setter is named setIsShowDelete while the getter is isShowDelete, so bean-style tools
     * read the setter as property isShowDelete and the getter as showDelete.
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }
}
