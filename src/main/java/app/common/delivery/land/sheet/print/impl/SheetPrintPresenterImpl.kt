package app.common.delivery.land.sheet.print.impl

import app.net.api.ApiContainer
import app.net.subscriber.RequestBuilder
import app.print.sheet3.SheetPrintPresenter
import app.util3.EventParams
import com.velvafen.mobile.land.pojo.fetch.HandoverSheetEntity
import com.velvafen.mobile.land.pojo.fetch.MerchantFaceSheetEntity
import land.api.LandApiService

/**
 * Fetches the sheets to print for the given orders from the land api.
 */
class SheetPrintPresenterImpl : SheetPrintPresenter() {

    private fun params(orderIds: List<Long>?): Map<String, Any> =
            EventParams.factory.create().put("orderIdList", orderIds ?: emptyList<Long>()).params

    override fun fetchHandoverSheets(orderIds: List<Long>?): RequestBuilder<HandoverSheetEntity> =
            ApiContainer.getInstance().createApi(LandApiService::class.java).getInventoryList(params(orderIds))

    @Suppress("UNCHECKED_CAST")
    override fun fetchMerchantSheets(orderIds: List<Long>?): RequestBuilder<List<MerchantFaceSheetEntity>?> =
            ApiContainer.getInstance().createApi(LandApiService::class.java).getExpressPrintInfo(params(orderIds))
                    as RequestBuilder<List<MerchantFaceSheetEntity>?>
}
