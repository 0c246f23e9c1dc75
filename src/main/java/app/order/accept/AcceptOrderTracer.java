/*
 * Sends one real-time log entry for an order accept. The entry carries the source type, task and
 * order ids, the transporter id and a millisecond timestamp with zone offset, serialised to JSON.
 */
package app.order.accept;

import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.util3.EventParams;
import app.util3.JsonUtil2;

public final class AcceptOrderTracer {
   public static final void traceAcceptOrder(int sourceType, long taskId, long orderId) {
      // A new SimpleDateFormat is made per call, since that class is not thread-safe to share.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z");
      String logTime = format.format(new Date());
      Map params = EventParams.factory.of("log_time", logTime).put("kibana", 1).getParams();
      params.put("signCode", "jdAcceptOrderTrace");
      params.put("transporterId", Transporter.getUserId());
      params.put("sourceType", sourceType);
      params.put("taskId", taskId);
      params.put("orderId", orderId);
      params.put("appVersion", "12.35.0");
      AppLogSender.setRealTimeLog("30000", JsonUtil2.toJson(params));
   }
}
