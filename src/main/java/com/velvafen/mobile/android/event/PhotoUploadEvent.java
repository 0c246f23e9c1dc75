package com.velvafen.mobile.android.event;

/**
 * A photo was uploaded.
 */
public class PhotoUploadEvent {
}
