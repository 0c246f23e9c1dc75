/*
 * Keeps one process-wide SupplierInfo in a static field and mirrors it as JSON under
 * "supplier_info" in default preferences. put writes both copies, get restores from preferences
 * only when the field is empty, and remove clears both.
 */
package com.velvafen.mobile.android.pojo.resident;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelbeza.commons.tools.Container;

import java.io.Serializable;

public class SupplierInfo implements Serializable {

	private static final long serialVersionUID = 1l;
	private static SupplierInfo instance = null;

	private String name;
    private int id;

	public static void put(SupplierInfo info) {
		instance = info;
		// commit writes synchronously, so the stored JSON is in place before put returns.
		Container.getPreference()
				.edit()
				.putString("supplier_info",
						JSON.toJSONString(instance))
				.commit();
	}

	/**
	 * Returns null when nothing was put and nothing is stored.
	 */
	public static SupplierInfo get() {
		if (instance == null) {
			String data = Container.getPreference().getString("supplier_info",
					"");
			if (!TextUtils.isEmpty(data))
				instance = JSON.parseObject(data, SupplierInfo.class);
		}
		return instance;
	}

	public static void remove() {
		instance = null;
		Container.getPreference().edit().remove("supplier_info").commit();

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
