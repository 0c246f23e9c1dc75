/*
 * Empty marker interface; it declares no members to implement.
 */
package com.velvafen.liblog.base.enumerate

interface Enumerate {
}
