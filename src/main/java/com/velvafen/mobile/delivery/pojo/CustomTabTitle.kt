/*
 * Holds a tab title as either a plain landTitle string or a FreightHomeTitle. Each constructor
 * sets one of them and leaves the other null.
 */
package com.velvafen.mobile.delivery.pojo

import com.velvafen.mobile.delivery.pojo.freight.FreightHomeTitle

class CustomTabTitle{

    var landTitle:String? = null

    var freightHomeTitle:FreightHomeTitle? = null


    constructor(landTitle: String?) {
        this.landTitle = landTitle
    }

    constructor(freightHomeTitle: FreightHomeTitle?) {
        this.freightHomeTitle = freightHomeTitle
    }
}
