package com.velvafen.mobile.library.netty;

/**
 * Declares no fields or methods.
 */
public class GetSocketAddressEvent {
}
