package com.velvafen.mobile.android.home.active.util;

/**
 * Whether the first-order award sheet has been opened in this process.
 */
public class TiroDialogState {

    public static boolean shown;
}
