/*
 * Appends each received string to the outer callback's adapter items.
 */
package com.velvafen.mobile.delivery.view

internal class ImageEditListAdapterAddItemCallback(private val outer: ImageEditListAdapterBindCallback):(String) -> kotlin.Unit {
    override fun invoke(it: String) {
        this.outer.adapter.items.add(it)
        // This runs after the add, so the refresh already includes the new item.
        this.outer.adapter.notifyDataSetChanged()
    }
}
