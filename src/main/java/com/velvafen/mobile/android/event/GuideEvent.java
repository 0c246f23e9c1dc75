package com.velvafen.mobile.android.event;

/**
 * The novice guide is to be shown.
 */
public class GuideEvent {
}
