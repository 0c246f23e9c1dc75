/*
 * Plain holder for one thumbnail view in the gallery's strip.
 */
package com.velvafen.mobile.delivery.order.detail

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SmallImageViewHolder(private val view: View) :
    RecyclerView.ViewHolder(view)
