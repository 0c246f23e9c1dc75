/*
 * Sends any URI whose host contains urging_order_message to the path
 * /task/noticeTaskDetailActivity, keeping the scheme, host and query. Each rewrite also records an
 * accumulated log entry.
 */
package app.link.router;

import android.net.Uri;

import com.velvafen.basic.module.applog.v3.AppLogSender;

// 将催单消息路由到任务详情页
public class UrgingOrderConverter implements SelfConverter<Uri> {
    @Override
    public Uri convert(Uri uri) {
        // A URI without a host, such as a bare path, is returned unchanged.
        if (uri.getHost() == null) return uri;
            if (uri.getHost().contains("urging_order_message")) {
                AppLogSender.setAccumulateLog("930817", "urging_order_message");
                return uri.buildUpon().path("/task/noticeTaskDetailActivity").build();
            }
            return uri;
    }
}
