/*
 * Three shop role values: NONE, C and B.
 */
package com.velvafen.chat.enums;

public enum ShopRoleType {
    NONE,
    C,
    B
}
