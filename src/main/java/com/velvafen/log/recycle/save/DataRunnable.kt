/*
 * Task whose log text can grow through append until run hands it to save.
 */
package com.velvafen.log.recycle.save

abstract class DataRunnable(var data: String) : Runnable {
    fun append(content: String) {
        data += content
    }

    override fun run() {
        save(data)
    }

    abstract fun save(content: String)
}
