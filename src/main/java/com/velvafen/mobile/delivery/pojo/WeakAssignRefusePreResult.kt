/*
 * Plain result holder with a type string and a nullable list of AlertItem entries, both null until
 * assigned.
 */
package com.velvafen.mobile.delivery.pojo

class WeakAssignRefusePreResult {

    /**
     * alertItems : [{"subTitle":"","title":"免下车签单包，帮您快速完成签字任务","type":0},{"subTitle":"只用会便利贴了","title":"电子面单POS打印机，快速打印面单","type":0},{"subTitle":"","title":"保温箱暂未怎么与你分离","type":0}]
     * type : 1
     */

    var type: String? = null
    var alertItems: List<AlertItem>? = null

}
