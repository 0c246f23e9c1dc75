/*
 * Mutable holder for a version number, a clear flag and a nullable list of parameter entries;
 * integer fields default to 0.
 */
package com.velvafen.config.been

class ConfigResult {

    var versionId: Int = 0
    var clearFlag: Int = 0
    var result: List<ResultBean>? = null

    class ResultBean {
        var id: Int = 0
        var userId: String? = null
        var paramId: Int = 0
        var paramName: String? = null
        var paramValue: String? = null
        var version: Int = 0
        var type: Int = 0
        var delFlag: Int = 0
    }
}
