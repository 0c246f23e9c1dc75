/*
 * Carries an update check result (a need_update code, a resource URL and a version number) and can
 * move between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order: int, string, int.
 */
package com.velvafen.mobile.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Show2ConfirInfo implements Parcelable {
	private int need_update;
	private String resource_url;
	private int version;


	/**
	 * True only when need_update is exactly 1, so 0, 2 or any other code gives false.
	 */
	public boolean isNeedUpdata() {
        return 1 == need_update;
    }

	public int getNeed_update() {
		return need_update;
	}

	public void setNeed_update(int need_update) {
		this.need_update = need_update;
	}

	public String getResource_url() {
		return resource_url;
	}

	public void setResource_url(String resource_url) {
		this.resource_url = resource_url;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the reads in the Parcel constructor; swapping two writes
		// would shift every later read.
		dest.writeInt(this.need_update);
		dest.writeString(this.resource_url);
		dest.writeInt(this.version);
	}

	public Show2ConfirInfo() {
	}

	/**
	 * Reads in the order writeToParcel wrote; a null resource_url comes back as null, because
	 * Parcel writeString and readString carry null.
	 */
	protected Show2ConfirInfo(Parcel in) {
		this.need_update = in.readInt();
		this.resource_url = in.readString();
		this.version = in.readInt();
	}

	/**
	 * Used by the Android framework to rebuild instances from a Parcel; newArray only allocates an
	 * empty array of the requested size.
	 */
	public static final Parcelable.Creator<Show2ConfirInfo> CREATOR = new Parcelable.Creator<Show2ConfirInfo>() {
		@Override
		public Show2ConfirInfo createFromParcel(Parcel source) {
			return new Show2ConfirInfo(source);
		}

		@Override
		public Show2ConfirInfo[] newArray(int size) {
			return new Show2ConfirInfo[size];
		}
	};
}
