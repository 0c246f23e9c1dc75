/*
 * Turns an exception report and its nested image, location and scene-photo models into
 * string-keyed maps, with each parent calling its children's toMap. Only the top-level map drops
 * null values; nested maps keep their null entries.
 */
package com.velvafen.mobile.delivery.pojo.exception

/**
 * isSimplifyProcess is sent under the key exRptGray, and an empty breakageCargoList stays as an
 * empty list because only null is filtered.
 */
fun ExceptionReportSubmitModel.toMap(): Map<String, Any?> =
    mapOf(
        "orderId" to orderId,
        "reasonId" to reasonId,
        "imageTextInfo" to imageTextInfo?.toMap(),
        "lackCount" to lackCount,
        "locationRevise" to locationRevise?.toMap(),
        "exRptGray" to isSimplifyProcess,
        "breakageCargoList" to breakageCargoList?.map { it.toMap() }
    ).filterValues { it != null }

fun ExceptionReportSubmitImageModel.toMap(): Map<String, Any?> {
    return mapOf(
        "imgList" to imgList,
        "desc" to desc,
        "availableScene" to availableScene,
        "imgInfoList" to (imgInfoList?.filter { it.imgs?.isNotEmpty() ?: false }?.map { it.toMap() }) // 只发有拍照图片的项
    )
}

fun ExceptionReportSubmitLocationModel.toMap(): Map<String, Any?> {
    return mapOf(
        "targetLocator" to targetLocator,
        "mapType" to mapType,
        "lat" to lat,
        "lng" to lng
    )
}

/**
 * The key imgs carries uploadedImages, not the imgs field that the scene filter checks.
 */
fun SinglePhotoSceneImageInfo.toMap(): Map<String, Any?> {
    return mapOf(
        "id" to id,
        "imgs" to uploadedImages
    )
}
