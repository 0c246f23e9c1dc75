/*
 * Small helpers that build lists and sets sized for their contents and test collections for
 * emptiness or whether an index fits inside their size.
 */
package com.velvafen.liblog.base.utils

import java.util.ArrayList
import java.util.HashSet

class CollectionUtil {
    companion object {
        fun <T> generateArrayList(vararg element: T): MutableList<T> {
            val list = ArrayList<T>(element.size)
            list.addAll(element.toList())
            return list
        }

        fun <T> emptyArrayList(): MutableList<T> = ArrayList(0)

        fun <T> singleElementArrayList(element: T): MutableList<T> {
            val list = ArrayList<T>(1)
            list.add(element)
            return list
        }

        fun <T> singleElementHashSet(element: T): MutableSet<T> {
            val set = HashSet<T>(1)
            set.add(element)
            return set
        }

        /**
         * A null collection counts as empty, so callers can pass nullable collections without a
         * separate check.
         */
        fun <T> isEmpty(collection: Collection<T>?): Boolean {
            return collection == null || collection.isEmpty()
        }

        /**
         * True only when the collection has items and its size exceeds position, e.g. size 3 gives
         * true for position 2 and false for position 3.
         */
        fun <T> checkOutOfBounds(collection: Collection<T>, position: Int): Boolean {
            return !isEmpty(collection) && collection.size > position
        }
    }
}
