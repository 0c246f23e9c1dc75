/*
 * Holds the data sent when reporting store-finding help for one supplier, with photo ids and photo
 * groups.
 */
package com.velvafen.mobile.delivery.pojo.v2

/**
 * Only transporterId is fixed after construction; photoIds must be a non-null list, though it may
 * be empty.
 */
data class FindStoreSubmitBean(val transporterId: String
                               , var supplierId: Long
                               , var supplierName: String
                               , var helpType: Int
                               , var noHelpfulReason: String?
                               , var suppleDesc: String?
                               , var locationDesc: String?
                               , var photoIds: List<String>
                               , var photos: List<FindStorePhotoBean>?)
