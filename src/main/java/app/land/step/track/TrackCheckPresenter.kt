/*
 * Requests the track-check detail for a supplier and order source, then flattens its segments into
 * one display list where each segment row is directly followed by its detail rows. queryTrackCheck
 * drives the flow: on success it hands the view both the raw segments and the list built by
 * buildSegmentItems. Every response callback hides the loading indicator, and one failure code
 * shows it again right after.
 */
package app.land.step.track

import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.land.pojo.SegmentAndDetail
import com.velvafen.mobile.land.pojo.TrackCheckDetail
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.util3.CollectionUtils
import app.util3.EventParams
import app.base.mvp.BasePresenter
import land.api.LandApiService

class TrackCheckPresenter : BasePresenter<SegmentView>() {
    
    /**
     * 构建每个区块的内容和详情
     */
    fun buildSegmentItems(detail: TrackCheckDetail): List<SegmentAndDetail> {
        // Null segments give an empty list. Rows go parent, its children, next parent: segments A
        // with two details and B with none give A, A1, A2 (lastChild), B.
        val showList = mutableListOf<SegmentAndDetail>()
        detail.segments?.forEach {
            val item = SegmentAndDetail()
            item.apply {
                id = it.id
                name = it.name
                desc = it.desc
                status = it.status
                statusName = it.statusName
                // type 0 marks a segment row, and detail rows use type 1.
                type = 0
                hasChild = CollectionUtils.isNotEmpty(it.detail)
            }
            showList.add(item)

            if (item.hasChild) {
                val details = it.detail
                details?.forEachIndexed { index, detail ->
                    val segmentChildItem = SegmentAndDetail()
                    segmentChildItem.apply {
                        name = detail.name
                        desc = detail.desc
                        status = detail.status
                        statusName = detail.statusName
                        btnName = detail.btnName
                        url = detail.url
                        type = 1
                        hasChild = false
                        // Flags only the final detail of each segment: with 3 details, only index
                        // 2 is marked.
                        lastChild = index == details.size - 1
                    }
                    showList.add(segmentChildItem)
                }
            }
        }
        return showList
    }

    fun queryTrackCheck(supplierId: Int, orderSource: Int) {
        (ApiContainer.getInstance().create(LandApiService::class.java) as LandApiService).getTrackDetail(
            EventParams.empty().put("supplierId", supplierId)
                .put("orderSource", orderSource).getParams()
        ).execute(getView(), object :
            DadaProgressSubscriber<TrackCheckDetail>(getView()) {
            override fun onDadaSuccess(data: TrackCheckDetail?) {
                getView().hideLoading()
                data?.let {
                    // Null data leaves the view untouched apart from hiding the loading indicator.
                    getView().showSegments(it.segments, buildSegmentItems(it))
                }
            }

            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                getView().hideLoading()
            }

            override fun onDadaFailure(resultData: ApiResponse<*>?) {
                super.onDadaFailure(resultData)

                getView().hideLoading()

                // For this error code the indicator is hidden and then shown again, so it ends up
                // visible.
                if (resultData?.errorCode == "60263") {
                    getView().showLoading()
                }
            }
        })
    }

}
