package com.velvafen.mobile.android.event;

/**
 * An order turned out to be handled wrongly; the screens that show it load it again.
 */
public class WrongOrderEvent {
}
