/*
 * Maps a scanned fetch order to the fetchOrder table through xUtils annotations. The two-argument
 * constructor uses the order's id as the primary key, records the current transporter's user id,
 * and draws a fresh key from ParamEncryptor. It then stores the order as JSON encrypted with that
 * key. The no-argument constructor lets the database layer build an empty row and fill it through
 * the setters.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

import app.util3.ParamEncryptor;
import app.util3.JsonUtil2;

@Table(name = "fetchOrder")
public class DbFetchOrder {

	/**
	 * The id is copied from the order rather than generated, so two records built from the same
	 * order share one primary key.
	 */
	@Id
	@NoAutoIncrement
	@NotNull
	private long id;
	@NotNull
	private String orderDetailJson;
	@NotNull
	private String desKey;
	private int userId;

	private long createTime;

	public long getCreateTime() {
		return createTime;
	}

	public String getDesKey() {
		return desKey;
	}

	public long getId() {
		return id;
	}

	public String getOrderDetailJson() {
		return orderDetailJson;
	}

	public int getUserId() {
		return userId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDesKey(String desKey) {
		this.desKey = desKey;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOrderDetailJson(String orderDetailJson) {
		this.orderDetailJson = orderDetailJson;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public DbFetchOrder(FetchBScanCodeDetail fd) {
		this(fd, System.currentTimeMillis());
	}

	public DbFetchOrder(FetchBScanCodeDetail fd, long createTime) {
		super();
		this.createTime = createTime;
		this.setId(fd.getOrderId());
		this.setUserId(Transporter.getUserId());
		// The key must be set before the next line, which reads it back through getDesKey to
		// encrypt the detail; the same stored key is needed later to decrypt orderDetailJson.
		this.setDesKey(ParamEncryptor.generateDesKey());
		// the order detail is stored as JSON encrypted with this record's own key
		this.setOrderDetailJson(ParamEncryptor.encrypt(getDesKey(), JsonUtil2.toJson(fd)));
	}
	public DbFetchOrder() {
	}

}
