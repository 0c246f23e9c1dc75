/*
 * Kind of content a ProgramEntry carries: text or image.
 */
package com.velvafen.mobile.delivery.pojo.blueflexscreen

enum class ProgramType {
    TEXT,
    IMAGE,
}
