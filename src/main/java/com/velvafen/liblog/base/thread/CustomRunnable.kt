package com.velvafen.liblog.base.thread

/**
 * 线程
 *
 */
abstract class CustomRunnable<T>(val data: T) : Runnable
