/*
 * Contract for turning NecessaryInfo into a key-value event payload; the builders shown return
 * null when their required input is absent.
 */
package app.scan.params;

import app.order.accept.NecessaryInfo;

import java.util.HashMap;

public interface ParamsBuilder {

    /**
     * 创建上报参数
     */
    HashMap<String, Object> buildParams(NecessaryInfo info);
}
