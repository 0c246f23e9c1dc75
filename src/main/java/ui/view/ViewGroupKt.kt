/*
 * Helpers for walking a ViewGroup's children. getChildOrThrow turns a missing child into an
 * exception, and asSequence wraps childIterator, whose hasNext reads childCount live so that
 * removals shrink the bound.
 */
package ui.view

import android.view.View
import android.view.ViewGroup

fun ViewGroup.getChildOrThrow(index: Int): View {
    return getChildAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
}

/**
 * 将[ViewGroup]转换为[Sequence]
 */
fun ViewGroup.asSequence() = object : Sequence<View> {
    override fun iterator(): Iterator<View> {
        return childIterator()
    }
}

/**
 * 创建一个[MutableIterator],可以在遍历中移除一个子View
 */
fun ViewGroup.childIterator(): Iterator<View> = object : MutableIterator<View> {
    var index = 0

    override fun next(): View {
        return getChildAt(index++) ?: throw IndexOutOfBoundsException()
    }

    override fun hasNext(): Boolean {
        return index < childCount
    }

    override fun remove() {
        // Steps back one slot, so the child that shifts into the removed slot is the one the next
        // call to next returns.
        removeViewAt(--index)
    }
}
