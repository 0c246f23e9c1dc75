package com.velvafen.response.watcher.inter;

import java.util.Map;

/**
 * header 算法的 header相关 参与签名的参数
 */
public interface VerifyHeaderInterface {

    /**
     * header 算法的 header相关 参与签名的参数
     * 获取 header 的 key value map
     *
     * @return Map<String, String>
     */
    Map<String, String> getHeader();
}
