/*
 * Builds the chat input bar: a text field, a hold-to-speak button, and buttons that open the
 * voice, "more" and common-words modes. Button taps and the InputPanel show()/hide() calls all go
 * through switchPanel. switchPanel records the new mode in currentPanel, takes start and end
 * vertical offsets from the panel heights held by KeyboardHelper, and passes them to the
 * LayoutAnimatorListener. The keyboard helper and the state, animator, input and touch listeners
 * are used without null checks, so they must be set before the first tap or panel switch.
 * bindConfig stores the session and peer ids that tracking events carry, and shows or hides
 * buttons according to ChatConfig.
 */
package com.velvafen.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.chat.R;
import com.velvafen.chat.keyboardhelper.PanelType;
import com.velvafen.chat.model.ChatConfig;

import app.chat.ChatManager;
import app.chat.core.callback.ChatInputListener;
import app.chat.callback.TouchListener;
import app.chat.keyboard.InputPanel;
import app.chat.keyboard.InputStateListener;
import app.chat.keyboard.KeyboardHelper;
import app.chat.keyboard.LayoutAnimatorListener;
import app.chat.report.TrackReporter;
import app.chat.util.ChatConstants;
import app.chat.util.ChatUtils;
import app.chat.util.DensityUtils;

public class MessageInputView extends LinearLayout implements OnClickListener, TextView.OnEditorActionListener, InputPanel {
    public ImageView voiceButton;
    public TextView speakButton;
    public EditText editText;
    public ImageView moreButton;
    public ChatInputListener chatInputListener;
    public TouchListener inputViewListener;
    public ImageView commonWordButton;
    public LinearLayout unableSendLayout;

    /**
     * The panel that the last real switchPanel call moved to. Each button compares against it to
     * choose between opening its own panel and returning to the keyboard.
     */
    public PanelType currentPanel = PanelType.NONE;
    /**
     * Set to the target at the start of every real switch, before currentPanel is overwritten.
     */
    public PanelType pendingPanel = PanelType.NONE;
    /**
     * Follows the keyboard state reported through show()/hide(). While it is false, a finger down
     * on the text field schedules the keyboard.
     */
    public boolean inputMethodShown = false;
    /**
     * Set by every switch that changes the panel and cleared by reset(), so reset() does nothing
     * when no switch has happened since the last reset.
     */
    public boolean panelSwitched;
    public KeyboardHelper keyboardHelper;
    /**
     * Both ids stay empty until bindConfig runs, and every tracking event in this class sends them
     * as they are.
     */
    public String sessionId = "";
    public String toUserId = "";

    public InputStateListener inputStateListener;
    public LayoutAnimatorListener layoutAnimatorHandleListener;

    public MessageInputView(Context context) {
        this(context, null);
    }

    public MessageInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.message_chat_input, this);
    }

    /**
     * Focus comes first so that the soft input has the text field as its target. The touch handler
     * calls this after a 100 ms delay.
     */
    private void showKeyboard() {
        DensityUtils.focusEditText(editText);
        DensityUtils.showSoftInput(getContext(), editText);
    }

    /**
     * 处理输入区touch
     */
    private boolean onEditTextTouch(View v, MotionEvent event) {
    	//监测点击事件
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
            // Every tracking report in this class is sent only while ChatManager reports a
            // connection.
            if (ChatManager.getInstance().isConnected()) {
                TrackReporter.getInstance().reportEvent("10054030", ChatConstants.PAGE_ID,
                        sessionId, toUserId);
            }
    	}
        // Only a finger down while the keyboard is not up does this. The listener resets the
        // panels first, and the keyboard request is posted 100 ms later rather than made at once.
        if (!inputMethodShown && event.getAction() == MotionEvent.ACTION_DOWN) {
            inputStateListener.onPanelsReset();
            //延时显示键盘
            postDelayed(this::showKeyboard, 100);
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles cursor
        // placement and focus itself.
        return false;
    }

    /***********************************************************
     * 以下为keyboardHelper 控制操作
     ************************************************************/
    private void hidePanel() {
        switchPanel(PanelType.NONE);
    }

    @Override
    public void show() {
        // The flag is set before the switch, so it is already true when the animator listener
        // runs.
        inputMethodShown = true;
        switchPanel(PanelType.INPUT_MOTHOD);
    }

    @Override
    public void hide() {
        inputMethodShown = false;
        // The bar collapses only when the keyboard was the active panel. If a tap has already
        // replaced the keyboard with another panel, that panel stays open.
        if (currentPanel == PanelType.INPUT_MOTHOD) {
            DensityUtils.clearEditFocus(editText);
            DensityUtils.hideSoftInput(getContext(), editText);
            switchPanel(PanelType.NONE);
        }
    }

    /**
     * 切换输入区各面板
     *
     * @param newPanel 新的panel
     */
    public final void switchPanel(PanelType newPanel) {
        // A request for the current panel returns here, so no animation runs and panelSwitched
        // keeps its value.
        if (currentPanel == newPanel) {
            return;
        }

        panelSwitched = true;
        pendingPanel = newPanel;

        // Offsets are negative panel heights: 0 is the bar at the bottom and -h is the bar raised
        // by a panel of height h. NONE and VOICE both leave no panel under the bar, so they share
        // offset 0. Example: going from MORE to INPUT_MOTHOD with morePanelHeight 600 and
        // inputPanelHeight 800 gives from -600 and to -800.
        float fromYDelta = 0;
        float toYDelta = 0;
        switch (newPanel) {
            case INPUT_MOTHOD: // 切换到输入法键盘
                switch (currentPanel) {
                    case NONE:
                    case VOICE:
                        toYDelta = -keyboardHelper.inputPanelHeight;
                        break;
                    case MORE:
                        fromYDelta = -keyboardHelper.morePanelHeight;
                        toYDelta = -keyboardHelper.inputPanelHeight;
                        break;
                    case COMMON_WORD:
                        fromYDelta = -keyboardHelper.commonWordPanelHeight;
                        toYDelta = -keyboardHelper.inputPanelHeight;
                        break;
                    default:
                        break;
                }
                break;
            case COMMON_WORD:
                switch (currentPanel) {
                    case NONE:
                    case VOICE:
                        toYDelta = -keyboardHelper.commonWordPanelHeight;
                        break;
                    case INPUT_MOTHOD:
                        fromYDelta = -keyboardHelper.inputPanelHeight;
                        toYDelta = -keyboardHelper.commonWordPanelHeight;
                        break;
                    case MORE:
                        fromYDelta = -keyboardHelper.morePanelHeight;
                        toYDelta = -keyboardHelper.commonWordPanelHeight;
                        break;
                    default:
                        break;
                }
                break;
            case MORE:
                switch (currentPanel) {
                    case NONE:
                    case VOICE:
                        toYDelta = -keyboardHelper.morePanelHeight;
                        break;
                    case INPUT_MOTHOD:
                        fromYDelta = -keyboardHelper.inputPanelHeight;
                        toYDelta = -keyboardHelper.morePanelHeight;
                        break;
                    case COMMON_WORD:
                        fromYDelta = -keyboardHelper.commonWordPanelHeight;
                        toYDelta = -keyboardHelper.morePanelHeight;
                        break;
                    default:
                        break;
                }
                break;
            // Leaving for NONE or VOICE sets only the start offset. The end stays 0, so the bar
            // drops back down. Going between NONE and VOICE gives 0 to 0.
            case NONE:
                switch (currentPanel) {
                    case INPUT_MOTHOD:
                        fromYDelta = -keyboardHelper.inputPanelHeight;
                        break;
                    case COMMON_WORD:
                        fromYDelta = -keyboardHelper.commonWordPanelHeight;
                        break;
                    case MORE:
                        fromYDelta = -keyboardHelper.morePanelHeight;
                        break;
                    default:
                        break;
                }
                break;
            case VOICE:

                switch (currentPanel) {
                    case INPUT_MOTHOD:
                        fromYDelta = -keyboardHelper.inputPanelHeight;
                        break;
                    case COMMON_WORD:
                        fromYDelta = -keyboardHelper.commonWordPanelHeight;
                        break;
                    case MORE:
                        fromYDelta = -keyboardHelper.morePanelHeight;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // The listener gets the new panel and the old one, so currentPanel must be overwritten
        // only after this call.
        layoutAnimatorHandleListener.onLayoutAnimate(newPanel, currentPanel, fromYDelta, toYDelta);
        currentPanel = newPanel;
    }

    /**
     * Sets the ids used in tracking, then shows the microphone button only if ChatConfig allows
     * voice.
     */
    public void bindConfig(String sessionId, String toUserId, ChatConfig config) {
        this.sessionId = sessionId;
        this.toUserId = toUserId;
        // 麦克风
        if(ChatUtils.canSendVoice(config)){
            voiceButton.setVisibility(VISIBLE);
        } else {
            voiceButton.setVisibility(GONE);
        }
        // 图片/视频/地址，至少某一项能发送，就显示“更多”按钮
        if (ChatUtils.canSendPhotos(config) || ChatUtils.canSendVideo(config) || ChatUtils.canSendPositions(config)) {
            moreButton.setVisibility(VISIBLE);
        } else {
            moreButton.setVisibility(GONE);
        }
    }

    /**************************************
     * 以下为UI 操作
     *******************************************/
    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners() {
        // Runs from onFinishInflate once every view has been looked up. A null view at this point
        // throws.
        voiceButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        commonWordButton.setOnClickListener(this);
        editText.setOnEditorActionListener(this);
        editText.setOnTouchListener(this::onEditTextTouch);
        // Touches on the hold-to-speak button go entirely to inputViewListener, and its return
        // value decides whether the event is consumed. That listener must be set before the first
        // touch.
        speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    return inputViewListener.onViewTouch(v, event);
            }
        });
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These ids come from the layout that the constructor inflated into this view.
        voiceButton = findViewById(R.id.iv_voice);
        speakButton = findViewById(R.id.tv_speak);
        editText = findViewById(R.id.et_send);
        moreButton = findViewById(R.id.iv_more);
        commonWordButton = findViewById(R.id.iv_keyboard_common_word);
        unableSendLayout = findViewById(R.id.ll_unable_send_message);
        initListeners();
    }

    @Override
    public void reset() {
        // A switch has happened since the last reset, so restore the icon, hide the keyboard, and
        // collapse to NONE after 100 ms.
        if (!panelSwitched) {
            return;
        }
        commonWordButton.setImageResource(R.drawable.im_ic_common_word);
        DensityUtils.clearEditFocus(editText);
        DensityUtils.hideSoftInput(getContext(), editText);
        postDelayed(() -> hidePanel(), 100);
        // Cleared at once rather than when the delayed hide runs, so a second reset() inside those
        // 100 ms returns early.
        panelSwitched = false;
    }

    @Override
    public void onClick(View v) {
        // Each panel button toggles. A tap while its panel is open focuses the text field and asks
        // for the keyboard. Any other tap hides the keyboard, switches to the panel and notifies
        // the state listener.
        if (v.getId() == R.id.iv_more) { // 打开"更多输入面板"
            // 图标状态修改
            editText.setVisibility(View.VISIBLE);
            speakButton.setVisibility(View.GONE);
            voiceButton.setImageResource(R.mipmap.im_icon_voice);
            commonWordButton.setImageResource(R.drawable.im_ic_common_word);
            // This branch only requests the soft keyboard. It does not call switchPanel itself.
            if (currentPanel == PanelType.MORE) {
                DensityUtils.focusEditText(editText);
                DensityUtils.showSoftInput(getContext(), editText);
            } else {
                // The keyboard is hidden before the switch, so the MORE animation starts from the
                // offset of the panel that was showing.
                DensityUtils.clearEditFocus(editText);
                DensityUtils.hideSoftInput(getContext(), editText);
                switchPanel(PanelType.MORE);
                inputStateListener.onMoreShown();

                if (ChatManager.getInstance().isConnected()) {
                    TrackReporter.getInstance().reportEvent("10054040", ChatConstants.PAGE_ID,
                            sessionId, toUserId);
                }
            }
        } else if (v.getId() == R.id.iv_keyboard_common_word) {
            editText.setVisibility(View.VISIBLE);
            speakButton.setVisibility(View.GONE);
            voiceButton.setImageResource(R.mipmap.im_icon_voice);
            // A second tap returns to typing: the keyboard comes back, the icon is restored, and
            // the event is tracked as "text" instead of "commonWords".
            if (currentPanel == PanelType.COMMON_WORD) {
                DensityUtils.focusEditText(editText);
                DensityUtils.showSoftInput(getContext(), editText);
                commonWordButton.setImageResource(R.drawable.im_ic_common_word);

                if (ChatManager.getInstance().isConnected()) {
                    TrackReporter.getInstance().reportTypedEvent(
                            "10054140", ChatConstants.PAGE_ID,
                            sessionId, "text",
                            toUserId);
                }
            } else {
                DensityUtils.clearEditFocus(editText);
                DensityUtils.hideSoftInput(getContext(), editText);
                // While common words are open the icon turns into a keyboard, showing that the
                // next tap returns to typing.
                commonWordButton.setImageResource(R.mipmap.im_icon_keyboard);
                switchPanel(PanelType.COMMON_WORD);
                inputStateListener.onCommonWordShown();

                if (ChatManager.getInstance().isConnected()) {
                    TrackReporter.getInstance().reportTypedEvent(
                            "10054140", ChatConstants.PAGE_ID,
                            sessionId, "commonWords",
                            toUserId);
                }
            }
        } else if (v.getId() == R.id.iv_voice) {
            // Any voice tap leaves common-words mode, so its icon is restored in both branches.
            commonWordButton.setImageResource(R.drawable.im_ic_common_word);
            // Already in voice mode, so swap the speak button back for the text field and reopen
            // the keyboard.
            if (currentPanel == PanelType.VOICE) {
                speakButton.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                voiceButton.setImageResource(R.mipmap.im_icon_voice);
                DensityUtils.focusEditText(editText);
                DensityUtils.showSoftInput(getContext(), editText);
                if (ChatManager.getInstance().isConnected()) {
                    TrackReporter.getInstance().reportEventWithExtra(
                            "10054020", ChatConstants.PAGE_ID,
                            sessionId, "text",
                            toUserId);
                }
            } else {
                // The text field is replaced by the hold-to-speak button. Switching to VOICE
                // brings the bar back to offset 0, and the listener is told that all panels are
                // hidden.
                speakButton.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                voiceButton.setImageResource(R.mipmap.im_icon_keyboard);
                DensityUtils.clearEditFocus(editText);
                DensityUtils.hideSoftInput(getContext(), editText);
                switchPanel(PanelType.VOICE);
                inputStateListener.onAllPanelsHidden();
                if (ChatManager.getInstance().isConnected()) {
                    TrackReporter.getInstance().reportEventWithExtra(
                            "10054020", ChatConstants.PAGE_ID,
                            sessionId, "voice",
                            toUserId);
                }
            }
        }
    }

    /**
     * 显示常用语面板
     */
    public void showCommonWords() {
        // Opens the same panel as a common-words tap, but leaves focus, the keyboard and the
        // visibility of the text field and speak button unchanged.
        commonWordButton.setImageResource(R.mipmap.im_icon_keyboard);
        switchPanel(PanelType.COMMON_WORD);
        inputStateListener.onCommonWordShown();

        if (ChatManager.getInstance().isConnected()) {
            TrackReporter.getInstance().reportTypedEvent(
                    "10054140", ChatConstants.PAGE_ID,
                    sessionId, "commonWords",
                    toUserId);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action is consumed, and true is returned even when nothing is sent.
        // Empty text is not sent.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = editText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // The field is cleared before the listener gets the text, so the listener sees an
                // empty field.
                editText.setText("");
                chatInputListener.sendMessage(content);
            }
            return true;
        }
        return false;
    }

    @Override
    public int getPanelHeight() {
        // The input panel reports the keyboard height that KeyboardHelper measured.
        return keyboardHelper.keyboardHeight;
    }

    /**
     * 在输入内容末尾追加一个字符串
     */
    public void appendText(String content) {
        // Replaces the whole text with the old text plus the new text, then moves the cursor to
        // the end. Example: "hi" plus "!" gives "hi!" with the cursor at 3.
        String text = editText.getText().toString() + content;
        editText.setText(text);
        editText.setSelection(text.length()); // 设置光标在最后刚添加的位置

        // In voice mode the text field is hidden, so a simulated voice tap brings it back and
        // shows the keyboard.
        if (currentPanel == PanelType.VOICE) {
            voiceButton.callOnClick();
        }
    }


    /*************************************************************
     * 以下为 Setter
     *************************************************************/
    public void setChatInputListener(ChatInputListener chatInputListener) {
        this.chatInputListener = chatInputListener;
    }

    public void setInputViewListener(TouchListener inputViewListener) {
        this.inputViewListener = inputViewListener;
    }

    @Override
    public void setOnInputStateChangedListener(InputStateListener inputStateListener) {
        this.inputStateListener = inputStateListener;
    }

    @Override
    public void setOnLayoutAnimatorHandleListener(LayoutAnimatorListener layoutAnimatorHandleListener) {
        this.layoutAnimatorHandleListener = layoutAnimatorHandleListener;
    }

    @Override
    public void setupWithKeyBoardHelper(KeyboardHelper keyboardHelper) {
        this.keyboardHelper = keyboardHelper;
    }

    public void setUnableSendVisible(boolean unableSendVisible) {
        // Layouts without this view are skipped instead of throwing.
        if (unableSendLayout != null) {
            unableSendLayout.setVisibility(unableSendVisible ? VISIBLE : GONE);
        }
    }
}
