/*
 * Callback contract through which a video's new width and height are reported.
 */
package app.chat.callback2;

/**
 * 视频尺寸变化监听。
 */
public interface SizeChangeListener {
    public void onSizeChanged(int width, int height);
}
