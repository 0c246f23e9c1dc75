/*
 * Exposes a host's lifecycle status as INIT, LIVE or DEAD.
 */
package com.qw.photo.callback

interface Host {
  val status: Status

  enum class Status{
    INIT,LIVE,DEAD
  }
}
