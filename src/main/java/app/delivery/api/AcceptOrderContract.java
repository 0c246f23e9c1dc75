/*
 * Declares the accept-order operation and the options object its callers fill in;
 * AcceptOrderPresenter in this package implements it.
 */
package app.delivery.api;

import android.app.Activity;

import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams;

public interface AcceptOrderContract {
	
	
	/**
	 * Fluent holder of caller choices: each setter returns this so calls chain, and unset fields
	 * keep Java defaults of 0 or null.
	 */
	class AcceptOptions {
		public int type;
		public OrderOperationEvent event;
		public String remark;
		public int count;

		public AcceptOptions setType(int type) {
			this.type = type;
			return this;
		}
		public AcceptOptions setEvent(OrderOperationEvent event) {
			this.event = event;
			return this;
		}

		public AcceptOptions setRemark(String remark) {
			this.remark = remark;
			return this;
		}

		public AcceptOptions setCount(int count) {
			this.count = count;
			return this;
		}
	}
	
	
	void acceptOrder(long taskId, int orderId, Activity activity, 
						  AcceptOptions options, int source, long count, 
						  int neededIms, OrderDetailAdditionalParams params);
}
