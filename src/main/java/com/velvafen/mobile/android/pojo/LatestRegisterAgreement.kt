/*
 * Builds comma-joined agreement id and version strings from transporterAgreements on first read
 * and caches them.
 */
package com.velvafen.mobile.android.pojo

data class LatestRegisterAgreement(var aggregatedUrl: String? = "",
                                   var transporterAgreements: List<TransporterAgreement>? = emptyList()) {
    private var _agreementIds: String? = null
    val agreementIds: String
        get() {
            initAgreementIdsAndVersions()
            return _agreementIds ?: ""
        }

    private var _versions: String? = null
    val versions: String
        get() {
            initAgreementIdsAndVersions()
            return _versions ?: ""
        }

    /**
     * One pass fills both strings, so positions line up: ids a and b with versions 1 and 2 give
     * "a,b" and "1,2". Once set, they are kept even if the list is replaced later. A null list
     * leaves both unset, so the getters return empty and retry on the next read.
     */
    private fun initAgreementIdsAndVersions() {
        if (_agreementIds != null && _versions != null) {
            return
        }
        val agreements = transporterAgreements ?: return

        val agreementIds = StringBuilder()
        val versions = StringBuilder()

        for (i in agreements.indices) {
            val agreement = agreements[i]
            agreementIds.append(agreement.agreementId)
            versions.append(agreement.version)

            if (i != agreements.size - 1) {
                agreementIds.append(",")
                versions.append(",")
            }
        }

        _agreementIds = agreementIds.toString()
        _versions = versions.toString()
    }
}
