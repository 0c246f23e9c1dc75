/*
 * Shows the panel of extra send options under the input bar: camera, album and location. Each time
 * the panel becomes visible it resizes to full width and to the keyboard height from
 * KeyboardHelper, so setupWithKeyBoardHelper must be called before the panel is shown. A tap turns
 * the clicked view's id into an ExtendMenuType and passes it to the menu listener, if one is set.
 * updateMenuVisibility hides the entries that ChatConfig does not allow.
 */
package com.velvafen.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.ExtendMenuType;
import com.velvafen.chat.model.ChatConfig;

import app.chat.callback.ExtendMenuListener;
import app.chat.keyboard.KeyboardHelper;
import app.chat.keyboard.PanelView;
import app.chat.util.ChatUtils;

public class MoreInputView extends LinearLayout implements PanelView, View.OnClickListener {
    public LinearLayout cameraButton;
    public LinearLayout albumButton;
    public LinearLayout locationButton;

    public KeyboardHelper keyboardHelper;
    public ExtendMenuListener menuClickListener;

    public MoreInputView(Context context) {
        this(context, null);
    }

    public MoreInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.more_input, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each entry is wired right after lookup. A missing id in more_input gives null here and
        // throws on setOnClickListener.
        cameraButton = findViewById(R.id.ll_camera);
        cameraButton.setOnClickListener(this);
        albumButton = findViewById(R.id.ll_album);
        albumButton.setOnClickListener(this);
        locationButton = findViewById(R.id.ll_location);
        locationButton.setOnClickListener(this);
    }

    private void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE updates the size. The height is read again each time, so a
        // keyboard height measured later is picked up on the next show.
        if (visibility == VISIBLE) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getPanelHeight();
            setLayoutParams(params);
        }
    }

    @Override
    public int getPanelHeight() {
        return keyboardHelper.keyboardHeight;
    }

    @Override
    public void reset() {
        // Hiding is posted to the view's message queue rather than done at once, so it takes
        // effect on a later pass.
        post(this::hide);
    }

    public void updateMenuVisibility(String sessionId, ChatConfig config) {
        // 显示或隐藏地址
        if (ChatUtils.canSendPositions(config)) {
            // Location is shown only when positions may be sent.
            locationButton.setVisibility(VISIBLE);
        } else {
            locationButton.setVisibility(View.GONE);
        }
        // 显示或隐藏拍照
        if (ChatUtils.canSendPhotos(config)) {
            // The camera entry follows the photo permission alone.
            cameraButton.setVisibility(VISIBLE);
        } else {
            cameraButton.setVisibility(View.GONE);
        }
        // 显示或隐藏相册，任何一个为 true， 相册就可以显示
        if (ChatUtils.canSendPhotos(config) || ChatUtils.canSendVideo(config)) {
            albumButton.setVisibility(VISIBLE);
        } else {
            albumButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a clicked view id to the menu type passed to the listener.
     */
    public final ExtendMenuType getMenuType(int id) {
        if (id == R.id.ll_camera) {
            return ExtendMenuType.CAMERA;
        } else if (id == R.id.ll_album) {
            return ExtendMenuType.ALBUM;
        } else if (id == R.id.ll_location) {
            return ExtendMenuType.LOCATION;
        } else {
            // Any other id falls back to ALBUM.
            return ExtendMenuType.ALBUM;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (menuClickListener != null) {
            menuClickListener.onMenuItemSelected(getMenuType(v.getId()));
        }
    }

    @Override
    public void setupWithKeyBoardHelper(KeyboardHelper keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
    }

    public void setMenuClickListener(ExtendMenuListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }
}
