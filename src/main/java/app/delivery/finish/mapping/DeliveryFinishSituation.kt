/*
 * Closed set of singleton states describing which kind of delivery finish option the user has
 * chosen, if any.
 */
package app.delivery.finish.mapping

sealed class DeliveryFinishSituation {
    //未选择任何选项
    object NotSelected : DeliveryFinishSituation()

    //选择了除了自定义也【其他】以外的选项
    object Selected : DeliveryFinishSituation()

    //选择了【自定义选项】
    object Custom : DeliveryFinishSituation()

    //选择了【其他】
    object Other : DeliveryFinishSituation()

    object Unspecified : DeliveryFinishSituation()
}
