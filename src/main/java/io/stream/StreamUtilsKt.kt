package io.stream

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

import org.apache.commons.io.IOUtils

/**
 * 整合[IOUtils]到kotlin的扩展中,提供简易方法
 */
internal fun InputStream.copyToFile(file : File) = FileOutputStream(file).use { copyStream(it) }

/**
 * Does not close either stream; copyToFile closes the FileOutputStream it opens.
 */
internal fun InputStream.copyStream(output : OutputStream) = IOUtils.copy(this, output)

internal fun InputStream.readBytes() = IOUtils.toByteArray(this)!!
