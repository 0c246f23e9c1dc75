package com.velvafen.mobile.hotpatch;

/**
 * Marker class of the hot-patch loader: constructors name it (behind Boolean.FALSE) so that their classes are not
 * pre-verified into the dex that holds them. It has no members; only its class literal is used.
 */
public class AntilazyLoad {
}
