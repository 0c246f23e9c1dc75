/*
 * Holds one picture entry for an abnormal report: the stored image path plus two flags, takePhoto
 * and isShowDelete, both false until a setter changes them.
 */
package com.velvafen.mobile.android.pojo;

public class AbnormalReportPicInfo {
	private boolean takePhoto = false;
	private String orderPath;//图片路径
	private boolean isShowDelete = false;
	
	public AbnormalReportPicInfo() {
		super();
	}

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
	 * The setter keeps the field's is prefix while the getter is isShowDelete.
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}
}
