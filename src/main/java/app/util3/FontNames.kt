package app.util3

import androidx.recyclerview.widget.RecyclerView

/**
 * The family name of a font resource (its entry name), as a TextAppearanceSpan takes it.
 */
fun RecyclerView.ViewHolder.getFont(fontRes: Int): String =
    itemView.resources.getResourceEntryName(fontRes)
