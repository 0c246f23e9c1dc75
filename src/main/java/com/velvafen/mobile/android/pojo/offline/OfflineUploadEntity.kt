/*
 * Empty open base that both the offline arrival and fetch upload records extend.
 */
package com.velvafen.mobile.android.pojo.offline

open class OfflineUploadEntity {
}
