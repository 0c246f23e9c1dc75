/*
 * Pairs one required ImageCertificateInfo with its list of single photo scene beans, and both can
 * be replaced.
 */
package app.exception.report.photo

import com.velvafen.mobile.delivery.pojo.exception.ImageCertificateInfo

data class ExceptionReportSimplyProcessAllPhotoScenesRcvBean(
    var imageCertificateInfo: ImageCertificateInfo,
    var imageList: List<ExceptionReportSimplyProcessSinglePhotoSceneRcvBean>
)
