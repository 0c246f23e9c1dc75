/*
 * Plain holder for one log record's level, module, tag, text, time and thread.
 */
package com.velvafen.log.recycle.entity

class DataModel {
    var level = 0
    var module = ""
    var tag = ""
    var data = ""
    var time = ""
    var thread = ""
}
