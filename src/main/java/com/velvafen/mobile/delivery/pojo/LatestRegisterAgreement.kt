/*
 * Holds the latest registration-agreement response. On the first getter call, it joins each
 * agreement's id and version, in list order, into two comma-separated strings. Both getters share
 * this cache, which is kept in two private fields.
 */
package com.velvafen.mobile.delivery.pojo

/**获取最新入驻协议的接口返回的数据  */
data class LatestRegisterAgreement(
        /**入驻协议集合链接  */
        var aggregatedUrl: String? = "",

        /**入驻协议列表  */
        var transporterAgreements: List<TransporterAgreement>? = emptyList()
){

    private var agreementIdsField: String? = null

    private var versionsField: String? = null

    /** 按顺序将协议 id 与版本号分别以逗号拼接，只计算一次 */
    private fun initAgreementIdsAndVersions() {
        // Once both fields are set, later changes to transporterAgreements are not picked up. A
        // null list leaves the fields null, so the getters return empty strings.
        if (agreementIdsField != null && versionsField != null) {
            return
        }
        if (transporterAgreements != null) {
            val idSb = StringBuilder()
            val versionSb = StringBuilder()
            for (i in transporterAgreements!!.indices) {
                val t = transporterAgreements!![i]
                idSb.append(t.agreementId)
                versionSb.append(t.version)
                // No comma follows the last item, so ids 3 and 7 give "3,7".
                if (i != transporterAgreements!!.size - 1) {
                    idSb.append(",")
                    versionSb.append(",")
                }
            }
            agreementIdsField = idSb.toString()
            versionsField = versionSb.toString()
        }
    }

    fun getAgreementIds(): String {
        initAgreementIdsAndVersions()
        return agreementIdsField ?: ""
    }

    fun getVersions(): String {
        initAgreementIdsAndVersions()
        return versionsField ?: ""
    }
}
